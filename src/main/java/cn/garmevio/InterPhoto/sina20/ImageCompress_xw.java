/*
 * Writes a downscaled JPEG copy of an image file next to the original and returns the copy's path.
 */
package cn.garmevio.InterPhoto.sina20;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享前压缩图片
 */
public class ImageCompress_xw {

	/**
	 * 把 path 的图片另存一份不宽于 width 的 JPEG（更宽时按比例缩小），返回新文件的路径
	 */
	public static String WriteFileEx(String path, int width) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		if (bitmap.getWidth() > width) {
			// The height keeps the aspect ratio using integer math: 1600x1200 at width 800 becomes
			// 1200*800/1600 = 600.
			int height = bitmap.getHeight() * width / bitmap.getWidth();
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		// The copy is named after the source plus the width, so a.png becomes a.png_800.jpg, and
		// an existing copy with that name is overwritten.
		String newPath = path + "_" + width + ".jpg";
		FileOutputStream out = new FileOutputStream(newPath);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		out.close();
		return newPath;
	}
}

/*
 * Shares an image with text to one of two targets chosen by shareTo. For SHARE_TO_POCO it copies
 * the file to "sdcard/DCIM/Camera/shap.jpg" and compresses that copy with
 * ImageCompress_xw.WriteFileEx. It then posts the copy through SendBlogServiceV2 with loginResult,
 * treats a "0000" reply as success and deletes the copy. For SHARE_TO_SINA it compresses the
 * original and posts it through OAuth2Auth using the token stored under "XW_SinaToken" in the
 * "oauth2_" preferences; a reply containing "created_at" counts as success. On the UI thread it
 * shows a toast, saves loginResult as "sinaid" after a successful Sina share, and shows the share
 * dialog again after a failure.
 */
package cn.garmevio.InterPhoto.subpages.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.garmevio.InterPhoto.sina20.ImageCompress_xw;
import cn.garmevio.InterPhoto.sina20.OAuth2Auth;
import cn.garmevio.InterPhoto.sina20.poconew.SendBlogServiceV2;
import cn.garmevio.InterPhoto.subpages.service.ShareService;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.StreamTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareTask extends AsyncTask<String, Void, Boolean> {
	private ProgressDialog progressDialog;
	private AlertDialog shareAlertDialog;
	private String loginResult;
	private String content;
	private String fileName;
	private int shareTo;
	private SharedPreferences.Editor editor;
	private File file;

	private Context context;

	public ShareTask(Context context, int shareTo, SharedPreferences.Editor editor,
			AlertDialog shareAlertDialog, String content, String loginResult,
			String fileName, File file) {
		super();
		this.content = content;
		this.shareTo = shareTo;
		this.editor = editor;
		this.loginResult = loginResult;
		this.fileName = fileName;
		this.file = file;
		this.context = context;
		this.shareAlertDialog = shareAlertDialog;
	}

	@Override
	protected void onPreExecute() {

		progressDialog = ProgressDialog.show(context, null, "发送中...");
		progressDialog.setCancelable(true);
	}

	/**
	 * Copies oldPPbookPath to the path newPPbookPath + ppname, joined as plain strings. For
	 * example, "sdcard/DCIM/Camera/shap" plus ".jpg" gives "sdcard/DCIM/Camera/shap.jpg", the path
	 * doInBackground reads next.
	 */
	public void createpp(String oldPPbookPath, String ppname, String newPPbookPath) throws IOException {
		FileInputStream fi = null;
		FileOutputStream fout = null;
		try {
			File re = new File(newPPbookPath + ppname);
			// createNewFile does nothing if the file already exists. The FileOutputStream below
			// truncates it anyway, so an earlier copy is overwritten.
			re.createNewFile();

			File df = new File(oldPPbookPath);
			fi = new FileInputStream(df);
			fout = new FileOutputStream(re);

			byte[] buff = new byte[1024];
			int k = 0;
			// The file is copied in 1024-byte chunks until read returns -1 at the end of the file.
			while ((k = fi.read(buff)) > 0) {
				fout.write(buff, 0, k);
			}

			fout.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Without the copy there is nothing to send: the share fails.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Both streams are closed on success and on failure, after any exception has been
			// rethrown.
			StreamTools.close(fi);
			StreamTools.close(fout);
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The flag starts false, so an exception or an unknown shareTo value reports failure.
		boolean flag = false;
		new ShareService(context);
		try {
			// shareTo为0：复制并压缩图片后发送
			if (shareTo == Constant.SHARE_TO_POCO) {

				createpp(this.file.getAbsolutePath(), ".jpg",
						"sdcard/DCIM/Camera/shap");

				File show = new File("sdcard/DCIM/Camera/shap.jpg");
				System.out.println("------------>" + "----"
						+ (show == null));

				File f_last = new File(ImageCompress_xw.WriteFileEx(
						"sdcard/DCIM/Camera/shap.jpg", 640));

				System.out.println("------------>"
						+ f_last.getAbsolutePath() + "  "
						+ (f_last == null));
				String res = SendBlogServiceV2.sendBlog(content, loginResult,
						null, f_last, 0, null, null, null);

				System.out.println(">>>>----" + res);
				// A null reply throws here. The catch below turns that into a failure.
				if (res.equals("0000"))
					flag = true;
				// The copy is deleted only when sendBlog returns; if sending throws, the file
				// stays on disk.
				show.delete();
			}
			// shareTo为1：分享到新浪微博
			else if (shareTo == Constant.SHARE_TO_SINA) {
				Log.i("ShareTask", "shareTo == Constant.SHARE_TO_SINA");

				File f_last = new File(ImageCompress_xw.WriteFileEx(
						file.getAbsolutePath(), 640));
				
				String r = OAuth2Auth.qSinaWeiboPostPic(context, this.content, f_last.getAbsolutePath(), 
	        			(context.getSharedPreferences("oauth2_", Context.MODE_PRIVATE)).getString("XW_SinaToken", ""));
				if( r != null && r.contains("created_at") ) {
					flag = true;
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// doInBackground returns a boxed primitive, so this check always passes.
		if (result != null) {

			if (result) {

				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();

				if (shareTo == Constant.SHARE_TO_SINA) {

					// Only a successful Sina share records loginResult under "sinaid". commit
					// writes it synchronously.
					editor.putString("sinaid", loginResult);
					editor.commit();
				}

			} else {

				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				shareAlertDialog.show();

			}
		}

		// The progress dialog is dismissed on every outcome.
		progressDialog.dismiss();
	}

}

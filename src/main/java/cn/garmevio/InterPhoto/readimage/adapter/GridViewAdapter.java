/*
 * Backs a grid of local images, where each cell shows the thumbnail file named by a
 * ReadImageItem's thumb value, or a loading placeholder when that value is not a "file"-prefixed
 * path. Cells are recycled through a CustomLayout holder kept in the view's tag, so inflation and
 * findViewById run only once per cell view. Thumbnails are decoded synchronously on the calling
 * thread each time getView runs.
 */
package cn.garmevio.InterPhoto.readimage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.readimage.model.ReadImageItem;
import cn.garmevio.InterPhoto.util.StreamTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 本地读图的适配器
 */
public class GridViewAdapter extends BaseAdapter
{

	private static final String TAG = "GridViewAdapter";
	private LayoutInflater myInflater;
	/**
	 * Held by reference as passed in, so later changes to the caller's list show on the next grid
	 * refresh.
	 */
	private ArrayList<ReadImageItem> images;

	public GridViewAdapter(Context mContext, ArrayList<ReadImageItem> images)
	{
		this.images = images;
		this.myInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		// A null list makes size() throw, which is caught here, so the grid reports 0 cells
		// instead of crashing.
		int count = 0;
		try
		{
			count = images.size();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		// Stays null when the list is null or the position is out of range, since both exceptions
		// are caught below.
		Object obj = null;
		try
		{
			obj = images.get(position);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		CustomLayout layout = null;
		if (convertView == null)
		{
			layout = new CustomLayout();
			convertView = myInflater.inflate(R.layout.tab_03_item, null);
			layout.imageView = (ImageView) convertView.findViewById(R.id.src);

			convertView.setTag(layout);
		}
		else
		{
			// The holder was attached when this view was first inflated, so the ImageView is
			// reused without another lookup.
			layout = (CustomLayout) convertView.getTag();
		}

		String thumb = images.get(position).getThumb();

		// Null, empty or non-"file" thumbs all get the placeholder; only file-scheme thumbs are
		// read from disk.
		if (thumb == null || thumb.equals("") || !thumb.startsWith("file"))
		{
			layout.imageView.setImageResource(R.drawable.loading120x120);
		}
		else
		{
			// Strips the scheme prefix, e.g. "file:/x/a.png" becomes "/x/a.png".
			File file = new File(thumb.substring("file:".length()));
			if (file.exists())
			{
				FileInputStream is = null;
				try
				{
					is = new FileInputStream(file);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				Bitmap b = BitmapFactory.decodeStream(is);
				StreamTools.close(is);
				if (b != null)
				{
					layout.imageView.setImageBitmap(b);
				}
				else if (is != null)
				{
					// 能打开却无法解码的缩略图文件直接删除
					file.delete();
				}
			}
		}

		return convertView;
	}

	static class CustomLayout
	{
		ImageView imageView;

	}
}

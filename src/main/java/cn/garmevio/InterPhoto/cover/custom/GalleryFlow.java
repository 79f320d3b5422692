/*
 * Gallery subclass that adds no behavior; its three constructors mirror Gallery's, so it can be
 * created in code or inflated from layout XML with or without a default style.
 */
package cn.garmevio.InterPhoto.cover.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 封面画廊
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

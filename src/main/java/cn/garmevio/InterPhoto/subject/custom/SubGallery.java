/*
 * A Gallery that consumes fling gestures without acting on them, so only finger dragging scrolls
 * it; every constructor turns on static child transformations.
 */
package cn.garmevio.InterPhoto.subject.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 屏蔽快速滑动(onFling)的Gallery，只保留普通拖动
 */
public class SubGallery extends Gallery {
	/**
	 * Only stored and returned here; as a boxed Boolean it stays null until setIsScroll is called.
	 */
	private Boolean isScroll;
	private GestureDetector mGestureDetector;
	public SubGallery(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}
	public SubGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
		mGestureDetector = new GestureDetector(this);
	}
	public SubGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
		mGestureDetector = new GestureDetector(this);
	}
	
	/**
	 * Returning true without calling super reports the fling as handled, so a fast swipe never
	 * starts the Gallery's own fling scrolling.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	public Boolean getIsScroll() {
		return isScroll;
	}
	public void setIsScroll(Boolean isScroll) {
		this.isScroll = isScroll;
	}
}

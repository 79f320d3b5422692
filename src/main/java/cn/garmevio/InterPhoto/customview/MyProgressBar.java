/*
 * ImageView that plays a frame animation as its background, restarting it whenever its window's
 * visibility changes and letting callers stop it. Both actions are posted to the view's queue.
 */
package cn.garmevio.InterPhoto.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.garmevio.InterPhoto.R;

/**
 * 自定义进度条
 */
public class MyProgressBar extends ImageView {

	private AnimationDrawable animationDrawable;

	public MyProgressBar(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, used when inflating from layout XML, loads the animation. With the
	 * Context-only constructor the field stays null.
	 */
	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(R.anim.frame);
		animationDrawable = (AnimationDrawable) getBackground();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		displayAnimation();
	}

	private void displayAnimation() {
		// The drawable belongs to the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				try {
					// AnimationDrawable.start() does nothing while the animation is running, so
					// stopping it first makes it restart from the first frame.
					if (animationDrawable.isRunning()) {
						animationDrawable.stop();
					}
					animationDrawable.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void inDisplayAnimation() {
		// The drawable belongs to the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
			}
		});
	}
}

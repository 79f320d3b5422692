/*
 * Pans the gallery's selected image by hand when the image is larger than the screen. onTouch
 * passes events to a GestureDetector only in that case, and onScroll shifts the image matrix. Four
 * public budgets track how far the image may still move in each direction. Callers must set the
 * current image size and these budgets before dragging. The other gesture callbacks do nothing.
 */
package cn.garmevio.InterPhoto.subpages.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.garmevio.InterPhoto.subpages.SubpagesActivity;

/**
 * Image 触摸事件监听器
 */
public class MyOnTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener{

	// 当前事件传递给GestureDetector处理
	private GestureDetector mDetector;
	private ImageView imageView;// gallery当前item下的imageview
	private int currentImageHeight;
	private int currentImageWidth;
	private DisplayMetrics displayMetrics;
	private Context context;
	/**
	 * Remaining pan in each direction: the Left fields cap a move left or up, and the Right fields
	 * cap a move right or down. Each step moves distance from one field of a pair to the other, so
	 * the sum of each pair stays fixed.
	 */
	public float scrollXLeft;
	public float scrollXRight;
	public float scrollYLeft;
	public float scrollYRight;
	/**
	 * Translation applied by the last onScroll step. Every branch reassigns them.
	 */
	public float dx;
	public float dy;
	
	
	public MyOnTouchListener(Context context,DisplayMetrics displayMetrics)
	{
		this.context=context;
		this.displayMetrics=displayMetrics;
		// This listener receives the detector's callbacks, and only onScroll acts on them.
		mDetector = new GestureDetector(this);  
	}
	

	@Override  
	public boolean onTouch(View v, MotionEvent event) {
		/*当前图片的宽和高大于屏幕的宽和高时，图片可以拖动*/
		if(getCurrentImageWidth() > displayMetrics.widthPixels || getCurrentImageHeight() >displayMetrics.heightPixels){
			mDetector.onTouchEvent(event);
			return true;
		}
		return false;
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}


	@Override
	public void onLongPress(MotionEvent e) {
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		SubpagesActivity subpagesActivity = (SubpagesActivity)context;
		// The image moved is the gallery's selected view, not the imageView field.
		ImageView  imageView= (ImageView)subpagesActivity.subGallery.getSelectedView();
		Matrix m = new Matrix();						//设置移动规则
		// Starts from the current matrix, so each step adds to the earlier ones.
		m.set(imageView.getImageMatrix());
		
		/*x轴方向图像移动判断*/
		if(distanceX > 0){
			/*向左滑动*/
				if(scrollXLeft <= 0){
					dx=0;
				}else{
					// GestureDetector reports distance as previous minus current position, so
					// distanceX > 0 means the finger moved left, and dx = -distanceX moves the
					// image with it. For example, scrollXLeft 30 and distanceX 50 take the else
					// branch: dx becomes -30, scrollXRight grows by 30 and scrollXLeft becomes 0,
					// so the image stops at its edge.
					if(scrollXLeft > distanceX){
						scrollXLeft=scrollXLeft-distanceX;
						dx=-distanceX;
						scrollXRight=scrollXRight+(-dx);
					}else{
						dx=-scrollXLeft;
						scrollXRight=scrollXRight+(-dx);
						scrollXLeft=0;
					}
				}
		}else if(distanceX <=0){
			/*向右滑动*/
				if(scrollXRight <= 0){
					dx=0;
				}else{
					// Mirror of the left case: a move right is capped by scrollXRight, and the
					// distance used is added to scrollXLeft.
					if(scrollXRight > -distanceX){
						scrollXRight=scrollXRight+distanceX;
						dx=-distanceX;
						scrollXLeft=scrollXLeft+dx;
					}else{
						dx=scrollXRight;
						scrollXLeft=scrollXLeft+dx;
						scrollXRight=0;
					}
				}
		}
		
		/*y轴方向图像移动判断*/
		if(distanceY > 0){
			/*向上滑动*/
			if(scrollYLeft <= 0){
				dy=0;
			}else{
				// The vertical budgets follow the same capping rule as the horizontal ones.
				if(scrollYLeft > distanceY){
					scrollYLeft=scrollYLeft-distanceY;
					dy=-distanceY;
					scrollYRight=scrollYRight+(-dy);
				}else{
					dy=-scrollYLeft;
					scrollYRight=scrollYRight+(-dy);
					scrollYLeft=0;
				}
			}
		}else if(distanceY <=0){
			/*向下滑动*/
			if(scrollYRight <= 0){
				dy=0;
			}else{
				if(scrollYRight > -distanceY){
					scrollYRight=scrollYRight+distanceY;
					dy=-distanceY;
					scrollYLeft=scrollYLeft+dy;
				}else{
					dy=scrollYRight;
					scrollYLeft=scrollYLeft+dy;
					scrollYRight=0;
				}
			}
		}
		
		// Once both budgets are used up, dx and dy are 0 and the matrix is set back unchanged.
		m.postTranslate(dx, dy);
		imageView.setImageMatrix(m);
		return true;
	}


	@Override
	public void onShowPress(MotionEvent e) {
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	/**
	 * Width and height are only stored here. onTouch compares them with the screen size.
	 */
	public int getCurrentImageWidth() {
		return currentImageWidth;
	}


	public void setCurrentImageWidth(int currentImageWidth) {
		this.currentImageWidth = currentImageWidth;
	}


	public int getCurrentImageHeight() {
		return currentImageHeight;
	}


	public void setCurrentImageHeight(int currentImageHeight) {
		this.currentImageHeight = currentImageHeight;
	}


	public ImageView getImageView() {
		return imageView;
	}


	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	
	
}

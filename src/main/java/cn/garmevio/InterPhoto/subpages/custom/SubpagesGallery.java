package cn.garmevio.InterPhoto.subpages.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.garmevio.InterPhoto.subpages.SubpagesActivity;
import cn.garmevio.InterPhoto.util.Constant;

/**
 * Gallery：在首项或末项继续滑动时通知SubpagesActivity加载
 */

public class SubpagesGallery extends Gallery {
	private GestureDetector mGestureDetector;	//GestureDetector:手势识别类，类可以通过MotionEvent接口探测touch 事件navigation list, grid等.
	private Boolean isScroll;
	private int itemPositon;
	private Handler handler;

	public SubpagesGallery(Context context) {

		super(context);
		this.setStaticTransformationsEnabled(true);
		handler = ((SubpagesActivity)context).handler;
	}
	
	/**
	 * 该构造方法必须有
	 * @param context
	 * @param attrs
	 */
	public SubpagesGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
		mGestureDetector = new GestureDetector(this);
		handler = ((SubpagesActivity)context).handler;
	}

	/**
	 * 同上
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SubpagesGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
		mGestureDetector = new GestureDetector(this);
		handler = ((SubpagesActivity)context).handler;
	}
	
	
	/**
	 * The first fling at a new position only records itemPositon. A later fling at the same
	 * position can ask for more content: at the first item it sends PRE_SUBPAGES_SUCESS, and at the
	 * last item it sends NXT_SUBPAGES_SUCESS.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		if(SubpagesActivity.position == itemPositon){
			if(SubpagesActivity.position == 0){
				// The finger moved right by more than 100 px. Clearing finishLoadFlag blocks
				// repeat requests until it is set true again.
				if((e2.getX() - e1.getX()) > 100 && SubpagesActivity.finishLoadFlag){
					SubpagesActivity.finishLoadFlag = false;
					Message msg = new Message();
					msg.what = Constant.PRE_SUBPAGES_SUCESS;
					handler.sendMessage(msg);
				}
			}else if(SubpagesActivity.position == SubpagesActivity.lastPosition && (e1.getX() - e2.getX()) > 100 && SubpagesActivity.finishLoadFlag){
				SubpagesActivity.finishLoadFlag = false;
				Message msg = new Message();
				msg.what = Constant.NXT_SUBPAGES_SUCESS;
				handler.sendMessage(msg);
			}
		}else{
			itemPositon = SubpagesActivity.position;
		}
		// Returning true without calling super means a fling never animates the gallery.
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

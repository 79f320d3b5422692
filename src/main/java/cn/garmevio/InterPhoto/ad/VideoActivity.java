/*
 * Plays one video in a VideoView and keeps its position across pause and resume. onCreate sets up
 * the window and views, parses the URL into mUri and posts GET_VIDEO_SUCCESS to its own handler,
 * which loads and starts the video after onCreate has returned. onPause records the position and
 * stops playback, and onResume reloads mUri and seeks back to that position.
 */
package cn.garmevio.InterPhoto.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import cn.garmevio.InterPhoto.R;

/**
 * Full-screen landscape player for the URL passed in the "AD_URL" extra. It closes on back, at the
 * end of the video or on a CLOSE_AD message.
 */
public class VideoActivity extends Activity implements MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener{
	
	private static final int CLOSE_AD = 11;
	private static final int GET_VIDEO_SUCCESS = 22;	
	private static final int CLOST_TIME = 5000;
	public static final String TAG = "VideoPlayer";
	private VideoView mVideoView;
	private Uri mUri;
	/**
	 * -1 means no position is saved; onResume restarts playback only when the value is 0 or more,
	 * then sets it back to -1.
	 */
	private int mPositionWhenPaused  = -1;
	private MediaController mMediaController ;
	private ProgressBar loadProgressBar;	
	
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == CLOSE_AD) {
				mVideoView.destroyDrawingCache();
				finish();
			}
			if(msg.what==GET_VIDEO_SUCCESS){
				mVideoView.setVideoURI(mUri);
				mVideoView.start();
			}
			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to run before setContentView, or the platform throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove title bar  
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
    	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advideo);
		
		mVideoView = (VideoView)findViewById(R.id.videoviewforad);
		loadProgressBar = (ProgressBar)findViewById(R.id.loadProgressBar);
		loadProgressBar.setVisibility(View.VISIBLE);
		
		mMediaController = new MediaController(this);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		
		String path = getIntent().getStringExtra("AD_URL");
		mUri = Uri.parse(path);
		System.out.println("----------------------------" + path);
		// Playback starts in the handler rather than inline, so it runs once this method has
		// finished.
		handler.sendEmptyMessage(GET_VIDEO_SUCCESS);
		
		
	}
	
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	// Returning false leaves the error unhandled by this listener, so VideoView applies its
    	// own error handling.
    	return false;
    }

    public void onCompletion(MediaPlayer mp) {
        finish();
    }
    
	@Override
	public void onStart() {
		// Hides the bar made visible in onCreate, before the video has started loading.
		loadProgressBar.setVisibility(View.GONE);
		super.onStart();
	}

	@Override
	public void onPause() {
		loadProgressBar.setVisibility(View.VISIBLE);
		//停止
        mPositionWhenPaused  = mVideoView.getCurrentPosition();//获取当前播放的点
        mVideoView.stopPlayback();
        Log.d(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused );
        Log.d(TAG, "OnStop: getDuration = " + mVideoView.getDuration());
		super.onPause();
	}

	@Override
	public void onResume() {
		loadProgressBar.setVisibility(View.GONE);
    	if (mPositionWhenPaused  >= 0) {
    		// onPause stopped the playback: it starts again from the kept position.
    		mVideoView.setVideoURI(mUri);
            mVideoView.seekTo(mPositionWhenPaused );
            mVideoView.start();
            mPositionWhenPaused  = -1;
        }        
		super.onResume();
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	if( keyCode == KeyEvent.KEYCODE_BACK )
    	{
    		// Back finishes the activity here only when the player can pause; in both cases the
    		// key still goes on to super.onKeyDown.
    		if(mVideoView.canPause()){
    			mVideoView.destroyDrawingCache();
    			finish();
    		}
    	}
        return super.onKeyDown(keyCode, event);
    }
    
}

package cn.garmevio.InterPhoto.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.VideoView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.ad.VideoActivity;
import cn.garmevio.InterPhoto.ad.WebADActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** The advert screens, opened with the extras that SubjectActivity and the weekly list give them. */
public class AdTest extends AppTest {

	@Test
	public void webAdvertLoadsItsPage() {
		String page = standIn.catalogue().article(3625).adurl;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebADActivity.class).putExtra("adWebUrl", page);
		Activity web = open(intent);
		assertEquals(page, shadowOf(web.<WebView>findViewById(R.id.ad_webView)).getLastLoadedUrl());
	}

	@Test
	public void videoAdvertPlaysFullScreenAndClosesOnBack() {
		String video = standIn.catalogue().article(3626).adurl;
		Activity player = open(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("AD_URL", video));
		ShadowVideoView view = shadowOf(player.<VideoView>findViewById(R.id.videoviewforad));
		waitFor(() -> view.getCurrentVideoState() == ShadowVideoView.START);
		assertEquals(video, view.getVideoURIString());
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
	}
}

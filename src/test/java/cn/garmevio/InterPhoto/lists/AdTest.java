/*
 * Opens the advert screens with the extras they read, adWebUrl for WebADActivity and AD_URL for
 * VideoActivity, taking the URLs from catalogue articles 3625 and 3626. It also checks
 * AsyncLoadVideoService's file cache: a fetched video is stored once and then reused by its path,
 * and a failed fetch leaves nothing behind.
 */
package cn.garmevio.InterPhoto.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import cn.garmevio.InterPhoto.ad.AsyncLoadVideoService;
import cn.garmevio.InterPhoto.ad.VideoActivity;
import cn.garmevio.InterPhoto.ad.WebADActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import standin.Catalogue;

/** The advert screens, opened with the extras that SubjectActivity and the weekly list give them. */
public class AdTest extends AppTest {

	@Test
	public void webAdvertLoadsItsPage() {
		String page = standIn.catalogue().article(3625).adurl;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebADActivity.class).putExtra("adWebUrl", page);
		Activity web = open(intent);
		// Robolectric's WebView shadow records the last URL passed to loadUrl.
		assertEquals(page, shadowOf(web.<WebView>findViewById(R.id.ad_webView)).getLastLoadedUrl());
	}

	@Test
	public void videoAdvertPlaysFullScreenAndClosesOnBack() {
		String video = standIn.catalogue().article(3626).adurl;
		ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("AD_URL", video)).setup().visible();
		Activity player = screen.get();
		ShadowVideoView view = shadowOf(player.<VideoView>findViewById(R.id.videoviewforad));
		// START is the shadow's state once start() has been called on the view.
		waitFor(() -> view.getCurrentVideoState() == ShadowVideoView.START);
		assertEquals(video, view.getVideoURIString());
		// left for another app and back: it plays on
		screen.pause();
		screen.resume();
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
		assertEquals(video, view.getVideoURIString());
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		// Both the key-down and the key-up are sent, so the back press finishes the activity
		// whichever of the two it is handled on.
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
	}

	@Test
	public void aVideoIsCachedOnceAndAFailedDownloadIsNotKept() throws Exception {
		AsyncLoadVideoService service = new AsyncLoadVideoService(RuntimeEnvironment.getApplication());
		String video = standIn.catalogue().article(3626).adurl;
		// getUri returns the cached file's path, and a non-empty file shows the download was
		// written.
		File cached = new File(service.getUri(video));
		assertTrue(cached.length() > 0);
		// A second call gives the same path, so the video is not fetched into a new file.
		assertEquals(cached.getPath(), service.getUri(video));

		String missing = Catalogue.ADVERTS + "missing";
		// A URL the server does not have yields null and not a stream.
		assertNull(service.getXMLInStream(missing));
		assertNull(service.getXMLInStream(missing)); // not a cached empty file the second time
	}
}

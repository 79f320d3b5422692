/*
 * Drives sharing from the article screen. shareTo opens article 3611, waits for its pages, opens
 * the share menu and picks POCO or Sina. POCO asks for a login first, keeps the returned pocoid in
 * the interphoto preferences and then shows the share dialog. Sina starts OAuth2Auth for a result;
 * its WebView is fed the authorize page's redirect, and the stored token then signs the post. send
 * types into whichever share dialog is latest and waits for its toast. The uploaded picture is
 * decoded to check how it was scaled, and a failed post leaves its dialog up and keeps no sinaid.
 */
package cn.garmevio.InterPhoto.subpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.sina20.OAuth2Auth;
import cn.garmevio.InterPhoto.tab.SetPrefActivity;
import cn.garmevio.InterPhoto.util.Constant;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn.Arrival;

/** Sharing the selected picture of an article to POCO and to Sina Weibo. */
public class ShareTest extends AppTest {
	/** The device's camera folder, where ShareTask copies the picture (the build makes it in the working directory). */
	private final File camera = new File("sdcard/DCIM/Camera");

	/**
	 * ShareTask leaves copies of the picture in the camera folder; emptying it after each test
	 * keeps one test's files out of the next.
	 */
	@After
	public void emptyCameraFolder() {
		for (File f : camera.listFiles())
			f.delete();
	}

	/** Article 3611 loaded, its share item chosen and "POCO" (0) or "新浪微博" (1) picked. */
	private SubpagesActivity shareTo(int which) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubpagesActivity.class);
		// The pages URL is the only extra, so the article opens on its first picture; which = 0
		// then picks POCO and 1 picks Sina in the item dialog.
		intent.putExtra(Constant.SUBPAGES_RES, standIn.catalogue().article(3611).pagesUrl());
		SubpagesActivity a = open(intent);
		View progress = a.findViewById(R.id.progressbar);
		// The menu is only clicked once loading has ended, shown by the progress bar going GONE.
		waitFor(() -> progress.getVisibility() == View.GONE);
		shadowOf(a).clickMenuItem(R.id.subpages_menu_share);
		// clickOnItem acts on the list dialog the share menu has just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return a;
	}

	private static void login(AlertDialog dialog, String name, String password) {
		((EditText) dialog.findViewById(R.id.username_edit)).setText(name);
		((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Types the text into the share dialog, sends and waits for what the send says. */
	private static String send(AlertDialog dialog, String text) {
		// Resetting first means the wait below can only be met by this send's toast, not one left
		// from an earlier step.
		ShadowToast.reset();
		((EditText) dialog.findViewById(R.id.share_edit)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static Bitmap picture(Arrival arrival) {
		// Decodes the uploaded bytes so the tests can read the size the share scaled the picture
		// to.
		return BitmapFactory.decodeByteArray(arrival.picture, 0, arrival.picture.length);
	}

	private static String settings(int id) {
		// Opens the settings screen fresh on each call, so it shows what is stored at that moment.
		Activity settings = open(new Intent(RuntimeEnvironment.getApplication(), SetPrefActivity.class));
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void sharesToPocoAfterLoggingIn() {
		SubpagesActivity a = shareTo(0);
		AlertDialog loginDialog = ShadowAlertDialog.getLatestAlertDialog();
		login(loginDialog, "demo", "secret123");
		// The login dialog stays latest until the login succeeds and the share dialog replaces it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != loginDialog);
		assertEquals("173001", a.getSharedPreferences("interphoto", 0).getString("pocoid", null));
		assertEquals(Map.of(), standIn.arrivals("login").get(0).fields); // nothing in the URL

		assertEquals("分享成功", send(ShadowAlertDialog.getLatestAlertDialog(), "冬天的海"));
		List<Arrival> posts = standIn.arrivals("blog");
		assertEquals(1, posts.size());
		assertEquals("冬天的海", posts.get(0).fields.get("content"));
		assertEquals("173001", posts.get(0).fields.get("poco_id"));
		assertEquals(640, picture(posts.get(0)).getWidth()); // 800x600 cut to 640 wide
		// 600 × 640 / 800 = 480, so scaling keeps the 4:3 shape.
		assertEquals(480, picture(posts.get(0)).getHeight());
		// The POCO account text on the settings screen shows the stored pocoid in full.
		assertEquals("173001", settings(R.id.accounts_poco_text));
	}

	@Test
	public void aWrongPocoLoginSaysSoAndAsksAgain() {
		SubpagesActivity a = shareTo(0);
		AlertDialog loginDialog = ShadowAlertDialog.getLatestAlertDialog();
		login(loginDialog, "demo", "wrong");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败,密码不正确", ShadowToast.getTextOfLatestToast());
		// On a failed login no new dialog replaces the login one; it stays showing for another
		// try, and no pocoid is kept.
		assertSame(loginDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(loginDialog.isShowing());
		assertNull(a.getSharedPreferences("interphoto", 0).getString("pocoid", null));
	}

	@Test
	public void sharesToSinaAfterAuthorizing() throws Exception {
		SubpagesActivity a = shareTo(1);
		// With no stored token, choosing Sina starts OAuth2Auth for a result, typed as Sina Weibo
		// by its extra.
		Intent auth = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(OAuth2Auth.TYPE_SINA_WEIBO, auth.getIntExtra(OAuth2Auth.EXTRA_TYPE, 0));
		OAuth2Auth oauth = open(auth);
		WebView web = (WebView) ((FrameLayout) oauth.findViewById(R.id.share_oauth_layout)).getChildAt(0);
		// the browser's part: the authorize page redirects to the redirect_uri with the token
		HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// Redirects are not followed so that the Location header, which carries the token, can be
		// read.
		authorize.setInstanceFollowRedirects(false);
		String location = authorize.getHeaderField("Location");
		// The redirect target passed to onPageStarted is what the activity acts on: it stores
		// XW_SinaToken in oauth2_ and finishes with result 1.
		shadowOf(web).getWebViewClient().onPageStarted(web, location, null);
		assertTrue(oauth.isFinishing());
		assertEquals(1, shadowOf(oauth).getResultCode());
		String token = oauth.getSharedPreferences("oauth2_", 0).getString("XW_SinaToken", null);
		// The trailing & makes sure the stored token is the whole access_token parameter, not just
		// a prefix of it.
		assertTrue(location.contains("access_token=" + token + "&"));

		// Delivering result 1 back to the article screen is what opens the Sina share dialog.
		shadowOf(a).receiveResult(auth, 1, null);
		assertEquals("分享成功", send(ShadowAlertDialog.getLatestAlertDialog(), "海岸线"));
		List<Arrival> posts = standIn.arrivals("sina");
		assertEquals(1, posts.size());
		assertEquals("海岸线", posts.get(0).fields.get("status"));
		assertEquals(token, posts.get(0).fields.get("access_token"));
		assertEquals(640, picture(posts.get(0)).getWidth());
		// The share also stores the Sina uid as sinaid; settings shows its first eight characters
		// followed by three dots.
		assertEquals("2011223344", a.getSharedPreferences("interphoto", 0).getString("sinaid", null));
		assertEquals("20112233...", settings(R.id.accounts_sina_text));
		// the authorization also serves a text post
		assertTrue(OAuth2Auth.qSinaWeiboPostText(a, "清晨").contains("created_at"));
		// The text post reuses the token stored above and is recorded as the second sina arrival.
		assertEquals("清晨", standIn.arrivals("sina").get(1).fields.get("status"));
	}

	@Test
	public void aFailedPostSaysSoAndOffersTheShareDialogAgain() {
		SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("interphoto", 0);
		kept.edit().putString("pocoid", "999999").commit(); // an id the server does not know
		shareTo(0);
		AlertDialog pocoDialog = ShadowAlertDialog.getLatestAlertDialog();
		// With the unknown id the POCO post fails and its dialog stays open, while the request
		// still carried 999999.
		assertEquals("分享失败", send(pocoDialog, "冬天的海"));
		assertTrue(pocoDialog.isShowing());
		assertEquals("999999", standIn.arrivals("blog").get(0).fields.get("poco_id"));

		// This stored token skips authorization but is rejected when posting, so the Sina send
		// fails.
		RuntimeEnvironment.getApplication().getSharedPreferences("oauth2_", 0).edit().putString("XW_SinaToken", "2.00revoked").commit();
		SubpagesActivity a = shareTo(1);
		assertNull(shadowOf(a).getNextStartedActivityForResult()); // a kept token: no sign-in
		AlertDialog sinaDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(pocoDialog, sinaDialog);
		assertEquals("分享失败", send(sinaDialog, "海岸线"));
		assertTrue(sinaDialog.isShowing());
		// The failed Sina post stores no sinaid, unlike the successful one in the test above.
		assertFalse(kept.contains("sinaid"));
	}
}

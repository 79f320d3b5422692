/*
 * Checks Sina binding and posting through ShareUtil, SendBlogActivity and BindChangeService
 * against the requests recorded in standIn's arrivals. bindToSina returns token and secret joined
 * by a colon, or an empty string on failure, and toasts its outcome. The tests split that result
 * and expect the same two values in the POCO bind request and in the Sina post. SendBlogActivity
 * finds the bound account itself, so a bind must come first; without one it closes at once with a
 * toast and sends nothing. BindChangeService is checked for both ways of naming the POCO account.
 */
package cn.garmevio.InterPhoto.poco_share_to;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.poco_share_to.xauth4sina.BindChangeData;
import cn.garmevio.InterPhoto.poco_share_to.xauth4sina.BindChangeService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn.Arrival;

/** Binding a Sina account to POCO and posting to Sina by xAuth (ShareUtil, SendBlogActivity), and changing a binding. */
public class ShareTest extends AppTest {
	/**
	 * Expected as the sid of every bind and change request.
	 */
	private static final String UID = "2011223344";
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void sendBlogActivityPostsWithTheBoundTokens() throws Exception {
		// Binding first is what lets SendBlogActivity find an account; only the token half is
		// kept, to compare with the post.
		String token = new ShareUtil(app).bindToSina("weibo_user@example.com", "weibo_pass").split(":")[0];
		File pic = new File(app.getCacheDir(), "pic.jpg");
		// JPEG start and end markers around a CR LF pair; the arrival's picture must equal these
		// bytes exactly, line ending included.
		byte[] picture = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, '\r', '\n', (byte) 0xFF, (byte) 0xD9 };
		Files.write(pic.toPath(), picture);
		// latLongString is split at the comma into the lat and long fields checked below, 23.13
		// and 113.26.
		Intent intent = new Intent(app, SendBlogActivity.class).putExtra("content", "冬日的海岸线")
				.putExtra("fileDir", app.getCacheDir()).putExtra("fileName", "pic.jpg").putExtra("latLongString", "23.13,113.26");
		SendBlogActivity send = open(intent);
		// The post completes asynchronously and the activity finishes itself once done, so
		// finishing is polled for.
		waitFor(send::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		List<Arrival> posts = standIn.arrivals("sina");
		assertEquals(1, posts.size());
		Map<String, String> post = posts.get(0).fields;
		assertEquals(token, post.get("oauth_token"));
		assertEquals("冬日的海岸线", post.get("status"));
		assertEquals("23.13", post.get("lat"));
		assertEquals("113.26", post.get("long"));
		assertArrayEquals(picture, posts.get(0).picture);
	}

	@Test
	public void sendBlogActivityWithoutABoundAccountSaysSoAndCloses() {
		// With no bind in this test the activity finishes during open, so the assertions need no
		// waitFor and no sina request is recorded.
		SendBlogActivity send = open(new Intent(app, SendBlogActivity.class).putExtra("content", "不该到"));
		assertTrue(send.isFinishing());
		assertEquals("未绑定新浪微博用户", ShadowToast.getTextOfLatestToast());
		assertTrue(standIn.arrivals("sina").isEmpty());
	}

	@Test
	public void bindToSinaLogsInAndBindsAtPoco() {
		ShareUtil share = new ShareUtil(app);
		String[] tokens = share.bindToSina("weibo_user@example.com", "weibo_pass").split(":");
		assertEquals(2, tokens.length);
		assertEquals("绑定新浪微博成功", ShadowToast.getTextOfLatestToast());
		List<Arrival> binds = standIn.arrivals("bind");
		assertEquals(1, binds.size());
		Map<String, String> bind = binds.get(0).fields;
		// The bind goes to POCO's create_bind_account path with partner sina and atype xauth,
		// carrying the Sina uid and both halves of the token.
		assertEquals("/mypoco/mtmpfile/MobileAPI/User/create_bind_account.php", bind.get("path"));
		assertEquals(UID, bind.get("sid"));
		assertEquals(tokens[0], bind.get("token"));
		assertEquals(tokens[1], bind.get("secret"));
		assertEquals("sina", bind.get("partner"));
		assertEquals("xauth", bind.get("atype"));

		// A wrong password yields an empty string rather than a token pair and sends no second
		// bind, so the bind count stays at 1.
		assertEquals("", share.bindToSina("weibo_user@example.com", "wrong"));
		assertEquals("绑定失败，请检查网络状态", ShadowToast.getTextOfLatestToast());
		assertEquals(1, standIn.arrivals("bind").size());
	}

	@Test
	public void shareToSinaPostsTextAndRefusesAnUnknownToken() throws Exception {
		ShareUtil share = new ShareUtil(app);
		String[] tokens = share.bindToSina("weibo_user@example.com", "weibo_pass").split(":");
		// The & in the status must arrive whole after form encoding; the null last argument sends
		// no picture.
		assertTrue(share.shareToSina(tokens[0], tokens[1], "冬日的海岸线 & 雪", "23.13", "113.26", null));
		// An unknown token makes shareToSina return false, and no second post is recorded.
		assertFalse(share.shareToSina("unknown", "secret", "不该到", null, null, null));

		List<Arrival> posts = standIn.arrivals("sina");
		assertEquals(1, posts.size());
		Map<String, String> text = posts.get(0).fields;
		assertEquals(tokens[0], text.get("oauth_token"));
		assertEquals("冬日的海岸线 & 雪", text.get("status"));
		assertEquals("23.13", text.get("lat"));
		assertEquals("113.26", text.get("long"));
		assertNull(posts.get(0).picture);
	}

	@Test
	public void bindChangeReadsPocosAnswer() throws Exception {
		// The boolean picks how the POCO account is named: true sends it as name, false as uid, as
		// the arrivals checked below show.
		BindChangeData byName = BindChangeService.getBindChangeData(UID, "demo", "secret123", true);
		assertEquals("0000", byName.getResult());
		assertEquals("173001", byName.getPocoId());
		assertEquals("secret123", byName.getPass());
		assertEquals("已绑定POCO帐号", byName.getMessage());
		assertEquals("0000", BindChangeService.getBindChangeData(UID, "173001", "secret123", false).getResult());
		// A wrong password comes back as result 1003 with its message rather than as an exception.
		BindChangeData wrong = BindChangeService.getBindChangeData(UID, "demo", "wrong", true);
		assertEquals("1003", wrong.getResult());
		assertEquals("POCO帐号或密码错误", wrong.getMessage());

		// Arrival 0 is the by-name call and arrival 1 the by-uid call; each carries only one of
		// name and uid.
		List<Arrival> changes = standIn.arrivals("bind");
		assertEquals("/mypoco/mtmpfile/MobileAPI/User/change_bind_account.php", changes.get(0).fields.get("path"));
		assertEquals(UID, changes.get(0).fields.get("sid"));
		assertEquals("demo", changes.get(0).fields.get("name"));
		assertNull(changes.get(0).fields.get("uid"));
		assertEquals("173001", changes.get(1).fields.get("uid"));
		assertNull(changes.get(1).fields.get("name"));
	}
}

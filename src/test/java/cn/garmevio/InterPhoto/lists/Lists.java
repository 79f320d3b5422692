/*
 * Shared helpers for the issue-tab tests. newestCover fetches the first gather of the cover list
 * through CoverService. tab opens MainActivity on that cover with the gather_obj and isbn extras
 * and returns the Intent of the named tab. picturesIn tells whether every visible row shows its
 * loaded picture.
 */
package cn.garmevio.InterPhoto.lists;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.cover.service.CoverService;
import cn.garmevio.InterPhoto.tab.MainActivity;

import org.robolectric.RuntimeEnvironment;

/** How these screens are reached: a cover of the stand-in's newest issue, handed on as the cover screens do. */
final class Lists {
	private Lists() {
	}

	/** The newest monthly (or weekly) issue's cover, as the cover list gives it. */
	static Gather newestCover(boolean monthly) {
		try {
			// Asks for records 0 to 10 of list type 1 (monthly) or 0 (weekly), and index 0 is the
			// newest; any exception becomes an AssertionError, so callers need no throws clause.
			return new CoverService(RuntimeEnvironment.getApplication()).getCover("0", "10", monthly ? 1 : 0).getGathers().get(0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The Intent of one of MainActivity's tabs, opened on the newest monthly cover as CoverActivity opens it. */
	static Intent tab(String tag) {
		Gather cover = newestCover(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("gather_obj", cover);
		String res = cover.getImage().getRes();
		// The isbn is everything after ?isbn= in the image res, so a res ending ?isbn=36 gives 36.
		// If ?isbn= is absent, indexOf gives -1 and the substring starts at index 5.
		intent.putExtra("isbn", res.substring(res.indexOf("?isbn=") + "?isbn=".length()));
		MainActivity main = AppTest.open(intent);
		return AppTest.tabIntent(main.getTabHost(), tag);
	}

	/** Whether every row on screen shows its picture (told by its height) in place of the 120x120 placeholder. */
	static boolean picturesIn(ViewGroup list, int id, int height) {
		for (int i = 0; i < list.getChildCount(); i++) {
			Drawable picture = ((ImageView) list.getChildAt(i).findViewById(id)).getDrawable();
			// A drawable that is not a BitmapDrawable, or a bitmap of another height, means that
			// row's picture is not in yet.
			if (!(picture instanceof BitmapDrawable) || ((BitmapDrawable) picture).getBitmap().getHeight() != height)
				return false;
		}
		// An empty list counts as not loaded, so a wait on this cannot pass before any row exists.
		return list.getChildCount() > 0;
	}
}

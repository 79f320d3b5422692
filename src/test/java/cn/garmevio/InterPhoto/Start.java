/*
 * Drives the app from InitActivity: waits for it to start its next screen, opens that as
 * CoverTabActivity, builds the first tab's activity, waits until its progress bar is gone, then
 * prints the title and each cover's label.
 */
package cn.garmevio.InterPhoto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.cover.CoverTabActivity;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.init.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The start (README): runs the app from its launcher activity against the stand-ins and prints
 * what the monthly cover screen shows. Run with mvn test -Dtest=Start; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		StandIn.start();
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		// Blocks until InitActivity starts its next activity.
		Intent next = AppTest.waitForStart(init);
		System.out.println("Splash opened " + next.getComponent().getShortClassName());
		CoverTabActivity tabs = AppTest.open(next);
		// Robolectric starts no child activity of a TabActivity: build the first tab's from its Intent
		Activity covers = AppTest.open(AppTest.tabIntent(tabs.getTabHost(), "tab1"));
		View progress = covers.findViewById(R.id.progressbar);
		// The progress bar reaching GONE is taken as the covers having loaded.
		AppTest.waitFor(() -> progress.getVisibility() == View.GONE);
		AdapterView<?> gallery = covers.findViewById(R.id.Gallery);
		// Newlines in the title print as spaces to keep it on one line.
		System.out.println("Title: " + ((TextView) covers.findViewById(R.id.cover_title)).getText().toString().replace('\n', ' '));
		for (int i = 0; i < gallery.getCount(); i++) {
			System.out.println("Cover: " + ((Gather) gallery.getItemAtPosition(i)).getText().getLabel());
		}
	}
}

/*
 * Lists recordings of both directions together, newest first, then deletes Bob's through his
 * detail screen while this list is stopped. On return the list must reload from the table without
 * any result being delivered.
 */
package com.galvaza.callrecorder;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends Recordings {

	@Test
	public void listsEveryRecordingNewestFirstAndReloadsOnReturnFromADelete() throws Exception {
		record("Alice", "5550101", daysAgo(2), "IN", "7");
		File bob = record("Bob", "5550102", daysAgo(1), "OUT", "");
		record("Unknown", "919876543210", daysAgo(0), "IN", "");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		MainActivity main = controller.get();
		ListView list = (ListView) main.findViewById(R.id.list_record);
		assertEquals(Arrays.asList("+919876543210 Today in", "[Yesterday] Bob Yesterday out",
				"[" + daysAgo(2) + "] Alice " + daysAgo(2) + " in"), rows(list));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertOpensDetail(open, bob, "5550102", "2", "");

		// Stopping before the delete and restarting afterwards copies leaving and coming back to
		// the screen.
		controller.pause().stop();
		Robolectric.buildActivity(DetailActivity.class, open).setup().get().findViewById(R.id.RloutDelete).performClick();
		// settle runs the reload started on return before the rows are read again.
		controller.restart().resume();
		settle();
		assertEquals(Arrays.asList("+919876543210 Today in",
				"[" + daysAgo(2) + "] Alice " + daysAgo(2) + " in"), rows(list));
	}
}

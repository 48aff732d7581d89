/*
 * Launches the app's launcher activity over five recordings and checks the two tabs' lists, row
 * taps, the long-press context menu, the toolbar menu and back. startHome inserts Alice three days
 * ago, Bob and 919876543210 yesterday, and Carol and Dave today, so they get RecIDs 1 to 5. settle
 * then runs the tabs' loading tasks, so every test starts from filled lists.
 */
package com.galvaza.callrecorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends Recordings {

	File alice, bob, unknown, carol, dave;
	CallRecordActivity home;

	@Before
	public void startHome() throws Exception {
		alice = record("Alice", "5550101", daysAgo(3), "IN", "7");
		bob = record("Bob", "5550102", daysAgo(1), "OUT", "");
		unknown = record("Unknown", "919876543210", daysAgo(1), "IN", "");
		carol = record("Carol", "5550103", daysAgo(0), "IN", "9");
		dave = record("Dave", "5550104", daysAgo(0), "OUT", "");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the launcher entry is CallRecordActivity before building it from that very
		// intent.
		assertEquals(CallRecordActivity.class.getName(), launch.getComponent().getClassName());
		home = Robolectric.buildActivity(CallRecordActivity.class, launch).setup().get();
		settle();
	}

	Fragment fragment(int position) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// The tests then read the fragment's view, so the page must already be created, which
		// setup and settle ensure.
		return (Fragment) pager.getAdapter().instantiateItem(pager, position);
	}

	ListView tab(int position) {
		return (ListView) fragment(position).getView().findViewById(R.id.list_record);
	}

	/** Long-presses a row and picks a context menu entry; returns the menu's header. */
	CharSequence chooseFromContextMenu(ListView list, int position, String label) {
		// getChildAt counts laid-out rows only, so the position must be a row the list has drawn.
		list.getChildAt(position).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			if (menu.getListView().getAdapter().getItem(i).toString().equals(label)) {
				// Clicks every entry whose text equals the label; if none matches, nothing is
				// clicked and the header is still returned.
				shadowOf(menu).clickOnItem(i);
			}
		}
		return shadowOf(menu).getTitle();
	}

	@Test
	public void homeShowsIncomingAndOutgoingTabs() {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Incoming", pager.getAdapter().getPageTitle(0));
		assertEquals("Outgoing", pager.getAdapter().getPageTitle(1));
		assertEquals(home.getTitle(), ((Toolbar) home.findViewById(R.id.tool_bar)).getTitle());
	}

	@Test
	public void incomingTabListsInRowsNewestFirstWithDateDividers() {
		// The incoming rows are newest first. The first row has no divider, and each later change
		// of date adds one. Today and yesterday show as words, older dates as dd-MM-yyyy, and the
		// row named "Unknown" shows its number with a plus.
		assertEquals(Arrays.asList("Carol Today in", "[Yesterday] +919876543210 Yesterday in",
				"[" + daysAgo(3) + "] Alice " + daysAgo(3) + " in"), rows(tab(0)));
	}

	@Test
	public void outgoingTabListsOutRows() {
		// Only OUT rows are listed here: Dave today, then Bob under a Yesterday divider.
		assertEquals(Arrays.asList("Dave Today out", "[Yesterday] Bob Yesterday out"), rows(tab(1)));
	}

	@Test
	public void tabsListEachRecordingOnceWhenTheirViewsAreRecreated() {
		for (Fragment tab : Arrays.asList(fragment(0), fragment(1))) {
			// Detaching and attaching rebuilds each tab's view. The counts after that must stay 3
			// and 2, so a reload must not add to rows already loaded.
			home.getSupportFragmentManager().beginTransaction().detach(tab).attach(tab).commitNow();
		}
		settle();
		assertEquals(3, tab(0).getAdapter().getCount());
		assertEquals(2, tab(1).getAdapter().getCount());
	}

	@Test
	public void rowTapOpensDetailAndItsDeleteDropsTheRow() {
		ListView outgoing = tab(1);
		// Row 1 of the outgoing tab is Bob: RecID 2, with an empty contact id.
		outgoing.performItemClick(outgoing.getChildAt(1), 1, 1);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertOpensDetail(open, bob, "5550102", "2", "");
		assertEquals(1, open.getIntExtra("ListPosition", -1));

		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		detail.findViewById(R.id.RloutDelete).performClick();
		// Hands the detail screen's result back to home. Only the outgoing list drops Bob, and the
		// incoming tab still has 3 rows.
		shadowOf(home).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(Arrays.asList("Dave Today out"), rows(tab(1)));
		assertEquals(3, tab(0).getAdapter().getCount());
	}

	@Test
	public void contextMenuDeleteOnOutgoingTabRemovesOnlyThatRecording() {
		assertEquals("Dave", chooseFromContextMenu(tab(1), 0, "Delete"));
		// Right after the choice the file still exists; the delete waits for the fade, which 600
		// ms of main-looper time lets finish.
		assertTrue(dave.exists()); // not before the fade ends
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(dave.exists());
		// Dave held RecID 5, so 1 to 4 remain.
		assertEquals(Arrays.asList("1", "2", "3", "4"), recIds());
		assertEquals(Arrays.asList("[Yesterday] Bob Yesterday out"), rows(tab(1)));
		assertTrue(carol.exists());
		assertEquals(3, tab(0).getAdapter().getCount());
	}

	@Test
	public void contextMenuDeleteOfAFileThatCannotBeDeletedSaysTryAgain() {
		// Carol's file is gone first, so the delete fails: a toast is shown, all five rows remain
		// and the incoming tab still lists 3.
		carol.delete();
		chooseFromContextMenu(tab(0), 0, "Delete");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
		assertEquals(5, recIds().size());
		assertEquals(3, tab(0).getAdapter().getCount());
	}

	@Test
	public void contextMenuPlayAndShareStartTheRowsAudio() {
		chooseFromContextMenu(tab(1), 1, "Play");
		assertPlays(shadowOf(home).getNextStartedActivity(), bob);
		chooseFromContextMenu(tab(1), 1, "Share");
		assertShares(shadowOf(home).getNextStartedActivity(), bob);
		chooseFromContextMenu(tab(0), 0, "Share");
		assertShares(shadowOf(home).getNextStartedActivity(), carol);
	}

	@Test
	public void menuOpensAllRecordingsAndSettings() {
		Toolbar toolbar = (Toolbar) home.findViewById(R.id.tool_bar);
		toolbar.getMenu().performIdentifierAction(R.id.action_all_recordings, 0);
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
		assertEquals(Preferences.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsThePromotion() {
		home.onBackPressed();
		assertEquals(InterstitialActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}

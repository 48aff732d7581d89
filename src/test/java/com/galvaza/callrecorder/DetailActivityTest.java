/*
 * Drives DetailActivity against one recorded incoming call. Each test opens the screen with a
 * detail intent for that recording, clicks one action row, and then checks the started intent, the
 * table, the "pref" file, the toasts or the StartApp calls logged under their tag.
 */
package com.galvaza.callrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailActivityTest extends Recordings {

	File file;

	@Before
	public void recordACall() throws Exception {
		// Runs after the base class has paused background tasks. On a fresh table this row gets
		// RecID 1, dated today, with contact "7".
		file = record("Alice", "919876543210", daysAgo(0), "IN", "7");
	}

	DetailActivity open(String number, String contactId) {
		// ID "1" is the only RecID in the table. List position 3 is the value the delete test
		// expects back in the result intent.
		return Robolectric.buildActivity(DetailActivity.class, detail(file, number, "1", contactId, 3)).setup().get();
	}

	Intent click(DetailActivity detail, int row) {
		detail.findViewById(row).performClick();
		// getNextStartedActivity gives null when the click starts nothing, which the contact test
		// relies on.
		return shadowOf(detail).getNextStartedActivity();
	}

	static List<String> adCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartApp")) {
			// Each logged message starts with the call's name ("new StartAppAd", "init ...",
			// "loadAd"), so the first word alone gives lists such as new, init, showSlider,
			// loadAd.
			calls.add(item.msg.split(" ")[0]);
		}
		return calls;
	}

	@Test
	public void playOpensTheRecordingAsAudio() {
		assertPlays(click(open("919876543210", "7"), R.id.RloutPlay), file);
	}

	@Test
	public void shareOffersTheRecordingInAChooser() {
		assertShares(click(open("919876543210", "7"), R.id.RloutShare), file);
	}

	@Test
	public void deleteRemovesFileThenRowAndReturnsTheListPosition() {
		DetailActivity detail = open("919876543210", "7");
		detail.findViewById(R.id.RloutDelete).performClick();
		assertFalse(file.exists());
		assertEquals(Collections.emptyList(), recIds());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(3, shadowOf(detail).getResultIntent().getIntExtra("ListPosition", -1));
		assertTrue(adCalls().contains("showAd"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void deleteOfAFileThatCannotBeDeletedSaysTryAgain() {
		// Removing the file beforehand makes the screen's own delete fail, so the row must stay
		// and the screen must stay open.
		file.delete();
		DetailActivity detail = open("919876543210", "7");
		detail.findViewById(R.id.RloutDelete).performClick();
		assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("1"), recIds());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void callDialsTheNumberWithPlusOnlyPastTenDigits() {
		DetailActivity detail = open("919876543210", "7");
		Intent call = click(detail, R.id.RloutCall);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The 12-digit number gets a "+", and a second click gives the same URI, so the prefix is
		// not added twice.
		assertEquals(Uri.parse("tel:+919876543210"), call.getData());
		assertEquals(Uri.parse("tel:+919876543210"), click(detail, R.id.RloutCall).getData());
		// A 7-digit number is dialled as it is, without a plus.
		assertEquals(Uri.parse("tel:5550101"), click(open("5550101", "7"), R.id.RloutCall).getData());
	}

	@Test
	public void contactOpensTheLinkedContactOrSaysNoneFound() {
		Intent contact = click(open("919876543210", "7"), R.id.RloutContact);
		assertEquals(Intent.ACTION_VIEW, contact.getAction());
		assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), contact.getData());

		// An empty contact id starts no activity and only shows a toast.
		assertEquals(null, click(open("919876543210", ""), R.id.RloutContact));
		assertEquals("No Contact Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doNotRecordAddsAndRemovesTheNumberAndIsKeptOnReopening() {
		DetailActivity detail = open("919876543210", "7");
		TextView label = (TextView) detail.findViewById(R.id.txt_DoNotRecord);
		ImageView icon = (ImageView) detail.findViewById(R.id.img_DoNotRecord);
		assertEquals("Not record this contact", label.getText().toString());
		assertEquals(R.drawable.ic_not_record, shadowOf(icon.getDrawable()).getCreatedFromResId());

		detail.findViewById(R.id.RloutDoNot).performClick();
		// The stored list starts as "0,". Adding appends the number with a plus, giving
		// "0,+919876543210", and removing below takes back only that part, leaving "0,".
		assertEquals("0,+919876543210", app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("DNRNumber", null));
		assertEquals("Record this contact", label.getText().toString());
		assertEquals(R.drawable.ic_record, shadowOf(icon.getDrawable()).getCreatedFromResId());

		DetailActivity reopened = open("919876543210", "7");
		assertEquals("Record this contact", ((TextView) reopened.findViewById(R.id.txt_DoNotRecord)).getText().toString());
		reopened.findViewById(R.id.RloutDoNot).performClick();
		// The reopened screen read the saved list in its label, so its click removes the number
		// rather than adding it again.
		assertEquals("0,", app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("DNRNumber", null));
		assertEquals("Not record this contact", ((TextView) reopened.findViewById(R.id.txt_DoNotRecord)).getText().toString());
	}

	@Test
	public void adsReachTheStandInOnStartHomeAndBack() {
		DetailActivity detail = open("919876543210", "7");
		// The order on opening is constructor, init, slider, then loadAd; the home menu item then
		// logs showAd as the fifth call and finishes the screen.
		assertEquals(Arrays.asList("new", "init", "showSlider", "loadAd"), adCalls());
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertEquals("showAd", adCalls().get(4));
		assertTrue(detail.isFinishing());

		DetailActivity other = open("919876543210", "7");
		other.onBackPressed();
		assertEquals("onBackPressed", adCalls().get(adCalls().size() - 1));
		assertTrue(other.isFinishing());
	}
}

/*
 * Follows the do-not-record list both ways. The detail screen adds 5550101, and the settings
 * opened from MainActivity show it under DNRNumber. An edit saved through the dialog is then read
 * by newly opened detail screens.
 */
package com.galvaza.callrecorder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PreferencesTest extends Recordings {

	@Test
	public void settingsShowTheDoNotRecordListAndEditsReachTheDetailScreen() throws Exception {
		File file = record("Alice", "5550101", daysAgo(0), "IN", "7");
		Robolectric.buildActivity(DetailActivity.class, detail(file, "5550101", "1", "7", 0)).setup().get()
				.findViewById(R.id.RloutDoNot).performClick();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(main).getNextStartedActivity();
		Preferences preferences = Robolectric.buildActivity(Preferences.class, settings).setup().get();
		EditTextPreference dnr = (EditTextPreference) preferences.findPreference("DNRNumber");
		assertEquals("Do not record numbers", dnr.getTitle());
		// The plus is stored even for a 7-digit number, unlike the call intent, which dials such
		// numbers without one.
		assertEquals("0,+5550101", dnr.getText());

		// Item 0 of the screen is the DNRNumber preference, and clicking it opens its edit dialog.
		preferences.getPreferenceScreen().onItemClick(null, null, 0, 0);
		dnr.getEditText().setText("0,+5550199");
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// 5550199 now counts as listed, so the screen offers to record it, while 5550101 does not.
		assertEquals("Record this contact", label(file, "5550199"));
		assertEquals("Not record this contact", label(file, "5550101"));
	}

	private String label(File file, String number) {
		// Only the number changes; the contact is "7" and the list position 0, as in the first
		// screen.
		return ((TextView) Robolectric.buildActivity(DetailActivity.class, detail(file, number, "1", "7", 0))
				.setup().get().findViewById(R.id.txt_DoNotRecord)).getText().toString();
	}
}

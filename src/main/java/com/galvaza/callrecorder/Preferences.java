/*
 * Names the "pref" file before addPreferencesFromResource binds the preferences, so the settings
 * read and write DNRNumber in the same file that DetailActivity uses.
 */
package com.galvaza.callrecorder;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen over the "pref" file that DetailActivity writes. Its only setting is the
 * do-not-record list under DNRNumber.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("pref");
		addPreferencesFromResource(R.xml.preferences);
	}
}

/*
 * Launches whatever activity the package's launcher entry names and prints each pager tab's rows.
 * Before that it runs the SQL file given by -Drecordings, so the lists have rows to show. settle
 * must run between launch and reading, or the tabs may still be empty.
 */
package com.galvaza.callrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what the home screen shows:
 *   mvn -B test -Dtest=RunApp -Drecordings=recordings.sql
 * First it runs the SQL statements of the file named by -Drecordings against DB_CALLRECORDER,
 * standing in for the recorder that fills TBL_RECORDINGS. Not a test: surefire's default
 * patterns skip this class.
 */
public class RunApp extends Recordings {

	@Test
	public void run() throws Exception {
		String recordings = System.getProperty("recordings");
		// Without the property the database is left as it is and the home screen is printed as it
		// loads.
		if (recordings != null) {
			SQLiteDatabase db = app.openOrCreateDatabase("DB_CALLRECORDER", Context.MODE_APPEND, null);
			String sql = new String(Files.readAllBytes(Paths.get(recordings)), StandardCharsets.UTF_8);
			// The file is split at each ';', and blank pieces such as the one after the last ';'
			// are skipped.
			for (String statement : sql.split(";")) {
				if (!statement.trim().isEmpty()) {
					db.execSQL(statement);
				}
			}
			db.close();
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws if the launcher class is not an Activity.
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Lets the tabs' loading tasks finish before the rows are read.
		settle();

		System.out.println("== " + home.getClass().getSimpleName() + ": " + home.getTitle());
		// The launcher screen must have a ViewPager with id pager, or the next line fails with a
		// NullPointerException.
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
			System.out.println("[" + pager.getAdapter().getPageTitle(tab) + "]");
			Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
			ListView list = (ListView) fragment.getView().findViewById(R.id.list_record);
			for (int row = 0; row < list.getAdapter().getCount(); row++) {
				// Builds each row fresh, so rows off screen are printed too.
				View view = list.getAdapter().getView(row, null, list);
				TextView divider = (TextView) view.findViewById(R.id.txt_div_date);
				if (divider != null) {
					System.out.println("  -- " + divider.getText() + " --");
				}
				System.out.println("  " + text(view, R.id.txt_name) + "  " + text(view, R.id.txt_call_date)
						+ " " + text(view, R.id.txt_call_time) + "  " + text(view, R.id.txt_path));
			}
		}
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}

/*
 * The base class for the screen tests under Robolectric. AsyncTask work is held in a paused
 * executor that settle drains together with the main looper, and record writes rows in the table's
 * layout, each pointing at a real file. The other helpers build the detail intent and turn lists
 * and started intents into values the tests compare.
 */
package com.galvaza.callrecorder;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: stands in for the recorder that fills TBL_RECORDINGS (rows with a real file
 * behind each Path), and runs the screens' loading tasks to their end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Recordings {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Background tasks queued here run only when settle calls runAll, so the screens load at a
	 * moment the test chooses.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void pauseBackgroundTasks() {
		// JUnit runs a superclass @Before before a subclass one, so the executor is swapped before
		// any subclass setup opens a screen.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs the loading tasks and what they post back to the main thread. */
	void settle() {
		// Runs what is posted to the main thread, then the queued tasks, and repeats while any
		// task ran, since a finished task posts its result back to the main thread.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	/** Inserts a recording as the recorder would; RecIDs count from 1. Returns its file. */
	File record(String name, String number, String date, String inOut, String contactId) throws IOException {
		// A unique real file in the app's files directory, so the tests can see a delete through
		// exists().
		File file = File.createTempFile("rec", ".amr", app.getFilesDir());
		SQLiteDatabase db = app.openOrCreateDatabase("DB_CALLRECORDER", Context.MODE_APPEND, null);
		// The first record creates the table and later calls reuse it; Duration and Note stay
		// null.
		db.execSQL("CREATE TABLE IF NOT EXISTS TBL_RECORDINGS (RecID INTEGER PRIMARY KEY AUTOINCREMENT,Name STRING,Number STRING,Duration STRING,Date STRING,Time STRING,InOut STRING,Path STRING,Note String , CantactID String);");
		ContentValues row = new ContentValues();
		row.put("Name", name);
		row.put("Number", number);
		row.put("Date", date);
		row.put("Time", "10:00");
		row.put("InOut", inOut);
		row.put("Path", file.getPath());
		row.put("CantactID", contactId);
		db.insert("TBL_RECORDINGS", null, row);
		db.close();
		return file;
	}

	/** The RecIDs left in TBL_RECORDINGS, in order. */
	List<String> recIds() {
		SQLiteDatabase db = app.openOrCreateDatabase("DB_CALLRECORDER", Context.MODE_APPEND, null);
		Cursor cur = db.rawQuery("SELECT RecID FROM TBL_RECORDINGS ORDER BY RecID", null);
		List<String> ids = new ArrayList<String>();
		while (cur.moveToNext()) {
			ids.add(cur.getString(0));
		}
		cur.close();
		db.close();
		return ids;
	}

	/** A date the given number of days back, in the dd-MM-yyyy form that the rows keep. */
	static String daysAgo(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -days);
		// Calendar.add moves back across month and year ends, and the format matches the dates the
		// lists show for older rows.
		return new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime());
	}

	/** What each row shows: "[divider] name date" and "in" or "out" by its icon. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build every row, including those never laid out
			// on screen.
			View row = list.getAdapter().getView(i, null, list);
			// This is null in rows without a divider, which then get no bracket.
			TextView divider = (TextView) row.findViewById(R.id.txt_div_date);
			int icon = shadowOf(((ImageView) row.findViewById(R.id.img_in_out)).getDrawable())
					.getCreatedFromResId();
			// An icon that is neither in nor out reads as "?", so the failure shows which row is
			// wrong.
			rows.add((divider == null ? "" : "[" + divider.getText() + "] ")
					+ ((TextView) row.findViewById(R.id.txt_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.txt_call_date)).getText() + " "
					+ (icon == R.drawable.in ? "in" : icon == R.drawable.out ? "out" : "?"));
		}
		return rows;
	}

	/** The detail screen's intent as a list row builds it. */
	Intent detail(File file, String number, String id, String contactId, int listPosition) {
		// ListPosition is returned by the detail screen in its result when it deletes the
		// recording.
		return new Intent(app, DetailActivity.class).putExtra("Path", file.getPath())
				.putExtra("Number", number).putExtra("ID", id).putExtra("ContactID", contactId)
				.putExtra("ListPosition", listPosition);
	}

	/** A row's tap opens the detail screen with that row's recording. */
	static void assertOpensDetail(Intent open, File file, String number, String id, String contactId) {
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(file.getPath(), open.getStringExtra("Path"));
		assertEquals(number, open.getStringExtra("Number"));
		assertEquals(id, open.getStringExtra("ID"));
		assertEquals(contactId, open.getStringExtra("ContactID"));
	}

	/** Play hands the file to an audio player. */
	static void assertPlays(Intent play, File file) {
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(file), play.getData());
		assertEquals("audio/*", play.getType());
	}

	/** Share offers the file as an audio stream in a chooser. */
	static void assertShares(Intent chooser, File file) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("audio/*", share.getType());
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}

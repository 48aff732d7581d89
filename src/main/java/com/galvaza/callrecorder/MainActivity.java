/*
 * Shows every stored call recording in one list, newest first, and opens DetailActivity for a
 * tapped row. onCreate ensures the TBL_RECORDINGS table exists, then starts
 * BackgroundAsyncTask_first_load. Its doInBackground reads all rows into recording_array as string
 * maps, and its onPostExecute turns them into MyListItem objects for a LazyAdapter. The db field
 * is shared: the task opens it in the background and closes it on the UI thread once loading ends.
 * onRestart clears recording_array and runs the same load again, so the list is rebuilt each time
 * the activity comes back.
 */
package com.galvaza.callrecorder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MainActivity extends ActionBarActivity {
	private final String TAG = "CallRecorder";
	private ListView fileList = null;
	private ArrayAdapter<String> fAdapter = null;
	private ArrayList<String> recordingNames = null;
	private ActionMode mActionMode;
	SQLiteDatabase db;
	String StrDate;
	LazyAdapter adapter;
	ArrayList<HashMap<String, String>> recording_array = new ArrayList<>();
	ProgressBar pbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Opened only to create the table and closed at once; the load task reopens the database
		// under the same name.
		db = openOrCreateDatabase("DB_CALLRECORDER", MODE_APPEND, null);
		
		 db.execSQL("CREATE TABLE IF NOT EXISTS TBL_RECORDINGS (RecID INTEGER PRIMARY KEY AUTOINCREMENT,Name STRING,Number STRING,Duration STRING,Date STRING,Time STRING,InOut STRING,Path STRING,Note String , CantactID String);"); 
		db.close();

		fileList = (ListView) findViewById(R.id.list_record);
		pbar=(ProgressBar)findViewById(R.id.progressBar);
		pbar.setVisibility(ProgressBar.VISIBLE);
		// Loading runs off the UI thread; the spinner made visible above is hidden again in
		// onPostExecute.
		BackgroundAsyncTask_first_load fill_list = new BackgroundAsyncTask_first_load();
		fill_list.execute();
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The extras come from the tapped row's TextViews, which LazyAdapter filled from
				// the item, so they are the displayed strings; txt_id holds the RecID.
				TextView txt_path = (TextView) view.findViewById(R.id.txt_path);
				TextView txt_number = (TextView) view
						.findViewById(R.id.txt_number);
				TextView txt_id = (TextView) view.findViewById(R.id.txt_id);
				TextView txt_ContactID = (TextView) view
						.findViewById(R.id.txt_CantactID);

				Intent i = new Intent(MainActivity.this, DetailActivity.class);
				i.putExtra("Path", txt_path.getText().toString());
				i.putExtra("Number", txt_number.getText().toString());
				i.putExtra("ID", txt_id.getText().toString());
				i.putExtra("ContactID", txt_ContactID.getText().toString());
				MainActivity.this.startActivity(i);

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "CallLog onStart");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.i(TAG, "CallLog onRestart");
		pbar.setVisibility(ProgressBar.VISIBLE);
		// Cleared first because doInBackground only appends; without this, every restart would
		// list each recording again.
		recording_array.clear();

		BackgroundAsyncTask_first_load fill_list = new BackgroundAsyncTask_first_load();
		fill_list.execute();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item returns true, but only the settings item opens Preferences.
		if (item.getItemId() == R.id.action_settings) {
			Intent i = new Intent(this, Preferences.class);
			startActivity(i);
		}

		return true;
	}

	/**
	 * Stores a string in the "pref" file and writes it synchronously with commit.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("pref",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private String getpreferences(String key) {

		SharedPreferences pre = getSharedPreferences("pref", MODE_PRIVATE);
		// A key that was never saved comes back as "0".
		String token = pre.getString(key, "0");

		return token;

	}

	/**
	 * Reads every recording into recording_array, marks rows where the date changes as dividers,
	 * and relabels today and yesterday.
	 */
	public class BackgroundAsyncTask_first_load extends
			AsyncTask<Void, Integer, Void> {

		int myProgress;

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground returns, so pbar, fileList and the shared
			// db are touched here only once the load is done.
			pbar.setVisibility(ProgressBar.GONE);
			db.close();
			// Binds the loaded rows; LazyAdapter fills the row fields the click listener reads.
			ArrayList<MyListItem> listItems = new ArrayList<MyListItem>();
			// The map keys read here must match the ones written in doInBackground; a missing key
			// leaves that field null.
			for (HashMap<String, String> map : recording_array) {
				MyListItem item = new MyListItem();
				item.setListType(map.get("ListType"));
				item.setDate(map.get("Date"));
				item.setName(map.get("Name"));
				item.setNumber(map.get("Number"));
				item.setTime(map.get("Time"));
				item.setInOut(map.get("InOut"));
				item.setPath(map.get("Path"));
				item.setID(map.get("ID"));
				item.setCantactID(map.get("CantactID"));
				item.setNote(map.get("Note"));
				listItems.add(item);
			}
			// A new adapter is built on each load and replaces the one from the previous run.
			adapter = new LazyAdapter(MainActivity.this, listItems);
			fileList.setAdapter(adapter);
		}

		@Override
		protected Void doInBackground(Void... params) {
			db = openOrCreateDatabase("DB_CALLRECORDER", MODE_APPEND, null);

			String Name = "";
			String Number = "";
			String Date = "";
			String Time = "";
			String InOut = "";
			String Path = "";
			String ID = "";
			String CantactID = "";
			String Note = "";

			Cursor cur = db.rawQuery(
					"Select * From TBL_RECORDINGS ORDER BY RecID DESC;", null);

			while (cur.moveToNext()) {

				Name = cur.getString(cur.getColumnIndex("Name"));
				Number = cur.getString(cur.getColumnIndex("Number"));
				Date = cur.getString(cur.getColumnIndex("Date"));
				Time = cur.getString(cur.getColumnIndex("Time"));
				InOut = cur.getString(cur.getColumnIndex("InOut"));
				Path = cur.getString(cur.getColumnIndex("Path"));
				ID = cur.getString(cur.getColumnIndex("RecID"));
				CantactID = cur.getString(cur.getColumnIndex("CantactID"));
				Note = cur.getString(cur.getColumnIndex("Note"));

				Log.i("DATA", Name + Number);

				HashMap<String, String> map = new HashMap<String, String>();

				// A divider row starts each new date group
				if(cur.getPosition()==0)
				{
					// Seeding StrDate with the first row's date makes the first row a plain "List"
					// row, because the comparison below then matches. For example, dates 05-03,
					// 05-03, 04-03 in that order give List, List, Div, and the third row carries
					// the new date's header.
					StrDate = cur.getString(cur.getColumnIndex("Date"));	
				}
				if(!cur.getString(cur.getColumnIndex("Date")).equalsIgnoreCase(StrDate))
				{
					StrDate = cur.getString(cur.getColumnIndex("Date"));	
					map.put("ListType", "Div");	
				}
				else
				{
					map.put("ListType", "List");
				}
				
				
				// Today and yesterday are formatted as dd-MM-yyyy and compared as text, and this
				// is recomputed for each row. Only stored dates in exactly that form are
				// relabelled; any other date keeps its stored value.
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				String CurrentDate = sdf.format(new java.util.Date());

				DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -1);
				String YesterdayDate= dateFormat.format(cal.getTime());
				
				
				// StrDate holds the current row's date here, because the check above updates it
				// whenever the date changes.
				if(CurrentDate.equalsIgnoreCase(StrDate))
				{
					map.put("Date", "Today");	
				}
				else if(YesterdayDate.equalsIgnoreCase(StrDate))
				{
					map.put("Date", "Yesterday");
				}
				else
				{					
					map.put("Date", Date);
				}

				map.put("Name", Name);
				map.put("Number", Number);
				map.put("Time", Time);
				map.put("InOut", InOut);
				map.put("Path", Path);
				map.put("ID", ID);
				map.put("CantactID", CantactID);
				
				
				map.put("Note", Note);
				Log.i("Number", "" + Number);
				Log.i("Duration", "NULL");
				Log.i("Date", "" + Date);
				Log.i("Time", "" + Time);
				Log.i("CantactID", "" + CantactID);

				recording_array.add(map);

			}
			cur.close();

			return null;
		}

	}

}

/*
 * Fragment listing only outgoing recordings, with tap to open details and a context menu to
 * delete, share or play. onCreateView ensures the table exists, clears listItems and starts
 * BackgroundAsyncTask_first_load, which fills listItems directly in the background. Its
 * onPostExecute closes the shared db and calls getlist, which attaches a LazyAdapter over that
 * same list and registers the context menu. Later changes go through listItems plus
 * adapter.notifyDataSetChanged: a row is removed when DetailActivity returns RESULT_OK with a
 * position, or after a delete succeeds.
 */
package com.galvaza.callrecorder;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OutgoingTab extends Fragment {

	private final String TAG = "CallRecorder";
	private ListView fileList = null;
	private ArrayAdapter<String> fAdapter = null;
	private ArrayList<String> recordingNames = null;
	SQLiteDatabase db;
	String StrDate;
	LazyAdapter adapter;
	/**
	 * Shared by the load task, the adapter, onActivityResult and the context-menu handlers; each
	 * index into it is a list position.
	 */
	ArrayList<MyListItem> listItems = new ArrayList<MyListItem>();
	ProgressBar pbar;
	ActionBar actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.incoming_tab, container, false);

		actionBar = getActivity().getActionBar();

		// Opened only to create the table if needed, then closed; the task and the delete handler
		// reopen it.
		db = getActivity().openOrCreateDatabase("DB_CALLRECORDER",
				Context.MODE_APPEND, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS TBL_RECORDINGS (RecID INTEGER PRIMARY KEY AUTOINCREMENT,Name STRING,Number STRING,Duration STRING,Date STRING,Time STRING,InOut STRING,Path STRING,Note String , CantactID String);");
		db.close();

		fileList = (ListView) v.findViewById(R.id.list_record);
		pbar = (ProgressBar) v.findViewById(R.id.progressBar);
		pbar.setVisibility(ProgressBar.VISIBLE);
		// Cleared before loading, as the fragment keeps listItems when its view is recreated.
		listItems.clear();
		BackgroundAsyncTask_first_load fill_list = new BackgroundAsyncTask_first_load();
		fill_list.execute();

		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView txt_path = (TextView) view.findViewById(R.id.txt_path);
				TextView txt_number = (TextView) view
						.findViewById(R.id.txt_number);
				TextView txt_id = (TextView) view.findViewById(R.id.txt_id);
				TextView txt_ContactID = (TextView) view
						.findViewById(R.id.txt_CantactID);

				Intent i = new Intent(OutgoingTab.this.getActivity()
						.getApplicationContext(), DetailActivity.class);
				i.putExtra("Path", txt_path.getText().toString());
				i.putExtra("Number", txt_number.getText().toString());
				i.putExtra("ID", txt_id.getText().toString());
				i.putExtra("ContactID", txt_ContactID.getText().toString());
				// The position travels to DetailActivity so its result can name the row to drop
				// without a full reload.
				i.putExtra("ListPosition", position);
				// Request code 0 is the one onActivityResult checks for.
				startActivityForResult(i, 0);

			}
		});

		fileList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed, so the ListView goes on to
				// show the context menu registered in getlist.
				return false;

			}
		});

		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
		int position;

		// Only a RESULT_OK reply to request 0 that carries "ListPosition" removes a row. For
		// example, position 3 removes the fourth item and the adapter is refreshed.
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == 0 && data.hasExtra("ListPosition")) {
				position = data.getIntExtra("ListPosition", 0);
				listItems.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void getlist() {
		adapter = new LazyAdapter(getActivity(), listItems);
		fileList.setAdapter(adapter);
		// Registered only after loading ends, so a long press made earlier shows no menu.
		registerForContextMenu(fileList);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.list_record) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The header shows the pressed item's name. Each menu item ID is its index in the
			// ContextMenu string array, which onContextItemSelected uses to look the label up
			// again.
			menu.setHeaderTitle(listItems.get(info.position).getName());
			String[] menuItems = getResources().getStringArray(
					R.array.ContextMenu);
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		final View v = info.targetView;
		// Every attached tab is offered the choice in turn: take only those made on this list.
		if (v.getParent() != fileList) {
			return false;
		}

		int menuItemIndex = item.getItemId();
		String[] menuItems = getResources().getStringArray(R.array.ContextMenu);
		// The action is chosen by the label's text, compared ignoring case, so the array entries
		// must read "Delete", "Share" or "Play". Any other label does nothing but is still
		// reported as handled.
		String menuItemName = menuItems[menuItemIndex];

		if (menuItemName.equalsIgnoreCase("Delete")) {
			// The row fades out over 500 ms, and the file and database work waits until the fade
			// ends.
			Animation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setInterpolator(new AccelerateInterpolator());
			fadeOut.setDuration(500);
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					File file = new File(listItems.get(info.position).getPath());
					// The database row and the list entry are removed only if the file delete
					// succeeds; otherwise a toast asks the user to try again and nothing else
					// changes.
					boolean deleted = file.delete();
					if (deleted) {
						db = getActivity().openOrCreateDatabase("DB_CALLRECORDER",
								Context.MODE_APPEND, null);
						// The RecID is read from the item before it is removed from listItems,
						// since removal shifts every later position.
						db.execSQL("DELETE From TBL_RECORDINGS WHERE RecID="
								+ listItems.get(info.position).getID() + ";");
						db.close();
						// Removing at info.position moves each later item down by one index; the
						// adapter refresh redraws the rows to match.
						listItems.remove(info.position);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), "Try Again",
								Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			v.startAnimation(fadeOut);
		} else if (menuItemName.equalsIgnoreCase("Share")) {
			// Built with Uri.fromFile, like Play below, so receivers get a file:// URI.
			Uri uri = Uri.fromFile(new File(listItems.get(info.position).getPath()));
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("audio/*");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share"));
		} else if (menuItemName.equalsIgnoreCase("Play")) {
			// Hands the file to any app that views audio, using the same file URI form as Share.
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			File file = new File(listItems.get(info.position).getPath());
			intent.setDataAndType(Uri.fromFile(file), "audio/*");
			startActivity(intent);
		}

		return true;
	}

	public class BackgroundAsyncTask_first_load extends
			AsyncTask<Void, Integer, Void> {

		int myProgress;

		@Override
		protected void onPostExecute(Void result) {
			pbar.setVisibility(ProgressBar.GONE);
			// Closes the connection opened in doInBackground, then getlist shows what was loaded.
			db.close();
			getlist();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Opened into the shared db field, which onPostExecute closes.
			db = getActivity().openOrCreateDatabase("DB_CALLRECORDER",
					Context.MODE_APPEND, null);

			String Name = "";
			String Number = "";
			String Date = "";
			String Time = "";
			String InOut = "";
			String Path = "";
			String ID = "";
			String CantactID = "";
			String Note = "";

			Cursor cur = db
					.rawQuery(
							"Select * From TBL_RECORDINGS WHERE InOut ='OUT' ORDER BY RecID DESC;",
							null);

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

				MyListItem listItem = new MyListItem();

				// A divider row starts each new date group
				if (cur.getPosition() == 0) {
					StrDate = cur.getString(cur.getColumnIndex("Date"));
				}
				if (!cur.getString(cur.getColumnIndex("Date"))
						.equalsIgnoreCase(StrDate)) {
					StrDate = cur.getString(cur.getColumnIndex("Date"));
					listItem.setListType("Div");
				} else {
					listItem.setListType("List");
				}

				// Today and yesterday are recomputed for each row as dd-MM-yyyy text. Only stored
				// dates in that exact form are relabelled "Today" or "Yesterday".
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				String CurrentDate = sdf.format(new java.util.Date());

				DateFormat dateFormat = new SimpleDateFormat(
						"dd-MM-yyyy");
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -1);
				String YesterdayDate = dateFormat.format(cal.getTime());

				if (CurrentDate.equalsIgnoreCase(StrDate)) {
					listItem.setDate("Today");
				} else if (YesterdayDate.equalsIgnoreCase(StrDate)) {
					listItem.setDate("Yesterday");
				} else {
					listItem.setDate(Date);
				}

				listItem.setName(Name);
				listItem.setNumber(Number);
				listItem.setTime(Time);
				listItem.setInOut(InOut);
				listItem.setPath(Path);
				listItem.setID(ID);
				listItem.setCantactID(CantactID);
				listItem.setNote(Note);

				// Added straight to listItems on the background thread; the adapter is attached to
				// this list only afterwards, in getlist.
				listItems.add(listItem);

				Log.i("Number", "" + Number);
				Log.i("Duration", "NULL");
				Log.i("Date", "" + Date);
				Log.i("Time", "" + Time);
				Log.i("CantactID", "" + CantactID);

			}
			cur.close();

			return null;
		}

	}

}

/*
 * Lists incoming recordings, meaning rows of TBL_RECORDINGS with InOut 'IN', newest id first.
 * onCreateView makes sure the table exists and starts BackgroundAsyncTask_first_load, which fills
 * listItems off the main thread and then, on the main thread, attaches a LazyAdapter and registers
 * the context menu. A tap opens DetailActivity with the row's values and position; when that
 * screen deletes the recording, onActivityResult removes the entry at the returned position. The
 * long-press menu plays, shares or deletes, and deletion fades the row, then removes the file, the
 * database row and the list entry. The db field is reused by each of these steps, and each opens
 * and closes its own connection.
 */
package com.galvaza.callrecorder;

import android.app.ActionBar;
import android.app.Activity;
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
import java.util.Date;

public class IncomingTab extends Fragment {

	    private final String TAG = "CallRecorder";
	    private ListView fileList = null;
	    private ArrayAdapter<String> fAdapter = null;
	    private ArrayList<String> recordingNames = null;
	    /**
	     * Reassigned by every open; the load task opens it in doInBackground and closes it in
	     * onPostExecute.
	     */
	    SQLiteDatabase db;
	    ProgressBar pbar;
	    LazyAdapter adapter;
	    /**
	     * Owned by the fragment and backing the adapter, so an index here equals a list position
	     * as passed by clicks, the context menu and DetailActivity.
	     */
	    ArrayList<MyListItem> listItems = new ArrayList<MyListItem>();
	    /**
	     * Date of the current group while rows are read; it carries over from row to row.
	     */
	    String StrDate;
	    ActionBar actionBar;
	    
	    
		
		public IncomingTab() {
			
		}

		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) 
		{
	        View v = inflater.inflate(R.layout.incoming_tab, container, false);
	        //Action Bar
	        actionBar = getActivity().getActionBar();    	
	    	
	        //DataBase
	        this.db = getActivity().openOrCreateDatabase("DB_CALLRECORDER",Context.MODE_APPEND, null);
	        // RecID autoincrements, so ordering by RecID descending lists the newest recordings
	        // first.
	        db.execSQL("CREATE TABLE IF NOT EXISTS TBL_RECORDINGS (RecID INTEGER PRIMARY KEY AUTOINCREMENT,Name STRING,Number STRING,Duration STRING,Date STRING,Time STRING,InOut STRING,Path STRING,Note String , CantactID String);");
	        // Only creates the table; the load task opens its own connection.
	        db.close();
	        
	        //ListView intialize
	        fileList = (ListView) v.findViewById(R.id.list_record);
	        pbar=(ProgressBar) v.findViewById(R.id.progressBar);
	        
	        pbar.setVisibility(View.VISIBLE);
			// Rows are read off the main thread. The adapter is attached only in onPostExecute, so
			// listItems is empty until then. It is cleared first, as the fragment keeps it when
			// its view is recreated.
			listItems.clear();
			BackgroundAsyncTask_first_load asyncTask_first_load=new BackgroundAsyncTask_first_load();
			asyncTask_first_load.execute();
			
	        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// Values are read from text views inside the tapped row rather than from
					// listItems.
					TextView txt_path = (TextView)view.findViewById(R.id.txt_path);
					TextView txt_number = (TextView)view.findViewById(R.id.txt_number);
					TextView txt_id = (TextView)view.findViewById(R.id.txt_id);
					TextView txt_ContactID = (TextView)view.findViewById(R.id.txt_CantactID);
					Intent i=new Intent(getActivity().getApplicationContext(),DetailActivity.class);
					i.putExtra("Path", txt_path.getText().toString());
					i.putExtra("Number", txt_number.getText().toString());
					i.putExtra("ID", txt_id.getText().toString());
					i.putExtra("ContactID", txt_ContactID.getText().toString());
					i.putExtra("ListPosition", position);
				    // Request code 0 is the one onActivityResult checks.
				    startActivityForResult(i, 0);
				}
			});	        
	        
	        fileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
					// Returning false leaves the long press unhandled, so the ListView goes on to
					// show the context menu registered in getlist.
					return false;
				}
			});
			return v;
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {
		        if(requestCode == 0){
		            if(data.hasExtra("ListPosition")){
		            	int position=data.getIntExtra("ListPosition", 0);
		            	// The returned position indexes listItems directly; deleting the third row
		            	// from the detail screen removes index 2.
		            	listItems.remove(position);
		                adapter.notifyDataSetChanged();
		            }
		        }
		    } 
		}
		
		private void getlist()
		{
			adapter=new LazyAdapter(getActivity(), listItems);
			// Called only from onPostExecute, after listItems has been filled.
			fileList.setAdapter(adapter);
			registerForContextMenu(fileList);
		}
			
		    @Override
		       public void onCreateContextMenu(
		            ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		        if (v.getId()==R.id.list_record) {
		          AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		          // Each item id is its index in the ContextMenu array, which lets
		          // onContextItemSelected map the id back to a label.
		          menu.setHeaderTitle(listItems.get(info.position).getName());
		          String[] menuItems = getResources().getStringArray(R.array.ContextMenu);
		          for (int i = 0; i<menuItems.length; i++) {
		            menu.add(Menu.NONE, i, i, menuItems[i]);
		          }
		        }
		      }
		      
		       @Override
		      public boolean onContextItemSelected(MenuItem item) {
		        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		        final View v = info.targetView;
		        // Every attached tab is offered the choice in turn: take only those made on this list.
		        if (v.getParent() != fileList) {
		        	return false;
		        }
		        int menuItemIndex = item.getItemId();
		        final String[] menuItems = getResources().getStringArray(R.array.ContextMenu);
		        // Maps the item id back to its label through the same array used to build the
		        // menu.
		        String menuItemName = menuItems[menuItemIndex];
		        
		        // Labels are matched case-insensitively against "Delete", "Share" and "Play".
		        if (menuItemName.equalsIgnoreCase("Delete")) {
	        		Animation fadeOut = new AlphaAnimation(1, 0);  
				    fadeOut.setInterpolator(new AccelerateInterpolator());
				    // The row fades from opaque to clear over 500 ms, and the deletion runs only
				    // when the fade ends.
				    fadeOut.setDuration(500);

				    fadeOut.setAnimationListener(new Animation.AnimationListener()
				    {
				        public void onAnimationEnd(Animation animation)
				        {
				        	// info.position is read when the fade ends, so it is the index
				        	// captured when the menu item was chosen.
				        	File file = new File(listItems.get(info.position).getPath());
					        boolean deleted = file.delete();
					        // The database row and list entry are removed only after the file is
					        // gone; otherwise everything stays and a toast asks the user to retry.
					        if(deleted==true)
					        {
								db=getActivity().openOrCreateDatabase("DB_CALLRECORDER", Context.MODE_APPEND, null);
					        	db.execSQL("DELETE From TBL_RECORDINGS WHERE RecID="+listItems.get(info.position).getID()+";");
					            db.close();
					            listItems.remove(info.position);
					            adapter.notifyDataSetChanged();	
					        }
					        else
					        {
					        	//Not Deleted
					        	Toast.makeText(getActivity(),"Try Again", Toast.LENGTH_LONG).show();
					        }				        	
				        }
				        public void onAnimationRepeat(Animation animation) {}
				        public void onAnimationStart(Animation animation) {}
				    });
				    v.startAnimation(fadeOut);
					
		        } 
		        else if (menuItemName.equalsIgnoreCase("Share")) {
					 // Same sharing path as in DetailActivity: the file URI goes to a chooser for
					 // any app that accepts audio.
					 Uri uri = Uri.fromFile(new File(listItems.get(info.position).getPath()));
					 Intent share = new Intent(Intent.ACTION_SEND);
	                 share.setType("audio/*");                
	                 share.putExtra(Intent.EXTRA_STREAM, uri);                
	                 startActivity(Intent.createChooser(share, "Share")); 
					
		        }
		        else if (menuItemName.equalsIgnoreCase("Play")) {					
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					File file = new File(listItems.get(info.position).getPath());
					intent.setDataAndType(Uri.fromFile(file), "audio/*");
					startActivity(intent);			 
		        }
		        // Every selection on this list is reported as handled, including labels that match
		        // none of the branches.
		        return true;
		      } 
		    
		    
		    /**
		     * Appends matching rows to listItems, which onCreateView clears before it runs.
		     */
		    public class BackgroundAsyncTask_first_load extends AsyncTask<Void, Integer, Void> {
				int myProgress;
				
				/**
				 * Runs on the main thread after doInBackground: it hides the spinner, closes the
				 * connection the task opened and attaches the adapter.
				 */
				protected void onPostExecute(Void result) {
		            pbar.setVisibility(View.GONE);
		            db.close();
		            getlist();
		        }

				@Override
				protected Void doInBackground(Void... params) {
		        	db=getActivity().openOrCreateDatabase("DB_CALLRECORDER", Context.MODE_APPEND,null);
		        	Cursor cur=db.rawQuery("Select * From TBL_RECORDINGS WHERE InOut ='IN' ORDER BY RecID DESC;",null);
		        	
		        	while (cur.moveToNext()) {
		        		String Name=cur.getString(cur.getColumnIndex("Name"));
		        		String Number=cur.getString(cur.getColumnIndex("Number"));
		        		String Date=cur.getString(cur.getColumnIndex("Date"));
		        		String Time=cur.getString(cur.getColumnIndex("Time"));
		        		String InOut=cur.getString(cur.getColumnIndex("InOut"));
		        		String Path=cur.getString(cur.getColumnIndex("Path"));
		        		String ID=cur.getString(cur.getColumnIndex("RecID"));
		        		String CantactID=cur.getString(cur.getColumnIndex("CantactID"));
		        		String Note=cur.getString(cur.getColumnIndex("Note"));
		        		Log.i("DATA", Name+Number);
		        		MyListItem items=new MyListItem();
		        		// The first row sets StrDate to its own date, so it becomes "List". A
		        		// later row whose date differs from the row before becomes "Div" and
		        		// starts a new group: with dates A, A, B, B, C the types are List, List,
		        		// Div, List, Div.
		        		if (cur.getPosition()==0) {
		        			StrDate=cur.getString(cur.getColumnIndex("Date"));
						}
		        		if (cur.getString(cur.getColumnIndex("Date")).equalsIgnoreCase(StrDate)) {
		        			items.setListType("List");
						}
		        		else
		        		{
		        			StrDate=cur.getString(cur.getColumnIndex("Date"));
		        			items.setListType("Div");
		        		}
		        		String CurrentDate,YesterdayDate;
		        		// Today and yesterday are formatted as dd-MM-yyyy from the device clock
		        		// and compared with StrDate, which at this point equals this row's date.
		        		SimpleDateFormat  sdf = new SimpleDateFormat("dd-MM-yyyy");
		        		CurrentDate=sdf.format(new Date());
		        		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		        		Calendar cal = Calendar.getInstance();
		        		cal.add(Calendar.DATE, -1);
		        		YesterdayDate=dateFormat.format(cal.getTime());
		        		if (CurrentDate.equalsIgnoreCase(StrDate)) {
		        			items.setDate("Today");
						}
		        		else if(YesterdayDate.equalsIgnoreCase(StrDate))
		        		{
		        			items.setDate("Yesterday");
		        		}
		        		else
		        		{
		        			// Rows older than yesterday keep the date string stored in the table.
		        			items.setDate(Date);
		        		}		        	
		        		items.setName(Name);
		        		items.setNumber(Number);
		        		items.setTime(Time);
		        		items.setInOut(InOut);
		        		items.setPath(Path);
		        		items.setID(ID);
		        		items.setCantactID(CantactID);
		        		items.setNote(Note);
		        		
		        		// Items are appended from the background thread; the adapter is not
		        		// attached to listItems until onPostExecute.
		        		listItems.add(items);
		        		
		        		Log.i("Number", ""+Number);
		        		Log.i("Duration", "NULL");
		        		Log.i("Date", ""+Date);
		        		Log.i("Time", ""+Time);
		        		Log.i("CantactID", ""+CantactID);
					}
					cur.close();
					return null;
				}
			}
	}

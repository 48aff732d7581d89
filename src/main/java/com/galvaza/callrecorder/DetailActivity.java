/*
 * Shows the actions for one recording whose file path, number, row id, contact id and list
 * position arrive as intent extras: play, share, delete, call, open the contact, and toggle
 * whether the number is recorded. Delete removes the audio file first and only then the database
 * row, and it returns the list position so the calling list can drop that entry. The do-not-record
 * list is one comma-separated string under "DNRNumber" in the "pref" preferences, read and written
 * through getpreferences and SavePreferences. The toggle's label text doubles as its state, so
 * setcontent sets it before any click is handled.
 */
package com.galvaza.callrecorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.util.regex.Pattern;

public class DetailActivity extends ActionBarActivity {

	Toolbar toolbar;
	/**
	 * Filled by setcontent from the extras; ID is the RecID key of the row in TBL_RECORDINGS.
	 */
	String Path,Number,ID,ContactID;
	/**
	 * Index of the row in the caller's list, sent back on delete; it is 0 when the extra is
	 * absent.
	 */
	Integer ListPosition;
	RelativeLayout Rlout_Call,Rlout_Play,Rlout_Share,Rlout_Delete,Rlout_View,Rlout_NotRecord;
	SQLiteDatabase db;
	ImageView img_DoNotRecord;
	TextView txt_DoNotRecord;
	
	/**
	 * One ad object for the activity, shown when a recording is deleted or the up arrow is
	 * pressed.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		StartAppAd.showSlider(this);
		startAppAd.loadAd();
		/* Toolbar Color */
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Details Option");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Runs after setContentView, since it looks up views of that layout.
		setcontent();
	}
	
	private void setcontent()
	{
		// These extras come from text views inside the tapped row of the list tab.
		Path=getIntent().getStringExtra("Path");
		Number=getIntent().getStringExtra("Number");
		ID=getIntent().getStringExtra("ID");
		ContactID=getIntent().getStringExtra("ContactID");
		ListPosition=getIntent().getIntExtra("ListPosition", 0);
		
		Rlout_Play=(RelativeLayout) findViewById(R.id.RloutPlay);
		Rlout_Share=(RelativeLayout) findViewById(R.id.RloutShare);
		Rlout_Delete=(RelativeLayout) findViewById(R.id.RloutDelete);
		Rlout_Call=(RelativeLayout) findViewById(R.id.RloutCall);
		Rlout_View=(RelativeLayout) findViewById(R.id.RloutContact);
		Rlout_NotRecord=(RelativeLayout) findViewById(R.id.RloutDoNot);
		txt_DoNotRecord=(TextView) findViewById(R.id.txt_DoNotRecord);
		img_DoNotRecord=(ImageView) findViewById(R.id.img_DoNotRecord);
		
		// The starting label comes from a substring test on the stored string; for example, with
		// "0,+12345" stored and Number "12345", the screen shows "Record this contact".
		String DNRNumber=getpreferences("DNRNumber");
		if (DNRNumber.contains(Number)) {
			img_DoNotRecord.setImageResource(R.drawable.ic_record);	
			txt_DoNotRecord.setText("Record this contact");
		}
		else
		{
			img_DoNotRecord.setImageResource(R.drawable.ic_not_record);	
			txt_DoNotRecord.setText("Not record this contact");
		}
		Rlout_Play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				File file = new File(Path);
				// Any app that views audio can take this file URI.
				intent.setDataAndType(Uri.fromFile(file), "audio/*");
				startActivity(intent);				
			}
		});
		
		Rlout_Share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Uri uri = Uri.fromFile(new File(Path));				 
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");                
                share.putExtra(Intent.EXTRA_STREAM, uri);                
                startActivity(Intent.createChooser(share, "Share")); 
			}
		});
		
		Rlout_Delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				File file = new File(Path);
				// The row is removed only once the file is gone; if deletion fails, the row stays
				// and the user is asked to try again.
				boolean deleted = file.delete();
				if (deleted==true) {
					db=openOrCreateDatabase("DB_CALLRECORDER", Context.MODE_APPEND, null);
				    db.execSQL("DELETE From TBL_RECORDINGS WHERE RecID=?;", new Object[]{ID});
				    db.close();
				    Intent returnIntent = new Intent();
				    // IncomingTab.onActivityResult reads this extra and removes that index from
				    // its list, so the list updates without a reload.
				    returnIntent.putExtra("ListPosition", ListPosition);
				    setResult(RESULT_OK,returnIntent);
				    startAppAd.showAd();
				    finish();
				} else {
				    Toast.makeText(DetailActivity.this, "Try Again", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		Rlout_Call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(Intent.ACTION_CALL);
				// Numbers longer than 10 characters are treated as carrying a country code, so
				// "919876543210" dials "+919876543210". The field itself keeps the number as listed.
				String DialNumber=Number;
				if (Number.length()>10) {
					DialNumber="+"+Number;
				}
				intent.setData(Uri.parse("tel:"+DialNumber));
				startActivity(intent);
			}
		});
		
		Rlout_View.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty ContactID, as read from the row's text view, leaves no contact to open.
				if (ContactID.equalsIgnoreCase("")) {
					Toast.makeText(DetailActivity.this, "No Contact Found", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The contact id is appended as a path segment of the contacts URI, so the
					// viewer opens that one contact.
					Intent intent_contacts = new Intent(Intent.ACTION_VIEW,Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, ContactID));
				    startActivity(intent_contacts);
				}
			}
		});
		
		Rlout_NotRecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is compared case-insensitively with the text set for the
				// not-yet-blocked state, so changing either label string changes how the toggle
				// behaves.
				if (txt_DoNotRecord.getText().toString().equalsIgnoreCase("Not record this contact")) {	
					String DNRNumber=getpreferences("DNRNumber");
					// Each blocked number is stored with a leading "+": with the default "0" and
					// Number "12345", the string becomes "0,+12345".
					DNRNumber=DNRNumber+","+"+"+Number;
					SavePreferences("DNRNumber", DNRNumber);
					img_DoNotRecord.setImageResource(R.drawable.ic_record);	
					txt_DoNotRecord.setText("Record this contact");
					Log.i("Number All", DNRNumber);
				} else {
					String DNRNumber=getpreferences("DNRNumber");
					// Removes "+<number>" but leaves its comma. For example, "0,+12345" becomes
					// "0,". A longer number that starts with it ("+123456") is left whole.
					DNRNumber=DNRNumber.replaceAll("\\+"+Pattern.quote(Number)+"(?![0-9])", "");
					SavePreferences("DNRNumber", DNRNumber);
					img_DoNotRecord.setImageResource(R.drawable.ic_not_record);	
					txt_DoNotRecord.setText("Not record this contact");
					Log.i("Number All", DNRNumber);
				}				
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the ad SDK also gets the press.
		startAppAd.onBackPressed();
		finish();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==android.R.id.home) {
			// No result is set on this path, so the list keeps all its rows.
			startAppAd.showAd();
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	private void SavePreferences(String key, String value){
		SharedPreferences sharedPreferences = getSharedPreferences("pref",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes before returning, so the next getpreferences call sees the new value.
		editor.commit();
	}
	private String getpreferences(String key){
		SharedPreferences sharedPreferences = getSharedPreferences("pref",
				MODE_PRIVATE);
    	// The default "0" means a fresh list starts as "0" before the first comma.
    	String strtext = sharedPreferences.getString(key, "0");
    	return strtext;		
	}
}

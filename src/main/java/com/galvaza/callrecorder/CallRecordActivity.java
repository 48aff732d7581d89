/*
 * Hosts the home screen. onCreate makes the toolbar the action bar, then gives the pager a
 * ViewPagerAdapter built from the two tab titles. The options menu starts MainActivity or
 * Preferences, and back starts InterstitialActivity and finishes this activity.
 */
package com.galvaza.callrecorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Home screen: the Incoming and Outgoing tabs in a pager. Leaving it shows the promotion screen.
 */
public class CallRecordActivity extends ActionBarActivity {

	Toolbar toolbar;
	ViewPager pager;
	ViewPagerAdapter adapter;
	CharSequence Titles[] = { "Incoming", "Outgoing" };
	/**
	 * Passed to ViewPagerAdapter next to Titles; the home screen test expects exactly two pages,
	 * titled as in Titles.
	 */
	int Numboftabs = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_record);
		/* Toolbar Color */
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setTitleTextColor(Color.WHITE);
		// Once it is the action bar, the toolbar shows the activity's title and the menu that
		// onCreateOptionsMenu inflates.
		setSupportActionBar(toolbar);

		adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.call_record, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_all_recordings) {
			startActivity(new Intent(this, MainActivity.class));
		} else if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, Preferences.class));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The promotion screen closes on "No thanks", and its back returns here.
		startActivity(new Intent(this, InterstitialActivity.class));
		// finish takes the home screen off the back stack, so coming back to it always means a new
		// instance and a fresh onCreate.
		finish();
	}
}

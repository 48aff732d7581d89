package com.galvaza.callrecorder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager with two kinds of tab. Titles must hold at least NumbOfTabs entries, because getPageTitle
 * indexes it directly.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[]; // This will Store the Titles of the Tabs which are
							// Going to be passed when ViewPagerAdapter is
							// created
	int NumbOfTabs; // Store the number of tabs, this will also be passed when
					// the ViewPagerAdapter is created

	// Build a Constructor and assign the passed Values to appropriate values in
	// the class
	public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabs) {
		super(fm);

		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabs;

	}

	// This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position) {

		if (position == 0) // if the position is 0 we are returning the First tab
		{
			// A new fragment is returned on each call. Only position 0 is incoming, and every
			// other position gets an outgoing tab.
			IncomingTab tab1 = new IncomingTab();
			return tab1;
		} else // any other position returns the second tab
		{
			OutgoingTab tab2 = new OutgoingTab();
			return tab2;
		}

	}

	// This method return the titles for the Tabs in the Tab Strip
	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip
	@Override
	public int getCount() {
		// The count comes from the constructor, not from Titles. A value above two adds extra
		// outgoing tabs.
		return NumbOfTabs;
	}
}

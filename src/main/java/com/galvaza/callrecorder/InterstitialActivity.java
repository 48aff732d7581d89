/*
 * Shows a full-screen promotion for one of three apps, chosen at random each time the screen is
 * created. The icon, banner, name, package and description lists are parallel, so one index picks
 * matching entries from each. The install button opens the store page for the chosen package. "No
 * thanks" just closes the screen, while back opens CallRecordActivity.
 */
package com.galvaza.callrecorder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class InterstitialActivity extends ActionBarActivity {

	ImageView img_icon,img_banner,btn_install;
	TextView txt_appname,txt_appdesc,txt_nothanks;
	/**
	 * Image resource ids for icons and banners, in the same order as the name list.
	 */
	ArrayList<Integer> iconlist,bannerlist;
	/**
	 * Names, package ids and descriptions; all five lists must keep the same length and order.
	 */
	ArrayList<String> appnamelist,applinklist,appdesclist;
	/**
	 * Index of the promoted app, used again by the install click.
	 */
	int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interstitial);
		
		img_icon=(ImageView) findViewById(R.id.img_icon);
		img_banner=(ImageView) findViewById(R.id.img_banner);
		btn_install=(ImageView) findViewById(R.id.btn_install);
		txt_appname=(TextView) findViewById(R.id.txt_appname);
		txt_appdesc=(TextView) findViewById(R.id.txt_appdesc);
		txt_nothanks=(TextView) findViewById(R.id.txt_nothanks);
		
		iconlist=new ArrayList<Integer>();
		iconlist.add(R.drawable.ic_launcher_ringtone);
		iconlist.add(R.drawable.ic_launcher_hdcall);
		iconlist.add(R.drawable.ic_launcher_galvaza);
		
		bannerlist=new ArrayList<Integer>();
		bannerlist.add(R.drawable.banner_ringtone);
		bannerlist.add(R.drawable.banner_hdcall);
		bannerlist.add(R.drawable.banner_galvaza);
		
		appnamelist=new ArrayList<String>();
		appnamelist.add("Ringtone Maker & Mp3 Cutter");
		appnamelist.add("HD Call Screen");
		appnamelist.add("GalvaZa");
		
		applinklist=new ArrayList<String>();
		applinklist.add("com.galvaza.ringtone");
		applinklist.add("com.galvaza.hdcallscreen");
		applinklist.add("com.galvaza.pk");
		
		appdesclist=new ArrayList<String>();
		appdesclist.add("Cut the best part of your audio song and save it as your Ringtone/Alarm/Music File/Notification Tone. The newly build Ringtone Maker. \n Make unlimited free ringtones with the music on your Android device, or record new ones on the fly! All of this is totally FREE. \n Make your own MP3 ringtones fast and easy with this all in one new app.");
		appdesclist.add("Getting bored with Default Call screen theme?? Here we introduce new HD Callscreen android application for your mobile.");
		appdesclist.add("Create Photos with Awesome Photo Effects where we combine Photo Blur, Photo Effects and Photo Frames to create gorgeous photos of yourself.");
			
		Random r = new Random();
		// nextInt with the list size yields 0, 1 or 2 for the three entries.
		index = r.nextInt(appnamelist.size());
		if (index==appdesclist.size()) {
			index=index-1;
		}
		
		img_banner.setBackgroundResource(bannerlist.get(index));
		img_icon.setBackgroundResource(iconlist.get(index));
		txt_appname.setText(appnamelist.get(index));
		txt_appdesc.setText(appdesclist.get(index));
		txt_nothanks.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		btn_install.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
				    // The market scheme opens the store app; when no app handles it,
				    // ActivityNotFoundException is thrown and the same package opens as a web page
				    // instead.
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri
				                    .parse("market://details?id="+applinklist.get(index))));
				} catch (ActivityNotFoundException e) {
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri
				                    .parse("http://play.google.com/store/apps/details?id="+applinklist.get(index))));
				}				
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		// Back opens CallRecordActivity and closes this screen, instead of returning to the
		// previous one.
		Intent i=new Intent(InterstitialActivity.this,CallRecordActivity.class);
		startActivity(i);
		finish();
	}
}

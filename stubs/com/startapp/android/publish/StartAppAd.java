/*
 * Stand-in for the StartApp ad SDK, which is not served by any registry and is not rebuilt here.
 * It only logs each call under the tag "StartApp"; it shows no ads.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppAd {

	/**
	 * The context is ignored here; the real class uses it to load and show ads.
	 */
	public StartAppAd(Context context) {
		Log.i("StartApp", "new StartAppAd");
	}

	public static void showSlider(Activity activity) {
		Log.i("StartApp", "showSlider");
	}

	public void loadAd() {
		Log.i("StartApp", "loadAd");
	}

	public void showAd() {
		Log.i("StartApp", "showAd");
	}

	public void onBackPressed() {
		Log.i("StartApp", "onBackPressed");
	}
}

/*
 * Stand-in for the StartApp ad SDK, which is not served by any registry and is not rebuilt here.
 * It only logs each call under the tag "StartApp"; it shows no ads.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

	/**
	 * Only logs its arguments, while the real init registers the ids with the SDK.
	 */
	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
		Log.i("StartApp", "init " + developerId + " " + appId + " " + returnAds);
	}
}

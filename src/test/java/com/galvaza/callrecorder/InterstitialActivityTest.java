/*
 * Opens the promotion screen, which shows one of three apps. The test finds which one from its
 * name text, then checks the icon and the install intent at the same index of the parallel lists.
 */
package com.galvaza.callrecorder;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterstitialActivityTest extends Recordings {

	/**
	 * NAMES, PACKAGES and ICONS are parallel: index i of each describes the same app.
	 */
	static final List<String> NAMES = Arrays.asList("Ringtone Maker & Mp3 Cutter", "HD Call Screen", "GalvaZa");
	static final List<String> PACKAGES = Arrays.asList("com.galvaza.ringtone", "com.galvaza.hdcallscreen", "com.galvaza.pk");
	static final List<Integer> ICONS = Arrays.asList(R.drawable.ic_launcher_ringtone, R.drawable.ic_launcher_hdcall, R.drawable.ic_launcher_galvaza);

	/**
	 * Field initialisers run once per test instance, so each test starts from a new screen.
	 */
	InterstitialActivity promotion = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
	/**
	 * indexOf gives -1 when the shown name is none of the three; the first test asserts that it is
	 * not.
	 */
	int shown = NAMES.indexOf(((TextView) promotion.findViewById(R.id.txt_appname)).getText().toString());

	@Test
	public void showsOneAppAndInstallOpensItsMarketPage() {
		assertTrue(shown >= 0);
		assertEquals(ICONS.get(shown).intValue(),
				shadowOf(promotion.findViewById(R.id.img_icon).getBackground()).getCreatedFromResId());
		promotion.findViewById(R.id.btn_install).performClick();
		Intent install = shadowOf(promotion).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.parse("market://details?id=" + PACKAGES.get(shown)), install.getData());
	}

	@Test
	public void installFallsBackToTheWebStoreWhenNothingHandlesMarket() {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		// With checkActivities on, starting an intent that no activity resolves throws. Only the
		// http browser is registered, so the market URI fails and the screen must retry with the
		// web store address.
		shadowOf(app).checkActivities(true);
		promotion.findViewById(R.id.btn_install).performClick();
		assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGES.get(shown)),
				shadowOf(promotion).getNextStartedActivity().getData());
	}

	@Test
	public void noThanksClosesAndBackReturnsHome() {
		promotion.findViewById(R.id.txt_nothanks).performClick();
		assertTrue(promotion.isFinishing());

		// A second instance is needed because the first has already finished.
		InterstitialActivity again = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
		again.onBackPressed();
		assertEquals(CallRecordActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}

/*
 * On a tap of Start, writes "yes" under localadsloaded in the private localadsprefs store, then
 * starts by explicit class name the activity that API.PACKAGE_NAME and API.CLASS_NAME give.
 */
package com.dralelio.new_adspage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import fiona.appsganesh.chaturthi.artiandsongs.R;

/**
 * Start page and the app's launcher. It fetches no ads: the ad service behind API's addresses is
 * not rebuilt here. Start lets MainActivity open once and stays under it, so the player's Back
 * (CLEAR_TOP to this page) finishes the player, and Back here leaves the app.
 */
public class AdsMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads_main);
		findViewById(R.id.btnStart).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("localadsprefs",
						MODE_PRIVATE).edit();
				editor.putString("localadsloaded", "yes");
				// commit() writes at once, so the pref is stored before the next activity starts
				// and reads it.
				editor.commit();
				Intent i = new Intent();
				i.setClassName(API.PACKAGE_NAME, API.CLASS_NAME);
				startActivity(i);
			}
		});
	}
}

/*
 * Sets the about-us layout, initialises the ad rotation manager with 60 * 1000, then requests full
 * and bottom ads with 20 * 1000 and 10 * 1000; onDestroy cancels the manager.
 */
package com.evvovio.adssdk.test;

import android.app.Activity;
import android.os.Bundle;

import com.evvovio.adssdk.view.AdRotateManager;
import com.evvovio.hncshi.R;

public class MainActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		// init AdRotateManger
		AdRotateManager.init(this, 60 * 1000);
		AdRotateManager.showAdFull(this, 20 * 1000);
		AdRotateManager.showAdVBottom(this, 10*1000);
	}

	@Override
	protected void onDestroy() {
		// The null check skips cancel when getInstance returns no instance.
		if (AdRotateManager.getInstance() != null) {
			AdRotateManager.getInstance().cancel();
		}
		super.onDestroy();
	}
}

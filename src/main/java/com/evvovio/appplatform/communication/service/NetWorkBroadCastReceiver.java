/*
 * Tracks connectivity changes: an available active network marks the application online, and
 * losing the network marks it offline and shows a single failure toast for each outage.
 */
package com.evvovio.appplatform.communication.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.communication.util.ShowToast;

/**
 * 监听网络状态
 */
public class NetWorkBroadCastReceiver extends BroadcastReceiver {

	//当前的网络状态未改变
	private static int lastState = -1;
	//当前的网络状态为手机状态
	private static final int MOBILE = 1;
	//当前的网络状态为WIFI状态
	private static final int WIFI = 2;
	//当前的网络状态为无网络
	private static final int UNUNITED = 3;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that is handled as no
		// network.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		//如果网络可用
		if (networkInfo != null && networkInfo.isAvailable()) {
			BaseApplication.getInstance().setNetworkEnable(true);
			// Resetting to -1 lets the toast show again on the next outage.
			lastState = -1;
		}else{
			// lastState is static, so repeated no-network broadcasts toast only once, across
			// receiver instances, until the network returns.
			if(lastState != UNUNITED){
				ShowToast.showToast(BaseApplication.getInstance().getmContext(),"连接失败");
				BaseApplication.getInstance().setNetworkEnable(false);
				lastState = UNUNITED;
			}
		}
	}
}

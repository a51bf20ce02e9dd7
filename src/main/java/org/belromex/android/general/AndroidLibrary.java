/*
 * Two static device helpers: the activity's default display, and whether the device is online.
 * Both read system services at call time and keep no state.
 */
package org.belromex.android.general;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;

/**
 * Small device helpers shared by the screens.
 */
public class AndroidLibrary {

	// 取得螢幕資訊
	public static Display getDisplay(Activity act) {
		return act.getWindowManager().getDefaultDisplay();
	}

	// 是否有網路連線
	public static boolean isConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives a null info, which counts as offline instead of throwing.
		return info != null && info.isConnected();
	}
}

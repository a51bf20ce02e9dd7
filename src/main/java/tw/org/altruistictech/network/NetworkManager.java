package tw.org.altruistictech.network;

import android.content.Context;
import android.os.Handler;

import org.belromex.android.general.AndroidLibrary;

/**
 * Tells the handler whether the device is online: message 0 when it is, 1 when it is not.
 */
public class NetworkManager {

	private static final int NETMSG_INTERNET_OK = 0;
	private static final int NETMSG_INTERNET_ERROR = 1;

	private final Context ctx;
	private final Handler handler;

	public NetworkManager(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	public void checkInternet() {
		handler.sendEmptyMessage(AndroidLibrary.isConnected(ctx) ? NETMSG_INTERNET_OK
				: NETMSG_INTERNET_ERROR);
	}
}

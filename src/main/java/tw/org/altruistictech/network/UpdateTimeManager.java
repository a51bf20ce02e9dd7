package tw.org.altruistictech.network;

import android.content.SharedPreferences;

/**
 * Compares the server's content update time with the stored one; the stored time lives under
 * "update_time" in the preferences handed in (the SETUP preferences).
 */
public class UpdateTimeManager {

	private static final String KEY = "update_time";

	private final long server_time;
	private final long stored_time;

	public UpdateTimeManager(long server_time, long stored_time) {
		this.server_time = server_time;
		this.stored_time = stored_time;
	}

	public boolean isNeedUpate() {
		return server_time > stored_time;
	}

	public static long getUpdateTime(SharedPreferences pref) {
		return pref.getLong(KEY, 0);
	}

	public static void setUpdateTime(SharedPreferences pref, long time) {
		pref.edit().putLong(KEY, time).commit();
	}
}

package tw.org.altruistictech.network;

import android.os.Handler;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Calls the content API off the main thread: GET url?token=&api=&method=. The reply is kept for
 * getJSONObject() (an empty object when the request fails or the reply is not JSON), then the
 * handler gets message 8 after get_app_update_time and 3 after get_app_link_list.
 */
public class APIManager {

	private static final String GET_UPDATE_TIME = "get_app_update_time";
	private static final int MSG_UPDATE_TIME = 8;
	private static final int MSG_LINK_LIST = 3;

	private final String url;
	private final String token;
	private volatile JSONObject reply = new JSONObject();

	public APIManager(String url, String token) {
		this.url = url;
		this.token = token;
	}

	public void callAPI(final Handler handler, final String apiName, final String method) {
		new Thread(new Runnable() {
			public void run() {
				reply = request(apiName, method);
				handler.sendEmptyMessage(GET_UPDATE_TIME.equals(method) ? MSG_UPDATE_TIME
						: MSG_LINK_LIST);
			}
		}).start();
	}

	public JSONObject getJSONObject() {
		return reply;
	}

	private JSONObject request(String apiName, String method) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "?token="
					+ URLEncoder.encode(token, "UTF-8") + "&api=" + URLEncoder.encode(apiName, "UTF-8")
					+ "&method=" + URLEncoder.encode(method, "UTF-8")).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String body = in.hasNext() ? in.next() : "";
			in.close();
			conn.disconnect();
			return new JSONObject(body);
		} catch (Exception e) {
			Log.e("APIManager", method + " failed", e);
			return new JSONObject();
		}
	}
}

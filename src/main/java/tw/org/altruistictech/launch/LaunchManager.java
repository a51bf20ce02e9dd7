package tw.org.altruistictech.launch;

import android.content.Context;
import android.content.Intent;

import tw.org.altruistictech.list.item.WebLinkItem;

/**
 * Opens a web link item in a browser screen, passing its name and link as extras.
 */
public class LaunchManager {

	public static final String WEB_PAGE_NAME = "web_page_name";
	public static final String WEB_PAGE_LINK = "web_page_link";

	public static void launchWebBrowser(Context ctx, @SuppressWarnings("rawtypes") Class dest,
			WebLinkItem item) {
		Intent intent = new Intent(ctx, dest);
		intent.putExtra(WEB_PAGE_NAME, item.getItemName());
		intent.putExtra(WEB_PAGE_LINK, item.getLink());
		ctx.startActivity(intent);
	}
}

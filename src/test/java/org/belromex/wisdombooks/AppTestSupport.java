package org.belromex.wisdombooks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.main.WisdomBookcase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tw.org.altruistictech.list.item.EpubItem;
import tw.org.altruistictech.list.item.Item;
import tw.org.altruistictech.list.item.VideoItem;
import tw.org.altruistictech.list.item.WebLinkItem;

/** Shared steps: the network state, waiting for background replies, starting the bookcase. */
public class AppTestSupport {

	public static void setOnline(boolean online) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		if (!online) {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/** Runs the main looper until the condition holds (replies come from a background thread). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the bookcase as the splash does and waits until its category list is shown. */
	public static WisdomBookcase startBookcase() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WisdomBookcase.class);
		WisdomBookcase bookcase = Robolectric.buildActivity(WisdomBookcase.class, intent).setup().get();
		ListView list = bookcase.findViewById(R.id.main_list);
		waitFor(() -> list.getAdapter() != null);
		return bookcase;
	}

	/** Every field of every item, category by category. */
	public static List<String> describe(ArrayList<ArrayList<Item>> lists) {
		List<String> out = new ArrayList<>();
		for (ArrayList<Item> list : lists) {
			for (Item item : list) {
				String links = item instanceof EpubItem ? ((EpubItem) item).getPath()
						: item instanceof VideoItem ? ((VideoItem) item).getYoutubeLink() + " "
								+ ((VideoItem) item).getTodouLink()
						: item instanceof WebLinkItem ? ((WebLinkItem) item).getLink() : "";
				out.add(item.getItemType() + "|" + item.getCategoryName() + "|" + item.getItemName()
						+ "|" + links + "|" + item.getOrder());
			}
			out.add("--");
		}
		return out;
	}

	public static String[] rows(ListView list) {
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (String) list.getAdapter().getItem(i);
		}
		return rows;
	}
}

package org.belromex.wisdombooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.main.ItemList;
import org.belromex.wisdombooks.main.WisdomBookcase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import tw.org.altruistictech.list.ListTools;
import tw.org.altruistictech.list.item.EpubItem;
import tw.org.altruistictech.list.item.Item;
import tw.org.altruistictech.list.item.VideoItem;
import tw.org.altruistictech.list.item.WebLinkItem;
import tw.org.altruistictech.network.UpdateTimeManager;

/** Shared steps: the network state, waiting for background replies, starting the bookcase. */
public class AppTestSupport {

	public static void setOnline(boolean online) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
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

	/** Stores these lists as an earlier update would have, so the next start loads them. */
	public static void storeLists(ArrayList<ArrayList<Item>> lists, long updateTime) {
		Application app = RuntimeEnvironment.getApplication();
		ListTools.saveAppList(app, app.getResources().getStringArray(R.array.sp_key_list), lists);
		UpdateTimeManager.setUpdateTime(app.getSharedPreferences("SETUP", Activity.MODE_PRIVATE), updateTime);
	}

	public static ArrayList<ArrayList<Item>> lists(Item... first) {
		ArrayList<ArrayList<Item>> lists = new ArrayList<>();
		lists.add(new ArrayList<>(Arrays.asList(first)));
		for (int i = 1; i < 8; i++) {
			lists.add(new ArrayList<>(List.of(new WebLinkItem("類別" + i, "項目" + i, "http://www.example.org/" + i, 1))));
		}
		return lists;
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

	/** Taps category n on the bookcase and opens the ItemList that the tap starts. */
	public static ItemList openCategory(WisdomBookcase bookcase, int n) {
		shadowOf((ListView) bookcase.findViewById(R.id.main_list)).performItemClick(n);
		return Robolectric.buildActivity(ItemList.class, shadowOf(bookcase).getNextStartedActivity())
				.setup().get();
	}

	/** Presses a dialog button and runs the click it posts. */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String[] rows(ListView list) {
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (String) list.getAdapter().getItem(i);
		}
		return rows;
	}
}

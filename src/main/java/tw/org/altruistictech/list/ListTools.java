/*
 * saveAppList flattens each category's items into strings and hands them to saveArrayList, which
 * writes them as one JSON text per key. loadArrayList reads that text back. getListCategory
 * derives titles from the same lists, and showListContent logs them. Keys and lists pair by index.
 */
package tw.org.altruistictech.list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tw.org.altruistictech.list.item.EpubItem;
import tw.org.altruistictech.list.item.Item;
import tw.org.altruistictech.list.item.VideoItem;
import tw.org.altruistictech.list.item.WebLinkItem;

/**
 * Stores the category lists in the SETUP preferences, one JSON array of entries per key. Each
 * entry is type code, category, name, link(s), order, joined by PATTERN, the layout that
 * WisdomBookcase.loadAppData reads back.
 */
public class ListTools {

	/**
	 * Joins the fields of one entry, with no escaping of the joined text.
	 */
	private static final String PATTERN = "@###@";

	public static void saveArrayList(Context ctx, String key, ArrayList<String> list) {
		// commit writes synchronously, so a load straight after sees the data, e.g. ["a","b"] for
		// a two-string list.
		getPref(ctx).edit().putString(key, new JSONArray(list).toString()).commit();
	}

	public static ArrayList<String> loadArrayList(Context ctx, String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			// A key never saved reads as "[]" and gives an empty list. Malformed text is logged,
			// and any strings read before the error are returned.
			JSONArray array = new JSONArray(getPref(ctx).getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			Log.e("ListTools", "loadArrayList " + key, e);
		}
		return list;
	}

	/**
	 * keys must hold at least lists.size() entries, or keys[idx] throws. Extra keys are left
	 * untouched.
	 */
	public static void saveAppList(Context ctx, String[] keys, ArrayList<ArrayList<Item>> lists) {
		for (int idx = 0; idx < lists.size(); idx++) {
			ArrayList<String> offline_list = new ArrayList<String>();
			for (Item item : lists.get(idx)) {
				String links;
				switch (item.getItemType()) {
				case 0:
					links = PATTERN + ((EpubItem) item).getPath();
					break;
				case 1:
					VideoItem vi = (VideoItem) item;
					links = PATTERN + vi.getYoutubeLink() + PATTERN + vi.getTodouLink();
					break;
				case 2:
					links = PATTERN + ((WebLinkItem) item).getLink();
					break;
				default: // audio has no link
					links = "";
					break;
				}
				// E.g. EpubItem("電子書","新書","new.epub",3) gives
				// "0@###@電子書@###@新書@###@new.epub@###@3". Audio has four fields, and a null video
				// link is concatenated as the text null.
				offline_list.add(item.getItemType() + PATTERN + item.getCategoryName() + PATTERN
						+ item.getItemName() + links + PATTERN + item.getOrder());
			}
			saveArrayList(ctx, keys[idx], offline_list);
		}
	}

	// 每個類別一個名稱，取自該類別的第一個項目；空類別為 ""
	public static String[] getListCategory(ArrayList<ArrayList<Item>> lists) {
		String[] category = new String[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			// The first item's category names the whole list, so items are assumed to share one
			// category.
			category[i] = lists.get(i).isEmpty() ? "" : lists.get(i).get(0).getCategoryName();
		}
		return category;
	}

	public static void showListContent(ArrayList<ArrayList<Item>> lists) {
		for (ArrayList<Item> list : lists) {
			for (Item item : list) {
				Log.v("ListTools", item.getItemType() + " " + item.getCategoryName() + " "
						+ item.getItemName() + " " + item.getOrder());
			}
		}
	}

	/**
	 * The same SETUP file that the update time is kept in.
	 */
	private static SharedPreferences getPref(Context ctx) {
		return ctx.getSharedPreferences("SETUP", Activity.MODE_PRIVATE);
	}
}

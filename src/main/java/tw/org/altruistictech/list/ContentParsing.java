package tw.org.altruistictech.list;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.org.altruistictech.list.item.EpubItem;
import tw.org.altruistictech.list.item.Item;
import tw.org.altruistictech.list.item.VideoItem;
import tw.org.altruistictech.list.item.WebLinkItem;

/**
 * Reads the get_app_link_list reply: {"items": [{"type", "category", "name", "order", and "path"
 * (0 ebook), "youtube" and "tudou" (1 video) or "link" (2 web link)}]}. A missing video link reads
 * as null; entries of other types are skipped.
 */
public class ContentParsing {

	private final JSONObject reply;

	public ContentParsing(JSONObject reply) {
		this.reply = reply;
	}

	public ArrayList<Item> getAppList() {
		ArrayList<Item> list = new ArrayList<Item>();
		JSONArray items = reply.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject o = items.optJSONObject(i);
			String category = o.optString("category");
			String name = o.optString("name");
			int order = o.optInt("order");
			switch (o.optInt("type", -1)) {
			case 0:
				list.add(new EpubItem(category, name, o.optString("path"), order));
				break;
			case 1:
				list.add(new VideoItem(category, name, o.optString("youtube", null),
						o.optString("tudou", null), order));
				break;
			case 2:
				list.add(new WebLinkItem(category, name, o.optString("link"), order));
				break;
			}
		}
		return list;
	}
}

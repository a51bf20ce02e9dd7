/*
 * Type 2 entry with one link, which LaunchManager passes with the name to a browser screen.
 */
package tw.org.altruistictech.list.item;

public class WebLinkItem extends Item {

	private final String link;

	public WebLinkItem(String category_name, String item_name, String link, int order) {
		super(category_name, item_name, order);
		this.link = link;
	}

	public int getItemType() {
		return 2;
	}

	public String getLink() {
		return link;
	}
}

/*
 * Type 0 ebook entry; saveAppList writes its path right after the name.
 */
package tw.org.altruistictech.list.item;

public class EpubItem extends Item {

	private final String path;

	public EpubItem(String category_name, String item_name, String path, int order) {
		super(category_name, item_name, order);
		this.path = path;
	}

	public int getItemType() {
		return 0;
	}

	public String getPath() {
		return path;
	}
}

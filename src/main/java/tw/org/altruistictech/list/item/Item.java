package tw.org.altruistictech.list.item;

/**
 * One entry of a category list. Type codes: 0 ebook, 1 video, 2 web link, 3 audio.
 */
public abstract class Item {

	private final String category_name;
	private final String item_name;
	private final int order;

	protected Item(String category_name, String item_name, int order) {
		this.category_name = category_name;
		this.item_name = item_name;
		this.order = order;
	}

	public abstract int getItemType();

	public int getOrder() {
		return order;
	}

	public String getCategoryName() {
		return category_name;
	}

	public String getItemName() {
		return item_name;
	}
}

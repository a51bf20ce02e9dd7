/*
 * Type 3 entry with no link, saved as type, category, name and order only.
 */
package tw.org.altruistictech.list.item;

public class AudioItem extends Item {

	public AudioItem(String category_name, String item_name, int order) {
		super(category_name, item_name, order);
	}

	public int getItemType() {
		return 3;
	}
}

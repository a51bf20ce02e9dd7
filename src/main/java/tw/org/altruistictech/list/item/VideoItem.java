/*
 * Type 1 entry holding two video links, either of which may be null. saveAppList writes YouTube
 * first, then Tudou, and getVideoName is the item name.
 */
package tw.org.altruistictech.list.item;

public class VideoItem extends Item {

	private final String youtube_link;
	private final String tudou_link;

	public VideoItem(String category_name, String video_name, String youtube_link,
			String tudou_link, int order) {
		super(category_name, video_name, order);
		this.youtube_link = youtube_link;
		this.tudou_link = tudou_link;
	}

	public int getItemType() {
		return 1;
	}

	public String getVideoName() {
		return getItemName();
	}

	public String getYoutubeLink() {
		return youtube_link;
	}

	public String getTodouLink() {
		return tudou_link;
	}
}

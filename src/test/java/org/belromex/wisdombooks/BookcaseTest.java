/*
 * Robolectric tests of starting the bookcase. They cover first-launch setup, building the category
 * lists offline from resources, reading stored lists back, merging a server reply chosen by update
 * time, opening a category's item list, and a save-then-load round trip of every item type. State
 * passes between starts inside one test through the SETUP preferences and the static
 * WisdomBookcase.app_list.
 */
package org.belromex.wisdombooks;

import static org.belromex.wisdombooks.AppTestSupport.describe;
import static org.belromex.wisdombooks.AppTestSupport.lists;
import static org.belromex.wisdombooks.AppTestSupport.rows;
import static org.belromex.wisdombooks.AppTestSupport.setOnline;
import static org.belromex.wisdombooks.AppTestSupport.startBookcase;
import static org.belromex.wisdombooks.AppTestSupport.storeLists;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.main.ItemList;
import org.belromex.wisdombooks.main.WisdomBookcase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import contentapi.ContentServer;
import tw.org.altruistictech.list.item.AudioItem;
import tw.org.altruistictech.list.item.EpubItem;
import tw.org.altruistictech.list.item.Item;
import tw.org.altruistictech.list.item.VideoItem;
import tw.org.altruistictech.list.item.WebLinkItem;
import tw.org.altruistictech.network.UpdateTimeManager;

@RunWith(RobolectricTestRunner.class)
public class BookcaseTest {

	/**
	 * Its SETUP preferences are the ones ListTools and UpdateTimeManager write, so tests can seed
	 * and check them directly.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private SharedPreferences setup() {
		return app.getSharedPreferences("SETUP", Activity.MODE_PRIVATE);
	}

	/**
	 * The titles shown when the lists are built from resources.
	 */
	private String[] resourceTitles() {
		return app.getResources().getStringArray(R.array.main_category_list);
	}

	@Test
	public void startMakesFoldersCopiesBooksLogsInstallAndAnimatesFirstLaunchOnly() throws Exception {
		// A relative path resolved against the working folder. Emptying it first makes the count
		// below reflect only this start's copy.
		File books = new File("mnt/sdcard/ddm0005_tw/books/");
		File[] old = books.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		// Offline keeps this start away from the server. The log is cleared so get(0) is the first
		// Analytics entry of this test.
		setOnline(false);
		ShadowLog.clear();

		WisdomBookcase first = startBookcase();

		assertTrue(new File("mnt/sdcard/ddm0005_tw/audios/").isDirectory());
		assertEquals(9, books.list((dir, name) -> name.endsWith(".epub")).length);
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Install"));
		// Set by the first start; the second start below reads it and skips the loading animation.
		assertTrue(setup().getBoolean("loading_complete", false));
		ImageView loading = first.findViewById(R.id.img_loading);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertNotNull(loading.getAnimation());

		// Same preferences, second start: the loading image is hidden and has no animation.
		ImageView again = startBookcase().findViewById(R.id.img_loading);
		assertEquals(View.GONE, again.getVisibility());
		assertNull(again.getAnimation());
	}

	@Test
	public void offlineFirstRunBuildsCategoriesFromResourcesAndLaterRunReadsThemBack() {
		setOnline(false);
		WisdomBookcase first = startBookcase();

		assertArrayEquals(resourceTitles(), rows(first.findViewById(R.id.main_list)));
		// An offline start shows no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());
		List<String> built = describe(WisdomBookcase.app_list);
		// describe adds one "--" per category, so 8 means eight lists were built.
		assertEquals(8, built.stream().filter("--"::equals).count());
		// describe's layout is type|category|name|links|order, with the two video links joined by
		// a space.
		assertTrue(built.contains("1|影音開示|開示 一|http://www.youtube.com/watch?v=talk000001 "
				+ "http://www.tudou.com/programs/view/talk000001cn|5"));
		// Audio has no link, so its links field is empty, giving "||".
		assertTrue(built.contains("3|禪修計時|禪修計時||1"));
		assertTrue(built.contains("0|關於本程式|使用說明|wisdom_08.epub|5"));

		// A positive stored update time makes the next start read the saved lists.
		UpdateTimeManager.setUpdateTime(setup(), 1);
		// Clearing the static list makes the second start load from preferences instead of reusing
		// the first start's objects.
		WisdomBookcase.app_list = null;
		WisdomBookcase second = startBookcase();
		// Equal descriptions prove the saved lists came back with every field intact.
		assertEquals(built, describe(WisdomBookcase.app_list));
		assertArrayEquals(resourceTitles(), rows(second.findViewById(R.id.main_list)));

		second.findViewById(R.id.finish).performClick();
		// The finish button closes the bookcase.
		assertTrue(second.isFinishing());
	}

	@Test
	public void onlineNewerServerTimeMergesServerItemsAndOlderTimeKeepsStoredLists() throws Exception {
		// The reply file for ContentServer. The stored update time checked below equals its
		// last-modified time.
		File data = File.createTempFile("content", ".json");
		// The video entry has no Tudou link, so it parses to null, which describe prints as null.
		Files.write(data.toPath(), ("{\"items\": ["
				+ "{\"type\": 0, \"category\": \"電子書\", \"name\": \"新書\", \"path\": \"new.epub\", \"order\": 3},"
				+ "{\"type\": 1, \"category\": \"影音開示\", \"name\": \"新片\", \"youtube\": \"http://www.youtube.com/watch?v=n\", \"order\": 2},"
				+ "{\"type\": 2, \"category\": \"禪修指引\", \"name\": \"新站\", \"link\": \"http://www.example.org/new\", \"order\": 1}"
				+ "]}").getBytes(StandardCharsets.UTF_8));
		data.setLastModified(5_000_000L);
		// Stopped in finally so the port is free whether or not the asserts pass.
		HttpServer server = ContentServer.start(8765, data);
		try {
			WisdomBookcase bookcase = startBookcase();

			// A dialog was shown while waiting and is closed once the reply has been handled.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// 5,000,000 is newer than the stored 0, so the update ran and its time was stored.
			assertEquals(5_000_000L, UpdateTimeManager.getUpdateTime(setup()));
			List<String> merged = describe(WisdomBookcase.app_list);
			// Each of the first three categories holds only the server's item, so the reply
			// replaced those lists.
			assertEquals(Arrays.asList("0|電子書|新書|new.epub|3", "--", "1|影音開示|新片|http://www.youtube.com/watch?v=n null|2", "--",
					"2|禪修指引|新站|http://www.example.org/new|1", "--"), merged.subList(0, 6));
			// A category with no items in the reply keeps its list.
			assertTrue(merged.contains("2|心靈資源|每日一句|http://www.example.org/resources/daily|3"));
			assertArrayEquals(resourceTitles(), rows(bookcase.findViewById(R.id.main_list)));
			// The first category's stored form is a JSON array of one PATTERN-joined string.
			assertEquals("[\"0@###@電子書@###@新書@###@new.epub@###@3\"]",
					setup().getString("sp_list_01", null));

			// The reply changes but its time is not newer: the stored lists stay.
			Files.write(data.toPath(), "{\"items\": []}".getBytes(StandardCharsets.UTF_8));
			// Same time as stored: 5,000,000 is not greater than 5,000,000, so no update is
			// applied.
			data.setLastModified(5_000_000L);
			startBookcase();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(merged, describe(WisdomBookcase.app_list));
			// The stored video had no Tudou link: it reads back as none, so the choice stays hidden.
			assertNull(((VideoItem) WisdomBookcase.app_list.get(1).get(0)).getTodouLink());

			// A newer time whose list does not arrive is not stored, so the next start asks again.
			Files.write(data.toPath(), "no list".getBytes(StandardCharsets.UTF_8));
			// 6,000,000 is newer, but the body is not JSON, so no list arrives.
			data.setLastModified(6_000_000L);
			startBookcase();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// The old time stays, so the next start with a newer server time asks again.
			assertEquals(5_000_000L, UpdateTimeManager.getUpdateTime(setup()));
			assertEquals(merged, describe(WisdomBookcase.app_list));
		} finally {
			server.stop(0);
			data.delete();
		}
	}

	@Test
	public void tappingCategoryOpensItemListSortedByOrderWithTitleImage() {
		ArrayList<Item> books = new ArrayList<>();
		// Shuffled orders show that the item list sorts and does not keep insertion order.
		for (int order : new int[] {2, 8, 5, 1, 7, 3, 6, 4}) {
			books.add(new EpubItem("電子書", "書" + order, order + ".epub", order));
		}
		// A positive stored time makes the start read these lists instead of the resources.
		storeLists(lists(books.toArray(new Item[0])), 1);
		setOnline(false);
		WisdomBookcase bookcase = startBookcase();
		ListView categories = bookcase.findViewById(R.id.main_list);

		shadowOf(categories).performItemClick(0);
		Intent opened = shadowOf(bookcase).getNextStartedActivity();
		assertEquals(ItemList.class.getName(), opened.getComponent().getClassName());
		// Tapping category 0 passes func_type 0 and that category's title image.
		assertEquals(0, opened.getIntExtra("func_type", -1));
		assertEquals(org.belromex.reader.R.drawable.title_func_01, opened.getIntExtra("items_image", 0));

		ItemList list = Robolectric.buildActivity(ItemList.class, opened).setup().get();
		ListView items = list.findViewById(R.id.item_list);
		// Sorted by order, highest first: 8 down to 1.
		assertArrayEquals(new String[] {"書8", "書7", "書6", "書5", "書4", "書3", "書2", "書1"}, rows(items));
		assertEquals("電子書", ((TextView) list.findViewById(R.id.list_header)).getText().toString());
		ImageView title = list.findViewById(R.id.title_image);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(org.belromex.reader.R.drawable.title_func_01, shadowOf(title.getBackground()).getCreatedFromResId());
		// Over 7 rows: the list gets half the screen's height.
		assertEquals((int) (app.getResources().getDisplayMetrics().heightPixels * 0.5), items.getLayoutParams().height);

		// A description extra shows the description with a width of its own.
		opened.putExtra("itme_description", R.string.func_desc_7);
		TextView desc = Robolectric.buildActivity(ItemList.class, opened).setup().get().findViewById(R.id.list_description);
		assertEquals(View.VISIBLE, desc.getVisibility());
		assertTrue(desc.getWidth() > 0);

		// The eighth category maps to title_func_06, so the image is not index plus one.
		shadowOf(categories).performItemClick(7);
		assertEquals(org.belromex.reader.R.drawable.title_func_06,
				shadowOf(bookcase).getNextStartedActivity().getIntExtra("items_image", 0));
	}

	@Test
	public void failedApiCallShowsStoredLists() {
		// lists() adds seven more categories with one web link each, so all eight keys are filled.
		ArrayList<ArrayList<Item>> stored = lists(new EpubItem("電子書", "舊書", "old.epub", 1));
		storeLists(stored, 7);

		startBookcase(); // online, but nothing listens at api_url

		// No server answers, so the waiting dialog closes on the failed reply.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The stored lists are shown unchanged, and time 7 is kept.
		assertEquals(describe(stored), describe(WisdomBookcase.app_list));
		assertEquals(7, UpdateTimeManager.getUpdateTime(setup()));
	}

	@Test
	public void everyItemTypeSurvivesSaveAppListThenLoad() {
		// All four types in one category, with orders 4 to 1.
		ArrayList<ArrayList<Item>> stored = lists(new EpubItem("混合", "書", "a.epub", 4),
				new VideoItem("混合", "片", "http://www.youtube.com/watch?v=a", "http://www.tudou.com/a", 3),
				new WebLinkItem("混合", "站", "http://www.example.org/a", 2), new AudioItem("混合", "聲", 1));
		storeLists(stored, 1);
		setOnline(false);

		WisdomBookcase bookcase = startBookcase();

		// The audio item comes back with an empty link, and each of the other types comes back
		// with its link(s).
		assertEquals(describe(stored), describe(WisdomBookcase.app_list));
		// After an update the titles come from the stored lists.
		assertEquals("混合", rows(bookcase.findViewById(R.id.main_list))[0]);
	}
}

/*
 * Robolectric tests of what a row tap in ItemList starts for each item type: the reader, a video
 * source choice, a browser or a settings offer, and the meditation counter. Also covers the
 * WebBrowser screens started through LaunchFunction. Every test starts offline, and most open
 * categories of a freshly started bookcase, so rows come from the resource-built lists unless a
 * test stores its own.
 */
package org.belromex.wisdombooks;

import static org.belromex.wisdombooks.AppTestSupport.openCategory;
import static org.belromex.wisdombooks.AppTestSupport.setOnline;
import static org.belromex.wisdombooks.AppTestSupport.startBookcase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.belromex.android.general.WebBrowser;
import org.belromex.android.general.WebBrowserV2;
import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.main.ItemList;
import org.belromex.wisdombooks.main.LaunchFunction;
import org.belromex.wisdombooks.main.MeditationCounter;
import org.geometerplus.android.fbreader.FBReader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import tw.org.altruistictech.list.item.WebLinkItem;

@RunWith(RobolectricTestRunner.class)
public class ItemOpeningTest {

	/**
	 * Each call starts a new bookcase, then taps category n and builds the ItemList from the
	 * intent that tap started.
	 */
	private ItemList category(int n) {
		return openCategory(startBookcase(), n);
	}

	/**
	 * Gives null when the tap shows a dialog instead of starting a screen.
	 */
	private static Intent tapRow(ItemList list, int row) {
		shadowOf((ListView) list.findViewById(R.id.item_list)).performItemClick(row);
		return shadowOf(list).getNextStartedActivity();
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Both browser screens use R.id.title and R.id.wv, so these helpers serve either.
	 */
	private static WebView web(Activity screen) {
		return screen.findViewById(R.id.wv);
	}

	@Before
	public void offline() {
		setOnline(false);
	}

	@Test
	public void ebookRowStartsReaderOnBundledBookAndLogsClick() {
		ShadowLog.clear();
		// Category 0, row 0 is the first bundled book.
		Intent reader = tapRow(category(0), 0);

		assertEquals(FBReader.class.getName(), reader.getComponent().getClassName());
		// The path is in the same relative books folder that the bookcase copies into.
		assertEquals("mnt/sdcard/ddm0005_tw/books/wisdom_01.epub", reader.getStringExtra("epub_path"));
		assertEquals(0, reader.getIntExtra("func_type", -1));
		FBReader shown = Robolectric.buildActivity(FBReader.class, reader).setup().get();
		// The reader used here shows the path as the text of its single content view.
		View content = ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("mnt/sdcard/ddm0005_tw/books/wisdom_01.epub", ((TextView) content).getText().toString());
		// The click log reads category / Click / item name.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
				.anyMatch(log -> log.msg.contains("電子書 / Click / 智慧書 一")));
	}

	@Test
	public void videoRowOffersBothSourcesAndAChoiceOpensItsLink() {
		ItemList list = category(1);
		// A video tap opens a chooser dialog and starts nothing.
		assertNull(tapRow(list, 0));
		AlertDialog selector = ShadowAlertDialog.getLatestAlertDialog();
		View dialogView = shadowOf(selector).getView();
		assertEquals(View.VISIBLE, dialogView.findViewById(R.id.video_item_01).getVisibility());
		assertEquals(View.VISIBLE, dialogView.findViewById(R.id.video_item_02).getVisibility());

		// The second choice is the Tudou link. Picking it closes the dialog and views that link.
		dialogView.findViewById(R.id.video_item_02).performClick();
		assertFalse(selector.isShowing());
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.tudou.com/programs/view/talk000001cn", view.getDataString());

		tapRow(list, 1);
		// The negative button only closes the dialog, so no screen is started.
		AppTestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(list).getNextStartedActivity());

		// A missing link hides its choice; the other still opens.
		list.showVideoSelector(0, "http://www.youtube.com/watch?v=only", null);
		dialogView = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(View.GONE, dialogView.findViewById(R.id.video_item_02).getVisibility());
		dialogView.findViewById(R.id.video_item_01).performClick();
		assertEquals("http://www.youtube.com/watch?v=only", shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void webLinkRowsOpenVideoHostsDirectlyAndOtherLinksInWebBrowserV2WhenOnline() {
		// Three web links replace category 0. Orders 3, 2 and 1 put them in that row order.
		AppTestSupport.storeLists(AppTestSupport.lists(
				new WebLinkItem("網頁", "影片", "http://www.youtube.com/watch?v=w", 3),
				new WebLinkItem("網頁", "土豆", "http://www.tudou.com/programs/view/w", 2),
				new WebLinkItem("網頁", "禪修要領", "http://www.example.org/meditation/guide", 1)), 1);
		ItemList list = category(0);
		// YouTube and Tudou links open with ACTION_VIEW even while offline.
		assertEquals("http://www.youtube.com/watch?v=w", tapRow(list, 0).getDataString());
		Intent tudou = tapRow(list, 1);
		assertEquals(Intent.ACTION_VIEW, tudou.getAction());
		assertEquals("http://www.tudou.com/programs/view/w", tudou.getDataString());

		// Offline, an ordinary link offers the wireless settings and opens nothing.
		assertNull(tapRow(list, 2));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("網路未連線", shadowOf(offer).getTitle().toString());
		AppTestSupport.press(offer, DialogInterface.BUTTON_POSITIVE);
		// The positive button starts the wireless settings screen.
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(list).getNextStartedActivity().getAction());

		setOnline(true);
		// Online, the same row starts WebBrowserV2 with the item's name as title and its link
		// loaded.
		Intent page = tapRow(list, 2);
		assertEquals(WebBrowserV2.class.getName(), page.getComponent().getClassName());
		WebBrowserV2 browser = Robolectric.buildActivity(WebBrowserV2.class, page).setup().get();
		assertEquals("禪修要領", title(browser));
		assertEquals("http://www.example.org/meditation/guide", shadowOf(web(browser)).getLastLoadedUrl());
		// With no page history, back closes the browser.
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void audioRowOpensMeditationCounter() {
		// Category 4, row 0 is the audio item, which opens the counter and not a player.
		Intent counter = tapRow(category(4), 0);

		assertEquals(MeditationCounter.class.getName(), counter.getComponent().getClassName());
		assertEquals(4, counter.getIntExtra("func_type", -1));
		assertEquals(R.string.func_desc_7, counter.getIntExtra("title_content", 0));
	}

	@Test
	public void webBrowserLoadsFixedLinkShowsDialogOnFirstLoadAndStepsBackThroughHistory() {
		Activity from = Robolectric.setupActivity(Activity.class);
		// func type 9 carries its own link and title, so the null link argument is not needed.
		new LaunchFunction().lunchActivity(from, WebBrowser.class, 9, R.string.func_desc_03_02, null, 0, 0, 0);
		WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, shadowOf(from).getNextStartedActivity())
				.setup().get();
		WebView wv = web(browser);
		assertEquals("禪修要領", title(browser));
		assertEquals("http://www.example.org/meditation/guide", shadowOf(wv).getLastLoadedUrl());

		WebViewClient client = shadowOf(wv).getWebViewClient();
		// Only the first page start shows the loading dialog, and the page finishing closes it;
		// later page starts show none.
		client.onPageStarted(wv, "http://www.example.org/meditation/guide", null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		client.onPageFinished(wv, "http://www.example.org/meditation/guide");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		client.onPageStarted(wv, "http://www.example.org/next", null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(wv).setCanGoBack(true);
		// With history, back goes back one page and leaves the screen open.
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(browser.isFinishing());
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		shadowOf(wv).setCanGoBack(false);
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void webBrowserFuncTypesWithoutFixedLinkLoadWebUrl() {
		Activity from = Robolectric.setupActivity(Activity.class);
		LaunchFunction launch = new LaunchFunction();
		// Each of the three launch calls below leads to a different address; loaded reads the one
		// the browser opened.
		launch.lunchActivity(from, WebBrowser.class, 24, R.string.func_desc_06_05, null, 0, 0, 0);
		assertEquals("http://www.example.org/college", loaded(from));
		launch.lunchWebActivity(from, WebBrowser.class, R.string.func_desc_06_01, "http://www.example.org/given");
		assertEquals("http://www.example.org/given", loaded(from));
		launch.lunchActivity_2(from, WebBrowser.class, 21, R.string.func_desc_06_02, null, 0, 0, R.string.link_donate);
		assertEquals("http://www.example.org/donate", loaded(from));
	}

	/**
	 * Builds the browser from the most recent started intent and returns the last address its
	 * WebView loaded.
	 */
	private static String loaded(Activity from) {
		WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, shadowOf(from).getNextStartedActivity())
				.setup().get();
		return shadowOf(web(browser)).getLastLoadedUrl();
	}
}

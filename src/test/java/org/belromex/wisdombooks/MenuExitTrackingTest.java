/*
 * Checks the function menu on the bookcase and on the web page screen, the exit confirmation on
 * back, and the per-title counters in TrackingKeeper. Menu items are tapped by click, and their
 * effect is read from the intent Robolectric recorded as started or from the latest alert dialog.
 * The preferences field is the app's own SETUP store, so tests seed and inspect values such as
 * last_func and loading_complete there.
 */
package org.belromex.wisdombooks;

import static org.belromex.wisdombooks.AppTestSupport.press;
import static org.belromex.wisdombooks.AppTestSupport.setOnline;
import static org.belromex.wisdombooks.AppTestSupport.startBookcase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.security.Permission;

import org.belromex.android.general.WebBrowser;
import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.config.AppSetting;
import org.belromex.wisdombooks.main.TrackingKeeper;
import org.belromex.wisdombooks.main.WisdomBookcase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuExitTrackingTest {

	/**
	 * Within one application, getSharedPreferences hands back the same instance per name, so
	 * values the activities commit show here without reloading.
	 */
	private final SharedPreferences setup = RuntimeEnvironment.getApplication()
			.getSharedPreferences("SETUP", Activity.MODE_PRIVATE);

	private static void menuKey(Activity screen) {
		// Only an ACTION_UP is sent, and the screen must report the key as handled.
		assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
	}

	private static Intent tapMenuItem(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each tap is checked against its
		// own start; it gives null if the click started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void menuKeyShowsFunctionMenuWhoseSixItemsEachDoTheirJob() {
		setOnline(false);
		WisdomBookcase bookcase = startBookcase();
		View menu = bookcase.findViewById(R.id.func_menu);
		assertEquals(View.GONE, menu.getVisibility());
		menuKey(bookcase);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// A set animation shows the menu is revealed through an animation, not just made visible.
		assertNotNull(menu.getAnimation());

		// Each of the first three items opens its fixed URL with ACTION_VIEW as a new task; the
		// URLs pair with the items by index.
		int[] links = {R.id.menu_item_01, R.id.menu_item_02, R.id.menu_item_03};
		String[] urls = {"http://www.example.org/activity", "http://www.example.org/donate", "http://www.example.org/promo"};
		for (int i = 0; i < links.length; i++) {
			Intent view = tapMenuItem(bookcase, links[i]);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(urls[i], view.getDataString());
			assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}

		bookcase.findViewById(R.id.menu_item_04).performClick();
		assertEquals("關於", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// The fifth item wraps a share intent in a chooser; the subject and text sit in the
		// wrapped intent under EXTRA_INTENT.
		Intent chooser = tapMenuItem(bookcase, R.id.menu_item_05);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("推薦智慧書櫃", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("邀請您一起使用智慧書櫃：http://www.example.org/app", share.getStringExtra(Intent.EXTRA_TEXT));

		// last_func is preset to 3 so that reading 999 afterwards proves the sixth item writes it.
		// That item also restarts the bookcase with FLAG_ACTIVITY_CLEAR_TOP as the only flag,
		// since the flags are compared exactly.
		setup.edit().putInt("last_func", 3).commit();
		Intent home = tapMenuItem(bookcase, R.id.menu_item_06);
		assertEquals(999, setup.getInt("last_func", 0));
		assertEquals(WisdomBookcase.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
	}

	@Test
	public void menuKeyTogglesTheMenuOnAWebPage() {
		// The page screen takes a title string resource and the URL as extras, and its WebView
		// must load that URL.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class)
				.putExtra("title_content", R.string.func_desc_06_01).putExtra("web_url", "http://www.example.org/x");
		WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
		View menu = browser.findViewById(R.id.function_menu);
		menuKey(browser);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The second key press hides the menu again, and the set animation shows hiding is
		// animated too.
		menuKey(browser);
		assertEquals(View.GONE, menu.getVisibility());
		assertNotNull(menu.getAnimation());
		assertEquals("http://www.example.org/x", shadowOf((WebView) browser.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void backAsksBeforeExitingCancelStaysAndOkClearsLoadingFlagAndExits() {
		setOnline(false);
		WisdomBookcase bookcase = startBookcase();
		// A finished startup sets loading_complete, which the exit path later clears.
		assertTrue(setup.getBoolean("loading_complete", false));

		bookcase.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("離開", shadowOf(exit).getTitle().toString());
		// The negative button dismisses the dialog, keeps the bookcase open and leaves the flag
		// untouched.
		press(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(bookcase.isFinishing());
		assertTrue(setup.getBoolean("loading_complete", false));

		bookcase.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SecurityManager before = System.getSecurityManager();
		// System.exit would end the test JVM, so this security manager turns it into a
		// SecurityException whose message carries the status. checkPermission is left empty so
		// every other check passes, including restoring the old manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
			fail("OK did not exit");
		} catch (SecurityException e) {
			// Status 0 shows the OK button exits normally.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run without exits being blocked.
			System.setSecurityManager(before);
		}
		// The default here is true, so reading false means the flag was written as false before
		// the exit call, not just absent.
		assertFalse(setup.getBoolean("loading_complete", true));
	}

	@Test
	public void trackingKeeperCountsByTitleAndUnknownTitlesFallToRowZero() {
		// TrackingKeeper keeps its counts in static state, so init must run first; it builds the
		// rows from the two title lists.
		TrackingKeeper.init(RuntimeEnvironment.getApplication(), AppSetting.func01_list, AppSetting.func02_list);
		assertEquals(0, TrackingKeeper.getReaderCount("智慧書 二"));
		// The read percent is kept as a string and starts as "0".
		assertEquals("0", TrackingKeeper.getReaderPercent("智慧書 二"));
		assertEquals(0, TrackingKeeper.getVideoCount("開示 三"));

		TrackingKeeper.increaceReaderCount("智慧書 二");
		TrackingKeeper.increaceReaderCount("智慧書 二");
		TrackingKeeper.updateReaderPercent("智慧書 二", "40");
		TrackingKeeper.increaceVideoCount("開示 三");
		assertEquals(2, TrackingKeeper.getReaderCount("智慧書 二"));
		assertEquals("40", TrackingKeeper.getReaderPercent("智慧書 二"));
		assertEquals(1, TrackingKeeper.getVideoCount("開示 三"));
		// Counts are kept per title, so the other book is still at 0.
		assertEquals(0, TrackingKeeper.getReaderCount("智慧書 一"));

		// A title in neither list is counted on row zero, which holds the book that stayed at 0,
		// so it now reads 1.
		TrackingKeeper.increaceReaderCount("沒有這本書");
		assertEquals(1, TrackingKeeper.getReaderCount("智慧書 一"));

		// clear_list resets every count, for both books and videos.
		TrackingKeeper.clear_list();
		assertEquals(0, TrackingKeeper.getReaderCount("智慧書 二"));
		assertEquals(0, TrackingKeeper.getVideoCount("開示 三"));
	}
}

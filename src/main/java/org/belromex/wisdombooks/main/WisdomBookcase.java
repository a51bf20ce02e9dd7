/*
 * Runs the app's bookcase screen, a list of content categories, and keeps those category lists in
 * step with a server. Start-up prepares the storage folders, refreshes bundled books, opens the
 * "SETUP" preferences and asks NetworkManager whether the internet is reachable; the answer
 * arrives on netHandler. When online, the stored or default lists are loaded, a progress dialog is
 * shown, and the server's update time is requested; mHandler then either rebuilds from stored data
 * or requests the full list and merges it into app_list. Each category is saved to preferences as
 * strings of fields joined by "@###@", with an item-type code first. Tapping a category starts
 * ItemList with that category's index.
 */
package org.belromex.wisdombooks.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.belromex.android.general.AndroidLibrary;
import org.belromex.android.general.AnimationHelper;
import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.widsombooks.adapter.SimpleListAdapter;
import org.belromex.wisdombooks.config.AppSetting;
import org.belromex.wisdombooks.config.FuncControl;
import org.json.JSONException;
import org.json.JSONObject;

import tw.org.altruistictech.config.Params;
import tw.org.altruistictech.list.ContentParsing;
import tw.org.altruistictech.list.ListTools;
import tw.org.altruistictech.list.item.AudioItem;
import tw.org.altruistictech.list.item.EpubItem;
import tw.org.altruistictech.list.item.Item;
import tw.org.altruistictech.list.item.VideoItem;
import tw.org.altruistictech.list.item.WebLinkItem;
import tw.org.altruistictech.network.APIManager;
import tw.org.altruistictech.network.NetworkManager;
import tw.org.altruistictech.network.UpdateTimeManager;

/**
 * setupListViews, setFunctionMenu and setListener run only after app_list has been filled, since
 * the list adapter may take its category names from it.
 */
public class WisdomBookcase extends Activity {
	private ListView mainList;
	private ImageView img_title;
	private ImageView img_loading;
	private ViewGroup menuItem_01;
	private ViewGroup menuItem_02;
	private ViewGroup menuItem_03;
	private ViewGroup menuItem_04;
	private ViewGroup menuItem_05;
	private ViewGroup menuItem_06;
	private Button btn_finish;

	private ArrayAdapter<String> adapter;
	private SimpleListAdapter sadapter;

	/* Loading animation. */
	private Animation animHelper;

	/**
	 * Holds the "SETUP" preferences opened in initSharedPreferences; the small helper methods
	 * check it for null before use.
	 */
	SharedPreferences MainPref;

	private AnimationHelper AnimHelper;
	private ViewGroup funcMenu;
	/**
	 * Toggled only by showFunctionMenu; starting false means the first menu key press shows the
	 * menu.
	 */
	private boolean isFuncMenuShown = false;

	private GoogleAnalytics mGaInstance;// Google's analytic tool
	private Tracker mGaTracker;// 原始的Google Analytics
	private Tracker gaTracker;// 正式的Google Analytics

	/**
	 * Created only on the online path of netHandler and dismissed by mHandler once the views are
	 * built; the offline path never creates it.
	 */
	ProgressDialog pDialog;
	private Handler netHandler;
	private Handler mHandler;
	/**
	 * Replaced before each API call; mHandler reads the reply from whichever instance is stored
	 * here, so the instance that made a call must still be here when its message arrives.
	 */
	private APIManager apimng;
	private JSONObject obj_ut;
	/**
	 * Set from the update-time reply (0 when the field is absent) and written to preferences only
	 * after a non-empty list has been merged.
	 */
	private long server_update_time;

	/**
	 * Separator between the fields of each stored item string; neither '@' nor '#' is special in a
	 * regular expression, so String.split in loadAppData splits on it literally.
	 */
	private String pattern = "@###@";

	/**
	 * Outer index is the category position, matching the order of sp_key_list and
	 * main_category_list; each inner list holds that category's items.
	 */
	public static ArrayList<ArrayList<Item>> app_list;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 取消轉換畫面時的轉換效果
		getWindow().setWindowAnimations(0);
		setContentView(R.layout.main_bookcase_list);

		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-00000000-1");
		gaTracker = mGaInstance.getTracker("UA-00000000-2");

		// Folders are made before the book check lists the books folder, and preferences are
		// opened before the saved update time and the loading flag are read from them.
		initDefaultPath();
		internalDataCheck();
		initSharedPreferences();

		// load sharepreference update time
		Params.UPDATE_TIME = UpdateTimeManager.getUpdateTime(MainPref);
		Log.v("test", "Params.UPDATE_TIME: " + Params.UPDATE_TIME);
		// 動畫
		AnimHelper = new AnimationHelper();
		img_loading = (ImageView) findViewById(R.id.img_loading);

		// 統計用
		gaTracker.sendEvent("Install", getMacAddress(), "DDM005_TW",
				System.currentTimeMillis());

		// Handles the two server replies: message 8 answers "get_app_update_time" and message 3
		// answers "get_app_link_list", each read from apimng.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 8:
					// handle update time api
					obj_ut = apimng.getJSONObject();
					try {
						server_update_time = obj_ut.getLong("update_time");
					} catch (JSONException e) {
						e.printStackTrace();
						server_update_time = 0;
					}

					UpdateTimeManager ut_mng = new UpdateTimeManager(
							server_update_time, Params.UPDATE_TIME);

					// On a newer server time, the list is requested. Its reply arrives as message 3,
					// which rebuilds and saves app_list and only then saves the new time.
					if (ut_mng.isNeedUpate()) {
						Log.v("test", "5");
						// call API to update list
						apimng = new APIManager(getString(R.string.api_url),
								getString(R.string.api_token));
						apimng.callAPI(mHandler,
								getString(R.string.api_name), "get_app_link_list");
					} else {
						Log.v("test", "6");
						// 全部預設程式都已載入，取清單資料並呈現畫面
						app_list = loadAppData();
						setupListViews();
						setFunctionMenu();
						setListener();
						pDialog.dismiss();
					}
					break;
				case 3:
					Log.v("test", "7");
					//service return update item list
					String[] category_list = ListTools.getListCategory(app_list);
					ArrayList<Item> update_list = new ContentParsing(apimng.getJSONObject())
							.getAppList();

					// For each category, the server items whose category name matches are
					// gathered; only types 0 (epub), 1 (video) and 2 (web link) are matched, so
					// items of any other type are skipped here.
					for (int i = 0 ; i < app_list.size(); i++) {
						String category_name = category_list[i];
						ArrayList<Item> sub_list = new ArrayList<Item>();
						for (int j = 0; j < update_list.size(); j++) {
							Item item = update_list.get(j);
							switch (item.getItemType()) {
							case 0:
								EpubItem ei = (EpubItem) item;
								if (ei.getCategoryName().equals(category_name)) {
									sub_list.add(ei);
								}
								break;
							case 1:
								VideoItem vi = (VideoItem) item;
								if (vi.getCategoryName().equals(category_name)) {
									sub_list.add(vi);
								}
								break;
							case 2:
								WebLinkItem wi = (WebLinkItem) item;
								if (wi.getCategoryName().equals(category_name)) {
									sub_list.add(wi);
								}
								break;
							default:
								break;
							}
						}
						
						// A category with no matching item keeps its stored list rather than being
						// emptied; e.g. two epubs for category A and none for B replace A's list
						// and leave B's as it was.
						if (sub_list.size() > 0) {
							app_list.set(i, sub_list);
						}
					}
					
					//save to share preferences
					String[] sp_key_list = getResources().getStringArray(
							R.array.sp_key_list);
					// Saves every category, changed or not, one string list per key of
					// sp_key_list.
					ListTools.saveAppList(WisdomBookcase.this, sp_key_list, app_list);
					ListTools.showListContent(app_list);
					// A failed list request gives no items; its time stays unsaved so that the next
					// start asks again.
					if (update_list.size() > 0) {
						UpdateTimeManager.setUpdateTime(MainPref, server_update_time);
					}

					setupListViews();
					setFunctionMenu();
					setListener();
					pDialog.dismiss();

					break;
				}
				// Runs after either case and for any other message value.
				super.handleMessage(msg);
			}
		};

		// Message 0 means the internet check succeeded and 1 that it failed.
		netHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					Log.v("test", "NETMSG_INTERNET_OK");
					// A positive saved update time means a list was stored earlier; otherwise the
					// defaults are built from resources, which also saves them.
					if (Params.UPDATE_TIME > 0) {
						app_list = loadAppData();
					} else {
						app_list = initAppData();
					}
					// Stays on screen until mHandler builds the views and dismisses it.
					pDialog = ProgressDialog.show(WisdomBookcase.this,
							getString(R.string.update_title),
							getString(R.string.update_loading));
					apimng = new APIManager(
							getString(R.string.api_url),
							getString(R.string.api_token));
					apimng.callAPI(mHandler,
							getString(R.string.api_name), "get_app_update_time");
					break;
				case 1:
					Log.v("test", "NETMSG_INTERNET_ERROR");
					if (Params.UPDATE_TIME > 0) {
						app_list = loadAppData();
					} else {
						app_list = initAppData();
					}
					// Offline, the views are built at once from local data with no server call and
					// no dialog.
					setupListViews();
					setFunctionMenu();
					setListener();
					break;
				}
				super.handleMessage(msg);
			}
		};

		// The flag is set by loadingPage and cleared when the exit dialog is confirmed, so the
		// animation plays again on the next start after such an exit.
		if (!isLoadingCompleted()) {
			loadingPage();
		}// if (!isLoadingCompleted())

		// The result is posted to netHandler, which drives the rest of start-up.
		NetworkManager netManager = new NetworkManager(this, netHandler);
		netManager.checkInternet();
	}

	/**
	 * Copies the analytics database file byte by byte, in 1 KB chunks, to abc.db in the books
	 * folder; any exception is printed and the copy stops.
	 */
	public void dbcheck() {
		File f = new File(
				"/data/data/org.belromex.primerd.meditation.android.tw/databases/DDM_Analytics.db");

		try {
			InputStream in = new FileInputStream(f);

			OutputStream out = new FileOutputStream(
					"mnt/sdcard/ddm0005_tw/books/abc.db");

			// Transfer bytes from in to out
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.flush();

			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back on key-down opens the exit dialog and is consumed, so it does not leave the screen by
	 * itself. The menu key toggles the function menu only on key-up, and its key-down goes to the
	 * default handling, as do all other keys.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = true;
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			showExitPrimary();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_UP)
				showFunctionMenu();
			else
				isConsumed = super.dispatchKeyEvent(event);
		} else
			isConsumed = super.dispatchKeyEvent(event);
		return isConsumed;
	}

	/**
	 * Returns true without adding items; the menu key is handled in dispatchKeyEvent instead.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * init the services for ebook & video default category
	 * 
	 * @return ArrayList<ArrayList<Item>>
	 */
	private ArrayList<ArrayList<Item>> initAppData() {
		String[] sp_key_list = getResources().getStringArray(
				R.array.sp_key_list);

		ArrayList<ArrayList<Item>> main_list = new ArrayList<ArrayList<Item>>();
		ArrayList<Item> sub_list = new ArrayList<Item>();

		// handle main function list
		String[] main_category_list = getResources().getStringArray(
				R.array.main_category_list);

		// handle subfunction list as item list
		int[] main_category_name_id = { R.array.sub_category_name_01,
				R.array.sub_category_name_02, R.array.sub_category_name_03,
				R.array.sub_category_name_04, R.array.sub_category_name_05,
				R.array.sub_category_name_06, R.array.sub_category_name_07,
				R.array.sub_category_name_08 };

		int[] main_category_link_id = { R.array.sub_category_link_01,
				R.array.sub_category_link_02, R.array.sub_category_link_03,
				R.array.sub_category_link_04, R.array.sub_category_link_05,
				R.array.sub_category_link_06, R.array.sub_category_link_07,
				R.array.sub_category_link_08 };

		for (int idx = 0; idx < main_category_list.length; idx++) {
			String category_name = main_category_list[idx];

			String[] sub_category_name = getResources().getStringArray(
					main_category_name_id[idx]);
			String[] sub_category_link = getResources().getStringArray(
					main_category_link_id[idx]);

			sub_list = new ArrayList<Item>();
			ArrayList<String> offline_list = new ArrayList<String>();

			int order;

			// The category position decides the item type, and each stored string starts with its
			// type code: 0 epub, 1 video, 2 web link, 3 audio; loadAppData reads the same layout.
			switch (idx) {
			case 0: // 電子書
				for (int i = 0; i < sub_category_name.length; i++) {
					// Orders run downward: with three names the items get 3, 2 and 1.
					order = sub_category_name.length - i;
					EpubItem item = new EpubItem(category_name,
							sub_category_name[i], sub_category_link[i], order);
					sub_list.add(item);

					// The int is concatenated first, so the string reads like
					// "0@###@category@###@name@###@link@###@3".
					String sp_value = 0 + pattern
							+ category_name + pattern + sub_category_name[i]
							+ pattern + sub_category_link[i] + pattern + order;
					offline_list.add(sp_value);
				}
				break;
			case 1: // 影音
				// The link array holds all first links, then all second links: with two names it
				// is [a0, a1, b0, b1], and item i takes links i and 2 + i.
				for (int i = 0; i < sub_category_name.length; i++) {
					order = sub_category_name.length - i;
					VideoItem item = new VideoItem(category_name,
							sub_category_name[i], sub_category_link[i],
							sub_category_link[sub_category_name.length + i], order);
					sub_list.add(item);

					String sp_value = 1 + pattern
							+ category_name + pattern + sub_category_name[i]
							+ pattern + sub_category_link[i] + pattern
							+ sub_category_link[sub_category_name.length + i]
							+ pattern + order;
					offline_list.add(sp_value);
				}
				break;
			case 2:
			case 3:
			case 5:
			case 6:
				for (int i = 0; i < sub_category_name.length; i++) {
					order = sub_category_name.length - i;
					WebLinkItem item = new WebLinkItem(category_name,
							sub_category_name[i], sub_category_link[i], order);
					sub_list.add(item);

					String sp_value = 2 + pattern
							+ category_name + pattern + sub_category_name[i]
							+ pattern + sub_category_link[i] + pattern + order;
					offline_list.add(sp_value);
				}
				break;
			case 4: // 聲音
				// Audio items carry no link, so their strings have one field fewer than the other
				// types.
				for (int i = 0; i < sub_category_name.length; i++) {
					order = sub_category_name.length - i;
					AudioItem item = new AudioItem(category_name,
							sub_category_name[i], order);
					sub_list.add(item);

					String sp_value = 3 + pattern
							+ category_name + pattern + sub_category_name[i]
							+ pattern + order;
					offline_list.add(sp_value);
				}
				break;
			// A fixed mix for the last category: it needs at least six names and seven links,
			// gives orders 6 down to 1, and the sixth item, a video, uses links 5 and 6.
			case 7:
				WebLinkItem item_web = new WebLinkItem(category_name,
						sub_category_name[0], sub_category_link[0], 6);
				sub_list.add(item_web);

				String sp_value = 2 + pattern + category_name
						+ pattern + sub_category_name[0] + pattern
						+ sub_category_link[0] + pattern + "6";
				offline_list.add(sp_value);

				EpubItem item_epub = new EpubItem(category_name,
						sub_category_name[1], sub_category_link[1], 5);
				sub_list.add(item_epub);

				sp_value = 0 + pattern + category_name + pattern
						+ sub_category_name[1] + pattern + sub_category_link[1]
						+ pattern + "5";
				offline_list.add(sp_value);

				EpubItem item_epub1 = new EpubItem(category_name,
						sub_category_name[2], sub_category_link[2], 4);
				sub_list.add(item_epub1);

				sp_value = 0 + pattern + category_name + pattern
						+ sub_category_name[2] + pattern + sub_category_link[2]
						+ pattern + "4";
				offline_list.add(sp_value);

				WebLinkItem item_web1 = new WebLinkItem(category_name,
						sub_category_name[3], sub_category_link[3], 3);
				sub_list.add(item_web1);

				sp_value = 2 + pattern + category_name
						+ pattern + sub_category_name[3] + pattern
						+ sub_category_link[3] + pattern + "3";
				offline_list.add(sp_value);

				WebLinkItem item_web2 = new WebLinkItem(category_name,
						sub_category_name[4], sub_category_link[4], 2);
				sub_list.add(item_web2);

				sp_value = 2 + pattern + category_name
						+ pattern + sub_category_name[4] + pattern
						+ sub_category_link[4] + pattern + "2";
				offline_list.add(sp_value);

				VideoItem item_video = new VideoItem(category_name,
						sub_category_name[5], sub_category_link[5],
						sub_category_link[6], 1);
				sub_list.add(item_video);

				sp_value = 1 + pattern + category_name + pattern
						+ sub_category_name[5] + pattern + sub_category_link[5]
						+ pattern + sub_category_link[6] + pattern + "1";
				offline_list.add(sp_value);

				break;
			}

			// A list is added for every position, even an empty one, so main_list stays aligned
			// with the category names.
			main_list.add(sub_list);
			// Saved under the key at the same position, so sp_key_list needs at least as many keys
			// as there are categories.
			ListTools.saveArrayList(this, sp_key_list[idx], offline_list);
		}

		return main_list;
	}

	/**
	 * load the stored service from share preferences
	 * 
	 * @return ArrayList<ArrayList<Item>>
	 */
	private ArrayList<ArrayList<Item>> loadAppData() {
		ArrayList<ArrayList<Item>> main_list = new ArrayList<ArrayList<Item>>();
		final String[] sp_key_list = getResources().getStringArray(
				R.array.sp_key_list);

		// Builds one inner list per preference key, in key order, which keeps app_list aligned
		// with the categories.
		for (int idx = 0; idx < sp_key_list.length; idx++) {
			ArrayList<Item> sub_list = new ArrayList<Item>();
			ArrayList<String> offline_list = ListTools.loadArrayList(this, sp_key_list[idx]);

			for (int i = 0; i < offline_list.size(); i++) {
				String sp_value = offline_list.get(i);
				// Field counts depend on the type: five for epub and web link, six for video, four
				// for audio.
				String[] items = sp_value.split(pattern);

				// A type code outside 0 to 3 matches no case, and that string is skipped.
				int item_type = Integer.parseInt(items[0]);

				switch (item_type) {
				case 0:
					// For example "2@###@cat@###@name@###@link@###@4" would go to the web-link
					// case below and give order 4; this epub case reads the same five fields.
					EpubItem ei = new EpubItem(items[1], items[2], items[3],
							Integer.parseInt(items[4]));
					sub_list.add(ei);
					break;
				case 1:
					// A missing link is stored as the text "null" and read back as none.
					VideoItem vi = new VideoItem(items[1], items[2],
							"null".equals(items[3]) ? null : items[3],
							"null".equals(items[4]) ? null : items[4], Integer.parseInt(items[5]));
					sub_list.add(vi);
					break;
				case 2:
					WebLinkItem wi = new WebLinkItem(items[1], items[2],
							items[3], Integer.parseInt(items[4]));
					sub_list.add(wi);
					break;
				case 3:
					AudioItem ai = new AudioItem(items[1], items[2],
							Integer.parseInt(items[3]));
					sub_list.add(ai);
					break;
				}
			}

			main_list.add(sub_list);
		}

		return main_list;
	}// end of loadAppData

	// 開啟動畫
	private void loadingPage() {
		// The flag is written before the animation starts, so the animation runs once per start
		// until an exit through the dialog clears it.
		sharePrefSetting_Loading(true);
		img_loading.setVisibility(ImageView.VISIBLE);

		animHelper = AnimationUtils
				.loadAnimation(this, org.belromex.reader.R.animator.anim_loading);
		img_loading.setAnimation(animHelper);
		animHelper.startNow();
		// When the animation ends, the loading image is hidden.
		animHelper.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {

			}

			public void onAnimationRepeat(Animation arg0) {

			}

			public void onAnimationEnd(Animation arg0) {
				img_loading.setVisibility(ImageView.GONE);
			}
		});
	}

	private void setupListViews() {
		btn_finish = (Button) findViewById(R.id.finish);
		mainList = (ListView) findViewById(R.id.main_list);
		img_title = (ImageView) findViewById(R.id.title_image);
		// Looked up again here because the launch background is chosen for the display height.
		img_loading = (ImageView) findViewById(R.id.img_loading);

		Display d = AndroidLibrary.getDisplay(this);
		// Displays up to SCREEN_TH pixels tall get the smaller launch image, and taller ones get the
		// larger image.
		if (d.getHeight() <= AppSetting.SCREEN_TH) {
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_800x480);
		} else {
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_1280x720);
		}

		String[] category_list = getResources().getStringArray(
				R.array.main_category_list);

		// Once an update time has been saved, category names come from app_list rather than from
		// the resource list.
		if (Params.UPDATE_TIME > 0) {
			category_list = ListTools.getListCategory(app_list);
		}

		sadapter = new SimpleListAdapter(this);

		sadapter.setListItems(category_list);

		ViewTreeObserver vto = img_title.getViewTreeObserver();
		// Runs before every draw and sets the list to the title image's measured width; returning
		// true lets the draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				mainList.getLayoutParams().width = img_title
						.getMeasuredWidth();
				return true;
			}
		});

		mainList.setAdapter(sadapter);
	}

	/**
	 * Uses btn_finish and mainList, which setupListViews looks up, so it must run after that
	 * method.
	 */
	public void setListener() {
		btn_finish.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked row position is passed on as the category index.
				callFunction(arg2);
			}
		});
	}

	/**
	 * Visibility, the flag and the in or out animation change together, so each call reverses the
	 * previous one.
	 */
	private void showFunctionMenu() {
		if (!isFuncMenuShown) {
			isFuncMenuShown = true;
			funcMenu.setVisibility(View.VISIBLE);
			funcMenu.setAnimation(AnimHelper.getMenuIn());

		} else {
			isFuncMenuShown = false;
			funcMenu.setVisibility(View.GONE);
			funcMenu.setAnimation(AnimHelper.getMenuOut());
		}
	}

	/* function menu */
	public void setFunctionMenu() {
		funcMenu = (ViewGroup) this.findViewById(R.id.func_menu);
		menuItem_01 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_01);
		menuItem_02 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_02);
		menuItem_03 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_03);
		menuItem_04 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_04);
		menuItem_05 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_05);
		menuItem_06 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_06);

		final LaunchFunction mf = new LaunchFunction();
		menuItem_01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WisdomBookcase.this,
						menuItem_01.getId());
			}
		});

		menuItem_02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WisdomBookcase.this,
						menuItem_02.getId());
			}
		});

		menuItem_03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WisdomBookcase.this,
						menuItem_03.getId());
			}
		});

		menuItem_04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WisdomBookcase.this,
						menuItem_04.getId());
			}
		});

		menuItem_05.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WisdomBookcase.this,
						menuItem_05.getId());
			}
		});

		menuItem_06.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WisdomBookcase.this,
						menuItem_06.getId());
			}
		});

	}// end menu

	// 呼叫各種功能
	public void callFunction(int ch) {
		Log.v("ddm", "current function:" + ch);

		// send to item list
		Bundle bundle = new Bundle();
		Intent mainIntent = new Intent(WisdomBookcase.this,
				ItemList.class);
		bundle.putInt("func_type", ch);

		int icon_list[] = new int[] { org.belromex.reader.R.drawable.title_func_01,
				org.belromex.reader.R.drawable.title_func_02, org.belromex.reader.R.drawable.title_func_03,
				org.belromex.reader.R.drawable.title_func_04, org.belromex.reader.R.drawable.title_func_05,
				org.belromex.reader.R.drawable.title_func_06, org.belromex.reader.R.drawable.title_func_06,
				org.belromex.reader.R.drawable.title_func_06
		};

		bundle.putInt("items_image", icon_list[ch]);
		mainIntent.putExtras(bundle);
		startActivity(mainIntent);
	}

	protected void onStart() {
		super.onStart();

	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private void sharePrefSetting(int value) {
		if (MainPref != null) {
			// commit writes the value synchronously before the log line runs.
			MainPref.edit().putInt("last_func", value).commit();
			Log.v("ddm", "CurrentState:" + value);
		}
	}

	private void sharePrefSetting_Loading(boolean value) {
		if (MainPref != null) {
			MainPref.edit().putBoolean("loading_complete", value).commit();
			Log.v("ddm", "CurrentState:" + value);
		}
	}

	/**
	 * Returns false when there is no connection and shows a dialog whose positive button opens the
	 * wireless settings screen; cancel just closes it.
	 */
	private boolean checkNetwork() {
		boolean isNetwork = true;
		if (!AndroidLibrary.isConnected(this)) {

			AlertDialog dialDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.open_network_title)
					.setMessage(R.string.open_network_content)
					.setPositiveButton(R.string.btn_open_network,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent it = new Intent();
									it.setAction("android.settings.WIRELESS_SETTINGS");
									startActivity(it);
								}
							})
					.setNegativeButton(R.string.btn_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			dialDialog.show();
			isNetwork = false;
		}
		return isNetwork;
	}

	/* 設立放置書籍的內部記憶體路徑 */
	private void initDefaultPath() {
		File folder = new File("mnt/sdcard/ddm0005_tw/");
		// Each folder is made only when missing, and mkdirs also creates any missing parents.
		if (!folder.exists()) {
			folder.mkdirs();
		}

		File folder1 = new File("mnt/sdcard/ddm0005_tw/books/");
		if (!folder1.exists()) {
			folder1.mkdirs();
		}

		File folder2 = new File("mnt/sdcard/ddm0005_tw/audios/");
		if (!folder2.exists()) {
			folder2.mkdirs();
		}
	}

	private void internalDataCheck() {
		int fileCounter = 0;
		File f = new File("mnt/sdcard/ddm0005_tw/books/");
		String[] fileList = f.list();
		// Counts only names ending in "epub"; other files in the folder are ignored.
		if (f.list().length != 0) {
			for (int i = 0; i < f.list().length; i++) {
				if (fileList[i].endsWith("epub"))
					fileCounter++;
			}
		}

		// Bundled books are copied again both when none are present and when the count is anything
		// other than INIT_BOOKS.
		if (fileCounter == 0) {
			Tools t = new Tools();
			t.copyAssets(this, "ddm_books", "mnt/sdcard/ddm0005_tw/books/");
		} else if (fileCounter != AppSetting.INIT_BOOKS) {
			// update books
			Tools t = new Tools();
			t.copyAssets(this, "ddm_books", "mnt/sdcard/ddm0005_tw/books/");
		}
	}

	/**
	 * Counts names ending in "mp3" and copies the bundled audio only when there are none, unlike
	 * the book check, which also copies on a count mismatch.
	 */
	private void internalAudioDataCheck() {
		int fileCounter = 0;
		File f = new File("mnt/sdcard/ddm0005_tw/audios/");
		String[] fileList = f.list();
		if (f.list().length != 0) {
			for (int i = 0; i < f.list().length; i++) {
				if (fileList[i].endsWith("mp3"))
					fileCounter++;
			}
		}

		if (fileCounter == 0) {
			Tools t = new Tools();
			t.copyAssets(this, "ddm_audio", "mnt/sdcard/ddm0005_tw/audios/");
		}
	}

	// 設定SharedPreferences
	private void initSharedPreferences() {
		MainPref = getSharedPreferences("SETUP", MODE_PRIVATE);
		// MAIN marks that no function has been recorded yet. It is written back so that the key
		// exists from then on.
		int last_func = MainPref.getInt("last_func", FuncControl.MAIN);
		if (last_func == FuncControl.MAIN) {
			MainPref.edit().putInt("last_func", FuncControl.MAIN).commit();
		}

		Log.v("Bookcase", "LastState:" + last_func);
	}

	private int getLastFuncState() {
		// When no preferences are open this returns 0, while an unset key returns MAIN. Callers can
		// therefore tell the two cases apart.
		int last_func = 0;
		if (MainPref != null) {
			last_func = MainPref.getInt("last_func", FuncControl.MAIN);
		}
		return last_func;
	}
	
	/**
	 * Gives false both when the preferences are not open and when the key has never been written.
	 */
	private boolean isLoadingCompleted() {
		boolean loading_status = false;
		if (MainPref != null) {
			loading_status = MainPref.getBoolean("loading_complete", false);
		}
		return loading_status;
	}

	/**
	 * Confirming clears the loading flag, so the animation plays on the next start, and then ends
	 * the process with System.exit(0); cancel only closes the dialog.
	 */
	public void showExitPrimary() {
		MainPref = getSharedPreferences("SETUP", MODE_PRIVATE);
		AlertDialog dialDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.pop_exit_title)
				.setMessage(R.string.pop_exit_content)
				.setPositiveButton(R.string.btn_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								MainPref.edit()
										.putBoolean("loading_complete", false)
										.commit();
								System.exit(0);
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialDialog.show();
	}

	/* get device's mac address */
	public String getMacAddress() {
		WifiManager wifiMan = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		return wifiInf.getMacAddress();
	}

}// end of WisdomBookcase class

/*
 * Shows one category of items as a list and opens the item the user taps. onCreate loads the
 * layout and calls setupViews, which reads the "func_type" extra, looks up that category's items
 * in WisdomBookcase.app_list, sorts them by descending order and fills the list, header, optional
 * image and optional description. setListener and setFunctionMenu then wire the clicks. A tap on
 * row n goes to switchFunction_v2, which reads element n of that same sorted list, so rows and
 * items stay aligned, and opens a reader, a video choice dialog, a browser or another screen by
 * item type. The Menu key toggles a six-entry function menu handled by LaunchFunction.
 */
package org.belromex.wisdombooks.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.belromex.android.general.AndroidLibrary;
import org.belromex.android.general.AnimationHelper;
import org.belromex.android.general.WebBrowser;
import org.belromex.android.general.WebBrowserV2;
import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.widsombooks.adapter.SimpleListAdapter;
import org.belromex.wisdombooks.config.AppSetting;
import org.belromex.wisdombooks.config.FuncControl;
import org.geometerplus.android.fbreader.FBReader;

import tw.org.altruistictech.launch.LaunchManager;
import tw.org.altruistictech.list.item.AudioItem;
import tw.org.altruistictech.list.item.EpubItem;
import tw.org.altruistictech.list.item.Item;
import tw.org.altruistictech.list.item.VideoItem;
import tw.org.altruistictech.list.item.WebLinkItem;

public class ItemList extends Activity {
	private ScrollView list_scroll;
	private ListView itemList;
	private ArrayAdapter<String> adapter;
	/**
	 * Row labels handed to the adapter; entry i is the label of element i of list after sorting.
	 */
	private String[] itemStr;
	private int[] itemID;
	private SimpleListAdapter sadapter;

	private ImageView btn_back;
	private TextView tv_list_header;
	private TextView tv_title;
	private ImageView title_img;
	private TextView tv_desc;
	/**
	 * Intent extra that chooses which category of WisdomBookcase.app_list this screen shows.
	 */
	private int func_type;
	
	private ViewGroup funcMenu;
	private ViewGroup menuItem_01, menuItem_02, menuItem_03, menuItem_04, menuItem_05, menuItem_06;
	
	private AnimationHelper AnimHelper;
	/**
	 * Tracks whether funcMenu is visible; each Menu key release flips it in showFunctionMenu.
	 */
	private boolean isFuncMenuShown = false;
	/**
	 * Latest video selector dialog; its click handlers dismiss it through this field, so opening
	 * another selector changes which dialog they close.
	 */
	public AlertDialog currentDialog;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	/**
	 * Items shown on screen, in display order. This is the same list object held in
	 * WisdomBookcase.app_list, so sorting it in place also reorders the shared copy.
	 */
	ArrayList<Item> list;

	/**
	 * setupViews must run before setListener, because the listeners attach to views that
	 * setupViews looks up. AnimHelper must exist before the first Menu key press reaches
	 * showFunctionMenu.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddm_item_list);
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		
		setupViews();
		setListener();
		AnimHelper = new AnimationHelper();
		setFunctionMenu();
	}

	/**
	 * Only the release of the Menu key is handled here, toggling the function menu and reporting
	 * the event as consumed. The key press and all other keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

			// Only intercept on action up
			if (event.getAction() == KeyEvent.ACTION_UP) {
				showFunctionMenu();

			} else {
				isConsumed = super.dispatchKeyEvent(event);
			}
		} else {
			isConsumed = super.dispatchKeyEvent(event);
		}

		return isConsumed;

	}
	
	/**
	 * Returns true without adding items. The Menu key is acted on in dispatchKeyEvent.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * Builds the screen from the intent extras. The incoming intent must carry extras, because
	 * bundle is dereferenced with no null check.
	 */
	private void setupViews() {
		btn_back = (ImageView) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.title);
		tv_list_header = (TextView) findViewById(R.id.list_header);
		title_img = (ImageView) findViewById(R.id.title_image);
		tv_desc = (TextView) findViewById(R.id.list_description);
		list_scroll = (ScrollView) findViewById(R.id.list_scroll);
		itemList = (ListView) findViewById(R.id.item_list);
		sadapter = new SimpleListAdapter(this);
	    // Full display height in pixels; used below to cap the height of long lists.
	    DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics(); 
	    int listHeight = dm.heightPixels;
	    
		Bundle bundle = this.getIntent().getExtras();
		// Read from the layout parameters before any measuring, so this is the declared width, not
		// a measured one.
		int title_img_width = title_img.getLayoutParams().width;
		func_type = bundle.getInt("func_type");
		list = WisdomBookcase.app_list.get(func_type);
		// Sorting happens before the labels are built, so row position i matches list.get(i) in
		// switchFunction_v2.
		sortArrayList();
		
		// The header ends up with the category name of the last item. An empty list leaves it as
		// "", and an item type outside 0 to 3 leaves its label null.
		String title = "";
		String[] item_list = new String[list.size()];
		for(int i = 0; i < list.size(); i ++){
			Item item = list.get(i);
			switch (item.getItemType()){
			case 0: // epub
				EpubItem ei = (EpubItem) item;
				title	= ei.getCategoryName();
				item_list[i] = ei.getItemName();
				break;
			case 1: // video
				VideoItem vi = (VideoItem) item;
				title = vi.getCategoryName();
				item_list[i] = vi.getVideoName();
				break;
			case 2: // web link
				WebLinkItem wi = (WebLinkItem) item;
				title = wi.getCategoryName();
				item_list[i] = wi.getItemName();
				break;
			case 3: // audio
				AudioItem ai = (AudioItem) item;
				title = ai.getCategoryName();
				item_list[i] = ai.getItemName();
				break;
			}
		}
		
		tv_list_header.setText(title);
		// A nonzero "items_image" extra is a drawable resource id; zero means no header image.
		if (bundle.getInt("items_image") != 0) {
			title_img.setBackgroundResource(bundle.getInt("items_image"));
			title_img.setVisibility(View.VISIBLE);
		
	        ViewTreeObserver vto = title_img.getViewTreeObserver(); 
	        // On every pre-draw the list width is set to the image's measured width, keeping the
	        // two aligned. Returning true lets the draw go ahead. The listener is never removed,
	        // so it runs before each frame.
	        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 

	              @Override 
	              public boolean onPreDraw() { 
	                    itemList.getLayoutParams().width = title_img.getMeasuredWidth(); 
	                    return true; 
	              } 
	        });
		}

		// The extra is read under the key "itme_description" as spelled. A nonzero value is a
		// string resource id, which is why setText(int) is used.
		if (bundle.getInt("itme_description") != 0) {
			// Gives the description the same declared width as the title image.
			tv_desc.getLayoutParams().width = title_img_width;
			tv_desc.setText(bundle.getInt("itme_description"));
			tv_desc.setVisibility(View.VISIBLE);
			list_scroll.setVisibility(View.VISIBLE);
		}

		itemStr = item_list;		
		// Lists of more than LIST_ITEM_TH entries get a fixed height: half the screen, or a quarter
		// when a description is also shown. On a 1920 px tall screen that is 960 px or 480 px.
		if (itemStr.length > AppSetting.LIST_ITEM_TH) {
			itemList.getLayoutParams().height = (int) (listHeight*0.5);
			if (bundle.getInt("itme_description") != 0) {
				itemList.getLayoutParams().height = (int) (listHeight*0.25);
			}
		}

		sadapter.setListItems(itemStr);
		itemList.setAdapter(sadapter);
	}

	/**
	 * The back arrow closes this screen. A row tap passes its position to switchFunction_v2.
	 */
	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				switchFunction_v2(arg2);
			}
		});
		
	}

	/**
	 * Visibility is set first and then the in or out animation is attached, so each call flips the
	 * menu state and plays the matching animation.
	 */
	private void showFunctionMenu() {

		if (!isFuncMenuShown) {
			// Display the menu
			isFuncMenuShown = true;
			funcMenu.setVisibility(View.VISIBLE);
			funcMenu.setAnimation(AnimHelper.getMenuIn());
			
		} else {
			// Dismiss the menu
			isFuncMenuShown = false;
			funcMenu.setVisibility(View.GONE);
			funcMenu.setAnimation(AnimHelper.getMenuOut());
		}
	}
	
	/**
	 * One LaunchFunction is shared by all six entries, and each entry passes its own view id to
	 * activeMenuFunction. The views must exist inside R.id.function_menu in the layout.
	 */
	public void setFunctionMenu(){
		funcMenu = (ViewGroup) findViewById(R.id.function_menu);
		menuItem_01 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_01);
		menuItem_02 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_02);
		menuItem_03 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_03);
		menuItem_04 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_04);
		menuItem_05 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_05);
		menuItem_06 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_06);
		
		LaunchFunction mf = new LaunchFunction();
		menuItem_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_01.getId());
			}

		});
		menuItem_02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_02.getId());
			}

		});
		menuItem_03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_03.getId());
			}

		});
		menuItem_04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_04.getId());
			}

		});
		menuItem_05.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_05.getId());
			}

		});
		menuItem_06.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_06.getId());
			}

		});
		
	}
	
	/**
	 * arg2 is the row position and must be a valid index into list. Epub, video and web-link items
	 * first send an analytics event: category name as the category, "Click" as the action, the
	 * item name as the label and the current time in milliseconds as the value.
	 */
	private void switchFunction_v2(int arg2){
		LaunchFunction lf = new LaunchFunction();
		Item item = list.get(arg2);
		switch (item.getItemType()){
		case 0: // epub
			EpubItem ei = (EpubItem) item;
			mGaTracker.sendEvent(ei.getCategoryName(), "Click", ei.getItemName(),
					System.currentTimeMillis());
			// The book path is a fixed directory prefix followed by the item's path. The 0 is
			// passed where the older dispatcher passes a title resource.
			lf.lunchFBReader(ItemList.this, FBReader.class, 0, "mnt/sdcard/ddm0005_tw/books/"+ei.getPath());
			break;
		case 1: // video
			VideoItem vi = (VideoItem) item;
			mGaTracker.sendEvent(vi.getCategoryName(), "Click", vi.getVideoName(),
					System.currentTimeMillis());
			showVideoSelector(0, vi.getYoutubeLink(), vi.getTodouLink());
			break;
		case 2: // web link
			WebLinkItem wi = (WebLinkItem) item;
			mGaTracker.sendEvent(wi.getCategoryName(), "Click", wi.getItemName(),
					System.currentTimeMillis());
			// Links on the YouTube or Tudou hosts go to an ACTION_VIEW intent with no network
			// check. Other links open in WebBrowserV2 only when checkNetwork succeeds; otherwise
			// its dialog is shown and nothing opens.
			if (wi.getLink().contains("www.youtube.com")
					|| (wi.getLink().contains("www.tudou.com"))){
				startActivity(new Intent("android.intent.action.VIEW", Uri
						.parse(wi.getLink())));
			}else 
				if (checkNetwork()) {
					LaunchManager.launchWebBrowser(ItemList.this, WebBrowserV2.class, wi);
				}
			break;
		// Audio items are not read at all. Every audio row opens MeditationCounter with FUNC_07
		// and the func_desc_7 title, and no analytics event is sent.
		case 3: // audio
			Bundle bundle = new Bundle();
			
			Intent mainIntent = new Intent(this, MeditationCounter.class);
			bundle.putInt("func_type", FuncControl.FUNC_07);
			bundle.putInt("title_content", R.string.func_desc_7);
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);
			break;
		}
	}

	/**
	 * Dispatches by function type and row, indexing the AppSetting arrays with arg2, which must be
	 * in range for every array used in that branch. FUNC_01 needs no network. FUNC_02 to FUNC_05
	 * run only when checkNetwork succeeds. In FUNC_06 only row 5 is gated.
	 */
	private void switchFunction(int type, int arg2) {
		LaunchFunction lf = new LaunchFunction();

		switch (type) {
		case FuncControl.FUNC_01:
			if (arg2 == 0) {
				mGaTracker.sendEvent(getString(R.string.func_desc_1), "Click", getString(R.string.func_desc_01_01),
						System.currentTimeMillis());
			} else if (arg2 == 1) {
				mGaTracker.sendEvent(getString(R.string.func_desc_1), "Click", getString(R.string.func_desc_01_02),
						System.currentTimeMillis());
			} else if (arg2 == 2) {
				mGaTracker.sendEvent(getString(R.string.func_desc_1), "Click", getString(R.string.func_desc_01_03),
						System.currentTimeMillis());
			}
			
			// Bumps a TrackingKeeper counter keyed by the text of the row's title resource.
			TrackingKeeper.increaceReaderCount(this.getString(AppSetting.func01_list[arg2]));
			// The book file names come from a resource array, and row arg2 picks both the title
			// and the file.
			String[] items = getArrayItems(R.array.book_list1_id);
			lf.lunchFBReader(ItemList.this, FBReader.class,  AppSetting.func01_list[arg2], "mnt/sdcard/ddm0005_tw/books/"+items[arg2]);
			break;
		case FuncControl.FUNC_02:
			if (checkNetwork()) {
				if (arg2 == 0) {
					mGaTracker.sendEvent(getString(R.string.func_desc_2), "Click", getString(R.string.func_desc_02_01),
							System.currentTimeMillis());
				} else if (arg2 == 1) {
					mGaTracker.sendEvent(getString(R.string.func_desc_2), "Click", getString(R.string.func_desc_02_02),
							System.currentTimeMillis());
				} else if (arg2 == 2) {
					mGaTracker.sendEvent(getString(R.string.func_desc_2), "Click", getString(R.string.func_desc_02_03),
							System.currentTimeMillis());
				} else if (arg2 == 3) {
					mGaTracker.sendEvent(getString(R.string.func_desc_2), "Click", getString(R.string.func_desc_02_04),
							System.currentTimeMillis());
				} else if (arg2 == 4) {
					mGaTracker.sendEvent(getString(R.string.func_desc_2), "Click", getString(R.string.func_desc_02_05),
							System.currentTimeMillis());
				}

				TrackingKeeper.increaceVideoCount(this.getString(AppSetting.func02_list[arg2]));
				// Row 0 uses two fixed links. Other rows build their links from a base string plus
				// that row's entry in an id array.
				switch(arg2){
				case 0:
					showVideoSelector(AppSetting.func02_list[arg2], getString(R.string.link_02_1_tw), getString(R.string.link_02_1_cn));
					break;
					default:
					gotoVideoPlayer(AppSetting.func02_list[arg2], R.string.video_link, R.array.video_list1_1_id,
							R.string.video_link_cn, R.array.video_list1_1_id_cn, arg2);
					break;
				}

			}
			break;
		case FuncControl.FUNC_03:
			if (checkNetwork()) {
				if (arg2 == 0) {
					mGaTracker.sendEvent(getString(R.string.func_desc_3), "Click", getString(R.string.func_desc_03_01),
							System.currentTimeMillis());
				} else if (arg2 == 1) {
					mGaTracker.sendEvent(getString(R.string.func_desc_3), "Click", getString(R.string.func_desc_03_02),
							System.currentTimeMillis());
				} else if (arg2 == 2) {
					mGaTracker.sendEvent(getString(R.string.func_desc_3), "Click", getString(R.string.func_desc_03_03),
							System.currentTimeMillis());
				} else if (arg2 == 3) {
					mGaTracker.sendEvent(getString(R.string.func_desc_3), "Click", getString(R.string.func_desc_03_04),
							System.currentTimeMillis());
				}
				 
				// Rows 0 and 3 open an external viewer through ACTION_VIEW. Every other row opens
				// the in-app WebBrowser with its control code and title from AppSetting.
				switch(arg2){
				case 0:
					startActivity(new Intent("android.intent.action.VIEW", Uri
							.parse(getString(R.string.link_03_1))));
					break;
					
				case 3:
					startActivity(new Intent("android.intent.action.VIEW", Uri
							.parse(getString(R.string.link_03_4))));
					break;
					default:
						lf.lunchActivity(this, WebBrowser.class, AppSetting.func03_ctrl_list[arg2],
								AppSetting.func03_list[arg2], null, org.belromex.reader.R.drawable.title_func_03, 0, 0);
						break;
				}
			}
			break;

		case FuncControl.FUNC_04:
			if (checkNetwork()) {
				if (arg2 == 0) {
					mGaTracker.sendEvent(getString(R.string.func_desc_4), "Click", getString(R.string.func_desc_04_01),
							System.currentTimeMillis());
				} else if (arg2 == 1) {
					mGaTracker.sendEvent(getString(R.string.func_desc_4), "Click", getString(R.string.func_desc_04_02),
							System.currentTimeMillis());
				} else if (arg2 == 2) {
					mGaTracker.sendEvent(getString(R.string.func_desc_4), "Click", getString(R.string.func_desc_04_03),
							System.currentTimeMillis());
				}

				lf.lunchActivity(this, WebBrowser.class, AppSetting.func04_ctrl_list[arg2], AppSetting.func04_list[arg2], null,
						org.belromex.reader.R.drawable.title_func_04, 0, 0);
			}
			break;
		case FuncControl.FUNC_05:
			if (checkNetwork()) {
				if (arg2 == 0) {
					mGaTracker.sendEvent(getString(R.string.func_desc_5), "Click", getString(R.string.func_desc_05_01),
							System.currentTimeMillis());
				} else if (arg2 == 1) {
					mGaTracker.sendEvent(getString(R.string.func_desc_5), "Click", getString(R.string.func_desc_05_02),
							System.currentTimeMillis());
				} else if (arg2 == 2) {
					mGaTracker.sendEvent(getString(R.string.func_desc_5), "Click", getString(R.string.func_desc_05_03),
							System.currentTimeMillis());
				} else if (arg2 == 3) {
					mGaTracker.sendEvent(getString(R.string.func_desc_5), "Click", getString(R.string.func_desc_05_04),
							System.currentTimeMillis());
				} else if (arg2 == 4) {
					mGaTracker.sendEvent(getString(R.string.func_desc_5), "Click", getString(R.string.func_desc_05_05),
							System.currentTimeMillis());
				}
				
				lf.lunchActivity(this, WebBrowser.class, AppSetting.func05_ctrl_list[arg2],
						AppSetting.func05_list[arg2], null, org.belromex.reader.R.drawable.title_func_05, 0, 0);
			}
			break;
		case FuncControl.FUNC_06:
			if (arg2 == 0) {
				mGaTracker.sendEvent(getString(R.string.func_desc_6), "Click", getString(R.string.func_desc_06_01),
						System.currentTimeMillis());
			} else if (arg2 == 1) {
				mGaTracker.sendEvent(getString(R.string.func_desc_6), "Click", getString(R.string.func_desc_06_02),
						System.currentTimeMillis());
			} else if (arg2 == 2) {
				mGaTracker.sendEvent(getString(R.string.func_desc_6), "Click", getString(R.string.func_desc_06_03),
						System.currentTimeMillis());
			} else if (arg2 == 3) {
				mGaTracker.sendEvent(getString(R.string.func_desc_6), "Click", getString(R.string.func_desc_06_04),
						System.currentTimeMillis());
			} else if (arg2 == 4) {
				mGaTracker.sendEvent(getString(R.string.func_desc_6), "Click", getString(R.string.func_desc_06_05),
						System.currentTimeMillis());
			} else if (arg2 == 5) {
				mGaTracker.sendEvent(getString(R.string.func_desc_6), "Click", getString(R.string.func_desc_06_06),
						System.currentTimeMillis());
			}
			// Rows 0, 3 and 4 open WebBrowser without a network check. Row 5 shows the video
			// choice. The remaining rows, 1 and 2, open books from book_list7_id.
			switch (arg2) {
			case 0:
				lf.lunchActivity(this, WebBrowser.class, FuncControl.FUNC_06_01,
						R.string.func_desc_06_01, null, org.belromex.reader.R.drawable.title_func_06, 0, 0);
				break;
			case 3:
				lf.lunchActivity(this, WebBrowser.class, FuncControl.FUNC_06_04,
						R.string.func_desc_06_04, null, org.belromex.reader.R.drawable.title_func_06, 0, 0);
				break;
			case 4:
				lf.lunchActivity(this, WebBrowser.class, FuncControl.FUNC_06_05,
						R.string.func_desc_06_05, null, org.belromex.reader.R.drawable.title_func_06, 0, 0);
				break;
			case 5:
				if (checkNetwork()) {
					gotoVideoPlayer(R.string.func_desc_06_06, R.string.video_link, R.string.video_about_id,
							R.string.video_link_cn, R.string.video_about_id_cn);
				}
				break;
			default:
				// Reuses the items variable declared in the FUNC_01 case, since all cases of a
				// switch share one scope.
				items = getArrayItems(R.array.book_list7_id);
				lf.lunchFBReader(ItemList.this, FBReader.class,  AppSetting.func06_list[arg2], "mnt/sdcard/ddm0005_tw/books/"+items[arg2]);
			}
			break;
		}

	}

	/**
	 * Returns true when connected. Otherwise it shows a dialog and returns false at once; the
	 * dialog does not block, so callers just skip their action, and the user can tap again after
	 * turning the network on.
	 */
	private boolean checkNetwork() {
		boolean isAvailable = true;
		if (!AndroidLibrary.isConnected(this)) {
			AlertDialog dialDialog = new AlertDialog.Builder(this).setTitle(R.string.open_network_title)
					.setMessage(R.string.open_network_content)
					.setPositiveButton(R.string.btn_open_network, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 转到手机无线网络设置界面
							Intent it = new Intent();
							// This action string is the one behind
							// Settings.ACTION_WIRELESS_SETTINGS, the system wireless settings
							// screen.
							it.setAction("android.settings.WIRELESS_SETTINGS");
							startActivity(it);
						}
					}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
						// AlertDialog buttons close the dialog by themselves, so an empty handler
						// just closes it.
						public void onClick(DialogInterface dialog, int which) {
							// 不打开网络，不做任何操作
						}
					}).create();
			dialDialog.show();
			isAvailable = false;
		}
		return isAvailable;
	}

	/**
	 * Copies every entry of a string array resource into a new String[]. The TypedArray is
	 * recycled only after the loop, because it must not be read once recycled.
	 */
	private String[] getArrayItems(int arrayid){
		Resources res = getResources();
		TypedArray typedArray = res.obtainTypedArray(arrayid);
		String[] items = new String[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			items[i] = typedArray.getString(i);
		}
		typedArray.recycle();
		return items;
	}
	
	/**
	 * A null link hides that choice. The dialog is kept in this screen's currentDialog so the click
	 * handlers can dismiss it, and opening another selector replaces the reference.
	 */
	public void showVideoSelector(int title, final String link_youtube, final String link_tudou) {

		// Inflated with no parent, because the builder below supplies the dialog container.
		View videoSelectorDialog = View.inflate(this, R.layout.ddm_video_selector, null);
		ViewGroup youtube = (ViewGroup) videoSelectorDialog.findViewById(R.id.video_item_01);
		ViewGroup tudou = (ViewGroup) videoSelectorDialog.findViewById(R.id.video_item_02);
		
		if (link_youtube == null) {
			youtube.setVisibility(View.GONE);
		} 

		if (link_tudou == null) {
			tudou.setVisibility(View.GONE);
		}

		youtube.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentDialog.dismiss();
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link_youtube)));
			}

		});

		tudou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentDialog.dismiss();
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link_tudou)));
			}

		});

		// The listeners above read currentDialog only when clicked, and by then this assignment
		// has happened. The title parameter is not used; the dialog title is always
		// pop_video_selector_title.
		currentDialog = new AlertDialog.Builder(this).setView(videoSelectorDialog)
				.setTitle(R.string.pop_video_selector_title)
					.setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							currentDialog.dismiss();
						}
					}).create();
		currentDialog.show();
	}
	
	/**
	 * Each link is its base string followed by entry arg2 of its id array. For example, arg2 = 2
	 * pairs each base with the third id. arg2 must be in range for both arrays.
	 */
	private void gotoVideoPlayer(int title_id, int videolink, int videoarrayid, int videolink_cn, int videoarrayid_cn,
			int arg2) {
		String link = getString(videolink);
		String[] items = getArrayItems(videoarrayid);
		
		String link_cn = getString(videolink_cn);
		String[] items_cn = getArrayItems(videoarrayid_cn);
		
		Log.v("ddm", "item click: " + link + items[arg2]);
		showVideoSelector(title_id, link + items[arg2], link_cn + items_cn[arg2]);
	}
	
	/**
	 * Same as the array version, but each video id comes from a single string resource rather than
	 * from an array.
	 */
	private void gotoVideoPlayer(int title_id, int videolink, int videoarrayid, int videolink_cn, int videoarrayid_cn) {
		String link = getString(videolink);
		String id = getString(videoarrayid);
		
		String link_cn = getString(videolink_cn);
		String id_cn = getString(videoarrayid_cn);
		
		showVideoSelector(title_id, link+id, link_cn + id_cn);
	}
	
	/**
	 * The comparator returns rhs order minus lhs order, so higher orders sort first. For orders 1,
	 * 5, 3 comparing 1 with 5 gives 4, which places 5 ahead, and the result is 5, 3, 1.
	 * Collections.sort is stable, so equal orders keep their incoming sequence.
	 */
	public void sortArrayList(){
		// Sort by order, highest first
		Collections.sort( list,new Comparator<Item>(){   
            @Override   
            public int compare(Item lhs, Item rhs) {   
                return (rhs.getOrder() - lhs.getOrder());
            }   
        });  
	}

	/**
	 * The lifecycle overrides below only call through to the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void onFinish(){
		
	}
}

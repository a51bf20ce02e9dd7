/*
 * Shows one web page in an activity with a title bar, a loading image sized to the screen, a
 * progress dialog for the first load, and a toggled function menu. The page title and link come
 * from string extras keyed by LaunchManager constants. onCreate sets up views, data, listeners and
 * the menu before the page load starts. The back key steps back through the page history before it
 * closes the activity.
 */
package org.belromex.android.general;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.config.AppSetting;
import org.belromex.wisdombooks.main.LaunchFunction;

import tw.org.altruistictech.launch.LaunchManager;

public class WebBrowserV2 extends Activity {
	/**
	 * Cleared when the first page finishes, so only that load shows the progress dialog.
	 */
	private boolean firstLoading = true;

	private WebView wv;
	private ProgressDialog pDialog;
	Bundle bundle;

	private ImageView title_img, btn_back, img_loading;
	private TextView text_title;
	private String loading, web_link;

	private ViewGroup funcMenu, menuItem_01, menuItem_02, menuItem_03,
			menuItem_04, menuItem_05, menuItem_06;
	private boolean isFuncMenuShown = false;
	private AnimationHelper AnimHelper;

	/**
	 * loadWebPage runs last, so web_link, the title and the loading text are all set before the
	 * WebView starts loading.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		dataSetting();
		setListener();
		AnimHelper = new AnimationHelper();
		setFunctionMenu();
		loadWebPage();
	}

	/**
	 * The menu and back keys are consumed on ACTION_UP only; every other event goes to the default
	 * dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;

		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				showFunctionMenu();
				result = true;
			} else {
				result = super.dispatchKeyEvent(event);
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
				result = true;
			} else {
				result = super.dispatchKeyEvent(event);
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Returns true with no items added; the menu key toggles funcMenu in dispatchKeyEvent instead.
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
	 * Unlike WebBrowser, only JavaScript is enabled here; plugin state keeps the WebView default.
	 */
	public void setupViews() {
		bundle = getIntent().getExtras();
		setContentView(R.layout.ddm_web);
		text_title = (TextView) findViewById(R.id.title);
		btn_back = (ImageView) findViewById(R.id.back);
		img_loading = (ImageView) findViewById(R.id.img_loading);

		Display d = AndroidLibrary.getDisplay(this);
		// Screens up to SCREEN_TH pixels tall use the 800x480 loading image, and taller ones use
		// 1280x720.
		if (d.getHeight() <= AppSetting.SCREEN_TH)
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_800x480);
		else
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_1280x720);

		wv = (WebView) findViewById(R.id.wv);
		
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Dismisses the dialog that onPageStarted opened for the first load; clearing the
				// flag afterwards means later pages never touch it.
				if (firstLoading)
					pDialog.dismiss();
				firstLoading = false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// A redirect starts the first load again: the dialog that is open already stays.
				if (firstLoading && pDialog == null) {
					// Cancelable dialog titled with the page name, so the back key can close it.
					pDialog = ProgressDialog.show(WebBrowserV2.this,
							text_title.getText(), loading, false, true);
				}
			}
		});
	}

	/**
	 * The title and the link are both read as plain strings, not resource ids, so the caller must
	 * supply the text and the full URL.
	 */
	public void dataSetting() {
		bundle = getIntent().getExtras();
		loading = getString(R.string.web_loading);
		text_title.setText(bundle.getString(LaunchManager.WEB_PAGE_NAME));
		
		web_link = bundle.getString(LaunchManager.WEB_PAGE_LINK);
	}

	/**
	 * The title-bar back image closes the activity directly and skips the page history.
	 */
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

	}

	/**
	 * Loads whatever link dataSetting stored from the intent.
	 */
	public void loadWebPage() {
		wv.loadUrl(web_link);
	}

	/**
	 * Flips the flag, switches funcMenu between VISIBLE and GONE, and attaches the matching in or
	 * out animation.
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

	/**
	 * Each of the six items inside funcMenu hands this activity and its own view id to one shared
	 * LaunchFunction.
	 */
	public void setFunctionMenu() {
		funcMenu = (ViewGroup) findViewById(R.id.function_menu);
		menuItem_01 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_01);
		menuItem_02 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_02);
		menuItem_03 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_03);
		menuItem_04 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_04);
		menuItem_05 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_05);
		menuItem_06 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_06);

		final LaunchFunction mf = new LaunchFunction();

		menuItem_01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WebBrowserV2.this, menuItem_01.getId());
			}
		});
		menuItem_02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WebBrowserV2.this, menuItem_02.getId());
			}
		});
		menuItem_03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WebBrowserV2.this, menuItem_03.getId());
			}
		});
		menuItem_04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WebBrowserV2.this, menuItem_04.getId());
			}
		});
		menuItem_05.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WebBrowserV2.this, menuItem_05.getId());
			}
		});
		menuItem_06.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mf.activeMenuFunction(WebBrowserV2.this, menuItem_06.getId());
			}
		});
	}

}

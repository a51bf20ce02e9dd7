/*
 * Shows a web page inside an activity with a title bar, a loading image sized to the screen, a
 * progress dialog during the first page load, and a function menu that slides in and out. onCreate
 * builds the views, reads the intent extras, wires the listeners and the menu, and only then loads
 * the page. The page comes from the "func_type" extra, which selects either a fixed link from
 * resources or the "web_url" extra. The back key walks the WebView history before it closes the
 * activity, and the menu key shows or hides the function menu.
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
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.config.AppSetting;
import org.belromex.wisdombooks.config.FuncControl;
import org.belromex.wisdombooks.main.LaunchFunction;

public class WebBrowser extends Activity
{
	/**
	 * True until the first page finishes: only that load opens and dismisses the progress dialog,
	 * and later pages load without one.
	 */
	private boolean				firstLoading = true;
	
	private WebView 			wv;
	private ProgressDialog 		pDialog;
	Bundle 						bundle;
	
	private ImageView 			title_img, btn_back, img_loading;
	private TextView 			text_title;
	private String 				loading;
	/**
	 * Holds the "func_type" extra; getInt yields 0 when the key is absent, and loadWebPage
	 * switches on this value.
	 */
	private int					func_type;
	
	private ViewGroup			funcMenu, menuItem_01, menuItem_02, menuItem_03, menuItem_04,
								menuItem_05, menuItem_06;
	/**
	 * Starts false, so the first menu-key release shows the menu.
	 */
	private boolean				isFuncMenuShown = false;
	private Animation			animHelper;
	private AnimationHelper 	AnimHelper;

	/**
	 * Order matters: setupViews creates text_title and wv before dataSetting fills in the title
	 * and the loading text, and loadWebPage runs last so the WebViewClient and both strings are
	 * ready when onPageStarted opens the dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupViews();
		dataSetting();
		setListener();
		AnimHelper = new AnimationHelper();
		setFunctionMenu();
		loadWebPage();
	}
	/**
	 * The menu and back keys act only on ACTION_UP and return true to consume it; their
	 * ACTION_DOWN events and all other keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		boolean result;

		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
		{
			if(event.getAction() == KeyEvent.ACTION_UP)
			{
				showFunctionMenu();
				result = true;
			}
			else
			{
				result = super.dispatchKeyEvent(event);
			}
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (event.getAction() == KeyEvent.ACTION_UP)
			{
				if (wv.canGoBack())
				{
					wv.goBack();
				}
				else
				{
					finish();
				}
				result = true;
			}
			else
			{
				result = super.dispatchKeyEvent(event);
			}
		}
		else
		{
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}	
	/**
	 * Returns true without adding any items, because the menu key is handled in dispatchKeyEvent
	 * instead.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }    
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Inflates ddm_web, picks the loading image and configures the WebView; dataSetting reads the
	 * same extras again.
	 */
	public void setupViews() {
		bundle = getIntent().getExtras();
		func_type = bundle.getInt("func_type");
		setContentView(R.layout.ddm_web);
		text_title = (TextView) findViewById(R.id.title);	
		btn_back = (ImageView) findViewById(R.id.back);			
		img_loading= (ImageView) findViewById(R.id.img_loading);

		Display d = AndroidLibrary.getDisplay(this);
		// Screens up to SCREEN_TH pixels tall get the 800x480 loading image, and taller ones get the
		// 1280x720 image.
		if(d.getHeight() <= AppSetting.SCREEN_TH) img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_800x480);
		else									img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_1280x720);
		
		wv= (WebView)findViewById(R.id.wv);
		
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// The first finished page closes the dialog that onPageStarted opened, and
				// clearing the flag keeps later pages from touching it.
				if(firstLoading) pDialog.dismiss();
				firstLoading = false;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);

				// A redirect starts the first load again: the dialog that is open already stays.
				if(firstLoading && pDialog == null)
				{
					// The dialog takes the page title and the web_loading text and is cancelable,
					// so the back key can close it.
					pDialog = ProgressDialog.show(WebBrowser.this, text_title.getText(), loading, false, true);
				}
			}
		});
	}

	/**
	 * "title_content" is read as an int, so setText treats it as a string resource id.
	 */
	public void dataSetting() {
		bundle = getIntent().getExtras();
		loading = getString(R.string.web_loading);

		func_type = bundle.getInt("func_type");
		switch(func_type)
		{
			default:
				break;
		}
		text_title.setText(bundle.getInt("title_content"));
	}

	/**
	 * The title-bar back image closes the activity at once, unlike the hardware back key, which
	 * first steps back through the page history.
	 */
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

	}
	/**
	 * Sub-function types FUNC_03_01 to FUNC_06_01, FUNC_06_04 and FUNC_06_05 load fixed links from
	 * resources. Any other value, including the 0 returned when func_type is absent, loads the
	 * "web_url" extra.
	 */
	public void loadWebPage()
	{
		// For example, FUNC_04_02 loads the link_04_2 string, while 0 falls to the default branch
		// and loads the caller's "web_url".
		switch(func_type)
		{
			case FuncControl.FUNC_03_01:
				wv.loadUrl(getString(R.string.link_03_1));
				break;
			case FuncControl.FUNC_03_02:
				wv.loadUrl(getString(R.string.link_03_2));
				break;		
			case FuncControl.FUNC_03_03:
				wv.loadUrl(getString(R.string.link_03_3));
				break;
			case FuncControl.FUNC_03_04:
				wv.loadUrl(getString(R.string.link_03_4));
				break;
			case FuncControl.FUNC_04_01:
				wv.loadUrl(getString(R.string.link_04_1));
				break;	
			case FuncControl.FUNC_04_02:
				wv.loadUrl(getString(R.string.link_04_2));
				break;	
			case FuncControl.FUNC_04_03:
				wv.loadUrl(getString(R.string.link_04_3));
				break;
			case FuncControl.FUNC_05_01:
				wv.loadUrl(getString(R.string.link_05_1));
				break;	
			case FuncControl.FUNC_05_02:
				wv.loadUrl(getString(R.string.link_05_2));
				break;	
			case FuncControl.FUNC_05_03:
				wv.loadUrl(getString(R.string.link_05_3));
				break;	
			case FuncControl.FUNC_05_04:
				wv.loadUrl(getString(R.string.link_05_4));
				break;	
			case FuncControl.FUNC_05_05:
				wv.loadUrl(getString(R.string.link_05_5));
				break;	
			case FuncControl.FUNC_06_01:
				wv.loadUrl(getString(R.string.link_introduction_ddm));
				break;		
			case FuncControl.FUNC_06_04:
				wv.loadUrl(getString(R.string.link_shengyen_org));
				break;		
			case FuncControl.FUNC_06_05:
				wv.loadUrl(getString(R.string.link_dharma_drum_buddhist_college));
				break;	
			default:
				wv.loadUrl(bundle.getString("web_url"));
		}		
	}
	/**
	 * Each call flips the flag and the visibility and attaches the matching in or out animation;
	 * onCreate creates AnimHelper before any key event can reach this method.
	 */
	private void showFunctionMenu()
	{
		if(!isFuncMenuShown)
		{
			isFuncMenuShown = true;
			funcMenu.setVisibility(View.VISIBLE);	
			funcMenu.setAnimation(AnimHelper.getMenuIn());
		}
		else
		{
			isFuncMenuShown = false;
			funcMenu.setVisibility(View.GONE);
			funcMenu.setAnimation(AnimHelper.getMenuOut());
		}
	}
	/**
	 * Finds six item views inside funcMenu and gives each one a listener that passes this activity
	 * and the item's view id to one shared LaunchFunction.
	 */
	public void setFunctionMenu()
	{
		funcMenu	= (ViewGroup)findViewById(R.id.function_menu);
		menuItem_01 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_01);
		menuItem_02 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_02);
		menuItem_03 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_03);
		menuItem_04 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_04);
		menuItem_05 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_05);
		menuItem_06 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_06);
		
		final LaunchFunction mf = new LaunchFunction();
		
		menuItem_01.setOnClickListener(new View.OnClickListener() {public void onClick(View v)
		{	
			mf.activeMenuFunction(WebBrowser.this, menuItem_01.getId());
		}});
		menuItem_02.setOnClickListener(new View.OnClickListener() {public void onClick(View v)
		{
			mf.activeMenuFunction(WebBrowser.this, menuItem_02.getId());
		}});
		menuItem_03.setOnClickListener(new View.OnClickListener() {public void onClick(View v)
		{
			mf.activeMenuFunction(WebBrowser.this, menuItem_03.getId());
		}});
		menuItem_04.setOnClickListener(new View.OnClickListener() {public void onClick(View v)
		{
			mf.activeMenuFunction(WebBrowser.this, menuItem_04.getId());
		}});
		menuItem_05.setOnClickListener(new View.OnClickListener() {public void onClick(View v)
		{
			mf.activeMenuFunction(WebBrowser.this, menuItem_05.getId());
		}});
		menuItem_06.setOnClickListener(new View.OnClickListener() {public void onClick(View v)
		{
			mf.activeMenuFunction(WebBrowser.this, menuItem_06.getId());
		}});
	}

}

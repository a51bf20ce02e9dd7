/*
 * Holds app-wide constants: identifiers, storage paths under ROOT_PATH, screen-size thresholds,
 * string names for passed values, and tables of string resource IDs taken from the primerd
 * package's R. mainItemID is ordered so that indexing it with a FuncControl main index gives the
 * matching description: FUNC_07 is 4 and slot 4 holds func_desc_7, FUNC_05 is 5 and slot 5 holds
 * func_desc_5, and likewise for all eight. Each funcNN_ctrl_list has the same length as its
 * funcNN_list and pairs position i with a FuncControl sub-index, for example func03_list[0] with
 * FUNC_03_01, which is 8. isAudioPlaying is the only field that is not final, so it is mutable
 * state shared by any code that reads this class.
 */
package org.belromex.wisdombooks.config;

import org.belromex.primerd.meditation.android.tw.R;

public class AppSetting {

	/**
	 * Separate from BuildConfig.DEBUG in the primerd package; both are true as shown, and changing
	 * one does not change the other.
	 */
	public static final boolean DEBUG 					= true;

	public static final String APP_CODE 				= "DDM005_TW";
	public static final String TOKEN 					= "YOUR_API_TOKEN";
	public static final String TRACKING_ID 				= "YOUR_TRACKING_ID";
	public static final String TRACKING_ID_GLOBAL 		= "YOUR_GLOBAL_TRACKING_ID";
	
	public static final String FB_ID 					= "YOUR_FACEBOOK_APP_ID";
	public static final String TAG_DB 					= "DB";

	public static final int INIT_BOOKS 					= 9;
	
	public static final String ROOT_PATH 				= "mnt/sdcard/ddm0005_tw/";
	/**
	 * Built by concatenation when the class loads, giving "mnt/sdcard/ddm0005_tw/books/";
	 * ROOT_PATH already ends with a slash, so no separator is added here and file names can be
	 * appended directly.
	 */
	public static final String DEFAULT_BOOKS_PATH 		= ROOT_PATH + "books/";
	
	public static final String DEFAULT_AUDIOS_PATH 		= ROOT_PATH + "audios/";

	public static final String DEFAULT_BOOKS 			= "ddm_books";

	public static final String DEFAULT_AUDIOS 			= "ddm_audio";
	
	// 螢幕大小門檻
	public static final int SCREEN_LIST_TH 				= 1000;
	/**
	 * Display heights up to this many pixels get the small launch image.
	 */
	public static final int SCREEN_TH 					= 800;
	
	
	// 函式類型
	public static final String FUNC_TYPE 				= "func_type";
	public static final String LOADING_COMPLETE			= "loading_complete";
	public final static int EMPTY 						= 0;		// 作為列表預設值
	
	// 列表參數
	public static final String ITEMS_ID 				= "items_id";
	public static final String ITEMS_IMG 				= "items_image";
	/**
	 * The description's value does not match its constant name, so code reading or writing this
	 * entry must use the constant rather than a retyped string.
	 */
	public static final String ITEMS_DESCRIPTION 		= "itme_description";
	public final static int LIST_ITEM_TH 				= 7;		// 獲取列表數量的連接號
	
	// 主函式
	public static final String LAST_FUNC 				= "last_func";
	
	public static final String TITLE_BAR_CONTENT 		= "title_content";
	
	// 網頁連結
	public static final String WEB_URL 					= "web_url";
	
	// epub 路徑
	public static final String EPUB_PATH 				= "epub_path";
	
	// counter
	public static final String COUNTER_HOURS 			= "counter_hours";
	public static final String COUNTER_MINUTES 			= "counter_minutes";

	// main (1~8)
	public final static int[] mainItemID 				= new int[]{R.string.func_desc_1, R.string.func_desc_2, R.string.func_desc_3, R.string.func_desc_4,
		   												R.string.func_desc_7, R.string.func_desc_5, R.string.func_desc_8, R.string.func_desc_6};

	// func01 (1~3) 
	public final static int[] func01_list 				= new int[]{R.string.func_desc_01_01, R.string.func_desc_01_02,
		  												R.string.func_desc_01_03};
	
	// func02 (1~5)
	public final static int[] func02_list 				= new int[]{R.string.func_desc_02_01, R.string.func_desc_02_02,
		   												R.string.func_desc_02_03, R.string.func_desc_02_04,
		   												R.string.func_desc_02_05};
	
	// func03 (1~4)
	public final static int[] func03_list 				= new int[]{R.string.func_desc_03_01,
																	R.string.func_desc_03_02,
																	R.string.func_desc_03_03,
																	R.string.func_desc_03_04};
	
	// func04 (1~3)
	public final static int[] func04_list 				= new int[]{R.string.func_desc_04_01, R.string.func_desc_04_02,
		   												R.string.func_desc_04_03};

	// func05 (1~5)
	public final static int[] func05_list 				= new int[]{R.string.func_desc_05_01, R.string.func_desc_05_02,
	               											R.string.func_desc_05_03, R.string.func_desc_05_04,
		   											R.string.func_desc_05_05};
	
	// func06 (1~6)
	public final static int[] func06_list 				= new int[]{R.string.func_desc_06_01, R.string.func_desc_06_03,
		   										R.string.func_desc_06_02, R.string.func_desc_06_04,
		   										R.string.func_desc_06_05, R.string.func_desc_06_06};
	
	// func03_ctrl (1~4)
	public final static int[] func03_ctrl_list 			= new int[]{FuncControl.FUNC_03_01, FuncControl.FUNC_03_02,
													FuncControl.FUNC_03_03, FuncControl.FUNC_03_04};
	
	// func04_ctrl (1~3)
	public final static int[] func04_ctrl_list 			= new int[]{FuncControl.FUNC_04_01, FuncControl.FUNC_04_02,
													FuncControl.FUNC_04_03};
	
	// func05_ctrl (1~5)
	public final static int[] func05_ctrl_list 			= new int[]{FuncControl.FUNC_05_01, FuncControl.FUNC_05_02,
													FuncControl.FUNC_05_03, FuncControl.FUNC_05_04,
													FuncControl.FUNC_05_05};
	
	// is audio playing
	public static boolean isAudioPlaying    			= false;
}

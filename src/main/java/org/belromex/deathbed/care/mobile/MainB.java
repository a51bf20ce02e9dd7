/*
 * Shows a launch image for three seconds, then opens WisdomBookcase and closes itself. The image
 * is chosen once in onCreate by comparing the display height with AppSetting.SCREEN_TH, and all
 * key input, including back, is swallowed while this screen shows.
 */
package org.belromex.deathbed.care.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import org.belromex.android.general.AndroidLibrary;
import org.belromex.reader.R;
import org.belromex.wisdombooks.config.AppSetting;
import org.belromex.wisdombooks.main.WisdomBookcase;

public class MainB extends Activity {

	// 設定 首頁開場顯示時間
		private RelativeLayout		mainB_layout;
		private final int DISPLAY_LENGTH = 3000;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.app_init);
			
			// Must run after setContentView, because the id is looked up in the layout that call
			// inflates.
			mainB_layout = (RelativeLayout) this.findViewById(R.id.mainB_layout);
			
			Display display			 	 = AndroidLibrary.getDisplay(MainB.this); // 取得螢幕解析度
			
			// Height is in pixels for the current orientation; a height of exactly SCREEN_TH still gets
			// the small image.
			if (display.getHeight() <= AppSetting.SCREEN_TH) {	//小螢幕用小尺寸啟動畫面
				// For example, a 1280x720 display held in landscape reports a height of 720, which
				// is at most 800, so it gets the small image.
				mainB_layout.setBackgroundResource(R.drawable.launching_800x480);
			} else {
				mainB_layout.setBackgroundResource(R.drawable.launching_1280x720);
			} 
			
			/**
			 * 啟動畫面停留3秒後進入首頁畫面
			 */
			new Handler().postDelayed(new Runnable() {

	            @Override
	            public void run() {
	            	// 到主頁面
	            	Intent mainIntent = new Intent(MainB.this, WisdomBookcase.class);
	            	mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // 切換時不播放轉場動畫
	            	MainB.this.startActivity(mainIntent);
	            	// Finishing takes the launch screen off the back stack, so leaving the
	            	// bookcase does not return here.
	            	MainB.this.finish();
	            }
	            
	        }, DISPLAY_LENGTH);
			
		}
		
		/* 禁用所有按鍵 (含 back) */ 
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
		    // Returning false without calling super keeps every key from reaching views or the
		    // activity's own key handlers, so back cannot end the launch screen early.
		    return false;
		}
}

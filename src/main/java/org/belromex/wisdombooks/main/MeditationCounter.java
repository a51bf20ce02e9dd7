/*
 * Runs a meditation countdown: the user picks hours and minutes on a 24-hour TimePicker, each
 * change is saved to the SETUP preferences, and one button toggles between starting and stopping a
 * CountDownTimer. While counting, the picker is animated out and hidden, and each one-second tick
 * writes the remaining hours, minutes and seconds to a text view. When the count ends a ring sound
 * plays, the picker returns with the saved time and the labels reset. The isCounting flag, the
 * timer and the media player are shared by the button handler, the timer callbacks and the
 * lifecycle methods, which cancel or release them on leaving.
 */
package org.belromex.wisdombooks.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;

import org.belromex.android.general.AnimationHelper;
import org.belromex.primerd.meditation.android.tw.R;

public class MeditationCounter extends Activity {

    private ImageView btn_back;
    private Button btn_control;
    private TextView tv_title;
    private TextView txt_counting;
    private TimePicker timePicker;
    /**
     * Last picked duration, loaded from preferences in onCreate and updated by the picker
     * listener; both zero means no duration is set.
     */
    private int setted_hour = 0;
    private int setted_minute = 0;
    /**
     * Duration in minutes computed when a count starts, then lowered by one on each tick.
     */
    private int current_minute;
    /**
     * True between a start press and either a stop press or the timer's finish; it decides which
     * branch the control button takes.
     */
    private boolean isCounting = false;

    private TextView tv_list_header;
    private TextView tv_desc;
    private TextView mTextView;

    private CountDownTimer countDownTimer;

    private ImageView title_img;
    private Animation animHelper;
    private AnimationHelper AnimHelper;
    private MediaPlayer mp;

    private SharedPreferences MainPref;
    public static AlertDialog currentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddm_counter);

        // Preferences are loaded before setupViews so the picker opens on the saved time, and
        // views are bound before setListener because the listeners attach to them and to the
        // animation loaded there.
        initSharedPreferences();
        setupViews();
        setListener();

        AnimHelper = new AnimationHelper();
    }

    private void setupViews() {
        btn_back = (ImageView)findViewById(R.id.back);
        btn_control = (Button)findViewById(R.id.btn_control);
        tv_title = (TextView)findViewById(R.id.title);
        mTextView = (TextView)findViewById(R.id.txt_info);

        txt_counting = (TextView)findViewById(R.id.txt_counting);
        timePicker = (TimePicker)findViewById(R.id.ddm_timePicker);
        timePicker.setIs24HourView(true);
        
        // These values are set before the time-changed listener is attached, so restoring them
        // does not write back to preferences.
        timePicker.setCurrentHour(setted_hour);
        timePicker.setCurrentMinute(setted_minute);
        // Blocking descendant focus keeps the picker's inner fields from taking keyboard focus.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        animHelper = AnimationUtils.loadAnimation(this, org.belromex.reader.R.animator.anim_counter);
    }

    private void setListener(){
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The player may still hold the ring from a finished count, so it is released
                // before leaving.
                if (mp!=null)
                    mp.release();
                finish();
            }
        });

        btn_control.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	
                // Three outcomes: with 0:00 picked only a hint is shown; while counting, the timer
                // is cancelled and the picker slides back in; otherwise a new count starts.
                if (setted_hour==0&&setted_minute==0)
                	Toast.makeText(MeditationCounter.this, R.string.counter_input, Toast.LENGTH_SHORT).show();
                else if (isCounting){ 	
                    isCounting = false;
                    countDownTimer.cancel();
                    animHelper = AnimationUtils.loadAnimation(MeditationCounter.this, org.belromex.reader.R.animator.anim_counter_in);
                    timePicker.setAnimation(animHelper);
                    animHelper.startNow();
                    timePicker.setVisibility(View.VISIBLE);
                    btn_control.setText(R.string.counter_start);

                    mTextView.setText(R.string.counter_input);

                    txt_counting.setText(R.string.counter_init);
                }else {
                	
                    isCounting = true;   
                
                    // For example 1 hour 30 minutes gives 90 minutes, which launchCounter turns
                    // into 5,400,000 ms.
                    current_minute = timeToMinute(setted_hour, setted_minute);
                    animHelper = AnimationUtils.loadAnimation(MeditationCounter.this, org.belromex.reader.R.animator.anim_counter);
                    timePicker.setAnimation(animHelper);
                    animHelper.startNow(); 
                    timePicker.setVisibility(View.INVISIBLE);
                    
                    launchCounter(current_minute);
                    mTextView.setText(R.string.counter_counting);
                    btn_control.setText(R.string.counter_stop);
                }

            }
        });

        // This listener is attached only to the animation loaded in setupViews; the animations
        // loaded later by the button and by onFinish are new objects without it.
        animHelper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Each change is saved at once, so the next visit to this screen starts from the
                // last picked time even if no count was run.
                setted_hour = hourOfDay;
                setted_minute = minute;
                sharePrefCounterSetting(setted_hour, setted_minute);
            }
        });
    }

    private int timeToMinute(int hour, int minute){
        return minute+(hour*60);
    }

    private void launchCounter(int total_min){

        int offset = 1;
        // The picker caps input at 23:59, that is 1439 minutes or 86,340,000 ms, well within int
        // range.
        int total_ms = (total_min*60)*1000; // min -> sec -> ms
        Log.v("Dev", "total min: " + total_min);

        // With offset 1 the timer ticks every 1000 ms.
        countDownTimer = new CountDownTimer(total_ms, 1000 * offset) {
            @Override
            public void onTick(long millisUntilFinished) {

                current_minute -= 1;

                // For example 4,454,000 ms left gives 4454 s, so H = 1, M = 74 % 60 = 14 and S =
                // 14, shown as 1小時14分14秒.
                long seconds = millisUntilFinished / 1000; // to secs

                int H = (int) (seconds / 60 / 60);
                int M = (int) ((seconds / 60) % 60);
                int S = (int) (seconds % 60);

                // Format as: 1小時13分14秒
                txt_counting.setText(H+"小時"+M+"分"+S+"秒");
            }

            @Override
            public void onFinish() {

                // Make sound after finishing.
                mp = MediaPlayer.create(MeditationCounter.this, R.raw.ring);

                if (mp != null) {

                    // MediaPlayer.create returns an already prepared player; stopping it moves it
                    // to the stopped state, from which prepare must run again before start.
                    mp.stop();
                }

                try {

                    mp.prepare();
                    mp.start();

                } catch (IllegalStateException e) {

                    e.printStackTrace();

                } catch (IOException e) {

                    e.printStackTrace();
                }

                // Release media player after playing complete.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        mp.release();
                    }
                });
                isCounting = false;

                // The picker is refilled with the saved duration so another count can start with a
                // single press.
                timePicker.setCurrentHour(setted_hour);
                timePicker.setCurrentMinute(setted_minute);
                animHelper = AnimationUtils.loadAnimation(MeditationCounter.this, org.belromex.reader.R.animator.anim_counter_in);
                timePicker.setAnimation(animHelper);
                animHelper.startNow();
                timePicker.setVisibility(View.VISIBLE);

                txt_counting.setText(R.string.counter_init);
                mTextView.setText(R.string.counter_finish);
                btn_control.setText(R.string.counter_start);
            }
        }.start();
    }

   private void initSharedPreferences(){

        MainPref = getSharedPreferences("SETUP", Activity.MODE_PRIVATE);
        setted_hour = MainPref.getInt("counter_hours", 0);
        setted_minute = MainPref.getInt("counter_minutes", 0);
        Log.v("Dev", "hours: "+setted_hour+" minute: "+setted_minute);
  
   }
   
   private void sharePrefCounterSetting(int hours, int minute){

      if (MainPref!=null){
     	  
     	 // Each edit commits on its own, so the two values are stored in two separate synchronous
     	 // writes.
     	 MainPref.edit().putInt("counter_hours", hours).commit();
     	 MainPref.edit().putInt("counter_minutes", minute).commit();
         Log.v("Dev", "hours: "+setted_hour+" minute: "+setted_minute);
	  }

  }

	@Override
	protected void onStop() {
	
		super.onStop();
		
        // Releasing here frees the ring player whenever the screen leaves view, even while the
        // ring is still playing.
        if (mp != null) {
            mp.release();
        }
	}

	/**
	 * The timer is cancelled only when the activity is really finishing, not when it is destroyed
	 * for a configuration change.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Leaving the screen ends a running count, so it neither ticks nor rings afterwards.
		if (isFinishing() && countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}

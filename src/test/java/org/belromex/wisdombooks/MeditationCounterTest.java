/*
 * Drives the meditation countdown screen under Robolectric, reached as the app reaches it: an
 * offline bookcase, category 4, its first row, then the activity that click started. Each test
 * seeds a duration in the SETUP preferences, presses the single control button and advances the
 * main looper's virtual clock. It then reads the time picker, the button label and the two text
 * lines. The helpers share the counter and its controller, and only open() sets them, so open()
 * must run before any other helper.
 */
package org.belromex.wisdombooks;

import static org.belromex.wisdombooks.AppTestSupport.openCategory;
import static org.belromex.wisdombooks.AppTestSupport.setOnline;
import static org.belromex.wisdombooks.AppTestSupport.startBookcase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.concurrent.TimeUnit;

import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.main.ItemList;
import org.belromex.wisdombooks.main.MeditationCounter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MeditationCounterTest {

	/**
	 * Kept beside the activity so a test can drive the rest of its lifecycle, such as destroy.
	 */
	private ActivityController<MeditationCounter> controller;
	private MeditationCounter counter;

	/** Saves a duration, then opens the counter. */
	private void open(int hours, int minutes) {
		SharedPreferences setup = RuntimeEnvironment.getApplication().getSharedPreferences("SETUP", Activity.MODE_PRIVATE);
		// commit writes synchronously, so the hours and minutes are stored before open() creates
		// the counter that shows them in its picker.
		setup.edit().putInt("counter_hours", hours).putInt("counter_minutes", minutes).commit();
		open();
	}

	/** Opens the counter from the audio row as the app does. */
	private void open() {
		setOnline(false);
		ItemList list = openCategory(startBookcase(), 4);
		// Clicking row 0 makes the list activity start the counter, and the intent it recorded is
		// reused so the counter gets the same extras as in the app.
		shadowOf((ListView) list.findViewById(R.id.item_list)).performItemClick(0);
		// setup runs create, start and resume, so the views are laid out and the picker already
		// holds the stored duration.
		controller = Robolectric.buildActivity(MeditationCounter.class, shadowOf(list).getNextStartedActivity())
				.setup();
		counter = controller.get();
	}

	private String text(int id) {
		return ((TextView) counter.findViewById(id)).getText().toString();
	}

	private TimePicker picker() {
		return counter.findViewById(R.id.ddm_timePicker);
	}

	private void control() {
		counter.findViewById(R.id.btn_control).performClick();
	}

	/**
	 * The rest state: the picker is shown for a new choice, the button shows its start label
	 * again, the count reads zero, and the info line holds the given text.
	 */
	private void assertAtRest(String info) {
		assertEquals(View.VISIBLE, picker().getVisibility());
		assertEquals("開始", text(R.id.btn_control));
		assertEquals("0小時0分0秒", text(R.id.txt_counting));
		assertEquals(info, text(R.id.txt_info));
	}

	@Test
	public void countdownRunsToTheEndThenRingsAndBackReleasesThePlayer() {
		// ShadowMediaPlayer only takes data sources it has media info for, so the ring resource is
		// registered with a 10000 ms length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.ring),
				new ShadowMediaPlayer.MediaInfo(10000, 0));
		MediaPlayer[] ring = new MediaPlayer[1];
		// The create listener captures the player the counter makes so its state can be checked
		// later; a one-slot array is used because a lambda can only write through an effectively
		// final reference.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = player);
		open(0, 1);
		assertEquals(0, (int) picker().getCurrentHour());
		assertEquals(1, (int) picker().getCurrentMinute());

		control();
		assertEquals(View.INVISIBLE, picker().getVisibility());
		assertEquals("禪修中…", text(R.id.txt_info));
		assertEquals("停止", text(R.id.btn_control));
		// One virtual second into a 60-second count leaves 59, shown as 0 h 0 min 59 s.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("0小時0分59秒", text(R.id.txt_counting));

		// Sixty more seconds bring the total to 61, past the end, so the screen is back at rest
		// with the end message and the ring is playing.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertAtRest("時間到，禪修結束");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ring[0]).getState());

		// Back must release the ring player (shadow state END) as well as finish the activity.
		counter.findViewById(R.id.back).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring[0]).getState());
		assertTrue(counter.isFinishing());
	}

	@Test
	public void zeroDurationOnlyAsksForATime() {
		// A 0:00 duration: pressing start only shows a prompt toast and writes it to the info
		// line, leaving everything else at rest.
		open(0, 0);
		control();
		assertEquals("請設定禪修時間", ShadowToast.getTextOfLatestToast());
		assertAtRest("請設定禪修時間");
	}

	@Test
	public void stopCancelsTheCountAndRestoresThePickerAndBackEndsIt() {
		open(1, 30);
		control();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// 1 h 30 min minus one second reads 1 h 29 min 59 s.
		assertEquals("1小時29分59秒", text(R.id.txt_counting));

		control();
		// The second press stops the count; five idle seconds still leave it at zero, so no tick
		// is left scheduled.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertAtRest("請設定禪修時間");

		// Back during a count ends it with the screen: it neither ticks nor rings afterwards.
		control();
		counter.findViewById(R.id.back).performClick();
		controller.destroy();
		// Two hours runs well past the 1:30 duration, so any end still scheduled would have
		// replaced the info line.
		ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
		assertEquals("禪修中…", text(R.id.txt_info));
	}

	@Test
	public void pickedDurationIsRestoredOnTheNextStart() {
		open(0, 0);
		// The picker is changed on the first counter with no lifecycle step after it, and open()
		// does not reseed the preferences, so a 2:05 in the second counter can only come from what
		// the first counter kept when the picker changed.
		picker().setCurrentHour(2);
		picker().setCurrentMinute(5);

		open();
		assertEquals(2, (int) picker().getCurrentHour());
		assertEquals(5, (int) picker().getCurrentMinute());
	}
}

/*
 * Checks the launch screen MainB: it picks its background by display height, ignores back while it
 * waits, and after exactly 3000 ms of virtual time starts the bookcase and finishes.
 */
package org.belromex.wisdombooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;


import org.belromex.deathbed.care.mobile.MainB;
import org.belromex.wisdombooks.main.WisdomBookcase;
import org.belromex.reader.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashSwallowsKeysThenHandsOverToBookcaseAfterThreeSeconds() {
		MainB splash = Robolectric.setupActivity(MainB.class);
		assertEquals(R.drawable.launching_800x480, background(splash));

		// Back is not handled and does not finish the splash.
		assertFalse(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(splash.isFinishing());
		// peek leaves any intent in place, and at 2900 ms nothing has been started yet.
		assertNull(shadowOf(splash).peekNextStartedActivity());

		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WisdomBookcase.class.getName(), next.getComponent().getClassName());
		// The flags are compared exactly, so FLAG_ACTIVITY_NO_ANIMATION must be the only one.
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags());
		assertTrue(splash.isFinishing());
	}

	@Test
	@Config(qualifiers = "w480dp-h900dp")
	public void displayTallerThan800PixelsGetsTheLargeSplash() {
		assertEquals(R.drawable.launching_1280x720, background(Robolectric.setupActivity(MainB.class)));
	}

	private static int background(MainB splash) {
		// Returns the resource id the layout's background drawable was created from.
		return shadowOf(splash.findViewById(R.id.mainB_layout).getBackground()).getCreatedFromResId();
	}
}

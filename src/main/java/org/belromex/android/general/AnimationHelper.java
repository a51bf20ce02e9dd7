package org.belromex.android.general;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Builds the function menu's in and out animations in code: the menu slides up from below its
 * own height, and back down.
 */
public class AnimationHelper {

	private static final long DURATION = 300;

	public Animation getMenuIn() {
		return slide(1.0f, 0.0f);
	}

	public Animation getMenuOut() {
		return slide(0.0f, 1.0f);
	}

	private Animation slide(float fromY, float toY) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(DURATION);
		return anim;
	}
}

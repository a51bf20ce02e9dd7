/*
 * Stand-in for Google Analytics v2's Tracker, which no registry serves: each event is logged
 * under the tag "Analytics" instead of being sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("Analytics", trackingId + " " + category + " / " + action + " / " + label + " / " + value);
	}
}

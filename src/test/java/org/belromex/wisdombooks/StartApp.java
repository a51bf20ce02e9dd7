package org.belromex.wisdombooks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;


import org.belromex.deathbed.care.mobile.MainB;
import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.main.WisdomBookcase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, its host here: the launcher MainB, its 3 seconds, then the
 * bookcase it starts. Prints the category titles and each category's items. Not part of the test
 * suite: mvn test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainB splash = Robolectric.setupActivity(MainB.class);
		ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		WisdomBookcase bookcase = Robolectric.buildActivity(WisdomBookcase.class, next).setup().get();
		ListView list = bookcase.findViewById(R.id.main_list);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		String[] titles = AppTestSupport.rows(list);
		for (int i = 0; i < titles.length; i++) {
			StringBuilder items = new StringBuilder();
			WisdomBookcase.app_list.get(i).forEach(item -> items.append(" ").append(item.getItemName()));
			System.out.println(titles[i] + " :" + items);
		}
	}
}

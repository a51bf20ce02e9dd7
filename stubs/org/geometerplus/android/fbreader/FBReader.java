/*
 * Stand-in for the ebook reader activity, a renderer that is not rebuilt here: it only shows the
 * epub_path it was asked to open.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FBReader extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView path = new TextView(this);
		path.setText(getIntent().getStringExtra("epub_path"));
		setContentView(path);
	}
}

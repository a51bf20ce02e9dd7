/*
 * Gathers the app's navigation helpers: a menu dispatcher that sends option-menu ids to outside
 * links, an about dialog, a share chooser or a return to WisdomBookcase, an exit confirmation, and
 * several launchers that pack screen settings into a Bundle before starting a given Activity
 * class. The launchers share a key set (func_type, title_content, items_id, items_image,
 * itme_description, web_url, epub_path) that destination screens must read back under exactly
 * these names. The SETUP preferences file is written here for last_func and loading_complete.
 */
package org.belromex.wisdombooks.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import org.belromex.primerd.meditation.android.tw.R;
import org.belromex.wisdombooks.config.FuncControl;

public class LaunchFunction {

	/**
	 * Handle to the SETUP preferences, reassigned by both the menu dispatcher and the exit dialog
	 * before each use.
	 */
	private SharedPreferences MainPref;
	AlertDialog currentDialog;

	/**
	 * Dispatches on a menu item id; ids other than the six listed match no case and do nothing.
	 */
	public void activeMenuFunction(Activity act, int item_id) {

		Context ctx = act.getApplicationContext();

		switch (item_id) {
		case R.id.menu_item_01:

			// Links come from string resources; FLAG_ACTIVITY_NEW_TASK is needed because these
			// activities are started from the application context rather than from the Activity
			// itself.
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.link_activity)));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(it);

			break;
		case R.id.menu_item_02:

			Intent it2 = new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.link_donate)));
			it2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(it2);

			break;
		case R.id.menu_item_03:

			Intent it3 = new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.link_promo)));
			it3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(it3);

			break;
		case R.id.menu_item_04:

			showAboutPrimary(act);

			break;
		case R.id.menu_item_05:
			// Sharing starts from the Activity through a chooser titled with the activity's title,
			// so no new-task flag is needed here.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.share_title));
			intent.putExtra(Intent.EXTRA_TEXT, act.getString(R.string.share_content));
			act.startActivity(Intent.createChooser(intent, act.getTitle()));
			break;
		case R.id.menu_item_06:

			// Records the main screen as the last function before going back;
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing
			// WisdomBookcase instead of adding another copy.
			MainPref = ctx.getSharedPreferences("SETUP", Activity.MODE_PRIVATE);
			MainPref.edit().putInt("last_func", FuncControl.MAIN).commit();
			Intent mainIntent = new Intent(act, WisdomBookcase.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			act.startActivity(mainIntent);

			break;
		}
	}

	public void showAboutPrimary(Activity act) {
		// The close button's listener is empty because the dialog dismisses itself when a button
		// is tapped.
		AlertDialog dialDialog = new AlertDialog.Builder(act).setTitle(R.string.pop_about_title).setMessage(R.string.pop_about_content)
				.setPositiveButton(R.string.btn_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialDialog.show();
	}

	public void showExitPrimary(final Context ctx) {

		// The preference handle is fetched before the dialog is built so the OK listener can use
		// it when tapped later.
		MainPref = ctx.getSharedPreferences("SETUP", Activity.MODE_PRIVATE);
		AlertDialog dialDialog = new AlertDialog.Builder(ctx).setTitle(R.string.pop_exit_title).setMessage(R.string.pop_exit_content)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// commit writes synchronously, so the cleared loading_complete flag is
						// stored before System.exit ends the process.
						MainPref.edit().putBoolean("loading_complete", false).commit();

						System.exit(0);
					}
				})
				.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialDialog.show();
	}

	/**
	 * Builds one Bundle of screen settings for dest; zero resource ids and a null item array are
	 * left out entirely, so the receiver sees those keys as absent rather than as zero. The link
	 * id is resolved to its string here, so web_url holds text, not an id.
	 */
	public void lunchActivity(Context ctx, @SuppressWarnings("rawtypes") Class dest, int functype_id, int titlebar_id, int[] item_id, int itemimg_id,
			int itemdesc_id, int link_id) {

		Bundle bundle = new Bundle();
		Intent mainIntent = new Intent(ctx, dest);

		bundle.putInt("func_type", functype_id);
		bundle.putInt("title_content", titlebar_id);

		if (item_id != null)
			bundle.putIntArray("items_id", item_id);

		if (itemimg_id != 0)
			bundle.putInt("items_image", itemimg_id);

		if (itemdesc_id != 0)
			bundle.putInt("itme_description", itemdesc_id);

		if (link_id != 0)
			bundle.putString("web_url", ctx.getString(link_id));

		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}

	/**
	 * Passes only the book's file path and the function type; the destination gets no title or
	 * item keys.
	 */
	public void lunchFBReader(Context ctx, @SuppressWarnings("rawtypes") Class dest, int functype_id, String path_epub) {

		Bundle bundle = new Bundle();
		Intent mainIntent = new Intent(ctx, dest);

		bundle.putString("epub_path", path_epub);
		bundle.putInt("func_type", functype_id);

		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}

	/**
	 * Same as lunchActivity, but items_id carries a String array, so the receiver must read it
	 * with the string-array getter.
	 */
	public void lunchActivity_2(Context ctx, @SuppressWarnings("rawtypes") Class dest, int functype_id, int titlebar_id, String[] item_id,
			int itemimg_id, int itemdesc_id, int link_id) {

		Bundle bundle = new Bundle();
		Intent mainIntent = new Intent(ctx, dest);

		bundle.putInt("func_type", functype_id);
		bundle.putInt("title_content", titlebar_id);

		if (item_id != null)
			bundle.putStringArray("items_id", item_id);

		if (itemimg_id != 0)
			bundle.putInt("items_image", itemimg_id);

		if (itemdesc_id != 0)
			bundle.putInt("itme_description", itemdesc_id);

		if (link_id != 0)
			bundle.putString("web_url", ctx.getString(link_id));

		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}

	/**
	 * Unlike the other launchers, the link arrives as ready text and is stored as given, with no
	 * resource lookup.
	 */
	public void lunchWebActivity(Context ctx, @SuppressWarnings("rawtypes") Class dest, int titlebar_id, String link) {

		Bundle bundle = new Bundle();
		Intent mainIntent = new Intent(ctx, dest);

		bundle.putInt("title_content", titlebar_id);
		bundle.putString("web_url", link);

		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}
}

/*
 * Copies every file of one assets folder into a destination folder by streaming each file in 1 KB
 * chunks.
 */
package org.belromex.wisdombooks.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Tools {

	/* 將 assets 資料夾內的每個檔案複製到目的資料夾 (destFolder 以斜線結尾) */
	public void copyAssets(Context ctx, String assetFolder, String destFolder) {
		AssetManager assets = ctx.getAssets();
		try {
			for (String name : assets.list(assetFolder)) {
				InputStream in = assets.open(assetFolder + "/" + name);
				OutputStream out = new FileOutputStream(destFolder + name);
				byte[] buffer = new byte[1024];
				int len;
				// read returns -1 at the end, and writing only len bytes keeps the last, partly
				// filled chunk exact.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
			}
		} catch (IOException e) {
			// The try wraps the whole loop, so any IOException also skips the files after the
			// failing one.
			Log.e("Tools", "copyAssets " + assetFolder, e);
		}
	}
}

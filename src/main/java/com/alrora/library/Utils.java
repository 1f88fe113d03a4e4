/*
 * Static helpers: CopyStream pumps one stream into another in 1024-byte chunks until end of
 * stream. loadImageInBackground runs a Drawable fetch on a new thread and hands the result to the
 * UI thread, where the view is changed.
 */
package com.alrora.library;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public class Utils {
	
	/**
	 * Copies the whole stream. Neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException
	{
		final int buffer_size=1024;
		byte[] bytes=new byte[buffer_size];
		for(;;)
		{
			int count=is.read(bytes, 0, buffer_size);
			// read returns -1 only at end of stream; a count of 0 just loops again.
			if(count==-1)
				break;
			os.write(bytes, 0, count);
		}
	}

	/**
	 * Fetches an image on a background thread and shows it in the view on the UI thread.
	 */
	public static void loadImageInBackground(final Activity activity, final ImageView view, final Callable<Drawable> fetch) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any exception from fetch is dropped and nothing is posted to the UI thread, so
				// the view keeps its current image.
				try {
					final Drawable d = fetch.call();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.setImageDrawable(d);
						}
					});
				} catch (Exception e) {
				}
			}
		}).start();
	}
}

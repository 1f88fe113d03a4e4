package com.alrora.library.urlimageviewhelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL on a background thread and shows it in an ImageView.
 */
public final class UrlImageViewHelper {

    /**
     * The callback runs on the UI thread after the view is set. Its bitmap is null when the
     * download or the decoding failed, and the view then keeps its current image.
     */
    public static void setUrlDrawable(final ImageView imageView, final String url, final UrlImageViewCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                // Any failure, including a malformed URL or a failed read, leaves bitmap null.
                try {
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                }
                final Bitmap loaded = bitmap;
                // Views may only be touched on the UI thread, so the result is posted to the
                // view's thread.
                imageView.post(new Runnable() {
                    public void run() {
                        if (loaded != null)
                            imageView.setImageBitmap(loaded);
                        // The callback runs on failure too, with a null bitmap, so it must not be
                        // null.
                        callback.onLoaded(imageView, loaded, url, false);
                    }
                });
            }
        }).start();
    }
}

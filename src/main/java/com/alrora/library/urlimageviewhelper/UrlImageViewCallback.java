/*
 * Callback receiving the target view, loaded bitmap, its URL and whether it came from cache.
 */
package com.alrora.library.urlimageviewhelper;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface UrlImageViewCallback {
    public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache);
}

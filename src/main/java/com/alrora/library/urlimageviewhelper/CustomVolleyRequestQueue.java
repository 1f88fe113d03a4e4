package com.alrora.library.urlimageviewhelper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and image loader for the whole app.
 */
public class CustomVolleyRequestQueue {

    private static CustomVolleyRequestQueue mInstance;
    private Context mCtx;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private CustomVolleyRequestQueue(Context context) {
        // The singleton outlives any activity, so it keeps only the application context.
        mCtx = context.getApplicationContext();
        // The queue must exist before the image loader below is built on it.
        mRequestQueue = getRequestQueue();
        // An eighth of the heap for decoded images.
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8)));
    }

    /**
     * Synchronized so that two first callers cannot build two queues. The context passed on any
     * later call is ignored.
     */
    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomVolleyRequestQueue(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx);
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}

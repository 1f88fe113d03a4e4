package com.alrora.library;

import android.graphics.drawable.Drawable;

/**
 * Carries a loaded image from an AsyncTask's doInBackground to its onPostExecute, together with
 * the id of the view it belongs to.
 */
public class BusinessImageAsyncClass {
	public Drawable drawable;
	public String ivId;
	public String loopFlag;
	public String ImageFrameFlag;
}

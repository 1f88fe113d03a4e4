/*
 * Contract for pluggable URL fetchers: canDownloadUrl says whether this fetcher handles a URL, and
 * download hands the resulting stream and content type to the callback. allowCache says whether
 * results may be cached.
 */
package com.alrora.library.urlimageviewhelper;

import android.content.Context;

import java.io.InputStream;

public interface UrlDownloader {
    public interface UrlDownloaderCallback {
        public void onDownloadComplete(UrlDownloader downloader, InputStream in, String contentType);
    }

    public boolean canDownloadUrl(String url);
    public void download(Context context, String url, String contentType, UrlDownloaderCallback callback,
                         Runnable completion);
    public boolean allowCache();
}

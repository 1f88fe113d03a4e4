/*
 * Shared constants: a logging switch, the log tag and a platform version number.
 */
package com.alrora.library.urlimageviewhelper;

public interface Constants {
    public static final boolean LOG_ENABLED = false;
    public static final String LOGTAG = "UrlImageViewHelper";
    public static final int HONEYCOMB = 11;
}

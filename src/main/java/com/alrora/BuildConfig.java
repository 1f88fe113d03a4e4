package com.alrora;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

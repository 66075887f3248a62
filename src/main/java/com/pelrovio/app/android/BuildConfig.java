package com.pelrovio.app.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

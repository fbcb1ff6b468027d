package com.dalrafen.plus.textscroll;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}

package com.melrivik.abfanclub;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.telrolix.tdpofficial;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

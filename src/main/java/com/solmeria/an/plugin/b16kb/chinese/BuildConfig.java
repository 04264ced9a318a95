package com.solmeria.an.plugin.b16kb.chinese;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

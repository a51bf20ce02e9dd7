package org.belromex.primerd.meditation.android.tw;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

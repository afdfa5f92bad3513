package com.CaldaTo.DiscoverCasa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

/*
 * Permission names for map receiving and cloud messaging, built from the app's package prefix.
 */
package com.CaldaTo.DiscoverCasa;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.CaldaTo.DiscoverCasa"+".permission.MAPS_RECEIVE";
        public final static String C2D_MESSAGE = "com.CaldaTo.DiscoverCasa"+".permission.C2D_MESSAGE";
    }
}

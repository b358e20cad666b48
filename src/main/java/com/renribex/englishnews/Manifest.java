package com.renribex.englishnews;

/**
 * Permission name constants; each value is the exact platform permission string.
 */
public final class Manifest {
    public static final class permission {
        /** Allows an application to disable the status bar or add and remove system icons.
         */
        public static final String STATUS_BAR_SERVICE="android.permission.STATUS_BAR_SERVICE";
    }
}

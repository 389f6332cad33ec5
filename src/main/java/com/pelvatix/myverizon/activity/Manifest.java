/*
 * Holds the app-specific cloud-to-device messaging permission name as one constant string.
 */
package com.pelvatix.myverizon.activity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
            "com.pelvatix.myverizon.activity.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the JPush message permission name as a constant string.
 */
package com.cyvotia.android;

public final class Permissions {
    public static final class JPushPermissions {
        public static final String messagePermission = "com.cyvotia.android.permission.JPUSH_MESSAGE";
    }
}

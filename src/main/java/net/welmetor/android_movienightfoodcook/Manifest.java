/*
 * Defines the app's C2D_MESSAGE permission name, built on its package name, as a constant.
 */
package net.welmetor.android_movienightfoodcook;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="net.welmetor.android_movienightfoodcook.permission.C2D_MESSAGE";
    }
}

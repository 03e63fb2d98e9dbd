/*
 * Holds one fixed integer identifier as a named compile-time constant.
 */
package com.soundcloud.android.crop;

public final class CropLayoutIds {
    public static final int cropLayoutId = 2131492898;
}

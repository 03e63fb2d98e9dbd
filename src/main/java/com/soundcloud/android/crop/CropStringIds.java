/*
 * Holds three fixed integer identifiers as named compile-time constants, gathered in one place.
 */
package com.soundcloud.android.crop;

public final class CropStringIds {
    public static final int cropCancelStringId = 2131755186;
    public static final int cropErrorStringId = 2131755184;
    public static final int cropSaveStringId = 2131755185;
}

/*
 * Holds three fixed integer identifiers as named compile-time constants.
 */
package com.soundcloud.android.crop;

public final class CropIds {
    public static final int cropDoneId = 2131296397;
    public static final int cropRootId = 2131296461;
    public static final int cropTitleId = 2131296396;
}

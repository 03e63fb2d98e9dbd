/*
 * Holds an array of four attribute identifiers, plus named indexes zero to three for reading each
 * entry of that array.
 */
package com.soundcloud.android.crop;

public final class CropStyleable {
    public static final int cropAttrIndexOne = 1;
    public static final int cropAttrIndexThree = 3;
    public static final int cropAttrIndexTwo = 2;
    public static final int cropAttrIndexZero = 0;
    public static final int[] cropAttrs = {2130969055, 2130969448, 2130969451, 2130969455};
}

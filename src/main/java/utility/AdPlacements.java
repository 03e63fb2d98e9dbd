package utility;

/**
 * Ad placement names.
 */
public class AdPlacements {
    public static String defaultPlacement = "DefaultRewardedVideo";
}

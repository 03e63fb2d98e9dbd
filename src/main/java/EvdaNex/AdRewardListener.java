/*
 * A single callback, onReward, taking no arguments and returning nothing.
 */
package EvdaNex;

public interface AdRewardListener {
    void onReward();
}

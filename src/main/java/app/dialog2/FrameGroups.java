/*
 * Wraps a mutable list of frame groups; FrameFinder's partition methods add one inner list per
 * group.
 */
package app.dialog2;

import java.util.ArrayList;

import app.frame.CardFrameView;

class FrameGroups {
    private ArrayList<ArrayList<CardFrameView>> groups;

    FrameGroups() {
        groups = new ArrayList<>();
    }

    ArrayList<ArrayList<CardFrameView>> getGroups() {
        return groups;
    }
}

/*
 * Wraps a mutable list of FrameGroups lists, returned live by its getter for direct editing.
 */
package app.dialog2;

import java.util.ArrayList;

class GroupSets {
    private ArrayList<ArrayList<FrameGroups>> groupLists;

    GroupSets() {
        groupLists = new ArrayList<>();
    }

    ArrayList<ArrayList<FrameGroups>> getGroupLists() {
        return groupLists;
    }
}

// Stand-in for Play Core's OnFailureListener: told the exception of a failed task.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

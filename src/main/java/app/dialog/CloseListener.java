/*
 * A single callback, onClose, taking no arguments and returning nothing.
 */
package app.dialog;

public interface CloseListener {
    void onClose();
}

package utility;

/**
 * A dialog button's action. Subclasses override onConfirm.
 */
public class Callback {
    public void onConfirm() {
    }
}

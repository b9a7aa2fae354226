/*
 * Four states whose declaration order fixes their ordinals, from Show at 0 to Dismissing at 3.
 */
package popup;

public enum PopupState {
    Show, Showing, Dismiss, Dismissing
}

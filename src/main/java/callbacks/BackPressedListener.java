/*
 * Single-method callback that takes no arguments and answers with a boolean.
 */
package callbacks;

public interface BackPressedListener {
    boolean onBackPressed();
}

package contracts;

/**
 * Styleable-index table of a compound button's button drawables (normal and per state): each
 * method returns the attribute's index in the view's R.styleable array.
 */
public interface FloatyAction {
    int B();
    int L();
    int V();
    int b0();
    int e0();
    int k();
    int n0();
    int u();
    int w();
}

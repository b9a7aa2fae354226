package contracts;

/**
 * Styleable-index table of a shape view's text colours (normal, pressed, checked, disabled,
 * focused, selected and the text gradient and stroke): each method returns the attribute's index
 * in the view's R.styleable array.
 */
public interface RouteHandler {
    int J();
    int S();
    int Z();
    int g();
    int g0();
    int h0();
    int i();
    int i0();
    int l0();
    int n();
    int v();
}

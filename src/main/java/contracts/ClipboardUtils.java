package contracts;

/**
 * Styleable-index table of a shape drawable view: each method returns the index, in the view's
 * R.styleable array, of one shape attribute (shape type, size, radii, solid, stroke, gradient,
 * shadow and their state variants). Implemented once per view kind.
 */
public interface ClipboardUtils {
    int A();
    int C();
    int D();
    int E();
    int F();
    int G();
    int H();
    int I();
    int K();
    int M();
    int N();
    int O();
    int P();
    int Q();
    int R();
    int T();
    int U();
    int W();
    int X();
    int Y();
    int a();
    int a0();
    int b();
    int c();
    int c0();
    int d();
    int d0();
    int e();
    int f();
    int f0();
    int h();
    int j();
    int j0();
    int k0();
    int l();
    int m();
    int m0();
    int o();
    int p();
    int q();
    int r();
    int s();
    int t();
    int x();
    int y();
    int z();
}

/*
 * Answers the ClipboardUtils and RouteHandler methods with int values, each method being one
 * return of a static ValueIds field, with no state, constructor logic or branching. Its 57
 * overrides cover the 46 method names that the ClipboardUtils-only providers implement, plus
 * eleven more: g, i, n, v, J, S, Z, g0, h0, i0 and l0. FourthIdsProvider implements the same two
 * interfaces with the same method names, so a caller can take either one, and the two differ only
 * in which field each method reads.
 */
package app.ids;

import contracts.ClipboardUtils;
import contracts.RouteHandler;
import resources.ResourceIds.ValueIds;

/**
 * No two of the 57 methods read the same field, so each result can be remapped without touching
 * the others.
 */
public final class FirstIdsProvider implements ClipboardUtils, RouteHandler {

    @Override public int a() { return ValueIds.Zg; }
    @Override public int b() { return ValueIds.Kg; }
    @Override public int c() { return ValueIds.dh; }
    @Override public int d() { return ValueIds.Pg; }
    @Override public int e() { return ValueIds.Ng; }
    @Override public int f() { return ValueIds.Jg; }
    /**
     * g is the first of the eleven methods that the ClipboardUtils-only providers lack. They are
     * mixed in name order with the shared methods rather than grouped, so a method added here has
     * to be checked against both interfaces.
     */
    @Override public int g() { return ValueIds.oh; }
    @Override public int h() { return ValueIds.Ug; }
    @Override public int i() { return ValueIds.lh; }
    @Override public int j() { return ValueIds.tg; }
    @Override public int l() { return ValueIds.Fg; }
    @Override public int m() { return ValueIds.qh; }
    @Override public int n() { return ValueIds.gh; }
    @Override public int o() { return ValueIds.Ig; }
    @Override public int p() { return ValueIds.rh; }
    @Override public int q() { return ValueIds.Bg; }
    @Override public int r() { return ValueIds.og; }
    @Override public int s() { return ValueIds.Hg; }
    @Override public int t() { return ValueIds.bh; }
    @Override public int v() { return ValueIds.ih; }
    @Override public int x() { return ValueIds.rg; }
    @Override public int y() { return ValueIds.qg; }
    @Override public int z() { return ValueIds.Ag; }
    @Override public int A() { return ValueIds.Tg; }
    @Override public int C() { return ValueIds.Dg; }
    @Override public int D() { return ValueIds.Vg; }
    @Override public int E() { return ValueIds.ug; }
    @Override public int F() { return ValueIds.sg; }
    @Override public int G() { return ValueIds.Xg; }
    @Override public int H() { return ValueIds.Qg; }
    @Override public int I() { return ValueIds.ch; }
    @Override public int J() { return ValueIds.jh; }
    @Override public int K() { return ValueIds.Wg; }
    @Override public int M() { return ValueIds.Lg; }
    @Override public int N() { return ValueIds.Eg; }
    @Override public int O() { return ValueIds.Yg; }
    @Override public int P() { return ValueIds.Og; }
    @Override public int Q() { return ValueIds.Sg; }
    @Override public int R() { return ValueIds.Mg; }
    @Override public int S() { return ValueIds.hh; }
    @Override public int T() { return ValueIds.ng; }
    @Override public int U() { return ValueIds.Rg; }
    @Override public int W() { return ValueIds.pg; }
    @Override public int X() { return ValueIds.eh; }
    @Override public int Y() { return ValueIds.xg; }
    @Override public int Z() { return ValueIds.kh; }
    @Override public int a0() { return ValueIds.yg; }
    @Override public int c0() { return ValueIds.Cg; }
    @Override public int d0() { return ValueIds.ah; }
    @Override public int f0() { return ValueIds.Gg; }
    @Override public int g0() { return ValueIds.ph; }
    @Override public int h0() { return ValueIds.fh; }
    @Override public int i0() { return ValueIds.nh; }
    @Override public int j0() { return ValueIds.zg; }
    @Override public int k0() { return ValueIds.wg; }
    @Override public int l0() { return ValueIds.mh; }
    /**
     * m0 ends the list. Any abstract method that either interface declares without a default has
     * to appear in this class, or the class will not compile.
     */
    @Override public int m0() { return ValueIds.vg; }

}

/*
 * Answers the methods of ClipboardUtils, RouteHandler and FloatyAction with int values, each
 * method being one return of a static ValueIds field, with no state of its own and no branching.
 * It has 66 overrides, the most among these providers: the 57 method names that FirstIdsProvider
 * and FourthIdsProvider share, plus k, u, w, B, L, V, b0, e0 and n0, which no other provider shown
 * here declares. It is also the only provider shown that implements FloatyAction, so a caller that
 * needs those nine extra values can only be given this class.
 */
package app.ids;

import contracts.ClipboardUtils;
import contracts.FloatyAction;
import contracts.RouteHandler;
import resources.ResourceIds.ValueIds;

/**
 * Each of the 66 methods reads a field that no other method here reads, so a change to one mapping
 * affects only that method's result. No constructor is declared, so the default one is used.
 */
public final class SecondIdsProvider implements ClipboardUtils, RouteHandler, FloatyAction {

    @Override public int a() { return ValueIds.ni; }
    @Override public int b() { return ValueIds.Xh; }
    @Override public int c() { return ValueIds.ri; }
    @Override public int d() { return ValueIds.ci; }
    @Override public int e() { return ValueIds.ai; }
    @Override public int f() { return ValueIds.Wh; }
    @Override public int g() { return ValueIds.Di; }
    @Override public int h() { return ValueIds.ii; }
    @Override public int i() { return ValueIds.Ai; }
    @Override public int j() { return ValueIds.Fh; }
    /**
     * k is the first of the nine methods found only in this provider. They are spread through the
     * list in name order instead of forming a block of their own.
     */
    @Override public int k() { return ValueIds.gi; }
    @Override public int l() { return ValueIds.Rh; }
    @Override public int m() { return ValueIds.Fi; }
    @Override public int n() { return ValueIds.vi; }
    @Override public int o() { return ValueIds.Vh; }
    @Override public int p() { return ValueIds.Gi; }
    @Override public int q() { return ValueIds.Nh; }
    @Override public int r() { return ValueIds.Ah; }
    @Override public int s() { return ValueIds.Uh; }
    @Override public int t() { return ValueIds.pi; }
    @Override public int u() { return ValueIds.xh; }
    @Override public int v() { return ValueIds.xi; }
    @Override public int w() { return ValueIds.uh; }
    @Override public int x() { return ValueIds.Dh; }
    @Override public int y() { return ValueIds.Ch; }
    @Override public int z() { return ValueIds.Mh; }
    @Override public int A() { return ValueIds.hi; }
    @Override public int B() { return ValueIds.vh; }
    @Override public int C() { return ValueIds.Ph; }
    @Override public int D() { return ValueIds.ji; }
    @Override public int E() { return ValueIds.Gh; }
    @Override public int F() { return ValueIds.Eh; }
    @Override public int G() { return ValueIds.li; }
    @Override public int H() { return ValueIds.di; }
    @Override public int I() { return ValueIds.qi; }
    @Override public int J() { return ValueIds.yi; }
    @Override public int K() { return ValueIds.ki; }
    @Override public int L() { return ValueIds.th; }
    @Override public int M() { return ValueIds.Yh; }
    @Override public int N() { return ValueIds.Qh; }
    @Override public int O() { return ValueIds.mi; }
    @Override public int P() { return ValueIds.bi; }
    @Override public int Q() { return ValueIds.fi; }
    @Override public int R() { return ValueIds.Zh; }
    @Override public int S() { return ValueIds.wi; }
    @Override public int T() { return ValueIds.zh; }
    @Override public int U() { return ValueIds.ei; }
    @Override public int V() { return ValueIds.ui; }
    @Override public int W() { return ValueIds.Bh; }
    @Override public int X() { return ValueIds.si; }
    @Override public int Y() { return ValueIds.Jh; }
    @Override public int Z() { return ValueIds.zi; }
    @Override public int a0() { return ValueIds.Kh; }
    /**
     * b0 and e0 are among the nine extra methods. They fill gaps in the x0 names, which the other
     * providers skip.
     */
    @Override public int b0() { return ValueIds.Sh; }
    @Override public int c0() { return ValueIds.Oh; }
    @Override public int d0() { return ValueIds.oi; }
    @Override public int e0() { return ValueIds.yh; }
    @Override public int f0() { return ValueIds.Th; }
    @Override public int g0() { return ValueIds.Ei; }
    @Override public int h0() { return ValueIds.ti; }
    @Override public int i0() { return ValueIds.Ci; }
    @Override public int j0() { return ValueIds.Lh; }
    @Override public int k0() { return ValueIds.Ih; }
    @Override public int l0() { return ValueIds.Bi; }
    @Override public int m0() { return ValueIds.Hh; }
    /**
     * n0 closes the list and exists only here. Any abstract method that one of the three
     * interfaces declares without a default has to be overridden in this class.
     */
    @Override public int n0() { return ValueIds.wh; }

}

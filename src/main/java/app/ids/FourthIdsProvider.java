/*
 * Answers the ClipboardUtils and RouteHandler methods with int values, each method being one
 * return of a static ValueIds field, with no fields, no constructor logic and no branching. It
 * overrides the same 57 method names as FirstIdsProvider: the 46 that the ClipboardUtils-only
 * providers share, plus g, i, n, v, J, S, Z, g0, h0, i0 and l0. A caller holding either provider
 * through those interfaces gets a different ValueIds field from each method, and that choice is
 * the only difference between the two.
 */
package app.ids;

import contracts.ClipboardUtils;
import contracts.RouteHandler;
import resources.ResourceIds.ValueIds;

/**
 * Every one of the 57 overrides reads its own field, and no field is read twice, so editing one
 * mapping changes only that method's value.
 */
public final class FourthIdsProvider implements ClipboardUtils, RouteHandler {

    @Override public int a() { return ValueIds.pk; }
    @Override public int b() { return ValueIds.ak; }
    @Override public int c() { return ValueIds.tk; }
    @Override public int d() { return ValueIds.fk; }
    @Override public int e() { return ValueIds.dk; }
    @Override public int f() { return ValueIds.Zj; }
    /**
     * g is the first of the eleven methods that ThirdIdsProvider and FifthIdsProvider do not have.
     * Like the rest, it sits in name order, not in a separate block.
     */
    @Override public int g() { return ValueIds.Ek; }
    @Override public int h() { return ValueIds.kk; }
    @Override public int i() { return ValueIds.Bk; }
    @Override public int j() { return ValueIds.Jj; }
    @Override public int l() { return ValueIds.Vj; }
    @Override public int m() { return ValueIds.Gk; }
    @Override public int n() { return ValueIds.wk; }
    @Override public int o() { return ValueIds.Yj; }
    @Override public int p() { return ValueIds.Hk; }
    @Override public int q() { return ValueIds.Rj; }
    @Override public int r() { return ValueIds.Ej; }
    @Override public int s() { return ValueIds.Xj; }
    @Override public int t() { return ValueIds.rk; }
    @Override public int v() { return ValueIds.yk; }
    @Override public int x() { return ValueIds.Hj; }
    @Override public int y() { return ValueIds.Gj; }
    @Override public int z() { return ValueIds.Qj; }
    @Override public int A() { return ValueIds.jk; }
    @Override public int C() { return ValueIds.Tj; }
    @Override public int D() { return ValueIds.lk; }
    @Override public int E() { return ValueIds.Kj; }
    @Override public int F() { return ValueIds.Ij; }
    @Override public int G() { return ValueIds.nk; }
    @Override public int H() { return ValueIds.gk; }
    @Override public int I() { return ValueIds.sk; }
    @Override public int J() { return ValueIds.zk; }
    @Override public int K() { return ValueIds.mk; }
    @Override public int M() { return ValueIds.bk; }
    @Override public int N() { return ValueIds.Uj; }
    @Override public int O() { return ValueIds.ok; }
    @Override public int P() { return ValueIds.ek; }
    @Override public int Q() { return ValueIds.ik; }
    @Override public int R() { return ValueIds.ck; }
    @Override public int S() { return ValueIds.xk; }
    @Override public int T() { return ValueIds.Dj; }
    @Override public int U() { return ValueIds.hk; }
    @Override public int W() { return ValueIds.Fj; }
    @Override public int X() { return ValueIds.uk; }
    @Override public int Y() { return ValueIds.Nj; }
    @Override public int Z() { return ValueIds.Ak; }
    @Override public int a0() { return ValueIds.Oj; }
    @Override public int c0() { return ValueIds.Sj; }
    @Override public int d0() { return ValueIds.qk; }
    @Override public int f0() { return ValueIds.Wj; }
    @Override public int g0() { return ValueIds.Fk; }
    @Override public int h0() { return ValueIds.vk; }
    @Override public int i0() { return ValueIds.Dk; }
    @Override public int j0() { return ValueIds.Pj; }
    @Override public int k0() { return ValueIds.Mj; }
    @Override public int l0() { return ValueIds.Ck; }
    /**
     * m0 is the last override. Any abstract method that either interface declares without a
     * default must be overridden in this class, or the class will not compile.
     */
    @Override public int m0() { return ValueIds.Lj; }

}

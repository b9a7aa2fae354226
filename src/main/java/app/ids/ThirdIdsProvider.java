/*
 * Supplies the ClipboardUtils methods with int values, each method being a single return of one
 * static field of ValueIds, so nothing is computed or stored and each result is whatever the field
 * holds at the call. It overrides the same 46 method names as FifthIdsProvider but reads different
 * fields. Because of that, which of the two a caller receives decides the values it gets, while
 * the calls it makes stay the same.
 */
package app.ids;

import contracts.ClipboardUtils;
import resources.ResourceIds.ValueIds;

/**
 * Implements ClipboardUtils alone. It has no overrides for g, i, n, v, J, S, Z, g0, h0, i0 or l0,
 * which appear only in providers that also implement RouteHandler.
 */
public final class ThirdIdsProvider implements ClipboardUtils {

    /**
     * No two of the 46 methods read the same field, so remapping one leaves every other result
     * unchanged.
     */
    @Override public int a() { return ValueIds.uj; }
    @Override public int b() { return ValueIds.fj; }
    @Override public int c() { return ValueIds.yj; }
    @Override public int d() { return ValueIds.kj; }
    @Override public int e() { return ValueIds.ij; }
    @Override public int f() { return ValueIds.ej; }
    @Override public int h() { return ValueIds.pj; }
    @Override public int j() { return ValueIds.Oi; }
    @Override public int l() { return ValueIds.aj; }
    @Override public int m() { return ValueIds.Aj; }
    @Override public int o() { return ValueIds.dj; }
    @Override public int p() { return ValueIds.Bj; }
    @Override public int q() { return ValueIds.Wi; }
    @Override public int r() { return ValueIds.Ji; }
    @Override public int s() { return ValueIds.cj; }
    @Override public int t() { return ValueIds.wj; }
    @Override public int x() { return ValueIds.Mi; }
    @Override public int y() { return ValueIds.Li; }
    @Override public int z() { return ValueIds.Vi; }
    @Override public int A() { return ValueIds.oj; }
    @Override public int C() { return ValueIds.Yi; }
    @Override public int D() { return ValueIds.qj; }
    @Override public int E() { return ValueIds.Pi; }
    @Override public int F() { return ValueIds.Ni; }
    @Override public int G() { return ValueIds.sj; }
    @Override public int H() { return ValueIds.lj; }
    @Override public int I() { return ValueIds.xj; }
    @Override public int K() { return ValueIds.rj; }
    @Override public int M() { return ValueIds.gj; }
    @Override public int N() { return ValueIds.Zi; }
    @Override public int O() { return ValueIds.tj; }
    @Override public int P() { return ValueIds.jj; }
    @Override public int Q() { return ValueIds.nj; }
    @Override public int R() { return ValueIds.hj; }
    @Override public int T() { return ValueIds.Ii; }
    @Override public int U() { return ValueIds.mj; }
    @Override public int W() { return ValueIds.Ki; }
    @Override public int X() { return ValueIds.zj; }
    @Override public int Y() { return ValueIds.Si; }
    @Override public int a0() { return ValueIds.Ti; }
    @Override public int c0() { return ValueIds.Xi; }
    @Override public int d0() { return ValueIds.vj; }
    @Override public int f0() { return ValueIds.bj; }
    @Override public int j0() { return ValueIds.Ui; }
    @Override public int k0() { return ValueIds.Ri; }
    @Override public int m0() { return ValueIds.Qi; }

}

/*
 * Supplies the ClipboardUtils methods with int values, each method being a single return of one
 * static field of ValueIds, so the class keeps no state of its own and each result is whatever
 * that field holds at the call. ThirdIdsProvider overrides exactly the same method names but reads
 * a different field in each one, so which provider a caller holds decides which set of values it
 * gets.
 */
package app.ids;

import contracts.ClipboardUtils;
import resources.ResourceIds.ValueIds;

/**
 * Implements ClipboardUtils alone, and so has no overrides for g, i, n, v, J, S, Z, g0, h0, i0 or
 * l0, which FirstIdsProvider and FourthIdsProvider add alongside RouteHandler. No constructor is
 * declared, so the default one is used, and any two instances give identical results.
 */
public final class FifthIdsProvider implements ClipboardUtils {

    /**
     * Each of the 46 overrides reads a field that no other method here reads, so changing one
     * mapping alters only that method's result.
     */
    @Override public int a() { return ValueIds.vl; }
    @Override public int b() { return ValueIds.gl; }
    @Override public int c() { return ValueIds.zl; }
    @Override public int d() { return ValueIds.ll; }
    @Override public int e() { return ValueIds.jl; }
    @Override public int f() { return ValueIds.fl; }
    @Override public int h() { return ValueIds.ql; }
    @Override public int j() { return ValueIds.Pk; }
    @Override public int l() { return ValueIds.bl; }
    @Override public int m() { return ValueIds.Bl; }
    @Override public int o() { return ValueIds.el; }
    @Override public int p() { return ValueIds.Cl; }
    @Override public int q() { return ValueIds.Xk; }
    @Override public int r() { return ValueIds.Kk; }
    @Override public int s() { return ValueIds.dl; }
    @Override public int t() { return ValueIds.xl; }
    @Override public int x() { return ValueIds.Nk; }
    @Override public int y() { return ValueIds.Mk; }
    @Override public int z() { return ValueIds.Wk; }
    @Override public int A() { return ValueIds.pl; }
    @Override public int C() { return ValueIds.Zk; }
    @Override public int D() { return ValueIds.rl; }
    @Override public int E() { return ValueIds.Qk; }
    @Override public int F() { return ValueIds.Ok; }
    @Override public int G() { return ValueIds.tl; }
    @Override public int H() { return ValueIds.ml; }
    @Override public int I() { return ValueIds.yl; }
    @Override public int K() { return ValueIds.sl; }
    @Override public int M() { return ValueIds.hl; }
    @Override public int N() { return ValueIds.al; }
    @Override public int O() { return ValueIds.ul; }
    @Override public int P() { return ValueIds.kl; }
    @Override public int Q() { return ValueIds.ol; }
    @Override public int R() { return ValueIds.il; }
    @Override public int T() { return ValueIds.Jk; }
    @Override public int U() { return ValueIds.nl; }
    @Override public int W() { return ValueIds.Lk; }
    @Override public int X() { return ValueIds.Al; }
    @Override public int Y() { return ValueIds.Tk; }
    @Override public int a0() { return ValueIds.Uk; }
    @Override public int c0() { return ValueIds.Yk; }
    @Override public int d0() { return ValueIds.wl; }
    @Override public int f0() { return ValueIds.cl; }
    @Override public int j0() { return ValueIds.Vk; }
    @Override public int k0() { return ValueIds.Sk; }
    @Override public int m0() { return ValueIds.Rk; }

}

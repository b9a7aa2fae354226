/*
 * Gives callers a separate set of ints for the ClipboardUtils methods, each method returning one
 * fixed ValueIds field. Nothing is computed or stored, so the result of a call does not depend on
 * earlier calls or on which instance is used.
 */
package app.ids;

import resources.values.ValueIds;
import contracts.ClipboardUtils;

/**
 * Like its siblings, final and field-free, so instances cannot diverge in behaviour.
 */
public final class QuaternaryIds implements ClipboardUtils {
  @Override
  public int a() {
    // For comparison, a() here yields ValueIds.wp where PrimaryIds yields ValueIds.qm.
    return ValueIds.wp;
  }

  @Override
  public int f() {
    return ValueIds.gp;
  }

  @Override
  public int j() {
    return ValueIds.Qo;
  }

  @Override
  public int j0() {
    return ValueIds.Wo;
  }

  @Override
  public int s() {
    return ValueIds.ep;
  }

  @Override
  public int f0() {
    return ValueIds.dp;
  }

  @Override
  public int l() {
    return ValueIds.cp;
  }

  @Override
  public int b() {
    return ValueIds.hp;
  }

  @Override
  public int T() {
    return ValueIds.Ko;
  }

  @Override
  public int r() {
    return ValueIds.Lo;
  }

  @Override
  public int d() {
    return ValueIds.mp;
  }

  @Override
  public int Y() {
    return ValueIds.Uo;
  }

  @Override
  public int k0() {
    return ValueIds.To;
  }

  @Override
  public int m0() {
    return ValueIds.So;
  }

  @Override
  public int m() {
    return ValueIds.Cp;
  }

  @Override
  public int X() {
    return ValueIds.Bp;
  }

  @Override
  public int x() {
    return ValueIds.Oo;
  }

  @Override
  public int t() {
    return ValueIds.yp;
  }

  @Override
  public int Q() {
    return ValueIds.pp;
  }

  @Override
  public int c() {
    return ValueIds.Ap;
  }

  @Override
  public int R() {
    return ValueIds.jp;
  }

  @Override
  public int I() {
    return ValueIds.zp;
  }

  @Override
  public int G() {
    return ValueIds.up;
  }

  @Override
  public int O() {
    return ValueIds.vp;
  }

  @Override
  public int d0() {
    return ValueIds.xp;
  }

  @Override
  public int h() {
    return ValueIds.rp;
  }

  @Override
  public int p() {
    return ValueIds.Dp;
  }

  @Override
  public int K() {
    return ValueIds.tp;
  }

  @Override
  public int c0() {
    return ValueIds.Zo;
  }

  @Override
  public int z() {
    return ValueIds.Xo;
  }

  @Override
  public int e() {
    return ValueIds.kp;
  }

  @Override
  public int A() {
    return ValueIds.qp;
  }

  @Override
  public int y() {
    return ValueIds.No;
  }

  @Override
  public int H() {
    return ValueIds.np;
  }

  /**
   * Here q() comes before N() and D(), and W() sits mid-list rather than last; overrides are
   * matched by name and signature, so declaration order has no effect on what callers receive.
   */
  @Override
  public int q() {
    return ValueIds.Yo;
  }

  @Override
  public int N() {
    return ValueIds.bp;
  }

  @Override
  public int D() {
    return ValueIds.sp;
  }

  @Override
  public int W() {
    return ValueIds.Mo;
  }

  @Override
  public int E() {
    return ValueIds.Ro;
  }

  @Override
  public int C() {
    return ValueIds.ap;
  }

  @Override
  public int P() {
    return ValueIds.lp;
  }

  @Override
  public int F() {
    return ValueIds.Po;
  }

  @Override
  public int M() {
    return ValueIds.ip;
  }

  @Override
  public int U() {
    return ValueIds.op;
  }

  /**
   * o() and a0() close the list here. If ClipboardUtils gains an abstract method, every
   * implementation needs its own override returning its own ValueIds field, or that class stops
   * compiling.
   */
  @Override
  public int o() {
    return ValueIds.fp;
  }

  @Override
  public int a0() {
    return ValueIds.Vo;
  }
}

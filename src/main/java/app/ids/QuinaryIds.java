/*
 * Maps every ClipboardUtils method to a single ValueIds field and returns it directly, giving one
 * more variant alongside the other implementations in this package. No fields, no computation and
 * no ordering constraints between calls.
 */
package app.ids;

import resources.values.ValueIds;
import contracts.ClipboardUtils;

/**
 * Final, so the mapping cannot be overridden; with no instance state, a single object can serve
 * every caller.
 */
public final class QuinaryIds implements ClipboardUtils {
  @Override
  public int a() {
    // a() gives ValueIds.rq in this variant, against ValueIds.wp in QuaternaryIds for the same
    // call.
    return ValueIds.rq;
  }

  @Override
  public int f() {
    return ValueIds.bq;
  }

  @Override
  public int j() {
    return ValueIds.Lp;
  }

  @Override
  public int j0() {
    return ValueIds.Rp;
  }

  @Override
  public int s() {
    return ValueIds.Zp;
  }

  @Override
  public int f0() {
    return ValueIds.Yp;
  }

  @Override
  public int l() {
    return ValueIds.Xp;
  }

  @Override
  public int b() {
    return ValueIds.cq;
  }

  @Override
  public int T() {
    return ValueIds.Fp;
  }

  @Override
  public int r() {
    return ValueIds.Gp;
  }

  @Override
  public int d() {
    return ValueIds.hq;
  }

  @Override
  public int Y() {
    return ValueIds.Pp;
  }

  @Override
  public int k0() {
    return ValueIds.Op;
  }

  @Override
  public int m0() {
    return ValueIds.Np;
  }

  @Override
  public int m() {
    return ValueIds.xq;
  }

  @Override
  public int X() {
    return ValueIds.wq;
  }

  @Override
  public int x() {
    return ValueIds.Jp;
  }

  @Override
  public int t() {
    return ValueIds.tq;
  }

  @Override
  public int Q() {
    return ValueIds.kq;
  }

  @Override
  public int c() {
    return ValueIds.vq;
  }

  @Override
  public int R() {
    return ValueIds.eq;
  }

  @Override
  public int I() {
    return ValueIds.uq;
  }

  @Override
  public int G() {
    return ValueIds.pq;
  }

  @Override
  public int O() {
    return ValueIds.qq;
  }

  @Override
  public int d0() {
    return ValueIds.sq;
  }

  @Override
  public int h() {
    return ValueIds.mq;
  }

  @Override
  public int p() {
    return ValueIds.yq;
  }

  @Override
  public int K() {
    return ValueIds.oq;
  }

  @Override
  public int c0() {
    return ValueIds.Up;
  }

  @Override
  public int z() {
    return ValueIds.Sp;
  }

  @Override
  public int e() {
    return ValueIds.fq;
  }

  @Override
  public int A() {
    return ValueIds.lq;
  }

  @Override
  public int y() {
    return ValueIds.Ip;
  }

  @Override
  public int H() {
    return ValueIds.iq;
  }

  /**
   * o() is declared ahead of N() and D() here, unlike in PrimaryIds; position in the file does not
   * change which value a call returns.
   */
  @Override
  public int o() {
    return ValueIds.aq;
  }

  @Override
  public int N() {
    return ValueIds.Wp;
  }

  @Override
  public int D() {
    return ValueIds.nq;
  }

  @Override
  public int q() {
    return ValueIds.Tp;
  }

  @Override
  public int E() {
    return ValueIds.Mp;
  }

  @Override
  public int C() {
    return ValueIds.Vp;
  }

  @Override
  public int P() {
    return ValueIds.gq;
  }

  @Override
  public int F() {
    return ValueIds.Kp;
  }

  @Override
  public int M() {
    return ValueIds.dq;
  }

  /**
   * Nothing is cached or transformed: the int in ValueIds.jq is what the caller gets, zero and
   * negatives included.
   */
  @Override
  public int U() {
    return ValueIds.jq;
  }

  @Override
  public int a0() {
    return ValueIds.Qp;
  }

  @Override
  public int W() {
    return ValueIds.Hp;
  }
}

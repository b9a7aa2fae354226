/*
 * Returns one fixed ValueIds field from each ClipboardUtils method, giving a further variant of
 * the values the sibling implementations supply. With no fields and no logic beyond the field
 * read, calls are independent of each other and of the instance used.
 */
package app.ids;

import resources.values.ValueIds;
import contracts.ClipboardUtils;

/**
 * Final and stateless, so this pairing cannot be changed by subclassing and every instance answers
 * the same.
 */
public final class SenaryIds implements ClipboardUtils {
  @Override
  public int a() {
    // a() yields ValueIds.mr here, against ValueIds.rq from QuinaryIds for the same call.
    return ValueIds.mr;
  }

  @Override
  public int f() {
    return ValueIds.Wq;
  }

  @Override
  public int j() {
    return ValueIds.Gq;
  }

  @Override
  public int j0() {
    return ValueIds.Mq;
  }

  @Override
  public int s() {
    return ValueIds.Uq;
  }

  @Override
  public int f0() {
    return ValueIds.Tq;
  }

  @Override
  public int l() {
    return ValueIds.Sq;
  }

  @Override
  public int b() {
    return ValueIds.Xq;
  }

  @Override
  public int T() {
    return ValueIds.Aq;
  }

  @Override
  public int r() {
    return ValueIds.Bq;
  }

  @Override
  public int d() {
    return ValueIds.cr;
  }

  @Override
  public int Y() {
    return ValueIds.Kq;
  }

  @Override
  public int k0() {
    return ValueIds.Jq;
  }

  @Override
  public int m0() {
    return ValueIds.Iq;
  }

  @Override
  public int m() {
    return ValueIds.sr;
  }

  @Override
  public int X() {
    return ValueIds.rr;
  }

  @Override
  public int x() {
    return ValueIds.Eq;
  }

  @Override
  public int t() {
    return ValueIds.or;
  }

  @Override
  public int Q() {
    return ValueIds.fr;
  }

  @Override
  public int c() {
    return ValueIds.qr;
  }

  /**
   * The field is returned without caching or conversion, so nothing in this class needs editing
   * when the value of ValueIds.Zq changes.
   */
  @Override
  public int R() {
    return ValueIds.Zq;
  }

  @Override
  public int I() {
    return ValueIds.pr;
  }

  @Override
  public int G() {
    return ValueIds.kr;
  }

  @Override
  public int O() {
    return ValueIds.lr;
  }

  @Override
  public int d0() {
    return ValueIds.nr;
  }

  @Override
  public int h() {
    return ValueIds.hr;
  }

  @Override
  public int p() {
    return ValueIds.tr;
  }

  @Override
  public int K() {
    return ValueIds.jr;
  }

  @Override
  public int c0() {
    return ValueIds.Pq;
  }

  @Override
  public int z() {
    return ValueIds.Nq;
  }

  @Override
  public int e() {
    return ValueIds.ar;
  }

  @Override
  public int A() {
    return ValueIds.gr;
  }

  @Override
  public int y() {
    return ValueIds.Dq;
  }

  @Override
  public int H() {
    return ValueIds.dr;
  }

  /**
   * o(), N(), D() and q() appear in a different order than in PrimaryIds; overrides are resolved
   * by signature, so the order does not matter.
   */
  @Override
  public int o() {
    return ValueIds.Vq;
  }

  @Override
  public int N() {
    return ValueIds.Rq;
  }

  @Override
  public int D() {
    return ValueIds.ir;
  }

  @Override
  public int q() {
    return ValueIds.Oq;
  }

  @Override
  public int E() {
    return ValueIds.Hq;
  }

  @Override
  public int C() {
    return ValueIds.Qq;
  }

  @Override
  public int P() {
    return ValueIds.br;
  }

  @Override
  public int F() {
    return ValueIds.Fq;
  }

  @Override
  public int M() {
    return ValueIds.Yq;
  }

  @Override
  public int U() {
    return ValueIds.er;
  }

  @Override
  public int a0() {
    return ValueIds.Lq;
  }

  @Override
  public int W() {
    return ValueIds.Cq;
  }
}

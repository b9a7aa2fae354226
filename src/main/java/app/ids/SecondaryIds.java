/*
 * Implements ClipboardUtils by returning, from each method, one ValueIds field taken as is. The
 * class keeps no state, so its methods can be called in any order and from any instance with
 * identical results. Which ints a caller receives depends only on picking this implementation over
 * its siblings.
 */
package app.ids;

import resources.values.ValueIds;
import contracts.ClipboardUtils;

/**
 * Final with no fields: the pairing below is fixed, and two instances cannot return different
 * values.
 */
public final class SecondaryIds implements ClipboardUtils {
  @Override
  public int a() {
    // a() returns ValueIds.ln here, where PrimaryIds returns ValueIds.qm.
    return ValueIds.ln;
  }

  @Override
  public int f() {
    return ValueIds.Vm;
  }

  @Override
  public int j() {
    return ValueIds.Fm;
  }

  @Override
  public int j0() {
    return ValueIds.Lm;
  }

  @Override
  public int s() {
    return ValueIds.Tm;
  }

  @Override
  public int f0() {
    return ValueIds.Sm;
  }

  @Override
  public int l() {
    return ValueIds.Rm;
  }

  @Override
  public int b() {
    return ValueIds.Wm;
  }

  @Override
  public int T() {
    return ValueIds.zm;
  }

  @Override
  public int r() {
    return ValueIds.Am;
  }

  @Override
  public int d() {
    return ValueIds.bn;
  }

  @Override
  public int Y() {
    return ValueIds.Jm;
  }

  @Override
  public int k0() {
    return ValueIds.Im;
  }

  @Override
  public int m0() {
    return ValueIds.Hm;
  }

  @Override
  public int m() {
    return ValueIds.rn;
  }

  @Override
  public int X() {
    return ValueIds.qn;
  }

  @Override
  public int x() {
    return ValueIds.Dm;
  }

  @Override
  public int t() {
    return ValueIds.nn;
  }

  @Override
  public int Q() {
    return ValueIds.en;
  }

  @Override
  public int c() {
    return ValueIds.pn;
  }

  @Override
  public int R() {
    // Both sides are int, so swapping ValueIds.Ym with another field in a neighbouring method
    // would compile without warning; each method must keep its own field.
    return ValueIds.Ym;
  }

  @Override
  public int I() {
    return ValueIds.on;
  }

  @Override
  public int G() {
    return ValueIds.jn;
  }

  @Override
  public int O() {
    return ValueIds.kn;
  }

  @Override
  public int d0() {
    return ValueIds.mn;
  }

  @Override
  public int h() {
    return ValueIds.gn;
  }

  @Override
  public int p() {
    return ValueIds.sn;
  }

  @Override
  public int K() {
    return ValueIds.in;
  }

  @Override
  public int c0() {
    return ValueIds.Om;
  }

  @Override
  public int z() {
    return ValueIds.Mm;
  }

  @Override
  public int e() {
    return ValueIds.Zm;
  }

  @Override
  public int A() {
    return ValueIds.fn;
  }

  @Override
  public int y() {
    return ValueIds.Cm;
  }

  @Override
  public int H() {
    return ValueIds.cn;
  }

  /**
   * M() follows H() here instead of sitting near the end as in PrimaryIds; the order of
   * declarations has no bearing on dispatch.
   */
  @Override
  public int M() {
    return ValueIds.Xm;
  }

  @Override
  public int o() {
    return ValueIds.Um;
  }

  @Override
  public int N() {
    return ValueIds.Qm;
  }

  @Override
  public int D() {
    return ValueIds.hn;
  }

  @Override
  public int q() {
    return ValueIds.Nm;
  }

  @Override
  public int E() {
    return ValueIds.Gm;
  }

  @Override
  public int C() {
    return ValueIds.Pm;
  }

  @Override
  public int P() {
    return ValueIds.an;
  }

  @Override
  public int F() {
    return ValueIds.Em;
  }

  @Override
  public int U() {
    return ValueIds.dn;
  }

  @Override
  public int a0() {
    return ValueIds.Km;
  }

  @Override
  public int W() {
    return ValueIds.Bm;
  }
}

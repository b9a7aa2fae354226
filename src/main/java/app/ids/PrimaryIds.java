/*
 * Answers each int method of ClipboardUtils by returning one static field of ValueIds unchanged.
 * The object keeps no state, so calls may come in any order and any instance gives the same
 * results. Other classes in this package implement the same interface against other ValueIds
 * fields, so the set of values a caller sees depends only on which implementation it holds.
 */
package app.ids;

import resources.values.ValueIds;
import contracts.ClipboardUtils;

/**
 * Final and without fields, so no subclass can alter the method-to-field pairing below, and one
 * instance behaves exactly like another.
 */
public final class PrimaryIds implements ClipboardUtils {
  @Override
  public int a() {
    return ValueIds.qm;
  }

  @Override
  public int f() {
    return ValueIds.am;
  }

  @Override
  public int j() {
    return ValueIds.Kl;
  }

  @Override
  public int j0() {
    return ValueIds.Ql;
  }

  @Override
  public int s() {
    return ValueIds.Yl;
  }

  @Override
  public int f0() {
    return ValueIds.Xl;
  }

  @Override
  public int l() {
    return ValueIds.Wl;
  }

  @Override
  public int b() {
    return ValueIds.bm;
  }

  @Override
  public int T() {
    return ValueIds.El;
  }

  @Override
  public int r() {
    return ValueIds.Fl;
  }

  /**
   * Every return type is a plain int, so moving a field to the wrong method still compiles; the
   * pairing of each method with its own field must be kept by hand when editing.
   */
  @Override
  public int d() {
    return ValueIds.gm;
  }

  @Override
  public int Y() {
    return ValueIds.Ol;
  }

  @Override
  public int k0() {
    return ValueIds.Nl;
  }

  @Override
  public int m0() {
    return ValueIds.Ml;
  }

  @Override
  public int m() {
    return ValueIds.wm;
  }

  @Override
  public int X() {
    return ValueIds.vm;
  }

  @Override
  public int x() {
    return ValueIds.Il;
  }

  @Override
  public int t() {
    return ValueIds.sm;
  }

  @Override
  public int Q() {
    return ValueIds.jm;
  }

  @Override
  public int c() {
    return ValueIds.um;
  }

  @Override
  public int R() {
    return ValueIds.dm;
  }

  @Override
  public int I() {
    return ValueIds.tm;
  }

  @Override
  public int G() {
    return ValueIds.om;
  }

  @Override
  public int O() {
    return ValueIds.pm;
  }

  /**
   * The field is returned with no range check or conversion, so whatever int ValueIds.rm holds,
   * including zero or a negative value, reaches the caller as is.
   */
  @Override
  public int d0() {
    return ValueIds.rm;
  }

  @Override
  public int h() {
    return ValueIds.lm;
  }

  @Override
  public int p() {
    return ValueIds.xm;
  }

  @Override
  public int K() {
    return ValueIds.nm;
  }

  @Override
  public int c0() {
    return ValueIds.Tl;
  }

  @Override
  public int z() {
    return ValueIds.Rl;
  }

  @Override
  public int e() {
    return ValueIds.em;
  }

  @Override
  public int A() {
    return ValueIds.km;
  }

  @Override
  public int y() {
    return ValueIds.Hl;
  }

  @Override
  public int H() {
    return ValueIds.hm;
  }

  @Override
  public int N() {
    return ValueIds.Vl;
  }

  @Override
  public int a0() {
    return ValueIds.Pl;
  }

  @Override
  public int o() {
    return ValueIds.Zl;
  }

  @Override
  public int D() {
    return ValueIds.mm;
  }

  @Override
  public int q() {
    return ValueIds.Sl;
  }

  @Override
  public int E() {
    return ValueIds.Ll;
  }

  @Override
  public int C() {
    return ValueIds.Ul;
  }

  @Override
  public int P() {
    return ValueIds.fm;
  }

  @Override
  public int F() {
    return ValueIds.Jl;
  }

  @Override
  public int M() {
    return ValueIds.cm;
  }

  @Override
  public int U() {
    return ValueIds.im;
  }

  @Override
  public int W() {
    return ValueIds.Gl;
  }
}

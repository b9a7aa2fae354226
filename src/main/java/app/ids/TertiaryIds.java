/*
 * Implements ClipboardUtils, FloatyAction and RouteHandler on one object, answering every method
 * of each with a fixed ValueIds field returned unchanged. The methods it shares with the other
 * classes in this package return this class's own fields, while methods such as i0(), J(), u() and
 * Z() have no counterpart in those classes. No state is kept, so calls through any of the three
 * interface types can come in any order and give the same ints.
 */
package app.ids;

import resources.values.ValueIds;
import contracts.ClipboardUtils;
import contracts.FloatyAction;
import contracts.RouteHandler;

/**
 * One instance can be passed wherever any of the three interfaces is expected; if two of them
 * declare the same int method with the same signature, the single body here serves both.
 */
public final class TertiaryIds implements ClipboardUtils,
    FloatyAction, RouteHandler {

  @Override
  public int a() {
    // a() gives ValueIds.po here, where PrimaryIds gives ValueIds.qm and SecondaryIds gives
    // ValueIds.ln.
    return ValueIds.po;
  }

  @Override
  public int f() {
    return ValueIds.Xn;
  }

  @Override
  public int j() {
    return ValueIds.Gn;
  }

  @Override
  public int j0() {
    return ValueIds.Mn;
  }

  @Override
  public int s() {
    return ValueIds.Vn;
  }

  @Override
  public int f0() {
    return ValueIds.Un;
  }

  @Override
  public int l() {
    return ValueIds.Sn;
  }

  @Override
  public int b() {
    return ValueIds.Yn;
  }

  @Override
  public int T() {
    return ValueIds.An;
  }

  @Override
  public int r() {
    return ValueIds.Bn;
  }

  @Override
  public int d() {
    return ValueIds.eo;
  }

  @Override
  public int Y() {
    return ValueIds.Kn;
  }

  @Override
  public int k0() {
    return ValueIds.Jn;
  }

  @Override
  public int m0() {
    return ValueIds.In;
  }

  @Override
  public int m() {
    return ValueIds.Ho;
  }

  @Override
  public int X() {
    return ValueIds.uo;
  }

  @Override
  public int x() {
    return ValueIds.En;
  }

  @Override
  public int t() {
    return ValueIds.ro;
  }

  @Override
  public int Q() {
    return ValueIds.ho;
  }

  @Override
  public int c() {
    return ValueIds.to;
  }

  @Override
  public int R() {
    return ValueIds.ao;
  }

  @Override
  public int I() {
    return ValueIds.so;
  }

  @Override
  public int G() {
    return ValueIds.no;
  }

  @Override
  public int O() {
    return ValueIds.oo;
  }

  @Override
  public int d0() {
    return ValueIds.qo;
  }

  @Override
  public int h() {
    return ValueIds.ko;
  }

  @Override
  public int p() {
    return ValueIds.Io;
  }

  @Override
  public int K() {
    return ValueIds.mo;
  }

  @Override
  public int c0() {
    return ValueIds.Pn;
  }

  @Override
  public int z() {
    return ValueIds.Nn;
  }

  @Override
  public int e() {
    return ValueIds.bo;
  }

  @Override
  public int A() {
    return ValueIds.jo;
  }

  @Override
  public int y() {
    return ValueIds.Dn;
  }

  @Override
  public int H() {
    return ValueIds.fo;
  }

  @Override
  public int i0() {
    return ValueIds.Eo;
  }

  @Override
  public int o() {
    return ValueIds.Wn;
  }

  @Override
  public int J() {
    return ValueIds.Ao;
  }

  @Override
  public int N() {
    return ValueIds.Rn;
  }

  @Override
  public int D() {
    return ValueIds.lo;
  }

  @Override
  public int q() {
    return ValueIds.On;
  }

  @Override
  public int E() {
    return ValueIds.Hn;
  }

  @Override
  public int u() {
    return ValueIds.yn;
  }

  /**
   * Like every method here, V() adds no range check: any int held in ValueIds.wo, zero or negative
   * included, goes straight to the caller.
   */
  @Override
  public int V() {
    return ValueIds.wo;
  }

  @Override
  public int L() {
    return ValueIds.un;
  }

  @Override
  public int C() {
    return ValueIds.Qn;
  }

  @Override
  public int F() {
    return ValueIds.Fn;
  }

  @Override
  public int M() {
    return ValueIds.Zn;
  }

  @Override
  public int U() {
    return ValueIds.go;
  }

  /**
   * From n0() on, the extra methods are interleaved with shared ones such as P(), W() and a0();
   * there is no need to group them by interface, since Java matches overrides by name and
   * signature alone.
   */
  @Override
  public int n0() {
    return ValueIds.xn;
  }

  @Override
  public int w() {
    return ValueIds.vn;
  }

  @Override
  public int S() {
    return ValueIds.yo;
  }

  @Override
  public int B() {
    return ValueIds.wn;
  }

  @Override
  public int g0() {
    return ValueIds.Go;
  }

  @Override
  public int h0() {
    return ValueIds.vo;
  }

  @Override
  public int l0() {
    return ValueIds.Do;
  }

  @Override
  public int P() {
    return ValueIds.co;
  }

  @Override
  public int v() {
    return ValueIds.zo;
  }

  @Override
  public int e0() {
    return ValueIds.zn;
  }

  @Override
  public int n() {
    return ValueIds.xo;
  }

  @Override
  public int W() {
    return ValueIds.Cn;
  }

  @Override
  public int k() {
    return ValueIds.io;
  }

  @Override
  public int i() {
    return ValueIds.Co;
  }

  @Override
  public int g() {
    return ValueIds.Fo;
  }

  @Override
  public int a0() {
    return ValueIds.Ln;
  }

  @Override
  public int b0() {
    return ValueIds.Tn;
  }

  /**
   * Z() closes the class. Removing any method here, shared or extra, breaks the build unless the
   * interface declaring it supplies a default.
   */
  @Override
  public int Z() {
    return ValueIds.Bo;
  }
}

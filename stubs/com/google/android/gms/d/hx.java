/* Stand-in: a subclass that the holder arrays beside it name and no file holds, written like its siblings. */
package com.google.android.gms.d;

final class hx extends fm {
  hx(byte[] data) {
    super(data);
  }

  @Override
  protected byte[] b() {
    return l.a("");
  }
}

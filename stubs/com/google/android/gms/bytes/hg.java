/* Stand-in: a subclass that the holder arrays beside it name and no file holds, written like its siblings. */
package com.google.android.gms.bytes;

final class hg extends fm {
  hg(byte[] data) {
    super(data);
  }

  @Override
  protected byte[] b() {
    return l.a("");
  }
}

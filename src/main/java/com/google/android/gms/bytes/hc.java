/*
 * Subclass of fm that hands its byte array to fm's constructor and overrides b to return l.a of a
 * string literal.
 */
package com.google.android.gms.bytes;

final class hc extends fm {
  hc(byte[] data) {
    super(data);
  }
  
  @Override
  protected byte[] b() {
    return l.a("");
  }
}

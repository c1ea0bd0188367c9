/*
 * Holds one shared static array of three l entries, built once when the class initializes.
 */
package com.google.android.gms.bytes;

final class hd {
  static final l[] a = new l[] { new he(l.a("")), new hf(l.a("")), new hg(l.a("")) };
}

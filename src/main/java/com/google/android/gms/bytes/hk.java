/*
 * Holds one shared static array of two l entries, hl then hm, built at class initialization.
 */
package com.google.android.gms.bytes;

final class hk {
  static final l[] a = new l[] { new hl(l.a("")), new hm(l.a("")) };
}

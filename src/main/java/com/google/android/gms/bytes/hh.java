/*
 * Holds one shared static array of two l entries, built once when the class initializes.
 */
package com.google.android.gms.bytes;

final class hh {
  static final l[] a = new l[] { new hi(l.a("")), new hj(l.a("")) };
}

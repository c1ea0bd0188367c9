package com.google.android.gms.bytes;

/* Stand-in: the obfuscated Google Play services byte holder that the classes beside it extend; no file holds it. */
abstract class l {
  static byte[] a(String s) {
    return s.getBytes();
  }
}

package com.google.android.gms.f;

/* Stand-in: one obfuscated Google Play services step over the shared state; no file holds it. */
interface h {
  void a(byte[] first, byte[] second);
}

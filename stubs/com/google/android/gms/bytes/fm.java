package com.google.android.gms.bytes;

/* Stand-in: a byte holder made from bytes, whose subclasses give theirs in b(); no file holds it. */
abstract class fm extends l {
  fm(byte[] data) {
  }

  protected abstract byte[] b();
}

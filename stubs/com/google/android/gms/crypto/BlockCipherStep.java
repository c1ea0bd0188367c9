package com.google.android.gms.crypto;

/* Stand-in: one step over the shared cipher state, as SboxTransform implements it; no file holds it. */
interface BlockCipherStep {
  void process(byte[] workspace, byte[] data);
}

/*
 * Same shape as v: bytes go to fm, and b returns l.a's result.
 */
package com.google.android.gms.d;

final class w extends fm {
    w(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}

/*
 * Same shape as ey: fm subclass whose b() returns l.a's result.
 */
package com.google.android.gms.d;

final class ez extends fm {
    ez(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}

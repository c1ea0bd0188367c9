/*
 * Subclass of fm that hands its bytes to fm and supplies b() from l.a.
 */
package com.google.android.gms.d;

final class ey extends fm {
    ey(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}

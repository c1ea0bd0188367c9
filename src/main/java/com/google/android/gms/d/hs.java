/*
 * Subclass of fm that hands its byte array to the superclass constructor and overrides b.
 */
package com.google.android.gms.d;

final class hs extends fm {
    hs(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}

/*
 * Subclass of fm that hands its bytes to fm's constructor and returns l.a's result from b.
 */
package com.google.android.gms.d;

final class v extends fm {
    v(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}

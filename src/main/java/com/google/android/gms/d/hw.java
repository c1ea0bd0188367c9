/*
 * Subclass of fm, placed first in hv's static array, that forwards its bytes upward and overrides
 * b.
 */
package com.google.android.gms.d;

final class hw extends fm {
    hw(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}

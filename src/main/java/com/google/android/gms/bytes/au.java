/*
 * Passes its constructor byte array up to fm and overrides b() to return l.a("").
 */
package com.google.android.gms.bytes;

final class au extends fm
{
    au(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] b() {
        return l.a("");
    }
}

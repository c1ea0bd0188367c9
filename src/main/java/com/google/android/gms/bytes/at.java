/*
 * Passes its constructor byte array up to fm and overrides b() to return l.a("").
 */
package com.google.android.gms.bytes;

final class at extends fm
{
    at(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] b() {
        return l.a("");
    }
}

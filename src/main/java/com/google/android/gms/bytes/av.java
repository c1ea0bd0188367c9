/*
 * Fills the shared array a once, when the class initializes, with an aw and then an ax, each built
 * from l.a("").
 */
package com.google.android.gms.bytes;

final class av
{
    static final l[] a;
    
    static {
        a = new l[] { new aw(l.a("")), new ax(l.a("")) };
    }
}

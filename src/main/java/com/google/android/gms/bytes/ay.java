/*
 * Fills the shared array a once, when the class initializes, with an az and then a ba, each built
 * from l.a("").
 */
package com.google.android.gms.bytes;

final class ay
{
    static final l[] a;
    
    static {
        a = new l[] { new az(l.a("")), new ba(l.a("")) };
    }
}

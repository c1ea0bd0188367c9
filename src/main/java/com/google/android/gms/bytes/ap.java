/*
 * Fills the shared array a once, when the class initializes, with an aq and then an ar, each built
 * from l.a("").
 */
package com.google.android.gms.bytes;

final class ap
{
    static final l[] a;
    
    static {
        a = new l[] { new aq(l.a("")), new ar(l.a("")) };
    }
}

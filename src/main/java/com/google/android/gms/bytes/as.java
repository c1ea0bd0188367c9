/*
 * Fills the shared array a once, when the class initializes, with an at and then an au, each built
 * from l.a("").
 */
package com.google.android.gms.bytes;

final class as
{
    static final l[] a;
    
    static {
        a = new l[] { new at(l.a("")), new au(l.a("")) };
    }
}

/*
 * Holds a shared array of two l entries, a y then a z, built once when the class initializes.
 */
package com.google.android.gms.d;

final class x {
    static final l[] a;

    static {
        a = new l[]{new y(l.a("")), new z(l.a(""))};
    }
}

/*
 * Holds a static two-element l array, with an hw instance first and an hx instance second.
 */
package com.google.android.gms.d;

final class hv {
    static final l[] a = new l[]{new hw(l.a("")), new hx(l.a(""))};
}

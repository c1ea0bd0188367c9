/*
 * Holds a static one-element l array, filled once with an hu instance at class initialization.
 */
package com.google.android.gms.d;

final class ht {
    static final l[] a = new l[]{new hu(l.a(""))};
}

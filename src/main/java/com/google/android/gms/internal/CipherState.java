/*
 * Holds a flat set of package-private int fields and no methods, so code in this package reads and
 * writes them directly on one shared instance. Every field starts at zero when an instance is
 * created, as Java does for int fields. Each keeps whatever value its last writer left, so two
 * passes over the same instance see each other's results unless the caller resets the fields or
 * uses a new instance.
 */
package com.google.android.gms.internal;

/**
 * The words that the bitsliced rounds read and write in place.
 */
final class CipherState {
    /**
     * The w- and x-prefixed words share one declaration, and their numbering has gaps. A word is
     * therefore reached by its exact name, never by an index computed from its number.
     */
    int w0, w1, w10, w100, w101, w102, w103, w104, w105, w106, w107, w108, w109, w11, w110, w111, w112, w113,
        w114, w115, w116, w118, w119, w12, w120, w121, w122, w123, w124, w125, w126, w127, w128, w129, w13, w130,
        w131, w132, w133, w134, w135, w136, w137, w138, w139, w14, w140, w141, w142, w143, w144, w145, w146, w147,
        w148, w149, w15, w150, w151, w152, w153, w154, w155, w156, w157, w158, w159, w16, w160, w161, w162, w163,
        w164, w165, w166, w168, w169, w17, w170, w171, w172, w173, w175, w176, w177, w179, w18, w180, w181, w182,
        w183, w184, w185, w186, w187, w188, w189, w19, w190, w191, w192, w193, w194, w2, w20, w21, w22, w23, w24,
        w25, w26, w27, w28, w29, w3, w30, w31, w32, w33, w34, w35, w36, w37, w38, w39, w4, w40, w41, w42, w43, w44,
        w45, w46, w47, w48, w49, w5, w50, w51, w52, w53, w54, w55, w56, w57, w58, w59, w6, w60, w61, w62, w63, w64,
        w65, w66, w67, w68, w69, w7, w70, w71, w72, w73, w74, w75, w76, w77, w78, w79, w8, w80, w81, w82, w83, w84,
        w85, w86, w87, w88, w89, w9, w90, w91, w92, w93, w94, w95, w96, w97, w98, w99, x0, x1, x10, x100, x101, x102,
        x103, x104, x105, x106, x107, x108, x11, x110, x111, x112, x113, x114, x115, x116, x117, x118, x119, x120,
        x121, x122, x123, x124, x125, x126, x127, x128, x129, x13, x130, x131, x132, x133, x134, x135, x136, x137,
        x138, x139, x14, x140, x141, x142, x143, x144, x145, x146, x147, x149, x15, x150, x151, x152, x153, x154,
        x155, x157, x158, x159, x16, x160, x161, x162, x163, x164, x17, x18, x19, x2, x20, x21, x22, x23, x24, x25,
        x26, x27, x28, x29, x3, x31, x32, x33, x34, x35, x36, x37, x38, x39, x4, x40, x41, x42, x44, x45, x47, x48,
        x49, x5, x50, x52, x53, x54, x56, x57, x58, x59, x6, x60, x61, x62, x63, x64, x65, x66, x67, x68, x69, x7,
        x70, x71, x72, x73, x74, x75, x76, x77, x78, x79, x8, x80, x81, x82, x84, x85, x86, x87, x88, x89, x9, x91,
        x92, x93, x94, x95, x96, x97, x98, x99;
    /**
     * A second declaration holds words with one- and two-letter names. Like the others they are
     * plain ints with no initializer, so each reads as zero until something writes it, and being
     * fields rather than locals, their values last between calls on the same instance.
     */
    int A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a, aA, aB, aC, aD, aE,
        aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af,
        ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, b, bA, bB, bC, bD, bE, bF,
        bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg,
        bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, c, cA, cB, cC, cD, cE, cF, cG,
        ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz, d, e,
        f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z;
}

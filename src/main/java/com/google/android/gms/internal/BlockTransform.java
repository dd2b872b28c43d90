package com.google.android.gms.internal;

/**
 * One pass over a shared state, given an input and an output block.
 */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}

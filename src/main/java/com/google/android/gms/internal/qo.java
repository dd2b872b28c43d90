package com.google.android.gms.internal;

interface qo {
    void a(byte[] input, byte[] output);
}

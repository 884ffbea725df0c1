package com.bytedance.android.dy.sdk.api.c2card;

/** A C2 card layout. */
public interface IC2CardLayout {
}

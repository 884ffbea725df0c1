package com.bytedance.android.dy.sdk.api.card;

/** A video card view. */
public interface ICardView {
}

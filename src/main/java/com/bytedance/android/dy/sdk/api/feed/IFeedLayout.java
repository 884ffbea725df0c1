package com.bytedance.android.dy.sdk.api.feed;

/** A feed layout. */
public interface IFeedLayout {
}

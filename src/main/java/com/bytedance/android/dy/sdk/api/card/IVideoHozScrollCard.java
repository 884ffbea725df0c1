package com.bytedance.android.dy.sdk.api.card;

import android.app.Activity;

/** A horizontally scrolling video card, shown in its activity. */
public interface IVideoHozScrollCard {
    Activity getActivity();
}

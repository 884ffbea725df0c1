package com.bytedance.android.dy.sdk.api.card;

import android.app.Activity;

/** A standard video card, shown in its activity. */
public interface IVideoStdCard {
    Activity getActivity();
}

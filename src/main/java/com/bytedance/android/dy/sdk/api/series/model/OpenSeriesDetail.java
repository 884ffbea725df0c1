/*
 * An immutable page position in a series; the constructor sets all three values once and does not
 * check them.
 */
package com.bytedance.android.dy.sdk.api.series.model;

/** One page of a series' episodes. */
public final class OpenSeriesDetail {
    public final Long seriesId;
    public final int cursor;
    public final int count;

    public OpenSeriesDetail(Long seriesId, int cursor, int count) {
        this.seriesId = seriesId;
        this.cursor = cursor;
        this.count = count;
    }
}

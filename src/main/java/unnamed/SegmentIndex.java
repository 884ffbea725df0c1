package unnamed;

/** Answers a media source's questions about its segments and positions. */
public interface SegmentIndex {
    long getMinPosition(long segmentNum);

    long selectSecond(long first, long second);

    long getOffsetMin(long first, long second);

    long getOffsetMax(long first, long second);

    SegmentUri getMediaSource(long segmentNum);

    long getPlaybackRate(long segmentNum);

    long getCurrentPosition();

    long getVolumeScale(long first, long second);

    long getSeekStart(long first, long second);
}

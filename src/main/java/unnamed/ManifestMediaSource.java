package unnamed;

import android.os.SystemClock;

/**
 * A live media source's manifest state: the offset between the device's elapsed-realtime clock and
 * the server's, and the "now" each processing of the manifest works from.
 */
public final class ManifestMediaSource {
    public long elapsedRealtimeOffsetMs = -9223372036854775807L;
    /** Server time in ms at the last processing of the manifest. */
    public long nowMs;
    public boolean refreshScheduled;

    public void processManifest(boolean scheduleRefresh) {
        // Without a synced offset the device's wall clock stands in for the server's.
        nowMs = elapsedRealtimeOffsetMs == -9223372036854775807L
                ? System.currentTimeMillis()
                : SystemClock.elapsedRealtime() + elapsedRealtimeOffsetMs;
        refreshScheduled = scheduleRefresh;
    }
}

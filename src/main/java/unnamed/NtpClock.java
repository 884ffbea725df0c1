package unnamed;

/** The server time sync: once initialized, the offset from elapsed realtime to server time. */
public final class NtpClock {
    public static final Object LOCK = new Object();
    public static boolean initialized;
    public static long elapsedRealtimeOffsetMs;
}

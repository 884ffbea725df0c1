package unnamed;

/** A log id as reported: trimmed, and empty when there is none. */
public final class LogIdFormatter {
    private LogIdFormatter() {
    }

    public static String format(String logId) {
        return logId == null ? "" : logId.trim();
    }
}

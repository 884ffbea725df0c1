package unnamed;

/** A result the activity holds for a later answer; no job fills it yet. */
public final class PendingResult {
}

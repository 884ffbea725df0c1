package unnamed;

import org.json.JSONObject;

/**
 * A parsed answer with its log id; as a process-text channel's state it also holds the text
 * processor that serves the channel, or null when none is attached.
 */
public final class ValueBundle {
    public final JSONObject json;
    public final int kind;
    public final String logId;
    public Object textProcessor;

    public ValueBundle(JSONObject json, int kind, String logId) {
        this.json = json;
        this.kind = kind;
        this.logId = logId;
    }
}

/*
 * Kind 11 dispatches the mouse-cursor channel's calls to its owner: the cursor kind asked for by
 * activateSystemCursor becomes the owner's delegate, which that owner otherwise leaves empty. The
 * shared instance records the events reported through reportEvent and logs each one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.volcengine.zeus.log.ZeusLogger;

public final class ServiceHub implements ChannelCallHandler {
    private static volatile ServiceHub shared;
    public final PlatformHandler owner;
    public final int kind;
    /** Each reported event as {name, category, metric, extra}. */
    public final List<Object[]> events = new ArrayList<>();

    public ServiceHub(PlatformHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public static ServiceHub getInstance() {
        if (shared == null) {
            synchronized (ServiceHub.class) {
                if (shared == null) {
                    shared = new ServiceHub(null, 0);
                }
            }
        }
        return shared;
    }

    public synchronized void reportEvent(String name, JSONObject category, Object metric, JSONObject extra) {
        events.add(new Object[]{name, category, metric, extra});
        ZeusLogger.i("Zeus/event", name + " " + category + " " + extra);
    }

    @Override
    public void handleProcessText(ChannelCall call, ChannelResult result) {
        if (!call.method.equals("activateSystemCursor")) {
            result.notImplemented();
            return;
        }
        try {
            owner.delegate = ((Map) call.arguments).get("kind");
            result.success(null);
        } catch (RuntimeException e) {
            result.error("error", "Error when setting cursors: " + e.getMessage(), null);
        }
    }
}

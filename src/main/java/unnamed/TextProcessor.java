/*
 * Serves the process-text channel with the device's PROCESS_TEXT activities: lists them by class
 * name and label, and runs one on a text, answering with the text the activity returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.Map;

public final class TextProcessor {
    public final PackageManager packageManager;
    /**
     * Must be set before processTextAction, which otherwise throws IllegalStateException; its
     * activity results are expected to reach onActivityResult.
     */
    public Activity activity;
    /**
     * Maps each launch's request code to the channel result that is still waiting for its text.
     */
    public final Map<Integer, ChannelResult> pendingResults = new HashMap<>();
    /**
     * Starts at 1 and grows by one per launch, so request codes differ within one instance.
     */
    private int nextRequestCode = 1;

    public TextProcessor(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Queries the package manager afresh on each call and keys the results by activity class name,
     * so when two activities share a class name only the later one remains.
     */
    private Map<String, ResolveInfo> textActivities() {
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        Map<String, ResolveInfo> activities = new HashMap<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            activities.put(info.activityInfo.name, info);
        }
        return activities;
    }

    public Map<String, String> queryTextActions() {
        Map<String, String> actions = new HashMap<>();
        for (Map.Entry<String, ResolveInfo> entry : textActivities().entrySet()) {
            actions.put(entry.getKey(), String.valueOf(entry.getValue().loadLabel(packageManager)));
        }
        return actions;
    }

    public void processTextAction(String id, String text, boolean readOnly, ChannelResult result) {
        if (activity == null) {
            throw new IllegalStateException("ProcessText is not bound to an activity");
        }
        // The id is a class name as listed by queryTextActions, and an activity that has gone
        // since that listing gets an error reply.
        ResolveInfo info = textActivities().get(id);
        if (info == null) {
            result.error("error", "Text processing activity not found", null);
            return;
        }
        int requestCode = nextRequestCode++;
        // The result is stored before the launch so that it can be found when the activity
        // answers.
        pendingResults.put(requestCode, result);
        activity.startActivityForResult(new Intent(Intent.ACTION_PROCESS_TEXT)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly), requestCode);
    }

    /** Answers the call that started the activity with the text it returned, or null. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removing the entry answers each call only once, and a code this instance never issued
        // returns false so that other handlers may take it.
        ChannelResult result = pendingResults.remove(requestCode);
        if (result == null) {
            return false;
        }
        result.success(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(Intent.EXTRA_PROCESS_TEXT) : null);
        return true;
    }
}

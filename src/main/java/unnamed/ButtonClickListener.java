/*
 * Click listener for the compliance dialog's buttons. The argument order tells them apart:
 * (dialog, activity) is disagree, (activity, dialog) is agree.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvovel.studio.MainActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final boolean agree;
    public final Activity activity;
    public final Dialog dialog;

    public ButtonClickListener(Dialog dialog, Activity activity) {
        this.agree = false;
        this.dialog = dialog;
        this.activity = activity;
    }

    public ButtonClickListener(Activity activity, Dialog dialog) {
        this.agree = true;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (agree) {
            // Agreeing stores the flag under the file name and flutter. key prefix that the
            // Flutter shared_preferences plugin reads; apply writes it to disk asynchronously.
            activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("flutter.compliance_agreed", true).apply();
        }
        // The dialog is dismissed on both paths before the activity finishes, so its window does
        // not outlive the activity.
        dialog.dismiss();
        if (agree) {
            // Only agreement opens MainActivity; either way this activity then finishes, so
            // disagreeing simply closes it.
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }
}

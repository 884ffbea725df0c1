/*
 * The start command: launches the manifest's launcher activity under Robolectric (the host stands
 * in for the device) and prints what is on screen. An optional argument, "agree" or "disagree",
 * presses that dialog button first.
 */
package com.calvovel.studio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.TextView;

import com.calvovel.studio.cn.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the Launch test class with JUnitCore from a plain main method, so the Robolectric runner
 * and its Android environment can be used as a command.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // Both properties must be set before runClasses, because the runner and the test read them
        // only once they start.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The command-line argument wins, then any start.press value already set, then the empty
        // string, which matches neither button so nothing is pressed.
        System.setProperty("start.press", args.length > 0 ? args[0] : System.getProperty("start.press", ""));
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The process exits with 0 only when the launch test passed, after printing each failure's
        // stack trace.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Asks the package manager for MAIN/LAUNCHER activities in this package and takes the
            // first; get(0) throws if the manifest declares none.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
            Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            System.out.println("Started " + type.getName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog section runs only when a dialog is showing, and it expects the dialog
            // layout to contain the content view and both button ids.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.tv_content)).getText());
                Button disagree = dialog.findViewById(R.id.btn_disagree);
                Button agree = dialog.findViewById(R.id.btn_agree);
                System.out.println("Buttons: [" + disagree.getText() + "] [" + agree.getText() + "]");
                String press = System.getProperty("start.press");
                // Any other press value only prints the dialog and buttons without clicking.
                if (press.equals("agree") || press.equals("disagree")) {
                    System.out.println("Pressing " + press);
                    (press.equals("agree") ? agree : disagree).performClick();
                    System.out.println("Dialog showing: " + dialog.isShowing());
                }
            }
            // Prints the activity the launcher started, if any, and whether the launcher is
            // finishing, which shows where the flow led.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("Opened " + next.getComponent().getClassName());
            }
            System.out.println(type.getSimpleName() + " finishing: " + activity.isFinishing());
        }
    }
}

/*
 * Gates app start on a stored compliance flag: once agreed, it forwards straight to MainActivity
 * and finishes. Otherwise it shows a modal, non-cancelable dialog whose text links to the terms
 * and privacy pages. The two buttons' listeners handle the disagree and agree choices.
 */
package com.calvovel.studio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calvovel.studio.cn.R;

import unnamed.ButtonClickListener;
import unnamed.LinkSpan;
import unnamed.StringHelper;

public final class SplashActivity extends Activity {
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The flag is read from the preferences file that the Flutter side writes, so agreement
        // recorded there skips the dialog.
        if (getSharedPreferences("FlutterSharedPreferences", 0).getBoolean("flutter.compliance_agreed", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        Dialog dialog = new Dialog(this);
        // Feature 1 is FEATURE_NO_TITLE, which must be requested before content is set.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_compliance);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // The 25dp margin is scaled to pixels: at density 2.0 that is 50px per side, so a
            // 1080px-wide screen gets a 980px dialog with wrapped height (-2).
            int i = (int) (25 * getResources().getDisplayMetrics().density);
            window.setLayout(getResources().getDisplayMetrics().widthPixels - (i * 2), -2);
        }
        TextView textView = (TextView) dialog.findViewById(R.id.tv_content);
        String string = "感谢您使用 示例应用！在您继续使用前，请仔细阅读我们的《使用条款》和《隐私政策》。帮助您了解我们为您提供的服务，及收集、处理个人信息的方式。";
        SpannableString spannableString = new SpannableString(string);
        int indexOf = StringHelper.indexOf(string, "《使用条款》", 0, 6);
        // The span runs from indexOf + 1 to indexOf + 5, covering the four characters between the
        // 《 and 》 brackets but not the brackets themselves.
        spannableString.setSpan(new LinkSpan(this, "https://www.company.example/pages/app-user-agreement-cn"), indexOf + 1, indexOf + 5, 33);
        int indexOf2 = StringHelper.indexOf(string, "《隐私政策》", 0, 6);
        spannableString.setSpan(new LinkSpan(this, "https://www.company.example/pages/app-privacy-cn"), indexOf2 + 1, indexOf2 + 5, 33);
        textView.setText(spannableString);
        // LinkMovementMethod is what makes the spans clickable; a zero highlight color removes the
        // tap highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
        ((Button) dialog.findViewById(R.id.btn_disagree)).setOnClickListener(new ButtonClickListener(dialog, this));
        ((Button) dialog.findViewById(R.id.btn_agree)).setOnClickListener(new ButtonClickListener(this, dialog));
        dialog.show();
    }
}

/*
 * Gates app start on a stored compliance flag: once agreed, it forwards straight to MainActivity
 * and finishes. Otherwise it shows a modal, non-cancelable dialog whose text links to the terms
 * and privacy pages. The two buttons' listeners handle the disagree and agree choices.
 */
package com.calvovel.studio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.calvovel.studio.cn.R;

import unnamed.ButtonClickListener;
import unnamed.LinkSpan;

public final class SplashActivity extends Activity {
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The flag is read from the preferences file that the Flutter side writes, so agreement
        // recorded there skips the dialog.
        if (getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).getBoolean("flutter.compliance_agreed", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_compliance);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The 25dp margin is scaled to pixels: at density 2.0 that is 50px per side, so a
            // 1080px-wide screen gets a 980px dialog with wrapped height.
            int margin = (int) (25 * getResources().getDisplayMetrics().density);
            window.setLayout(getResources().getDisplayMetrics().widthPixels - (margin * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView textView = dialog.findViewById(R.id.tv_content);
        String text = "感谢您使用 示例应用！在您继续使用前，请仔细阅读我们的《使用条款》和《隐私政策》。帮助您了解我们为您提供的服务，及收集、处理个人信息的方式。";
        SpannableString spannableString = new SpannableString(text);
        int termsStart = text.indexOf("《使用条款》");
        // The span runs from termsStart + 1 to termsStart + 5, covering the four characters between the
        // 《 and 》 brackets but not the brackets themselves.
        spannableString.setSpan(new LinkSpan(this, "https://www.company.example/pages/app-user-agreement-cn"), termsStart + 1, termsStart + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privacyStart = text.indexOf("《隐私政策》");
        spannableString.setSpan(new LinkSpan(this, "https://www.company.example/pages/app-privacy-cn"), privacyStart + 1, privacyStart + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what makes the spans clickable; a zero highlight color removes the
        // tap highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        dialog.findViewById(R.id.btn_disagree).setOnClickListener(new ButtonClickListener(dialog, this));
        dialog.findViewById(R.id.btn_agree).setOnClickListener(new ButtonClickListener(this, dialog));
        dialog.show();
    }
}

/*
 * Checks SplashActivity's first-run consent dialog under Robolectric: its text with two link
 * spans, its two buttons, and what each button or link starts. Agreement is read back from the
 * flutter.compliance_agreed boolean in the FlutterSharedPreferences file. A later launch uses that
 * flag to skip the dialog and go straight to MainActivity.
 */
package com.calvovel.studio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.text.*;
import android.widget.*;

import com.calvovel.studio.cn.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity splash;

    /**
     * Builds a fresh splash activity and returns the most recent dialog shown, or null if none has
     * been shown since the last ShadowDialog reset.
     */
    private Dialog start() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the stored flag with a default of false, so a missing key counts as not agreed.
     */
    private boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getBoolean("flutter.compliance_agreed", false);
    }

    /**
     * Returns null when the splash has started no activity, otherwise the class name of the next
     * started one.
     */
    private String startedActivity() {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheDialogWithLinksAndButtons() {
        Dialog dialog = start();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(2, links.length);
        // Span order follows the text: the first LinkSpan must cover exactly the first title and
        // the second span the other title.
        assertEquals("使用条款", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        assertEquals("不同意", ((Button) dialog.findViewById(R.id.btn_disagree)).getText().toString());
        assertEquals("同意", ((Button) dialog.findViewById(R.id.btn_agree)).getText().toString());
        assertNull(startedActivity());
    }

    @Test
    public void agreeStoresTheFlagAndASecondStartSkipsTheDialog() {
        Dialog dialog = start();
        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(agreed());
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), startedActivity());
        assertTrue(splash.isFinishing());

        // Resetting ShadowDialog makes a null from start() prove that the second launch shows no
        // dialog. The flag survives into that launch because it lives in the application's
        // preferences.
        ShadowDialog.reset();
        assertNull(start());
        assertEquals(MainActivity.class.getName(), startedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesWithoutStoringTheFlag() {
        Dialog dialog = start();
        // Disagree must dismiss the dialog and finish the splash without storing the flag or
        // starting MainActivity.
        dialog.findViewById(R.id.btn_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(agreed());
        assertNull(startedActivity());
    }

    @Test
    public void eachLinkOpensItsOwnPage() {
        Dialog dialog = start();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        // Each LinkSpan click starts its own ACTION_VIEW intent, and the intents are taken in
        // click order to tell the two pages apart.
        links[0].onClick(content);
        Intent terms = shadowOf(splash).getNextStartedActivity();
        links[1].onClick(content);
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.company.example/pages/app-user-agreement-cn", terms.getDataString());
        assertEquals("https://www.company.example/pages/app-privacy-cn", privacy.getDataString());
    }
}

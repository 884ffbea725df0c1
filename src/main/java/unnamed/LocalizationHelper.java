package unnamed;

import android.content.Context;

import java.util.Locale;

/** Looks strings up in the app's resources, in the current or a given locale. */
public final class LocalizationHelper {
    public final Context context;

    public LocalizationHelper(Context context) {
        this.context = context;
    }

    /** Parses tags such as "zh-CN" or "zh_CN" into a locale. */
    public static Locale localeFromString(String tag) {
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }
}

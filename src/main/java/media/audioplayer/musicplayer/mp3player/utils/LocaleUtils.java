/*
 * Gives a context whose resources resolve in a chosen language. TextUtils.isEmpty is also true for
 * null, so a null language returns the context unchanged.
 */
package media.audioplayer.musicplayer.mp3player.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    /** The context itself for an empty language, else one whose configuration has that language's locale. */
    public static Context wrap(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        // Copies the configuration so the passed context's own configuration stays as it is; only
        // the locale is replaced.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // The language is a BCP 47 tag, such as fr or pt-BR.
        configuration.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(configuration);
    }
}

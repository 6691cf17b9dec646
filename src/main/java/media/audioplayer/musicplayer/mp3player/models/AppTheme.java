/*
 * Tells whether the dark theme is chosen by reading the boolean dark_theme from the default shared
 * preferences; it is false while unset.
 */
package media.audioplayer.musicplayer.mp3player.models;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppTheme {
    public static boolean isDark(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false);
    }
}

/*
 * Picks the theme key from the dark_theme preference, read through AppTheme.isDark.
 */
package media.audioplayer.musicplayer.mp3player.utils;

import android.content.Context;

import media.audioplayer.musicplayer.mp3player.models.AppTheme;

public class ThemeUtils {
    public static String getAteKey(Context context) {
        return AppTheme.isDark(context) ? "dark_theme" : "light_theme";
    }
}

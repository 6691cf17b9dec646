/*
 * A lazily created singleton over the default shared preferences.
 */
package media.audioplayer.musicplayer.mp3player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtility {
    /**
     * Tests clear this field by reflection to start anew.
     */
    private static PreferencesUtility instance;
    private final SharedPreferences preferences;

    private PreferencesUtility(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * synchronized so two first callers cannot build two instances.
     */
    public static synchronized PreferencesUtility getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so no activity is kept alive by the singleton.
            instance = new PreferencesUtility(context.getApplicationContext());
        }
        return instance;
    }

    public String getLanguage() {
        // Empty while no language is chosen.
        return preferences.getString("language", "");
    }
}

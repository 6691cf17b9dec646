/*
 * Logs each event at info level under the tag Analytics; context is not used.
 */
package media.audioplayer.musicplayer.mp3player.utils;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics service: writes each event to the log. */
public class Analytics {
    public static void logEvent(Context context, String category, String action, String label) {
        // A null part shows as the text null.
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}

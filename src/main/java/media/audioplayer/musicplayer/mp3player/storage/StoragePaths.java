/*
 * Builds the path of the app-specific external folder artwork, with a trailing separator so
 * callers can append a name directly.
 */
package media.audioplayer.musicplayer.mp3player.storage;

import android.content.Context;

import java.io.File;

public class StoragePaths {
    /** The artwork folder, ending with a separator. */
    public static String getArtworkDir(Context context) {
        return context.getExternalFilesDir("artwork").getAbsolutePath() + File.separator;
    }
}

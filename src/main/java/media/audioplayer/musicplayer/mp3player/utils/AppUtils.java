/*
 * Builds the album-art content Uri for an album id, and makes a colour opaque.
 */
package media.audioplayer.musicplayer.mp3player.utils;

import android.content.ContentUris;
import android.net.Uri;

public class AppUtils {
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static int toTintColor(int color) {
        // OR with 0xFF000000 sets alpha to 255 and keeps RGB: 0x80123456 becomes 0xFF123456.
        return color | 0xFF000000;
    }
}

/*
 * Reads one audio row of the external media store by its id and copies its six columns into a new
 * Song.
 */
package media.audioplayer.musicplayer.mp3player.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import media.audioplayer.musicplayer.mp3player.models.Song;

public class SongLoader {
    /**
     * The order here fixes the cursor indexes read below (0 id, 1 album id, 2 title, 3 album, 4
     * artist, 5 path). Reordering it would mix up the fields.
     */
    private static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};

    /** The song's row of the media store, or null when there is none. */
    public static Song getSongForId(Context context, long id) {
        // The id goes in as a bound argument, not into the selection text. Try-with-resources
        // closes the cursor on every return and allows a null cursor, whose close it skips.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)}, null)) {
            // Only the first matching row is read.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            Song song = new Song();
            song.id = cursor.getLong(0);
            song.albumId = cursor.getLong(1);
            song.title = cursor.getString(2);
            song.albumName = cursor.getString(3);
            song.artistName = cursor.getString(4);
            song.path = cursor.getString(5);
            return song;
        }
    }
}

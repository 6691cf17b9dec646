/*
 * Keeps the program-wide play queue and the application context that PlayerApplication sets at
 * start. refreshQueue re-reads every queued song through SongLoader, so it needs that context to
 * be set first.
 */
package media.audioplayer.musicplayer.mp3player;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import media.audioplayer.musicplayer.mp3player.loaders.SongLoader;
import media.audioplayer.musicplayer.mp3player.models.Song;

public class MusicPlayer {
    /** Set by PlayerApplication when the program starts. */
    static Context context;
    /**
     * A copy-on-write list, so a thread reading the queue sees a whole array while another thread
     * replaces entries. Each set copies the array.
     */
    public static final List<Song> queue = new CopyOnWriteArrayList<>();

    /** Reloads each queued song from the media store, so that the queue carries the saved tags. */
    public static void refreshQueue() {
        for (int i = 0; i < queue.size(); i++) {
            // A song that is gone from the media store comes back null and keeps its old entry.
            Song song = SongLoader.getSongForId(context, queue.get(i).id);
            if (song != null) {
                queue.set(i, song);
            }
        }
    }
}

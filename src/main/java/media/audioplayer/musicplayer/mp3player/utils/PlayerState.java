/*
 * Playback state shared as static fields across threads: the playing song's id and object, a
 * subject that publishes the current song, and album art change times.
 */
package media.audioplayer.musicplayer.mp3player.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import media.audioplayer.musicplayer.mp3player.models.Song;

public class PlayerState {
    /** -1 while nothing plays. */
    public static volatile long currentSongId = -1;
    /**
     * volatile, so a write from a background thread is seen on the main thread without locking.
     */
    public static volatile Song currentSong;
    public static final a.b.j.a_2<Song> currentSongSubject = new a.b.j.a_2<>();
    /** Album id to the time its art changed. */
    public static final Map<Long, Long> albumArtTimestamps = new ConcurrentHashMap<>();
}

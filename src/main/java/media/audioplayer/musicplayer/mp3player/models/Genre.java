/*
 * An immutable record of one genre: its id, name, song count and album count, all fixed by the
 * constructor.
 */
package media.audioplayer.musicplayer.mp3player.models;

public class Genre {
    public final long id;
    public final String name;
    public final int songCount;
    public final int albumCount;

    public Genre(long id, String name, int songCount, int albumCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
        this.albumCount = albumCount;
    }
}

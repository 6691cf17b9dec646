/*
 * A mutable record of one media store audio row, filled field by field by SongLoader;
 * Serializable, so it fits in Intent extras.
 */
package media.audioplayer.musicplayer.mp3player.models;

import java.io.Serializable;

public class Song implements Serializable {
    public long id;
    public long albumId;
    public String title;
    public String albumName;
    public String artistName;
    public String path;
}

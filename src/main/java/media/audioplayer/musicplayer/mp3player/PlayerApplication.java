/*
 * Gives MusicPlayer the application object as its shared context as soon as the process starts.
 */
package media.audioplayer.musicplayer.mp3player;

import android.app.Application;

public class PlayerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MusicPlayer.context = this;
    }
}

/*
 * A runnable demo. It takes each tag from a system property with a fixed default and opens the
 * editor. It then prints the toolbar title, the three tag fields, the genre with its visibility
 * and whether save shows. Nothing is asserted.
 */
package media.audioplayer.musicplayer.mp3player.activities;

import android.view.View;

import media.audioplayer.musicplayer.mp3player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start: opens the editor for one song of the media store and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class EditorStart {
    @Test
    public void start() {
        // A property set to an empty value, such as -Dsong.genre= with nothing after it, replaces
        // the default, and an empty genre takes the path where the genre field is hidden.
        Editor editor = new Editor(System.getProperty("song.title", "Blue Monday"), System.getProperty("song.album", "Power, Corruption & Lies"),
                System.getProperty("song.artist", "New Order"), System.getProperty("song.genre", "Synth-pop")).start();
        System.out.println("Toolbar: " + editor.activity.getActionBar().getTitle());
        System.out.println("Title:   " + editor.text(R.id.title));
        System.out.println("Album:   " + editor.text(R.id.album));
        System.out.println("Artist:  " + editor.text(R.id.artist));
        // A genre field that is not VISIBLE gets (hidden) after its text.
        System.out.println("Genre:   " + editor.text(R.id.genre) + (editor.view(R.id.genre).getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        System.out.println("Save:    " + (editor.saveShown() ? "shown" : "hidden"));
    }
}

/*
 * Test helper that puts one song in com.android.providers.media.MediaProvider, registered under
 * the authority media, and opens SongTagEditorActivity for it. The constructor clears the
 * program's static state, inserts the song and, when a genre is given, a genre row with its link.
 * It then reads the song back through SongLoader. start() must follow before view, text or
 * saveShown are used, since activity is null until then. await drains the main looper while
 * background threads finish.
 */
package media.audioplayer.musicplayer.mp3player.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.providers.media.MediaProvider;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import media.audioplayer.musicplayer.mp3player.MusicPlayer;

import media.audioplayer.musicplayer.mp3player.R;
import media.audioplayer.musicplayer.mp3player.loaders.SongLoader;
import media.audioplayer.musicplayer.mp3player.models.Song;
import media.audioplayer.musicplayer.mp3player.utils.PlayerState;
import media.audioplayer.musicplayer.mp3player.utils.PreferencesUtility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The editor started as the program starts it, over the media store stand-in holding one song. */
class Editor {
    /**
     * The album-art table; rows for album 7 here are the song's art.
     */
    static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
    final ContentResolver resolver;
    final Song song;
    /**
     * Kept so tests can pause, resume and recreate the activity.
     */
    ActivityController<SongTagEditorActivity> controller;
    SongTagEditorActivity activity;

    Editor(String title, String album, String artist, String genre) {
        // Each test is a fresh start of the program: its static state begins anew.
        PlayerState.currentSongId = -1;
        // Static state outlives a single test, so the queue is emptied here.
        MusicPlayer.queue.clear();
        try {
            // The singleton would keep the preferences of an earlier test's application, so its
            // private field is cleared. Renaming that field makes this throw.
            Field preferences = PreferencesUtility.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Registers the provider under the authority media, so the MediaStore Uris below reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("album", album);
        values.put("artist", artist);
        // Every song gets album id 7; the tests' art queries match album_id = 7.
        values.put("album_id", 7);
        values.put("_data", "/music/song.mp3");
        // The new row's id is the last segment of the returned Uri: a Uri ending in /1 gives 1.
        long id = Long.parseLong(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
        // An empty genre adds no genre row, and start then waits for the genre field to be hidden
        // instead.
        if (!genre.isEmpty()) {
            values = new ContentValues();
            values.put("name", genre);
            Uri genreUri = resolver.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values);
            values = new ContentValues();
            values.put("genre_id", Long.parseLong(genreUri.getLastPathSegment()));
            // Links the song to the genre through its per-song genres Uri, which takes an int id.
            resolver.insert(MediaStore.Audio.Genres.getContentUriForAudioId("external", (int) id), values);
        }
        // Read back through the program's loader, so song carries what the provider stored, id
        // included.
        song = SongLoader.getSongForId(RuntimeEnvironment.getApplication(), id);
    }

    /** Starts the editor for the song with newIntent, as the program does, and waits for its genre and art. */
    Editor start() {
        // setup() takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(SongTagEditorActivity.class,
                SongTagEditorActivity.newIntent(RuntimeEnvironment.getApplication(), song)).setup();
        activity = controller.get();
        // Both the genre (or its hiding) and the blurred background come from background work.
        await(() -> (!text(R.id.genre).isEmpty() || view(R.id.genre).getVisibility() == View.GONE)
                && ((ImageView) view(R.id.album_art_background)).getDrawable() != null);
        return this;
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((EditText) view(id)).getText().toString();
    }

    boolean saveShown() {
        // Reads the item from the options menu that Robolectric recorded for the activity.
        return shadowOf(activity).getOptionsMenu().findItem(R.id.menu_save).isVisible();
    }

    /** Runs the main looper until done holds, while background work goes on; at most five seconds. */
    static void await(BooleanSupplier done) {
        // On timeout this returns without error, and the caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Idling runs tasks posted to the main thread, such as results of background work; the
            // sleep gives those threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last pass runs anything posted after done became true.
        idle();
    }

    /** Runs what waits on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

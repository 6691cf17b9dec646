/*
 * Robolectric tests of SongTagEditorActivity over the provider that Editor sets up. They cover
 * loading tags, genre and art, theme and language preferences, when save shows, and saving tags,
 * genre and a cropped cover. They also cover refreshing the playing song, the dialog on leaving
 * with changes, and a rotation. Helpers write one-colour PNGs, read an ImageView's centre pixel,
 * run the pick-then-crop flow through the real UCropActivity, and read the stored art path and
 * genre name back from the provider. save() waits for the activity to finish.
 */
package media.audioplayer.musicplayer.mp3player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import media.audioplayer.musicplayer.mp3player.MusicPlayer;
import media.audioplayer.musicplayer.mp3player.R;
import media.audioplayer.musicplayer.mp3player.loaders.SongLoader;
import media.audioplayer.musicplayer.mp3player.models.Song;
import media.audioplayer.musicplayer.mp3player.storage.StoragePaths;
import media.audioplayer.musicplayer.mp3player.utils.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongTagEditorActivityTest {
    /**
     * The test application's cache folder; picked and earlier images are written here.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    private Editor editor(String genre) {
        return new Editor("Song", "Album", "Artist", genre);
    }

    /**
     * Writes a width by height PNG filled with one ARGB colour and returns its file.
     */
    private File image(String name, int width, int height, int color) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int centre(ImageView view) {
        // getCurrent unwraps state or transition drawables to the one on show.
        Drawable shown = view.getDrawable().getCurrent();
        // Any drawable other than these two types fails with ClassCastException.
        Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : ((GlideBitmapDrawable) shown).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * setText fires the field's text watchers, as typing does.
     */
    private void type(Editor editor, int field, String text) {
        ((EditText) editor.view(field)).setText(text);
    }

    private void save(Editor editor) {
        shadowOf(editor.activity).clickMenuItem(R.id.menu_save);
        // A finished activity is taken as a completed save; the wait gives up after about five
        // seconds.
        Editor.await(editor.activity::isFinishing);
    }

    private String art(Editor editor) {
        // The art path stored for album 7, or null when there is no row.
        try (Cursor c = editor.resolver.query(Editor.ALBUM_ART, new String[]{"_data"}, "album_id = 7", null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private String genre(Editor editor) {
        // The first genre name in the provider, or null when there is none.
        try (Cursor c = editor.resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{"name"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A cover saved in an earlier session: a file in the folder of this title and artist, and the album's art row. */
    private File earlierCover(Editor editor) throws IOException {
        // The folder name is the String hashCode of Song_Artist, the test song's title and artist.
        // A negative hash gives a leading minus sign.
        File folder = new File(StoragePaths.getArtworkDir(RuntimeEnvironment.getApplication()) + "Song_Artist".hashCode());
        folder.mkdirs();
        File cover = new File(folder, "1.artwork");
        // Moves the red PNG into that folder under the name 1.artwork.
        image("earlier.png", 40, 40, 0xFFFF0000).renameTo(cover);
        ContentValues art = new ContentValues();
        art.put("album_id", 7);
        art.put("_data", cover.getPath());
        // The art row points at the moved file, so the editor treats it as the current cover.
        editor.resolver.insert(Editor.ALBUM_ART, art);
        return cover;
    }

    /** Picks the file and runs the crop screen on it; gives the crop's result back to the editor. */
    private void pickAndCrop(Editor editor, File picked) {
        ShadowActivity shadow = shadowOf(editor.activity);
        // Clicking the art area starts a chooser.
        editor.view(R.id.album_art_container).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // A chooser carries the real intent in EXTRA_INTENT, so the test unwraps it to check
        // ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Answers the pick with the file's Uri, after which the editor is expected to start the
        // crop screen.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // UCropActivity runs for real. The result code and data it recorded, whether success or
        // error, go back to the editor as its crop result.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Runs the editor's handling of the crop result on the main looper.
        Editor.idle();
    }

    @Test
    public void opensTheSongWithItsTagsGenreAndArt() throws IOException {
        Editor editor = editor("Rock");
        ContentValues art = new ContentValues();
        art.put("album_id", 7);
        art.put("_data", image("art.png", 40, 40, 0xFFFF0000).getPath());
        // The art row is inserted before start, so the editor finds it while loading.
        editor.resolver.insert(Editor.ALBUM_ART, art);
        editor.start();
        // With no language preference set, the title is the default text Edit tags.
        assertEquals("Edit tags", editor.activity.getActionBar().getTitle());
        assertEquals("Song", editor.text(R.id.title));
        assertEquals("Album", editor.text(R.id.album));
        assertEquals("Artist", editor.text(R.id.artist));
        assertEquals("Rock", editor.text(R.id.genre));
        // The art is set through Glide, so the test waits until the current drawable is Glide's
        // bitmap type.
        Editor.await(() -> ((ImageView) editor.view(R.id.image)).getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        // A BitmapDrawable, which is the type BlurUtils returns.
        assertTrue(((ImageView) editor.view(R.id.album_art_background)).getDrawable() instanceof BitmapDrawable);
        // Nothing has been edited yet, so save stays hidden.
        assertFalse(editor.saveShown());
    }

    @Test
    public void aSongWithoutGenreOrArtHidesTheGenreAndShowsTheDefaultArt() {
        Editor editor = editor("").start();
        // With no genre, both the field and its label are hidden.
        assertEquals(View.GONE, editor.view(R.id.genre).getVisibility());
        assertEquals(View.GONE, editor.view(R.id.genre_label).getVisibility());
        assertEquals(View.VISIBLE, editor.view(R.id.album_label).getVisibility());
        // With no art row, the image shows the default art, whose centre is 0xFF607D8B.
        assertEquals(0xFF607D8B, centre((ImageView) editor.view(R.id.image)));
        // The background is a blurred copy of the art, darkened: its tint stays, its light drops.
        int background = centre((ImageView) editor.view(R.id.album_art_background));
        // BlurUtils always sets alpha to 0xFF.
        assertEquals(0xFF, Color.alpha(background));
        // The default art is red 0x60, green 0x7D and blue 0x8B. Darkening scales each channel
        // down, so the order holds and blue ends below 0x8B.
        assertTrue(0 < Color.red(background) && Color.red(background) < Color.green(background)
                && Color.green(background) < Color.blue(background) && Color.blue(background) < 0x8B);
    }

    @Test
    public void followsTheThemeAndLanguagePreferences() {
        // commit writes both keys before the activity is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("dark_theme", true).putString("language", "fr").commit();
        Editor editor = editor("Rock").start();
        TypedValue accent = new TypedValue();
        editor.activity.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        // The dark theme must resolve colorAccent to colorAccentDarkTheme.
        assertEquals(editor.activity.getColor(R.color.colorAccentDarkTheme), accent.data);
        // The fr preference must become the first locale of the activity's configuration.
        assertEquals("fr", editor.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void withoutASongItClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongTagEditorActivity.class);
        // An intent with no song must make the activity finish during setup; destroy() then runs
        // too and must not throw.
        assertTrue(Robolectric.buildActivity(SongTagEditorActivity.class, intent).setup().destroy().get().isFinishing());
    }

    @Test
    public void savesChangedTagsAndRenamesTheGenre() throws InterruptedException {
        Editor editor = editor("Rock").start();
        type(editor, R.id.title, "New title");
        // A genre edit counts as a change, just as a title edit does.
        type(editor, R.id.genre, "Jazz");
        assertTrue(editor.saveShown());
        // The user switches away while the save runs: its result waits until they come back.
        shadowOf(editor.activity).clickMenuItem(R.id.menu_save);
        // Pauses right after the click, while the background save is still running.
        editor.controller.pause();
        // The genre rename reaching the provider shows the background work has run.
        Editor.await(() -> "Jazz".equals(genre(editor)));
        // A further 200 ms and an idle give any posted result a chance to finish the paused
        // activity; it must not.
        Thread.sleep(200);
        Editor.idle();
        assertFalse(editor.activity.isFinishing());
        editor.controller.resume();
        Editor.await(editor.activity::isFinishing);
        assertTrue(editor.activity.isFinishing());
        assertEquals("Tags saved", ShadowToast.getTextOfLatestToast());
        // Only the title changed, so the album keeps its value.
        try (Cursor c = editor.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title", "album"}, null, null, null)) {
            c.moveToFirst();
            assertEquals("New title", c.getString(0));
            assertEquals("Album", c.getString(1));
        }
        assertEquals("Jazz", genre(editor));
    }

    @Test
    public void theSaveItemShowsOnlyForARealEdit() {
        Editor editor = editor("Rock").start();
        // Retyping the loaded title is not an edit.
        type(editor, R.id.title, "Song");
        // An album of only a space must count as no edit either.
        type(editor, R.id.album, " ");
        assertFalse(editor.saveShown());
        // A different artist is a real edit.
        type(editor, R.id.artist, "Other");
        assertTrue(editor.saveShown());
    }

    @Test
    public void anEmptyTitleOrAMissingRowIsNotSaved() {
        Editor editor = editor("Rock").start();
        // A blank title is refused at once with a toast.
        type(editor, R.id.title, " ");
        shadowOf(editor.activity).clickMenuItem(R.id.menu_save);
        assertEquals("The title can't be empty", ShadowToast.getTextOfLatestToast());
        ContentValues moved = new ContentValues();
        moved.put("_id", 99);
        // Moving the row to _id 99 leaves no row under the song's id, so the save finds nothing to
        // update.
        editor.resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, moved, null, null);
        type(editor, R.id.title, "New title");
        shadowOf(editor.activity).clickMenuItem(R.id.menu_save);
        // The second toast is the failure message, and the activity must stay open.
        Editor.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Could not save the tags", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.activity.isFinishing());
    }

    @Test
    public void savingThePlayingSongRefreshesTheQueueAndPublishesIt() {
        Editor editor = editor("Rock");
        // The edited song is made the playing song and queued before the editor starts.
        PlayerState.currentSongId = editor.song.id;
        MusicPlayer.queue.add(SongLoader.getSongForId(RuntimeEnvironment.getApplication(), editor.song.id));
        editor.start();
        type(editor, R.id.artist, "New artist");
        save(editor);
        // The queue refresh can land after the finish, so the test waits for it.
        Editor.await(() -> "New artist".equals(MusicPlayer.queue.get(0).artistName));
        assertEquals("New artist", MusicPlayer.queue.get(0).artistName);
        Song current = PlayerState.currentSong;
        assertEquals("New artist", current.artistName);
        // The subject's last value must be the very same object as currentSong.
        assertSame(current, PlayerState.currentSongSubject.s.getValue());
    }

    @Test
    public void aCroppedCoverIsSavedAsTheAlbumsArt() throws IOException {
        Editor editor = editor("Rock").start();
        File earlier = earlierCover(editor);
        // A 1000x800 green picture goes through the real crop screen.
        pickAndCrop(editor, image("picked.png", 1000, 800, 0xFF00FF00));
        assertTrue(editor.saveShown());
        save(editor);
        String path = art(editor);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        // The saved cover must be 640x640, whatever size was picked.
        assertEquals(640, size.outWidth);
        assertEquals(640, size.outHeight);
        try (FileInputStream in = new FileInputStream(path)) {
            // 0xFFD8 is the JPEG start-of-image marker, so the cover must be stored as JPEG
            // although a PNG was picked.
            assertEquals(0xFFD8, in.read() << 8 | in.read());
        }
        // Album 7 gets an art change time.
        assertTrue(PlayerState.albumArtTimestamps.containsKey(7L));
        // The cover from the earlier session must be deleted.
        assertFalse(earlier.exists());
        assertEquals("Tags saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCropSaysWhyAndLeavesTheArt() throws IOException {
        Editor editor = editor("Rock").start();
        File earlier = earlierCover(editor);
        // A file that does not exist makes the crop fail, and the toast must name that file.
        pickAndCrop(editor, new File(dir, "missing.png"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.png"));
        // A failed crop is not an edit.
        assertFalse(editor.saveShown());
        type(editor, R.id.title, "New title");
        save(editor);
        // Saving other tags afterwards leaves the earlier art row and file as they were.
        assertEquals(earlier.getPath(), art(editor));
        assertTrue(earlier.length() > 0);
    }

    @Test
    public void leavingWithChangesAsksFirst() {
        Editor editor = editor("Rock").start();
        type(editor, R.id.title, "New title");
        // Back with unsaved changes opens a dialog instead of finishing.
        editor.activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and keeps the editor open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Editor.idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.activity.isFinishing());
        // The toolbar's home item asks the same, and the positive button leaves.
        shadowOf(editor.activity).clickMenuItem(android.R.id.home);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Editor.idle();
        assertTrue(editor.activity.isFinishing());
    }

    @Test
    public void leavingWithoutChangesCloses() {
        Editor editor = editor("Rock").start();
        // With no changes, back finishes at once with no dialog.
        editor.activity.onBackPressed();
        assertTrue(editor.activity.isFinishing());
    }

    @Test
    public void aRotationKeepsTheCoverAndTheEdits() throws IOException {
        Editor editor = editor("Rock").start();
        pickAndCrop(editor, image("picked.png", 300, 300, 0xFF0000FF));
        type(editor, R.id.title, "New title");
        // recreate() destroys and rebuilds the activity as a rotation does, so the field is
        // pointed at the new instance.
        editor.activity = editor.controller.recreate().get();
        Editor.idle();
        assertEquals("New title", editor.text(R.id.title));
        // The edited title and the cropped cover survive, so save still shows.
        assertTrue(editor.saveShown());
        save(editor);
        // A non-empty art file shows that the cover cropped before the rotation was saved.
        assertTrue(new File(art(editor)).length() > 0);
    }
}

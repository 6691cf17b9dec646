/*
 * Lets the user edit one song's title, album, artist and genre, replace its album cover, and write
 * the changes to the media store. onCreate reads the Song from the launching intent and binds the
 * views. loadAlbumArt then shows the current cover with a blurred copy behind it, fills the fields
 * and starts the genre query. Text watchers compare each field with the text it held when the
 * watcher was attached, and the first real change reveals the save menu item; tagChanged,
 * coverChanged, captureUri and coverPath survive recreation through the saved state. Saving writes
 * the audio row, then the genre row, then the album art row (only if a crop completed), and the UI
 * reacts to the result only while the activity is resumed.
 */
package media.audioplayer.musicplayer.mp3player.activities;

import a.b.m;
import a.b.u;
import a.b.x;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.appthemeengine.ATEActivity;
import com.afollestad.appthemeengine.e;
import com.b.a.d.d.a.j;
import com.b.a.g_2;
import com.b.a.h.a.c_2;
import com.b.a.h.b.h;
import com.b.a.h.b.k;
import com.b.a.h.f;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import media.audioplayer.musicplayer.mp3player.MusicPlayer;
import media.audioplayer.musicplayer.mp3player.R;
import media.audioplayer.musicplayer.mp3player.loaders.SongLoader;
import media.audioplayer.musicplayer.mp3player.models.AppTheme;
import media.audioplayer.musicplayer.mp3player.models.Genre;
import media.audioplayer.musicplayer.mp3player.models.Song;
import media.audioplayer.musicplayer.mp3player.storage.StoragePaths;
import media.audioplayer.musicplayer.mp3player.tasks.BackgroundTasks;
import media.audioplayer.musicplayer.mp3player.utils.Analytics;
import media.audioplayer.musicplayer.mp3player.utils.AppUtils;
import media.audioplayer.musicplayer.mp3player.utils.BlurUtils;
import media.audioplayer.musicplayer.mp3player.utils.LocaleUtils;
import media.audioplayer.musicplayer.mp3player.utils.PlayerState;
import media.audioplayer.musicplayer.mp3player.utils.PreferencesUtility;
import media.audioplayer.musicplayer.mp3player.utils.ThemeUtils;

public class SongTagEditorActivity extends ATEActivity implements com.afollestad.appthemeengine.a.a_2 {
    /**
     * Request code used by both ACTION_PICK and the chooser fallback, so onActivityResult sends
     * either picker's result to startCrop; crop results come back under UCrop.REQUEST_CROP
     * instead.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 902;

    List<String> songPaths = new ArrayList<>();  //单曲只添加一首
    /**
     * Song taken from the intent; its id selects every audio row update, and saveTags overwrites
     * its title, album and artist fields with the new values.
     */
    private Song song;
    private Context context;
    /**
     * True between onResume and onPause; runWhenResumed reads it to decide whether a save result
     * runs now or waits in pendingResult.
     */
    private boolean resumed;
    /**
     * Holds at most one deferred save result; a second deferral before onResume replaces the
     * first.
     */
    private Runnable pendingResult;
    /**
     * Set when the activity is recreated from saved state; setGenre then keeps the genre field's
     * current text instead of writing the stored genre over it.
     */
    private boolean restoredState;
    /**
     * Both change flags go into the saved state so onCreateOptionsMenu can show the save item
     * again after recreation; coverChanged also decides whether loadAlbumArt shows the cropped
     * file and whether finishAfterSave writes it.
     */
    private boolean tagChanged;
    private boolean coverChanged;
    /**
     * Baseline values read from the song in populateFields; saveTags compares the trimmed field
     * text with them, and a null baseline means that field never counts as changed. genre stays
     * null until the genre query succeeds.
     */
    private String title;
    private String album;
    private String artist;
    private String genre;
    /**
     * Genre row found for the song; saveTags renames the row with this id. The query's failure
     * path stores a placeholder with id -1.
     */
    private Genre genreModel;

    //Cover art
    private Uri captureUri;
    /**
     * Absolute path of the file made by createArtworkUri, the same file captureUri points at;
     * saveCoverArt stores it as the art row's data and keeps only that file in its folder.
     */
    private String coverPath;

    private ProgressDialog progressDialog;
    /**
     * Its visibility works as the unsaved-changes flag read by onBackPressed and saveTags. It is
     * null until onCreateOptionsMenu runs.
     */
    private MenuItem saveMenuItem;

    private Unbinder unbinder;
    @BindView(R.id.title_editor)
    Toolbar toolbar;
    @BindView(R.id.album_art_background)
    ImageView albumArtBackground;
    @BindView(R.id.image)
    ImageView albumArt;
    @BindView(R.id.title)
    EditText titleEditText;
    @BindView(R.id.album)
    EditText albumEditText;
    @BindView(R.id.artist)
    EditText artistEditText;
    @BindView(R.id.genre)
    EditText genreEditText;
    /**
     * The order matters: the last entry is the genre label, which populateFields hides together
     * with the genre field.
     */
    @BindViews({R.id.title_label, R.id.album_label, R.id.artist_label, R.id.genre_label})
    List<TextView> labelViews;

    /**
     * Collects the handle of each background chain started here; onDestroy calls a() on it before
     * unbinding the views.
     */
    private a.b.b.a_2 compositeDisposable = new a.b.b.a_2();


    /**
     * Only ever turns the save state on: a watcher reporting false leaves tagChanged and the
     * visible item as they are. A report that arrives before the menu exists is dropped, and
     * tagChanged is not set.
     */
    private ChangeListener tagChangeListener = dirty -> {
        if (saveMenuItem != null && dirty) {
            tagChanged = true;
            saveMenuItem.setVisible(true);
        }
    };

    /**
     * Stores the song under the "song" key, the one onCreate reads; a launch without a Song under
     * that key finishes at once.
     */
    public static Intent newIntent(Context context, Song song) {
        Intent intent = new Intent(context, SongTagEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("song", song);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Picks the dark or light app style from the "dark_theme" preference, which defaults to false.
     */
    @Override
    public int b() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isDark = sharedPreferences.getBoolean("dark_theme", false);
        return isDark ? R.style.AppThemeDark : R.style.AppThemeLight;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language stored in PreferencesUtility, so this
        // activity's resources load in the chosen locale.
        super.attachBaseContext(LocaleUtils.wrap(newBase, PreferencesUtility.getInstance(newBase).getLanguage()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent, missing extras, or an extra that is not a Song each end the activity
        // before any view is set up.
        if (intent == null) {
            finish();
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        Serializable serializable = extras.getSerializable("song");
        if (serializable == null || !(serializable instanceof Song)) {
            finish();
            return;
        }
        // The flags are restored before the views exist, so loadAlbumArt can show the cropped file
        // again when coverChanged and captureUri both come back.
        if (savedInstanceState != null) {
            restoredState = true;
            coverChanged = savedInstanceState.getBoolean("CoverChanged", false);
            tagChanged = savedInstanceState.getBoolean("TagChanged", false);
            captureUri = savedInstanceState.getParcelable("CaptureUri");
            coverPath = savedInstanceState.getString("CoverPath");
        }
        song = (Song) serializable;
        songPaths.add(song.path);
        if (songPaths.isEmpty()) {
            finish();
            return;
        }
        // Layout, binding and the context field must be in place before applyThemeColors and
        // loadAlbumArt, which use the bound views and the context.
        setContentView(R.layout.song_tag_editor);
        if (AppTheme.isDark(this)) {
            a(this);
        }
        unbinder = ButterKnife.bind(this);
        context = this;
        applyThemeColors();
        setupToolbar();
        loadAlbumArt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The pending result is cleared before it runs, so it runs only once even if it leads to
        // another pause and resume.
        Runnable result = pendingResult;
        pendingResult = null;
        if (result != null) {
            result.run();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // captureUri and coverPath let a recreated activity keep using the same cropped file;
        // without them a restored coverChanged would have nothing to show or save.
        outState.putParcelable("CaptureUri", captureUri);
        outState.putString("CoverPath", coverPath);
        outState.putBoolean("CoverChanged", coverChanged);
        outState.putBoolean("TagChanged", tagChanged);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.a();
        // After unbinding, the view fields are null, so no later callback may touch them. Without a
        // song the views were never bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public String a() {
        return ThemeUtils.getAteKey(this);
    }

    private void loadAlbumArt() {
        // For example, coverChanged true with captureUri set shows the crop, while coverChanged
        // true with captureUri null falls back to the album art URI for song.albumId.
        Uri uri = coverChanged && captureUri != null ? captureUri : AppUtils.getAlbumArtUri(song.albumId);
        g_2.b(context)
                .a(uri)
                .a(R.drawable.ic_music_default_big)
                .b(R.drawable.ic_music_default_big)
                .d()
                .a(new f<Uri, com.b.a.d.d.b.b_2>() {
                    @Override
                    public boolean a(Exception e, Uri model, k<com.b.a.d.d.b.b_2> target, boolean isFirstResource) {
                        loadDefaultArt();
                        return false;
                    }

                    @Override
                    public boolean a(com.b.a.d.d.b.b_2 resource, Uri model, k<com.b.a.d.d.b.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The bitmap is taken from the resource and blurred in its own chain, and
                        // the result becomes albumArtBackground. A null blur is turned into an
                        // error, so the error handler logs it and no null drawable is set.
                        a.b.b.b_2 disposable = u.a((x<Drawable>) e -> {
                            try {
                                j drawableResource = (j) resource;
                                Bitmap bitmap = drawableResource.b();
                                Drawable blurred = BlurUtils.createBlurredDrawable(bitmap, SongTagEditorActivity.this, 2, 25, 0x44000000);
                                if (blurred != null) {
                                    e.a(blurred);
                                } else {
                                    e.a(new NullPointerException("Create blur drawable failed."));
                                }
                            } catch (Throwable tr) {
                                com.google2.a.a.a.a.a.a_2.a(tr);
                                e.a(tr);
                            }
                        }).b(a.b.i.a_2.b())
                                .a(a.b.a.b.a_2.a())
                                .a(blurred -> {
                                    albumArtBackground.setImageDrawable(blurred);
                                }, e -> {
                                    com.google2.a.a.a.a.a.a_2.a(e);
                                });
                        compositeDisposable.a(disposable);
                        return false;
                    }
                }).a(albumArt);
        // Fields are filled only when the song has a path; otherwise they stay empty and have no
        // watchers, so text edits can never reveal the save item.
        if (!TextUtils.isEmpty(song.path)) {
            populateFields();
        }
    }

    private void loadDefaultArt() {
        // Blurs the default music drawable with the same steps as loadAlbumArt; only
        // albumArtBackground is set here.
        g_2.b(getApplicationContext())
                .a(R.drawable.ic_music_default_big)
                .j()
                .a(new h<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, c_2<? super Bitmap> glideAnimation) {
                        a.b.b.b_2 disposable = u.a((x<Drawable>) e -> {
                            try {
                                Drawable blurred = BlurUtils.createBlurredDrawable(resource, SongTagEditorActivity.this, 2, 25, 0x44000000);
                                if (blurred != null) {
                                    e.a(blurred);
                                } else {
                                    e.a(new NullPointerException("Create blur drawable failed."));
                                }
                            } catch (Throwable tr) {
                                com.google2.a.a.a.a.a.a_2.a(tr);
                                e.a(tr);
                            }
                        }).b(a.b.i.a_2.b())
                                .a(a.b.a.b.a_2.a())
                                .a(blurred -> {
                                    albumArtBackground.setImageDrawable(blurred);
                                }, e -> {
                                    com.google2.a.a.a.a.a.a_2.a(e);
                                });
                        compositeDisposable.a(disposable);
                    }
                });
    }


    private void populateFields() {
        title = song.title;
        album = song.albumName;
        artist = song.artistName;
        titleEditText.setText(title);
        titleEditText.setSelection(titleEditText.getText().length());
        // Each watcher is attached after setText, so filling the field does not count as an edit;
        // the watcher takes the text present at that moment as its original.
        titleEditText.addTextChangedListener(new EditTextWatcher(titleEditText, tagChangeListener));
        albumEditText.setText(album);
        albumEditText.setSelection(albumEditText.getText().length());
        albumEditText.addTextChangedListener(new EditTextWatcher(albumEditText, tagChangeListener));
        artistEditText.setText(artist);
        artistEditText.setSelection(artistEditText.getText().length());
        artistEditText.addTextChangedListener(new EditTextWatcher(artistEditText, tagChangeListener));
        //Load genre
        a.b.b.b_2 disposable = loadGenreInfo()
                .b(a.b.i.a_2.c())
                .a(a.b.a.b.a_2.a())
                .a(genre -> {
                    // An empty genre name hides the field and its label but still calls setGenre,
                    // so genre becomes "" and saveTags sees no genre change.
                    if (TextUtils.isEmpty(genre.name)) {
                        genreEditText.setVisibility(View.GONE);
                        labelViews.get(labelViews.size() - 1).setVisibility(View.GONE);
                    }
                    genreModel = genre;
                    setGenre(genre.name);
                }, throwable -> {
                    // On failure setGenre is never called, so genre stays null and genreChanged is
                    // always false; the placeholder id -1 is never sent in an update.
                    genreModel = new Genre(-1, "", -1, 0);
                    genreEditText.setVisibility(View.GONE);
                    labelViews.get(labelViews.size() - 1).setVisibility(View.GONE);
                    com.google2.a.a.a.a.a.a_2.a(throwable);
                });
        compositeDisposable.a(disposable);
    }

    /**
     * On a restored instance the field keeps its restored text, and the watcher added next takes
     * that text as its original, so the restored edit is not reported again; tagChanged was
     * restored on its own.
     */
    private void setGenre(String genre) {
        this.genre = genre;
        if (!restoredState) {
            genreEditText.setText(genre);
        }
        genreEditText.setSelection(genreEditText.getText().length());
        genreEditText.addTextChangedListener(new EditTextWatcher(genreEditText, tagChangeListener));
    }

    /**
     * Queries the genres linked to the song's audio id and reads only the first row. With no
     * cursor or no row the result is a Genre with id -1 and an empty name. song.id is cast to int
     * for the URI builder.
     */
    private u<Genre> loadGenreInfo() {
        return u
                .b(() -> {
                    String genreName = "";
                    int genreId = -1;
                    ContentResolver contentResolver = getContentResolver();
                    String[] projection = new String[]{MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID};
                    Uri uri = MediaStore.Audio.Genres.getContentUriForAudioId("external", (int) song.id);
                    Cursor genresCursor = contentResolver.query(uri, projection, null, null, null);
                    if (genresCursor != null) {
                        if (genresCursor.getCount() > 0 && genresCursor.moveToNext()) {
                            genreName = genresCursor.getString(genresCursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
                            genreId = genresCursor.getInt(genresCursor.getColumnIndex(MediaStore.Audio.Genres._ID));
                            // A null name becomes "", so callers can test it with
                            // TextUtils.isEmpty and compare it with equals.
                            if (genreName == null) {
                                genreName = "";
                            }
                        }
                        genresCursor.close();
                    }
                    return new Genre(genreId, genreName, -1, 0);
                });
    }

    private void applyThemeColors() {
        // In the light theme, labels take the primary text color and the edit texts get an accent
        // tint plus the secondary text color. In the dark theme, labels are left as they are and
        // each field's background is filtered with the accent while focused and the primary color
        // otherwise.
        if (!AppTheme.isDark(this)) {
            int primaryTextColor = e.k(this, a());
            int secondaryTextColor = e.i(this, a());

            ButterKnife.Action<TextView> labelTextColorSetter = (view, index) -> {
                view.setTextColor(primaryTextColor);
            };
            ButterKnife.apply(labelViews, labelTextColorSetter);
            List<EditText> editTexts = new ArrayList<>();
            editTexts.add(titleEditText);
            editTexts.add(albumEditText);
            editTexts.add(artistEditText);
            editTexts.add(genreEditText);
            int accentColor = AppUtils.toTintColor(e.c(this, a()));
            ButterKnife.apply(editTexts, (view, index) -> {
                com.afollestad.appthemeengine.c.b_2.a(view, accentColor, false);
                view.setTextColor(secondaryTextColor);
            });
        } else {
            int primaryTextColor = e.k(this, a());
            int secondaryTextColor = e.i(this, a());
            int accentColor = getResources().getColor(R.color.colorAccentDarkTheme);
            List<EditText> editTexts = new ArrayList<>();
            editTexts.add(titleEditText);
            editTexts.add(albumEditText);
            editTexts.add(artistEditText);
            editTexts.add(genreEditText);
            // One listener is shared by all four fields; it recolors only the view whose focus
            // changed.
            View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
                int color = hasFocus ? accentColor : primaryTextColor;
                view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            };
            ButterKnife.apply(editTexts, (view, index) -> {
                view.setTextColor(secondaryTextColor);
                // The first color is set from the current focus because the listener fires only on
                // later focus changes.
                int color = view.hasFocus() ? accentColor : primaryTextColor;
                view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                view.setOnFocusChangeListener(focusChangeListener);
            });
        }
    }

    public void setupToolbar() {
        // Installs the bound toolbar as the action bar and sets the edit_tags title; its home item
        // is handled as a back press in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.b(true);
        actionBar.a(getString(R.string.edit_tags));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.song_edit_menu, menu);
        saveMenuItem = menu.findItem(R.id.menu_save);
        // Runs after onCreate, so flags restored from saved state show the save item again here;
        // otherwise only tagChangeListener makes it visible.
        if (saveMenuItem != null && (tagChanged || coverChanged)) {
            saveMenuItem.setVisible(true);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed, so unsaved changes bring up the discard dialog
                // here too.
                onBackPressed();
                break;
            case R.id.menu_save:
                Analytics.logEvent(context, "歌曲信息修改", "Save", "");
                validateAndSave();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void validateAndSave() {
        // Only the title is required: "   " trims to empty and shows a toast without saving, while
        // album, artist and genre may be left empty.
        String title = titleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.title_is_null, Toast.LENGTH_SHORT).show();
        } else {
            saveTags();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible save item means there are unsaved edits or a new cover, so discarding them
        // must be confirmed.
        if (saveMenuItem.isVisible()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDiscardDialog() {
        // The first callback logs a discard event and finishes the activity; the second only
        // dismisses the dialog. If building the dialog throws, the error is logged and the back
        // press has no effect.
        try {
            new com.afollestad.materialdialogs.f.a_2(context)
                    .a(R.string.discard)
                    .b(R.string.tag_edit_discard_change)
                    .c(R.string.button_ok)
                    .d(R.string.dialog_cancel)
                    .a((dialog, which) -> {
                        Analytics.logEvent(context, "歌曲信息修改", "Discard", "");
                        finish();
                    })
                    .b((materialDialog, dialogAction) -> materialDialog.dismiss())
                    .c();
        } catch (Exception e) {
            com.google2.a.a.a.a.a.a_2.a(e);
        }
    }

    private void saveTags() {
        showProgress();
        // Emits true when nothing changed or all audio fields were written, and false when the
        // audio update matched no row; a failed genre rename is only logged. Nothing is written
        // while the save item is hidden.
        a.b.b.b_2 disposable = u
                .a((x<Boolean>) e -> {
                    if (saveMenuItem.isVisible()) {
                        String newTitle = titleEditText.getText().toString().trim();
                        String newAlbum = albumEditText.getText().toString().trim();
                        String newArtist = artistEditText.getText().toString().trim();
                        String newGenre = genreEditText.getText().toString().trim();
                        // A field counts as changed only when both the baseline and the trimmed
                        // text are non-null and differ; for example, baseline "Song" and field
                        // "Song  " trim to the same string, so the title is not written.
                        boolean titleChanged = title != null && newTitle != null && !title.equals(newTitle);
                        boolean albumChanged = album != null && newAlbum != null && !album.equals(newAlbum);
                        boolean artistChanged = artist != null && newArtist != null && !artist.equals(newArtist);
                        boolean genreChanged = genre != null && newGenre != null && !genre.equals(newGenre);
                        // No tag change still emits true, so a cover-only edit goes straight on to
                        // finishAfterSave and the cover write.
                        if (!titleChanged && !albumChanged && !artistChanged && !genreChanged) {
                            e.a(true);
                        } else {
                            ContentResolver contentResolver = getContentResolver();
                            //audio信息修改
                            if (titleChanged || albumChanged || artistChanged) {
                                ContentValues values = new ContentValues();
                                // The in-memory song takes each new value before the update runs,
                                // so those values stay set even when the update matches no row.
                                if (artistChanged) {
                                    Analytics.logEvent(context, "歌曲信息修改", "修改信息项", "Artist");
                                    values.put(MediaStore.Audio.AudioColumns.ARTIST, newArtist);
                                    song.artistName = newArtist;
                                }
                                if (albumChanged) {
                                    Analytics.logEvent(context, "歌曲信息修改", "修改信息项", "Album");
                                    values.put(MediaStore.Audio.AudioColumns.ALBUM, newAlbum);
                                    song.albumName = newAlbum;
                                }
                                if (titleChanged) {
                                    Analytics.logEvent(context, "歌曲信息修改", "修改信息项", "Title");
                                    values.put(MediaStore.Audio.AudioColumns.TITLE, newTitle);
                                    song.title = newTitle;
                                }
                                // Updates the one audio row whose _ID equals song.id. If no row
                                // matches, the chain ends with false and the genre step is
                                // skipped.
                                int rowCount = contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Media._ID + "=?", new String[]{song.id + ""});
                                if (rowCount < 1) {
                                    e.a(false);
                                    return;
                                }
                            }
                            //genre信息修改
                            if (genreChanged) {
                                // The genre is changed by renaming the row found earlier
                                // (genreModel.id), so every song linked to that genre row gets the
                                // new name.
                                Analytics.logEvent(context, "歌曲信息修改", "修改信息项", "Genre");
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Audio.GenresColumns.NAME, newGenre);
                                int rowCount = contentResolver.update(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Genres._ID + "=?", new String[]{genreModel.id + ""});
                                if (rowCount < 1) {
                                    Log.e("SongTagEditorActivity", "Update genre failed");
                                }
                            }
                            e.a(true);
                        }
                    }
                })
                .b(a.b.i.a_2.c())
                .a(a.b.a.b.a_2.a())
                .a(success -> {
                    // The UI reacts only while the activity is resumed. A result that arrives
                    // while paused waits until onResume.
                    runWhenResumed(() -> {
                        if (success) {
                            // Only the song that is playing now needs the queue and the shared
                            // current song refreshed.
                            if (song.id == PlayerState.currentSongId) {
                                updatePlayingSong();
                            }
                            finishAfterSave();
                        } else {
                            hideProgress();
                            Toast.makeText(context, R.string.tag_edit_error, Toast.LENGTH_LONG).show();
                        }
                    });
                }, throwable -> {
                    // An exception in the chain closes the activity after the error toast; a false
                    // result instead keeps it open for another try.
                    runWhenResumed(() -> {
                        hideProgress();
                        Toast.makeText(context, R.string.tag_edit_error, Toast.LENGTH_LONG).show();
                        finish();
                    });
                    com.google2.a.a.a.a.a.a_2.a(throwable);
                });
        compositeDisposable.a(disposable);
    }

    private void runWhenResumed(Runnable result) {
        if (resumed) {
            result.run();
        } else {
            pendingResult = result;
        }
    }

    /**
     * 更新播放列表中正在播放的歌曲
     */
    private void updatePlayingSong() {
        // Refreshes the player queue as a background task, then stores the edited song in
        // PlayerState.currentSong and passes it to currentSongSubject.
        compositeDisposable.a(BackgroundTasks.run(() -> MusicPlayer.refreshQueue()));
        PlayerState.currentSong = song;
        PlayerState.currentSongSubject.a_(PlayerState.currentSong);
    }

    private void showProgress() {
        // The dialog is built once and reused across saves; it cannot be cancelled, so it stays up
        // until a result path calls hideProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.saving_tags));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // Does nothing when the dialog was never built or is not showing, so every result path can
        // call it without checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * coverChanged is set only when a crop completed, so without it there is no cover to write.
     */
    private void finishAfterSave() {
        if (!coverChanged) {
            //没有专辑封面
            hideProgress();
            Toast.makeText(context, R.string.tag_edit_success, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // If the cover write fails, the activity stays open with the save item still visible;
            // a retry writes again every field that still differs from its baseline.
            saveCoverArt()
                    .a(success -> {
                        hideProgress();
                        if (success) {
                            g_2.a(this).i();
                            Analytics.logEvent(context, "歌曲信息修改", "修改封面", "成功");
                            Toast.makeText(context, R.string.tag_edit_success, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(this, R.string.change_cover_failed, Toast.LENGTH_LONG).show();
                            Analytics.logEvent(context, "歌曲信息修改", "修改封面", "失败");
                        }
                    }, throwable -> {
                        hideProgress();
                        Toast.makeText(this, R.string.change_cover_failed, Toast.LENGTH_LONG).show();
                        com.google2.a.a.a.a.a.a_2.a(throwable);
                        Analytics.logEvent(context, "歌曲信息修改", "修改封面", "失败");
                    });
        }
    }

    /**
     * Tapping the art container starts the sequence pickImage, then startCrop from
     * onActivityResult, then showArtwork when the crop returns.
     */
    @OnClick(R.id.album_art_container)
    public void chooseAlbumArtwork() {
        pickImage();
    }

    private void pickImage() {
        try {
            // Prefers ACTION_PICK for images; when no activity handles it, or starting it throws,
            // falls back to a GET_CONTENT chooser with the same request code.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO);
            } else {
                pickImageWithChooser();
            }
        } catch (Exception e) {
            com.google2.a.a.a.a.a.a_2.a(e);
            pickImageWithChooser();
        }
    }

    private void pickImageWithChooser() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_CHOOSE_PHOTO);
        } catch (Exception e) {
            // A failure here is only logged; no image is chosen and the screen stays as it was.
            com.google2.a.a.a.a.a.a_2.a(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A RESULT_OK without a data intent goes to the superclass and is otherwise ignored.
            if (data == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_PHOTO:
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // captureUri is normally already set, since startCrop made it the crop
                    // destination, so the crop is read from there; UCrop.getOutput is used only
                    // when no destination was kept.
                    if (captureUri != null) {
                        tagChangeListener.onDirtyChanged(true);
                        coverChanged = true;
                        showArtwork(captureUri);
                    } else {
                        captureUri = UCrop.getOutput(data);
                        tagChangeListener.onDirtyChanged(true);
                        coverChanged = true;
                        showArtwork(captureUri);
                    }
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                Log.e("SongTagEditorActivity", "handleCropError: ", cropError);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.change_cover_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startCrop(Uri uri) {
        // The destination is created once and then reused, so later crops write to the same file;
        // the result is a square JPEG of at most 640 by 640 pixels.
        if (captureUri == null) {
            captureUri = createArtworkUri();
        }
        UCrop uCrop = UCrop.of(uri, captureUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(640, 640);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);
        options.setShowCropFrame(true);
        uCrop.withOptions(options).start(SongTagEditorActivity.this);
    }

    private Uri createArtworkUri() {
        // The folder name is the hash of "title_artist", so it can be negative, for example
        // "-12345". Null fields give "null_null". Older files in that folder are deleted once a new
        // cover is saved, so only the newest artwork per title and artist pair remains.
        String tmpAlbumArtName = title + "_" + artist;
        String picFolder = StoragePaths.getArtworkDir(this);
        File file = new File(picFolder + tmpAlbumArtName.hashCode() + "/");

        if (!file.exists()) {
            file.mkdirs();
        }
        // The name uses the current time in milliseconds, so each crop gets a new file name inside
        // the folder.
        File dest = new File(file, System.currentTimeMillis() + ".artwork");
        // A failure to create the file is only logged; the URI is still returned and used as the
        // crop destination.
        if (!dest.exists()) {
            try {
                dest.createNewFile();
            } catch (IOException e) {
                com.google2.a.a.a.a.a.a_2.a(e);
            }
        }
        // Setting coverPath here keeps it naming the same file as the URI returned to startCrop.
        coverPath = dest.getAbsolutePath();

        return Uri.fromFile(dest);
    }

    private void showArtwork(Uri uri) {
        // Shows the new crop in albumArt and a blurred copy behind it, with the same blur steps as
        // loadAlbumArt; the overload that receives an Exception does nothing more.
        g_2.b(context.getApplicationContext())
                .a(uri)
                .d()
                .a(true)
                .a(com.b.a.d.b.b_2.NONE)
                .a(new f<Uri, com.b.a.d.d.b.b_2>() {
                    @Override
                    public boolean a(Exception e, Uri model, k<com.b.a.d.d.b.b_2> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean a(com.b.a.d.d.b.b_2 resource, Uri model, k<com.b.a.d.d.b.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        a.b.b.b_2 disposable = u.a((x<Drawable>) e
                                -> {
                            try {
                                j drawableResource = (j) resource;
                                Bitmap bitmap = drawableResource.b();
                                Drawable blurred = BlurUtils.createBlurredDrawable(bitmap, SongTagEditorActivity.this, 2, 25, 0x44000000);
                                if (blurred != null) {
                                    e.a(blurred);
                                } else {
                                    e.a(new NullPointerException("Create blur drawable failed."));
                                }
                            } catch (Throwable tr) {
                                com.google2.a.a.a.a.a.a_2.a(tr);
                                e.a(tr);
                            }
                        })
                                .b(a.b.i.a_2.b())
                                .a(a.b.a.b.a_2.a())
                                .a(blurred -> {
                                    albumArtBackground.setImageDrawable(blurred);
                                }, e -> {
                                    com.google2.a.a.a.a.a.a_2.a(e);
                                });
                        compositeDisposable.a(disposable);
                        return false;
                    }
                })
                .a(albumArt);
    }

    private m<Boolean> saveCoverArt() {
        // Reloads the song by id, so the album id comes from the store after the tag writes. It
        // then deletes any art row for that album and inserts one whose _data is coverPath. Emits
        // true when the insert returned a URI, false otherwise.
        return m
                .a(() -> {
                    boolean result;
                    Song song = SongLoader.getSongForId(this, SongTagEditorActivity.this.song.id);
                    ContentValues values = new ContentValues();
                    ContentResolver contentResolver = getContentResolver();
                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                    int deletedRows = contentResolver.delete(ContentUris.withAppendedId(sArtworkUri, song.albumId), null, null);
                    Log.d("SongTagEditorActivity", "No of album arts deleted is " + deletedRows);
                    values.put(MediaStore.Audio.AlbumColumns.ALBUM_ID, song.albumId);
                    values.put("_data", coverPath);
                    Uri uri = contentResolver.insert(sArtworkUri, values);
                    if (uri != null) {
                        // The older artwork of this title and artist pair is deleted only now that
                        // the art row points at the new file.
                        for (File older : new File(coverPath).getParentFile().listFiles()) {
                            if (!older.getAbsolutePath().equals(coverPath)) {
                                older.delete();
                            }
                        }
                        // Save album art cache
                        PlayerState.albumArtTimestamps.put(song.albumId, System.currentTimeMillis());
                        Log.d("SongTagEditorActivity", "Inserted Uri is " + uri);
                        g_2.a(this).j();
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                })
                .b(a.b.i.a_2.c())
                .a(a.b.a.b.a_2.a());
    }

    /**
     * Receives each watcher's report; true means the field now holds non-empty text that differs
     * from its original.
     */
    interface ChangeListener {
        void onDirtyChanged(boolean dirty);
    }

    /**
     * The original text is not trimmed, but new text is: an original " Rock" edited to "Rock"
     * reports dirty, while "Rock" edited to "Rock " does not.
     */
    private static class EditTextWatcher implements TextWatcher {
        private String originalText;
        private ChangeListener listener;

        public EditTextWatcher(EditText editText, ChangeListener listener) {
            this.originalText = editText.getText().toString();
            Log.e("SongTagEditorActivity", "Origin text:" + originalText);
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Ignored
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Ignored
        }

        @Override
        public void afterTextChanged(Editable s) {
            String newText = s.toString().trim();
            Log.e("SongTagEditorActivity", "New text:" + newText);
            // Clearing a field gives "" and reports false, so that edit alone never reveals the
            // save item.
            boolean dirty = !TextUtils.isEmpty(newText) && !newText.equals(originalText);
            listener.onDirtyChanged(dirty);
        }
    }

}

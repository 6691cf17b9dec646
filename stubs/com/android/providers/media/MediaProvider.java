package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"), over SQLite. Under
 * content://media/external/audio/ it serves media (the songs), genres, media/<id>/genres (the song's
 * genres, through the members table) and albumart, whose files openFile opens.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Starts with empty fixed tables and an empty onUpgrade, unlike the platform store, which
        // fills itself by scanning storage.
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, album TEXT, artist TEXT, album_id INTEGER, _data TEXT)");
                db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
                db.execSQL("CREATE TABLE members (audio_id INTEGER, genre_id INTEGER)");
                db.execSQL("CREATE TABLE albumart (album_id INTEGER, _data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** media, genres or albumart; members for media/<id>/genres. */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 5 ? "members" : segments.get(2);
    }

    private static String[] songId(Uri uri) {
        return new String[]{uri.getPathSegments().get(3)};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        if (table.equals("members")) {
            table = "genres";
            selection = "_id IN (SELECT genre_id FROM members WHERE audio_id = ?)";
            args = songId(uri);
        }
        return helper.getReadableDatabase().query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table.equals("members")) {
            values.put("audio_id", songId(uri)[0]);
        }
        long id = helper.getWritableDatabase().insert(table, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return helper.getWritableDatabase().update(table(uri), values, selection, args);
    }

    /** Deletes the art row of albumart/<album_id>. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Ignores the selection and args and deletes only albumart rows, whatever table the URI
        // names, unlike the platform store.
        return helper.getWritableDatabase().delete("albumart", "album_id = ?", new String[]{uri.getLastPathSegment()});
    }

    /** Opens the art file of albumart/<album_id>. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = helper.getReadableDatabase().query("albumart", new String[]{"_data"}, "album_id = ?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null, where the platform store gives MIME types for its audio URIs.
        return null;
    }
}

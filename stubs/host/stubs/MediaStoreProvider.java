// Stand-in for Android's MediaStore provider (authority "media"), which the Robolectric host lacks:
// the images, video and audio tables over SQLite, with their files under external storage.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uris: content://media/<volume>/{images,video,audio}/media[/id], any volume name (external,
 * external_primary) reaching the same table. Other media uris (thumbnails, ...) query to null.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> TABLES = Arrays.asList("images", "video", "audio");
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " mime_type TEXT, relative_path TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
            + " is_pending INTEGER DEFAULT 0, title TEXT, duration INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, album TEXT, artist TEXT";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, so every row is lost with the provider, unlike
        // Android's MediaStore, which keeps its rows on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Each collection is its own table with its own _id sequence, so an image row and
                // an audio row can share an id, unlike Android, where one files table numbers all
                // media.
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table a uri names, or null when it is not one of the media collections. */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !TABLES.contains(segments.get(1)) || !segments.get(2).equals("media")) {
            return null;
        }
        return segments.get(1);
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        // Rows with is_pending set come back like any other row, whereas Android's provider leaves
        // pending items out of queries unless asked to include them.
        return helper.getReadableDatabase().query(table, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /**
     * Places the file at external storage / relative_path / display name unless _data is given, and
     * fills in what Android's provider derives from that path.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table == null) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        ContentValues row = new ContentValues(values);
        File root = Environment.getExternalStorageDirectory();
        File file;
        if (row.getAsString("_data") != null) {
            file = new File(row.getAsString("_data"));
        } else {
            file = new File(new File(root, row.getAsString("relative_path")), row.getAsString("_display_name"));
            row.put("_data", file.getPath());
        }
        File folder = file.getParentFile();
        folder.mkdirs();
        String rootPath = root.getPath() + "/";
        if (row.getAsString("relative_path") == null && folder.getPath().startsWith(rootPath)) {
            row.put("relative_path", folder.getPath().substring(rootPath.length()));
        }
        String relativePath = row.getAsString("relative_path");
        if (relativePath != null && !relativePath.endsWith("/")) {
            row.put("relative_path", relativePath + "/");
        }
        if (row.getAsString("_display_name") == null) {
            row.put("_display_name", file.getName());
        }
        if (row.getAsString("title") == null) {
            String name = file.getName();
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        row.put("bucket_id", folder.getPath().toLowerCase().hashCode());
        row.put("bucket_display_name", folder.getName());
        if (row.getAsLong("date_added") == null) {
            long now = System.currentTimeMillis() / 1000;
            row.put("date_added", now);
            row.put("date_modified", now);
        }
        long id = helper.getWritableDatabase().insert(table, null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        // Values are written as given: a new relative_path or _display_name neither moves the file
        // nor updates _data, bucket or title, whereas Android's provider moves the file.
        return helper.getWritableDatabase().update(table, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    /** Deletes the rows and their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor cursor = db.query(table, new String[]{"_data"}, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    new File(cursor.getString(0)).delete();
                }
            }
        }
        return db.delete(table, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    /** Opens the row's file; a write mode creates it (parseMode makes w mean create). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = null;
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && isItem(uri) && cursor.moveToFirst()) {
                file = new File(cursor.getString(0));
            }
        }
        if (file == null) {
            throw new FileNotFoundException("No media row for " + uri);
        }
        if (mode.contains("w")) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** An item's mime_type; a collection's directory type. */
    @Override
    public String getType(Uri uri) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        if (!isItem(uri)) {
            return "vnd.android.cursor.dir/" + table;
        }
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

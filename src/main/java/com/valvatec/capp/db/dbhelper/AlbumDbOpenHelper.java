package com.valvatec.capp.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The album database (SQLite file "album.db"): the file table (one row per photo or video), the
 * user albums and the links between the two. Opened once, by {@link #init(Context)} from the
 * Application; the table helpers share its connection, which is safe to use from any thread.
 */
public class AlbumDbOpenHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "album.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_FILE = "file";
    static final String TABLE_ALBUM = "album";
    static final String TABLE_ALBUM_FILE_ER = "album_file_er";

    private static volatile AlbumDbOpenHelper sInstance;

    private final Context mAppContext;

    private AlbumDbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mAppContext = context;
    }

    /**
     * Opens the database (creating it on first use). Call once at start, from
     * Application.onCreate: {@code AlbumDbOpenHelper.init(this)}. A new Application (a host that
     * starts the app again in the same process) gets its own database.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != app) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new AlbumDbOpenHelper(app);
        }
    }

    /**
     * The open database, for the table helpers.
     */
    static SQLiteDatabase db() {
        AlbumDbOpenHelper helper = sInstance;
        if (helper == null) {
            throw new IllegalStateException("Album database not opened: call AlbumDbOpenHelper.init(context) first");
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FILE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "path TEXT NOT NULL UNIQUE, "
                + "name TEXT, "
                + "type INTEGER NOT NULL DEFAULT 0, "
                + "storage_type INTEGER NOT NULL DEFAULT 0, "
                + "star INTEGER NOT NULL DEFAULT 0, "
                + "latitude REAL, "
                + "longtitude REAL, "
                + "date INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE INDEX file_date ON " + TABLE_FILE + " (date)");
        db.execSQL("CREATE TABLE " + TABLE_ALBUM + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT NOT NULL UNIQUE, "
                + "date TEXT, "
                + "remark TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_ALBUM_FILE_ER + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "path TEXT NOT NULL, "
                + "album_name TEXT NOT NULL, "
                + "UNIQUE (path, album_name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version so far.
    }
}

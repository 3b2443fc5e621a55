package com.valvatec.capp.db.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvatec.capp.db.DbFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the file table of the album database. One row per file path.
 */
public class FileHelper {

    private static final String T = AlbumDbOpenHelper.TABLE_FILE;
    private static final String[] COLUMNS = {"path", "type", "storage_type", "star", "latitude", "longtitude", "date"};

    private static final FileHelper INSTANCE = new FileHelper();

    private FileHelper() {
    }

    public static FileHelper getInstance() {
        return INSTANCE;
    }

    /**
     * All files, oldest first.
     */
    public synchronized List<DbFile> getAllAscByTime() {
        return query(null, null, "date ASC, _id ASC");
    }

    /**
     * All files, newest first.
     */
    public synchronized List<DbFile> getAllAscByTimeDesc() {
        return query(null, null, "date DESC, _id DESC");
    }

    /**
     * All files, by path.
     */
    public synchronized List<DbFile> getAllAscByPath() {
        return query(null, null, "path ASC");
    }

    /**
     * The rows of one file (empty when it is not recorded; at most one row).
     */
    public synchronized List<DbFile> getFileByPath(String path) {
        if (path == null) {
            return new ArrayList<>();
        }
        return query("path = ?", new String[]{path}, null);
    }

    /**
     * Records a file; a row of the same path is replaced.
     */
    public synchronized void insertFile(DbFile dbFile) {
        if (dbFile == null || dbFile.getPath() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("path", dbFile.getPath());
        values.put("name", dbFile.getName());
        values.put("type", dbFile.getType());
        values.put("storage_type", dbFile.getStorage_type());
        values.put("star", dbFile.getStar());
        values.put("latitude", dbFile.getLatitude());
        values.put("longtitude", dbFile.getLongtitude());
        values.put("date", dbFile.getDate());
        AlbumDbOpenHelper.db().insertWithOnConflict(T, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes the file's row (by its path); the file itself is left alone.
     */
    public synchronized void deleteFile(DbFile dbFile) {
        if (dbFile != null) {
            deleteFileByPath(dbFile.getPath());
        }
    }

    /**
     * Removes the row of the file at this path; the file itself is left alone.
     */
    public synchronized void deleteFileByPath(String path) {
        if (path != null) {
            AlbumDbOpenHelper.db().delete(T, "path = ?", new String[]{path});
        }
    }

    /**
     * Empties the file table (before a rescan of the storage).
     */
    public synchronized void deleteALL() {
        AlbumDbOpenHelper.db().delete(T, null, null);
    }

    private List<DbFile> query(String selection, String[] args, String orderBy) {
        List<DbFile> list = new ArrayList<>();
        try (Cursor c = AlbumDbOpenHelper.db().query(T, COLUMNS, selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                DbFile f = new DbFile();
                f.setPath(c.getString(0));
                f.setType(c.getInt(1));
                f.setStorage_type(c.getInt(2));
                f.setStar(c.getInt(3));
                f.setLatitude(c.isNull(4) ? null : c.getDouble(4));
                f.setLongtitude(c.isNull(5) ? null : c.getDouble(5));
                f.setDate(c.getLong(6));
                list.add(f);
            }
        }
        return list;
    }
}

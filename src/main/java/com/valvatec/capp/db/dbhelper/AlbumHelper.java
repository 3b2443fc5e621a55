package com.valvatec.capp.db.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvatec.capp.db.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the user albums. Album names are unique.
 */
public class AlbumHelper {

    private static final String T = AlbumDbOpenHelper.TABLE_ALBUM;

    private static final AlbumHelper INSTANCE = new AlbumHelper();

    private AlbumHelper() {
    }

    public static AlbumHelper getInstance() {
        return INSTANCE;
    }

    /**
     * All albums, the most recently created first.
     */
    public synchronized List<Album> getAllDesc() {
        List<Album> list = new ArrayList<>();
        try (Cursor c = AlbumDbOpenHelper.db().query(T, new String[]{"name", "date", "remark"},
                null, null, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                Album album = new Album();
                album.setName(c.getString(0));
                album.setDate(c.getString(1));
                album.setRemark(c.getString(2));
                list.add(album);
            }
        }
        return list;
    }

    /**
     * Adds an album; nothing happens when one of that name exists already.
     */
    public synchronized void insertAlbum(Album album) {
        if (album == null || album.getName() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", album.getName());
        values.put("date", album.getDate());
        values.put("remark", album.getRemark());
        AlbumDbOpenHelper.db().insertWithOnConflict(T, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Removes an album (its file links are removed by AlbumFileERHelper.deleteByAlbumName).
     */
    public synchronized void deleteByName(String name) {
        if (name != null) {
            AlbumDbOpenHelper.db().delete(T, "name = ?", new String[]{name});
        }
    }
}

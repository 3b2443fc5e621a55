package com.valvatec.capp.db.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvatec.capp.db.AlbumFileER;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the links between user albums and files. A file is linked to an album once.
 */
public class AlbumFileERHelper {

    private static final String T = AlbumDbOpenHelper.TABLE_ALBUM_FILE_ER;

    private static final AlbumFileERHelper INSTANCE = new AlbumFileERHelper();

    private AlbumFileERHelper() {
    }

    public static AlbumFileERHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The files of an album, in the order they were imported.
     */
    public synchronized List<AlbumFileER> getAllByAlbumName(String albumName) {
        List<AlbumFileER> list = new ArrayList<>();
        if (albumName == null) {
            return list;
        }
        try (Cursor c = AlbumDbOpenHelper.db().query(T, new String[]{"path", "album_name"},
                "album_name = ?", new String[]{albumName}, null, null, "_id ASC")) {
            while (c.moveToNext()) {
                AlbumFileER er = new AlbumFileER();
                er.setPath(c.getString(0));
                er.setAlbum_name(c.getString(1));
                list.add(er);
            }
        }
        return list;
    }

    /**
     * Links a file to an album; a link that exists already is kept as it is.
     */
    public synchronized void insertAlbumFileER(AlbumFileER albumFileER) {
        if (albumFileER == null || albumFileER.getPath() == null || albumFileER.getAlbum_name() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("path", albumFileER.getPath());
        values.put("album_name", albumFileER.getAlbum_name());
        AlbumDbOpenHelper.db().insertWithOnConflict(T, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Removes every link of an album.
     */
    public synchronized void deleteByAlbumName(String albumName) {
        if (albumName != null) {
            AlbumDbOpenHelper.db().delete(T, "album_name = ?", new String[]{albumName});
        }
    }

    /**
     * Removes every link of a file, given by its absolute path.
     */
    public synchronized void deleteByFileName(String path) {
        if (path != null) {
            AlbumDbOpenHelper.db().delete(T, "path = ?", new String[]{path});
        }
    }
}

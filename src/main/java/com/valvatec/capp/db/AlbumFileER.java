package com.valvatec.capp.db;

/**
 * Link of a file to a user album (a row of the album_file_er table).
 */
public class AlbumFileER {

    /**
     * Absolute path of the file.
     */
    private String path;

    private String album_name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }
}

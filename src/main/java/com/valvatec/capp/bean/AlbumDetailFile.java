package com.valvatec.capp.bean;

import com.valvatec.capp.db.DbFile;

/**
 * One cell of an album grid: a file, or a header that starts a day ("yyyyMMdd"), and whether it is
 * selected.
 */
public class AlbumDetailFile {

    private final DbFile dbFile;
    private final String date;
    private final boolean header;
    private boolean selected;

    /**
     * @param dbFile   the file (null for a header)
     * @param date     the day as "yyyyMMdd" (headers; null for files)
     * @param isHeader true for a day header
     * @param selected initial selection
     */
    public AlbumDetailFile(DbFile dbFile, String date, boolean isHeader, boolean selected) {
        this.dbFile = dbFile;
        this.date = date;
        this.header = isHeader;
        this.selected = selected;
    }

    public DbFile getDbFile() {
        return dbFile;
    }

    public String getDate() {
        return date;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.valvatec.capp.db;

import java.io.File;

/**
 * One photo or video of the album (a row of the file table). The path is the key: one row per
 * file.
 */
public class DbFile {

    private String path;

    /**
     * 0 image, 1 video (.mp4), 2 IR video (.irgd), 3 thumbnail.
     */
    private int type;

    /**
     * Where the file came from: 0 found on the phone, 1 captured or downloaded from the camera.
     */
    private int storage_type;

    private int star;

    private Double latitude;

    private Double longtitude;

    /**
     * Capture time in epoch milliseconds.
     */
    private long date;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The file's name (with extension), taken from the path; "" when there is no path.
     */
    public String getName() {
        return path == null ? "" : new File(path).getName();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStorage_type() {
        return storage_type;
    }

    public void setStorage_type(int storage_type) {
        this.storage_type = storage_type;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * Latitude in decimal degrees, null when unknown.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Longitude in decimal degrees, null when unknown.
     */
    public Double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(Double longtitude) {
        this.longtitude = longtitude;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}

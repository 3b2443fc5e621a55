package com.valvatec.capp.bean;

import com.valvatec.capp.constant.DownLoadStatus;

/**
 * One tile of the camera album grid: the file (with its download state), the name of its
 * thumbnail on the server and whether the user has selected it.
 */
public class FtpItemObj {

    private volatile boolean checked;

    private DownloadFtpFileObj infraredImg;

    /**
     * Thumbnail file name in the server's thumbnail folder (none for cameras browsed by folder).
     */
    private String thumbnailName;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public DownloadFtpFileObj getInfraredImg() {
        return infraredImg;
    }

    public void setInfraredImg(DownloadFtpFileObj infraredImg) {
        this.infraredImg = infraredImg;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    /**
     * The download state of the file (downloads write it on the file object).
     */
    public int getDownLoadStatus() {
        return infraredImg == null ? DownLoadStatus.NODOWNLOAD : infraredImg.getDownLoadStatus();
    }
}

package com.valvatec.capp.bean;

import com.valvatec.capp.constant.DownLoadStatus;

import org.apache.commons.net.ftp.FTPFile;

/**
 * A file on the camera's FTP server with its download state (a DownLoadStatus value) and
 * progress. Written from the download thread and read by the grid, hence volatile.
 */
public class DownloadFtpFileObj {

    private volatile FTPFile ftpFile;

    private volatile int downLoadStatus = DownLoadStatus.NODOWNLOAD;

    /**
     * Percent, 0 to 100.
     */
    private volatile int progress;

    public FTPFile getFtpFile() {
        return ftpFile;
    }

    public void setFtpFile(FTPFile ftpFile) {
        this.ftpFile = ftpFile;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

package com.valvatec.modules.ftp;

import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * FTP client of the camera's file store (Apache commons-net): lists folders, downloads files with
 * progress and deletes files. Every call opens its own session (connect, log in, passive binary
 * mode), does its work and logs out, and reports through the listener it is given, on the calling
 * thread; calls are blocking, so they belong on a worker thread.
 * <p>
 * Status codes: connection 0 ok / 1 failed; download 8 in progress (process = percent), 9 done,
 * 16 failed, 17 no such file in that folder; list 19 files found, 20 failed, 21 no files; delete 12
 * deleted, 13 not deleted.
 */
public class GuideFtpClient {

    private static final String TAG = "GuideFtpClient";

    private static final int STATUS_CONNECT_SUCCESS = 0;
    private static final int STATUS_CONNECT_FAIL = 1;
    private static final int STATUS_DOWNLOADING = 8;
    private static final int STATUS_DOWNLOAD_SUCCESS = 9;
    private static final int STATUS_DELETE_SUCCESS = 12;
    private static final int STATUS_DELETE_FAIL = 13;
    private static final int STATUS_DOWNLOAD_FAIL = 16;
    private static final int STATUS_DOWNLOAD_NOT_ON_SERVER = 17;
    private static final int STATUS_LIST_SUCCESS = 19;
    private static final int STATUS_LIST_FAIL = 20;
    private static final int STATUS_LIST_EMPTY = 21;

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int DATA_TIMEOUT_MS = 15000;
    private static final int BUFFER_SIZE = 32 * 1024;

    private final String mHost;
    private final int mPort;
    private final String mUser;
    private final String mPassword;

    /**
     * @param host     server address
     * @param port     control port (21 when not positive)
     * @param user     user name ("anonymous" when empty)
     * @param password password
     */
    public GuideFtpClient(String host, int port, String user, String password) {
        mHost = host;
        mPort = port > 0 ? port : FTP.DEFAULT_PORT;
        mUser = user == null || user.isEmpty() ? "anonymous" : user;
        mPassword = password == null ? "" : password;
    }

    /**
     * Lists a folder.
     *
     * @return the entries that pass the filter (possibly none), or null when the server cannot be
     * reached (the connect listener hears 1) or the folder cannot be listed
     */
    public FTPFile[] listFiles(String path, FTPFileFilter filter, FtpConnectListener connectListener) {
        FTPClient ftp = open(connectListener);
        if (ftp == null) {
            return null;
        }
        try {
            return list(ftp, path, filter);
        } catch (IOException e) {
            Log.w(TAG, "list " + path + " failed", e);
            return null;
        } finally {
            close(ftp);
        }
    }

    /**
     * Lists a folder and reports 19 with the entries that pass the filter, 21 when there are none,
     * 20 when the folder cannot be listed. When the server cannot be reached only the connect
     * listener hears it (1).
     */
    public void listFiles(String path, FTPFileFilter filter, FtpListFileListener listListener, FtpConnectListener connectListener) {
        FTPClient ftp = open(connectListener);
        if (ftp == null) {
            return;
        }
        try {
            FTPFile[] files = list(ftp, path, filter);
            if (files == null) {
                notifyList(listListener, STATUS_LIST_FAIL, new ArrayList<FTPFile>());
            } else if (files.length == 0) {
                notifyList(listListener, STATUS_LIST_EMPTY, new ArrayList<FTPFile>());
            } else {
                notifyList(listListener, STATUS_LIST_SUCCESS, new ArrayList<>(Arrays.asList(files)));
            }
        } catch (IOException e) {
            Log.w(TAG, "list " + path + " failed", e);
            notifyList(listListener, STATUS_LIST_FAIL, new ArrayList<FTPFile>());
        } finally {
            close(ftp);
        }
    }

    /**
     * Downloads one file to localDir/localName (the folder is created when missing). Reports 8 with
     * the percentage as it grows, then 9 with the local file, or 16 (the partial file deleted) when
     * the server cannot be reached or the transfer breaks off. A file the server does not have in
     * that folder gives 17 and leaves the local file alone: the camera album asks each of its video
     * folders for a file that is in only one of them.
     *
     * @param serverPath       full path of the file on the server
     * @param localDir         local folder
     * @param localName        local file name
     * @param progressListener may be null
     * @param connectListener  may be null
     */
    public void downloadSingleFile(String serverPath, String localDir, String localName,
                                   FtpProgressListener progressListener, FtpConnectListener connectListener) {
        File localFile = new File(localDir, localName);
        FTPClient ftp = open(connectListener);
        if (ftp == null) {
            notifyProgress(progressListener, STATUS_DOWNLOAD_FAIL, 0, localFile);
            return;
        }
        boolean ok = false;
        try {
            File dir = localFile.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long size = remoteSize(ftp, serverPath);
            InputStream in = ftp.retrieveFileStream(serverPath);
            if (in == null && ftp.getReplyCode() == FTPReply.FILE_UNAVAILABLE) {
                notifyProgress(progressListener, STATUS_DOWNLOAD_NOT_ON_SERVER, 0, localFile);
                return;
            }
            if (in == null) {
                throw new IOException("cannot retrieve " + serverPath + ": " + ftp.getReplyString());
            }
            long done = 0;
            int lastPercent = -1;
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(localFile), BUFFER_SIZE)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (size > 0) {
                        int percent = (int) Math.min(100, done * 100 / size);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyProgress(progressListener, STATUS_DOWNLOADING, percent, localFile);
                        }
                    }
                }
            } finally {
                in.close();
            }
            ok = ftp.completePendingCommand() && (size < 0 || done == size);
            if (!ok) {
                Log.w(TAG, "download of " + serverPath + " incomplete: " + done + " of " + size + " bytes");
            }
        } catch (IOException e) {
            Log.w(TAG, "download " + serverPath + " failed", e);
        } finally {
            close(ftp);
        }
        if (ok) {
            notifyProgress(progressListener, STATUS_DOWNLOAD_SUCCESS, 100, localFile);
        } else {
            if (localFile.exists() && !localFile.delete()) {
                Log.w(TAG, "cannot delete " + localFile);
            }
            notifyProgress(progressListener, STATUS_DOWNLOAD_FAIL, 0, localFile);
        }
    }

    /**
     * Deletes files in one session, reporting 12 or 13 with the path for each.
     */
    public void deleteMultiFileFast(LinkedList<String> serverPaths, FtpDeleteFileListener deleteListener,
                                    FtpConnectListener connectListener) {
        FTPClient ftp = open(connectListener);
        if (ftp == null) {
            return;
        }
        try {
            for (String path : serverPaths) {
                boolean deleted;
                try {
                    deleted = ftp.deleteFile(path);
                } catch (IOException e) {
                    Log.w(TAG, "delete " + path + " failed", e);
                    deleted = false;
                    if (!ftp.isConnected()) {
                        break;
                    }
                }
                if (deleteListener != null) {
                    deleteListener.onFtpDelete(deleted ? STATUS_DELETE_SUCCESS : STATUS_DELETE_FAIL, path);
                }
            }
        } finally {
            close(ftp);
        }
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Connects and logs in; null (the listener told 1) when that fails.
     */
    private FTPClient open(FtpConnectListener connectListener) {
        FTPClient ftp = new FTPClient();
        ftp.setControlEncoding("UTF-8");
        ftp.setConnectTimeout(CONNECT_TIMEOUT_MS);
        ftp.setDefaultTimeout(DATA_TIMEOUT_MS);
        ftp.setDataTimeout(DATA_TIMEOUT_MS);
        try {
            if (mHost == null || mHost.isEmpty()) {
                throw new IOException("no server address");
            }
            ftp.connect(mHost, mPort);
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
                throw new IOException("refused: " + ftp.getReplyString());
            }
            if (!ftp.login(mUser, mPassword)) {
                throw new IOException("login refused: " + ftp.getReplyString());
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot connect to " + mHost + ":" + mPort, e);
            close(ftp);
            if (connectListener != null) {
                connectListener.onFtpConnect(STATUS_CONNECT_FAIL);
            }
            return null;
        }
        if (connectListener != null) {
            connectListener.onFtpConnect(STATUS_CONNECT_SUCCESS);
        }
        return ftp;
    }

    private static void close(FTPClient ftp) {
        if (ftp.isConnected()) {
            try {
                ftp.logout();
            } catch (IOException ignored) {
                // the session ends with the disconnect below anyway
            }
            try {
                ftp.disconnect();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The folder's entries passing the filter; null when the server refuses the listing.
     */
    private static FTPFile[] list(FTPClient ftp, String path, FTPFileFilter filter) throws IOException {
        FTPFile[] files = filter == null ? ftp.listFiles(path) : ftp.listFiles(path, filter);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            Log.w(TAG, "list " + path + " refused: " + ftp.getReplyString());
            return null;
        }
        return files;
    }

    /**
     * File size in bytes from SIZE, else from a listing of the file; -1 when unknown.
     */
    private static long remoteSize(FTPClient ftp, String path) {
        try {
            String size = ftp.getSize(path);
            if (size != null) {
                return Long.parseLong(size.trim());
            }
            FTPFile[] files = ftp.listFiles(path);
            if (files != null && files.length == 1 && files[0] != null && files[0].isFile()) {
                return files[0].getSize();
            }
        } catch (IOException | NumberFormatException e) {
            Log.w(TAG, "size of " + path + " unknown", e);
        }
        return -1;
    }

    private static void notifyList(FtpListFileListener listener, int status, List<FTPFile> files) {
        if (listener != null) {
            listener.onFtpListFile(status, files);
        }
    }

    private static void notifyProgress(FtpProgressListener listener, int status, long process, File file) {
        if (listener != null) {
            listener.onFtpProgress(status, process, file);
        }
    }

    /**
     * Hears whether the server could be reached: 0 connected, 1 failed.
     */
    public interface FtpConnectListener {
        void onFtpConnect(int currentStatus);
    }

    /**
     * Hears the result of a listing: 19 with the files, 20 failed, 21 no files.
     */
    public interface FtpListFileListener {
        void onFtpListFile(int currentStatus, List<FTPFile> ftpFileList);
    }

    /**
     * Hears a download: 8 with the percentage, 9 done, 16 failed; file is the local file.
     */
    public interface FtpProgressListener {
        void onFtpProgress(int currentStatus, long process, File file);
    }

    /**
     * Hears each deletion: 12 deleted, 13 not deleted; msg is the server path.
     */
    public interface FtpDeleteFileListener {
        void onFtpDelete(int currentStatus, String msg);
    }
}

package com.valvatec.capp.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.valvatec.capp.MainApp;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.FileUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Receives pictures and videos that another phone sends over Bluetooth (RFCOMM). It listens for
 * one connection at a time, saves the files into the app's storage folders, and reports what
 * happens to the handler:
 * <ul>
 * <li>{@link #MSG_CONNECTING} (273): a phone connected; obj = its name</li>
 * <li>{@link #MSG_SUCCESS} (546): the transfer header was read</li>
 * <li>{@link #MSG_WRITE_FILE_NOW} (1092): a file starts being written; obj = its path</li>
 * <li>{@link #MSG_RECEIVING} (2454): a file is being received; obj = {@link SendingPackage}</li>
 * <li>{@link #MSG_RECEIVED} (1365): a file was received; obj = {@link SendingPackage}, finished
 * after the last one</li>
 * <li>{@link #MSG_FINISH} (819): all files were received</li>
 * <li>{@link #MSG_DISCONNECT} (291): the link broke; obj = the reason</li>
 * </ul>
 * Wire format (big-endian, java.io.DataOutputStream): int file count, then for each file its
 * name (writeUTF), its length (long) and its bytes. After each file the receiver answers one
 * byte, 1.
 */
public class BluetoothChatService {

    public static final int MSG_DISCONNECT = 291;
    public static final int MSG_CONNECTING = 273;
    public static final int MSG_SUCCESS = 546;
    public static final int MSG_FINISH = 819;
    public static final int MSG_WRITE_FILE_NOW = 1092;
    public static final int MSG_RECEIVED = 1365;
    public static final int MSG_RECEIVING = 2454;

    /** Service name and id that the sending phone connects to. */
    public static final String SERVICE_NAME = "IrImageTransfer";
    public static final UUID SERVICE_UUID = UUID.fromString("6a1f7b52-3c7e-4a8e-9d0b-2f5c8e1d4b90");

    /** Largest single file accepted. */
    private static final long MAX_FILE_SIZE = 512L * 1024L * 1024L;

    private static BluetoothChatService sInstance;

    private Handler mHandler;

    private AcceptThread mAcceptThread;

    private BluetoothChatService(Handler handler) {
        mHandler = handler;
    }

    /** The service, reporting to the given handler from now on. */
    public static synchronized BluetoothChatService getInstance(Handler handler) {
        if (sInstance == null) {
            sInstance = new BluetoothChatService(handler);
        } else if (handler != null) {
            sInstance.mHandler = handler;
        }
        return sInstance;
    }

    /** Starts listening for a sending phone (stops any current session first). */
    public synchronized void start() {
        stop();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        mAcceptThread = new AcceptThread(adapter);
        mAcceptThread.start();
    }

    /** Stops listening and drops any current connection. */
    public synchronized void stop() {
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
    }

    private void send(int what, Object obj) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /** Waits for one connection, then receives the files over it. */
    private class AcceptThread extends Thread {

        private final BluetoothAdapter mAdapter;
        private volatile BluetoothServerSocket mServerSocket;
        private volatile BluetoothSocket mSocket;
        private volatile boolean mCanceled;

        AcceptThread(BluetoothAdapter adapter) {
            super("BluetoothAccept");
            mAdapter = adapter;
        }

        @Override
        public void run() {
            try {
                mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID);
                BluetoothSocket socket = mServerSocket.accept();
                closeServer();
                if (mCanceled || socket == null) {
                    return;
                }
                mSocket = socket;
                String name;
                try {
                    name = socket.getRemoteDevice().getName();
                } catch (SecurityException e) {
                    name = null;
                }
                send(MSG_CONNECTING, name != null ? name : socket.getRemoteDevice().getAddress());
                receive(socket);
            } catch (IOException | SecurityException e) {
                if (!mCanceled) {
                    send(MSG_DISCONNECT, String.valueOf(e.getMessage()));
                }
            } finally {
                closeServer();
                closeSocket();
            }
        }

        private void receive(BluetoothSocket socket) throws IOException {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            int fileNum = in.readInt();
            if (fileNum <= 0) {
                throw new IOException("no files announced");
            }
            send(MSG_SUCCESS, fileNum);
            for (int index = 1; index <= fileNum && !mCanceled; index++) {
                String name = FileUtil.getFileName(in.readUTF());
                long size = in.readLong();
                if (name.isEmpty() || size < 0 || size > MAX_FILE_SIZE) {
                    throw new IOException("bad file entry " + index);
                }
                File file = targetFile(name);
                send(MSG_WRITE_FILE_NOW, file.getAbsolutePath());
                send(MSG_RECEIVING, new SendingPackage(index, fileNum, file.getAbsolutePath(), false));
                copy(in, file, size);
                out.write(1);
                out.flush();
                send(MSG_RECEIVED, new SendingPackage(index, fileNum, file.getAbsolutePath(), index == fileNum));
            }
            if (!mCanceled) {
                send(MSG_FINISH, fileNum);
            }
        }

        private void copy(DataInputStream in, File file, long size) throws IOException {
            File tmp = new File(file.getPath() + ".part");
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                long left = size;
                while (left > 0) {
                    int len = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (len < 0) {
                        throw new IOException("connection closed while receiving " + file.getName());
                    }
                    fos.write(buffer, 0, len);
                    left -= len;
                }
            } catch (IOException e) {
                tmp.delete();
                throw e;
            }
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
                throw new IOException("cannot save " + file.getName());
            }
        }

        void cancel() {
            mCanceled = true;
            closeServer();
            closeSocket();
            interrupt();
        }

        private void closeServer() {
            BluetoothServerSocket server = mServerSocket;
            mServerSocket = null;
            if (server != null) {
                try {
                    server.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }

        private void closeSocket() {
            BluetoothSocket socket = mSocket;
            mSocket = null;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }
    }

    /** Where a received file goes: its folder follows its kind (photo, video, thumbnail). */
    private static File targetFile(String name) {
        String root = CommonUtil.getAbsoluteEnvironmentRootPath(MainApp.getContext());
        String folder;
        switch (CommonUtil.getFileTypeByName(name)) {
            case CommonUtil.FILE_TYPE_VIDEO:
            case CommonUtil.FILE_TYPE_IRGD:
                folder = "SourceVideo";
                break;
            case CommonUtil.FILE_TYPE_THUMBNAIL:
                folder = "ThumbnailImage";
                break;
            default:
                folder = "SourceImage";
                break;
        }
        File dir = new File(root, folder);
        dir.mkdirs();
        return new File(dir, name);
    }
}

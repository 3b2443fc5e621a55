package com.valvatec.capp.utils.bluetooth;

/**
 * Progress of a Bluetooth picture transfer: which file (1-based) of how many, where it is being
 * saved, and whether the whole transfer is finished.
 */
public class SendingPackage {

    private final int index;
    private final int fileNum;
    private final String path;
    private final boolean finish;

    public SendingPackage(int index, int fileNum, String path, boolean finish) {
        this.index = index;
        this.fileNum = fileNum;
        this.path = path;
        this.finish = finish;
    }

    public int getIndex() {
        return index;
    }

    public int getFileNum() {
        return fileNum;
    }

    public String getPath() {
        return path;
    }

    /** True once the last file has been received completely. */
    public boolean isFinish() {
        return finish;
    }

    @Override
    public String toString() {
        return index + "/" + fileNum + " " + path + (finish ? " finished" : "");
    }
}

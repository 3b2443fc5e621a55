package com.valvatec.capp.activity.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the new-protocol video analysis screen kept across a rotation: whether the video was
 * playing, the position reached (the video header's timestamp) and when the orientation last
 * changed.
 */
public class SaveInstanceData implements Parcelable {

    public boolean isPlaying;
    public long video_timestamp;
    public long LastOrientationChangeFlagTime;

    public SaveInstanceData() {
    }

    protected SaveInstanceData(Parcel in) {
        isPlaying = in.readByte() != 0;
        video_timestamp = in.readLong();
        LastOrientationChangeFlagTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeLong(video_timestamp);
        dest.writeLong(LastOrientationChangeFlagTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SaveInstanceData> CREATOR = new Creator<SaveInstanceData>() {
        @Override
        public SaveInstanceData createFromParcel(Parcel in) {
            return new SaveInstanceData(in);
        }

        @Override
        public SaveInstanceData[] newArray(int size) {
            return new SaveInstanceData[size];
        }
    };
}

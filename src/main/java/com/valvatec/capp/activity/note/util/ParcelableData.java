/*
 * Writes a list of DrawPoint strokes into a Parcel and reads them back in the same order: first
 * the list size, then for each stroke its color, pointSize, isErase, a point count and that many
 * x/y pairs. The Parcel constructor, reached through CREATOR, must read exactly what writeToParcel
 * writes, so a field added to one must go into the other at the same place.
 */
package com.valvatec.capp.activity.note.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvatec.guidejui.DrawPoint;
import com.valvatec.guidejui.Point;

import java.util.ArrayList;

/**
 * Carries the strokes drawn on the doodle screen through a saved instance state (rotation,
 * process restart). Each stroke is written field by field: colour, point count, eraser flag and
 * its points.
 */
public class ParcelableData implements Parcelable {

    private ArrayList<DrawPoint> list = new ArrayList<>();

    public ParcelableData() {
    }

    protected ParcelableData(Parcel in) {
        int size = in.readInt();
        // A negative size gives an empty list, since the loop then runs zero times and Math.max
        // keeps the capacity legal.
        list = new ArrayList<>(Math.max(size, 0));
        for (int i = 0; i < size; i++) {
            DrawPoint drawPoint = new DrawPoint();
            drawPoint.color = in.readInt();
            drawPoint.pointSize = in.readInt();
            drawPoint.isErase = in.readInt();
            int count = in.readInt();
            // A count of -1 marks a stroke whose pontList was null, so its pontList is not set
            // here.
            if (count >= 0) {
                Point[] points = new Point[count];
                for (int j = 0; j < count; j++) {
                    Point point = new Point();
                    point.x = in.readInt();
                    point.y = in.readInt();
                    points[j] = point;
                }
                drawPoint.pontList = points;
            }
            list.add(drawPoint);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(list.size());
        for (DrawPoint drawPoint : list) {
            dest.writeInt(drawPoint.color);
            dest.writeInt(drawPoint.pointSize);
            dest.writeInt(drawPoint.isErase);
            Point[] points = drawPoint.pontList;
            if (points == null) {
                // -1 rather than 0 lets a null array come back as null instead of an empty array.
                dest.writeInt(-1);
                continue;
            }
            dest.writeInt(points.length);
            for (Point point : points) {
                // A null point is written as 0,0 and so comes back as a Point at the origin, not
                // as null.
                dest.writeInt(point == null ? 0 : point.x);
                dest.writeInt(point == null ? 0 : point.y);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableData> CREATOR = new Creator<ParcelableData>() {
        @Override
        public ParcelableData createFromParcel(Parcel in) {
            return new ParcelableData(in);
        }

        @Override
        public ParcelableData[] newArray(int size) {
            return new ParcelableData[size];
        }
    };

    public ArrayList<DrawPoint> getList() {
        return list;
    }

    public void setList(ArrayList<DrawPoint> list) {
        // Null becomes an empty list, so writeToParcel can always call list.size().
        this.list = list == null ? new ArrayList<DrawPoint>() : list;
    }
}

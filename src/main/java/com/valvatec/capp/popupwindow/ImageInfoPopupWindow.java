/*
 * Builds the whole details view once, in the constructor, from the file at the given path: a
 * bounds-only decode supplies the resolution, T664IrParamsUtils is asked whether the file is a
 * T664 file, and the file's own name, date, length and folder fill the other rows. formatSize
 * turns the length into text. Nothing is refreshed afterwards, so a changed file needs a new
 * window.
 */
package com.valvatec.capp.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The details of one photo over a blurred copy of the screen: file name, date, size in bytes,
 * picture resolution, whether it carries radiometric (T664) data, and where it is stored. A tap
 * closes it.
 */
public class ImageInfoPopupWindow extends PopupWindow {

    public ImageInfoPopupWindow(Context context, String imagePath, Bitmap blurredBackground) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_image_info, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        if (blurredBackground != null) {
            setBackgroundDrawable(new BitmapDrawable(context.getResources(), blurredBackground));
        } else {
            // Without a blurred copy of the screen, a plain dark translucent fill stands behind
            // the details instead.
            setBackgroundDrawable(new ColorDrawable(0xE6000000));
        }
        setOutsideTouchable(true);
        setAnimationStyle(R.style.WidgetsPopupAnimation);
        View root = getContentView();

        // A null path becomes an empty path, so isFile is false and every row falls back to blank,
        // "0 B" or "no".
        File file = new File(imagePath == null ? "" : imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read and no pixels are allocated; when the file is missing or is not a
        // picture, outWidth stays 0 or below and the resolution row stays blank.
        options.inJustDecodeBounds = true;
        if (file.isFile()) {
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        // The isFile test comes first, so the T664 check never runs on a missing file.
        boolean radiometric = file.isFile() && T664IrParamsUtils.getInstance().isT664File(file.getAbsolutePath());

        ((TextView) root.findViewById(R.id.image_info_name)).setText(file.getName());
        ((TextView) root.findViewById(R.id.image_info_date)).setText(file.isFile()
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(file.lastModified())) : "");
        ((TextView) root.findViewById(R.id.image_info_size)).setText(formatSize(file.isFile() ? file.length() : 0));
        ((TextView) root.findViewById(R.id.image_info_resolution)).setText(options.outWidth > 0
                ? options.outWidth + " x " + options.outHeight : "");
        ((TextView) root.findViewById(R.id.image_info_radiometric)).setText(radiometric
                ? R.string.widgets_yes : R.string.widgets_no);
        ((TextView) root.findViewById(R.id.image_info_path)).setText(file.getParent() == null ? "" : file.getParent());

        // The content fills the whole window, so a tap anywhere on it closes the details.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** "812 B", "35.2 KB", "1.4 MB". */
    static String formatSize(long bytes) {
        // Limits are powers of 1024: 1023 gives "1023 B", 1024 gives "1.0 KB", 1048576 gives "1.0
        // MB".
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }
}

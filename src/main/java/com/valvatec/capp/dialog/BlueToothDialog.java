package com.valvatec.capp.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valvatec.capp.R;

import java.io.File;

/**
 * Progress of files arriving over Bluetooth: the title says which file of how many, the message
 * names it, and thumbnails show the infrared and the visible-light picture received so far.
 * {@link #complete()} ends it when the last file is in.
 */
public class BlueToothDialog extends BaseCustomDialog<BlueToothDialog> {

    /** Longest side of the preview thumbnails, in pixels. */
    private static final int PREVIEW_SIZE = 240;

    private final ImageView mIrImageView;
    private final ImageView mVisImageView;
    private final ProgressBar mProgressBar;
    private String mIrPath;
    private String mVisPath;

    public BlueToothDialog(Context context) {
        super(context);
        mIrImageView = (ImageView) findViewById(R.id.bluetooth_ir_image);
        mVisImageView = (ImageView) findViewById(R.id.bluetooth_vis_image);
        mProgressBar = (ProgressBar) findViewById(R.id.bluetooth_progress);
        setCancelable(false);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.dialog_bluetooth_body;
    }

    /** Shows the infrared picture at {@code path} (once the file is there). */
    public void setUploadIr(String path) {
        mIrPath = path;
        showPreview(mIrImageView, path);
    }

    /** Shows the visible-light picture at {@code path} (once the file is there). */
    public void setUploadVis(String path) {
        mVisPath = path;
        showPreview(mVisImageView, path);
    }

    /** The transfer is over: the progress stops and the dialog closes. */
    public void complete() {
        mProgressBar.setVisibility(View.GONE);
        setmContentStr(mContext.getString(R.string.widgets_bluetooth_complete));
        // The file may have been incomplete when it was first named; show its final state.
        showPreview(mIrImageView, mIrPath);
        showPreview(mVisImageView, mVisPath);
        if (isShowing()) {
            dismiss();
        }
    }

    private void showPreview(ImageView view, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= PREVIEW_SIZE || options.outHeight / (sample * 2) >= PREVIEW_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            view.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Opens one PDF file named by the intent's Uri path and adds one ImageView per page to mPages,
 * keeping each page's shape at the screen width. init finds the views of the layout set in
 * onCreateExt, shows the file name, then calls showPages. The info line shows the page count, or
 * the fail message when the file is missing or cannot be rendered.
 */
package com.valvatec.capp.activity.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.base.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * Shows a created PDF report: every page rendered to the screen width, one under the other.
 * Started with ACTION_VIEW and the file's Uri as data.
 */
public class BrowsePdfActivity extends BaseActivity {

    private static final String TAG = "BrowsePdfActivity";

    private TextView mTitle;
    private TextView mInfo;
    private LinearLayout mPages;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_browse_pdf);
    }

    @Override
    protected void init() {
        mTitle = findViewById(R.id.browse_pdf_title);
        mInfo = findViewById(R.id.browse_pdf_info);
        mPages = findViewById(R.id.browse_pdf_pages);
        findViewById(R.id.browse_pdf_back).setOnClickListener(this);

        Uri uri = getIntent().getData();
        // Only the Uri's path is used, as a file path. A Uri with no path leaves the title unset
        // and ends in the fail message.
        File file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
        if (file != null) {
            mTitle.setText(file.getName());
        }
        // showPages runs only for an existing file. If it fails, the fail message replaces the
        // page count it may already have shown, and pages added before the failure stay on screen.
        if (file == null || !file.isFile() || !showPages(file)) {
            mInfo.setText(R.string.browse_pdf_open_fail);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.browse_pdf_back) {
            finish();
        }
    }

    /**
     * Renders every page into an ImageView; false when the file is not a readable PDF.
     */
    private boolean showPages(File file) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // try-with-resources closes the renderer first and then the file descriptor, even when an
        // exception is thrown.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            mInfo.setText(getString(R.string.browse_pdf_page_count, count));
            for (int i = 0; i < count; i++) {
                // Each page is closed before the next one opens, because PdfRenderer allows only
                // one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio. Example: a 612 x 792 page at width
                    // 1080 gives 1397.6, which rounds to 1398. The result is never below 1.
                    int height = Math.max(1, Math.round(width * (float) page.getHeight() / page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // render draws only what the page paints, so the bitmap is filled white first.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.browse_pdf_page_gap);
                    mPages.addView(imageView, lp);
                }
            }
            return true;
        } catch (IOException | RuntimeException | LinkageError e) {
            Log.e(TAG, "cannot render " + file, e);
            return false;
        }
    }
}

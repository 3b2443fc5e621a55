package com.valvatec.capp.activity.album;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import java.util.ArrayList;

public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener,
        ColoredTapeView.OnColoredTapeListener, DialogInterface.OnDismissListener, View.OnClickListener,
        ViewPager.OnPageChangeListener, CallbackView {

    /**
     * Runs requestCustom() off the UI thread, then chains LoadDataTask.
     */
    private class RequestDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            requestCustom();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Starts the load from the UI thread only after requestCustom() has returned, so the
            // palette build always follows the custom request.
            new LoadDataTask().execute(new Void[0]);
        }
    }

    private short[] currentFrameY16Data;
    private byte[] y8data;
    private int[] mRaw;
    private int videoWidth;
    private int videoHeight;
    private boolean isLock;
    private short dimmingMaxY16;
    private short dimmingMinY16;
    private int mContrast = 70;
    private int mBrightNess = 50;
    private AnalyzePalletAdapter mPalletGLAdapter;
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();
    private ArrayList<PaletteEntity> palette_list = new ArrayList<>();

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Rebuilds the whole list under its own lock. Clearing first keeps repeated runs from
            // adding the same entries twice.
            synchronized (mPalletList) {
                mPalletList.clear();
                // Fills y8data once before the loops, so every palette entry is built from the
                // same converted frame.
                NativeMethod.convertY16ToY8(currentFrameY16Data, y8data, 1.0f, mBrightNess,
                        mContrast, videoWidth, videoHeight, dimmingMaxY16, dimmingMinY16, !isLock);
                for (int i = 0; i < mRaw.length; i++) {
                    addPalletList(mRaw[i]);
                }
                // A null or empty palette_list adds only the mRaw entries.
                if (palette_list != null && palette_list.size() > 0) {
                    for (PaletteEntity entity : palette_list) {
                        addCustomBitmapBean(entity);
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the build.
            mPalletGLAdapter.setData(mPalletList);
        }
    }
}

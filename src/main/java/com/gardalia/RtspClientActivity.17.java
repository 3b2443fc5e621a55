package com.gardalia;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.adapter.ZC08PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.FilterColorBean;
import com.valvatec.capp.cache.ImageFileCache;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.service.LocationService;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.GuideDateUtils;
import com.valvatec.capp.utils.XmlUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import java.util.ArrayList;
import java.util.TimerTask;

import permissions.dispatcher.PermissionUtils;

public class RtspClientActivity extends BaseActivity
        implements View.OnTouchListener, AdapterView.OnItemClickListener,
        PalletGLAdapter.OnGuideItemClickApplyListener,
        ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener,
        ModeSwitchView.ModeTypeInterface,
        ServiceConnection,
        RtspGuideCameraSurface,
        T664SaveCallback{

    private Context mContext;
    private ArrayList<FilterColorBean> mPalletList = new ArrayList<>();
    private ZC08PalletGLAdapter mPalletGLAdapter;
    private ModeSwitchView mModeSwitchView;
    private ImageView mPhotoVideoButton;
    private ClickImageView mRecentImgView;
    private int mPhotoVideoType = 1;
    private Bitmap mDefaultBitmap;
    private DialogCircleProgress mScopeProgressDialog;
    private TextView mTimeTextView;
    private Intent mLocationIntent;
    /**
     * Built without a looper argument, so it posts to the thread that constructs the activity.
     */
    private Handler mainHandler = new Handler();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 260 the location service starts only when verifyPermissions accepts the grant
        // results. Otherwise the user is asked to reopen permissions. For code 258 a refusal only
        // shows that message.
        if (requestCode == 260) {
            if(PermissionUtils.verifyPermissions(grantResults)){
                mLocationIntent = new Intent(this, LocationService.class);
                startService(mLocationIntent);
            }else{
                showToast(mContext.getResources().getString(R.string.reopen_the_permissions));
            }
        } else if (requestCode == 258) {
            if(!PermissionUtils.verifyPermissions(grantResults)){
                showToast(mContext.getResources().getString(R.string.reopen_the_permissions));
            }
        }
    }

    /**
     * Reads the stored mode, decodes the default thumbnail and fills the palette list off the main
     * thread. The views are touched only in onPostExecute, which runs on the main thread.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Falls back to 1 when the key is absent, the same as the field's initial value.
            mPhotoVideoType = XmlUtils.getInstance().getInt("keyPhotoVideoType", 1);
            int imgW = getResources().getDimensionPixelSize(R.dimen.img_size);
            mDefaultBitmap = ImageFileCache.getImageById(R.drawable.default_img, imgW, imgW);
            loadRectImg();
            initPalletList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mRecentImgView.setImageBitmap(mDefaultBitmap);
            mModeSwitchView.updateLayout(mPhotoVideoType);
            Log.i("ccccc", mPalletList.size() + "");
            mPalletGLAdapter.setData(mPalletList);
        }
    }

    // Advances the recording clock by one second and shows it on the main thread.
    private class RecordTimerTask extends TimerTask{

        private long mRcordTime;

        @Override
        public void run() {
            // Each run adds exactly 1000, so the shown time is right only if the task is scheduled
            // once per second. The count starts at 0 for every new task.
            mRcordTime += 1000;
            mainHandler.post(() -> {
                String rcordTimeStr = GuideDateUtils.guideMillisecondsToString(mRcordTime);
                // With one-second ticks the first run gives 1000 and leaves the dialog up. The
                // second gives 2000, which dismisses it and makes the button clickable again. The
                // isShowing check keeps later ticks from dismissing it again.
                if (mRcordTime >= 1500 && mScopeProgressDialog.isShowing()) {
                    mPhotoVideoButton.setClickable(true);
                    mScopeProgressDialog.dismiss();
                }
                mTimeTextView.setText(rcordTimeStr);
            });
        }
    }

    @Override
    public void onIsothermChanged(Isotherm selectedIsotherm) {

    }

    @Override
    public void onColorTapePopup() {

    }

    @Override
    public void onHighWheelChanged(float min, float max) {

    }

    @Override
    public void onLowWheelChanged(float min, float max) {

    }

    public void save(int poisX, int poisY, int type) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public enum ManualDimmingStatus {
        Auto,
        Manual,
        HalfAuto
    }

    /**
     * Palettes appear in the list in the order this is called. Each one is marked as not custom.
     */
    private void addPalletList(int paletteMode) {
        FilterColorBean bean = new FilterColorBean();
        bean.setCustomFlag(false);
        bean.setPaletteArray(FileUtil.palette2Array(mContext, paletteMode));
        mPalletList.add(bean);
    }

    @Override
    public void manualDimming() {

    }

}

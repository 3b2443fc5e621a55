/*
 * Lets the user attach up to two camera photos to an image file and keeps them in step with that
 * file. initImageInfo reads the existing marks either from T664 parameters (as Base64 strings) or
 * through GuideJniJpegWrapper. It fills three parallel lists indexed by slot: raw mark bytes,
 * rotated thumbnails and selection flags. onResume opens the camera, and its callback fills or
 * replaces a slot after each shot and writes the marks back at once; tapping a thumbnail opens a
 * full-screen popup whose delete action goes through a confirm dialog. Leaving through the back
 * view or the back key writes the marks again, and onPause stops the camera and closes the JPEG
 * file.
 */
package com.valvatec.capp.activity.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valvatec.capp.CameraOrientationDetector;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.note.util.CameraInterface;
import com.valvatec.capp.activity.note.util.CameraSurfaceView;
import com.valvatec.capp.activity.note.view.RotateClickableView;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.cache.ImageFileCache;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.guidejui.VlsMark;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseActivity {
    private final static String TAG = "CameraActivity";

    private Context mContext = this;

    private CameraSurfaceView surfaceView = null;

    private ImageView imageViewOne, imageViewTwo;
    private FrameLayout imageOneLayout, imageTwoLayout;
    private ClickImageView backLayout;

    /**
     * Rotated 60dp thumbnails, kept in the same slot order as vlsMarkList; the rounded copies
     * shown in the image views are not stored here.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * One flag per slot, and only false entries are ever added. In this class only the replace
     * branch of the camera callback reads it, to choose which slot to overwrite.
     */
    private List<Boolean> selectList = new ArrayList<>();

    private ShowImagePopupWindow popupwindow1 = null;
    private ShowImagePopupWindow popupwindow2 = null;

    private int screenWidth;
    private int screenHeight;

    private DialogNormal dialogNormal;

    private ImageView mDelectOne, mDelectTwo, takeCamera;
    private String mFilePath;
    /**
     * Raw bytes and length of each photo. Its size, not bitmapList's, decides whether another shot
     * is allowed and which slot a new shot fills.
     */
    private ArrayList<VlsMark> vlsMarkList;
    /**
     * Cap on stored photos; once two exist, the shutter is also made unclickable and greyed.
     */
    private int MAX_VIS_NOTE = 2;

    /**
     * Created only when the file is not a T664 file, so the non-T664 save paths rely on
     * initImageInfo having taken that branch.
     */
    private GuideJniJpegWrapper mGuideJniJpegWrapper;

    private CameraOrientationDetector mDetector;

    private float mOrientation;

    private RelativeLayout mTakeCameraLayout;

    private T664IrParams t664IrParams;
    /**
     * Chooses the storage path for every read and write of the marks: T664 parameters when true,
     * the JPEG wrapper otherwise.
     */
    private boolean mIsT664;


    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera);

        // Path of the image whose photo marks are edited; initImageInfo uses it both to detect the
        // T664 format and to open the file.
        mFilePath= this.getIntent().getStringExtra("ifr_full_path");
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // Both delete paths share one dialog; each call to show hands it a fresh click listener.
        dialogNormal = new DialogNormal(getResources().getString(R.string.delete_photo), getResources().getString(R.string.sure2delete), mContext);

        // Both popups are built up front, one per slot, and receive their images later through
        // setData.
        popupwindow1 = new ShowImagePopupWindow();

        popupwindow2 = new ShowImagePopupWindow();

        mDetector = new CameraOrientationDetector(this);
    }

    @Override
    protected void init() {
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        imageViewOne = findViewById(R.id.take_camera_image1);
        imageViewTwo = findViewById(R.id.take_camera_image2);
        mDelectOne = findViewById(R.id.activity_note_picture_one_delete);
        mDelectTwo = findViewById(R.id.activity_note_picture_two_delete);
        takeCamera = findViewById(R.id.take_camera);
        backLayout = findViewById(R.id.note_camera_back_layout);

        imageOneLayout = findViewById(R.id.camera_image1_layout);
        imageTwoLayout = findViewById(R.id.camera_image2_layout);


        mTakeCameraLayout = findViewById(R.id.take_camera_layout);
        // The shutter area fills the space left below a 4:3 preview
        FrameLayout.LayoutParams technologyParams = (FrameLayout.LayoutParams) mTakeCameraLayout.getLayoutParams();
        technologyParams.width = screenWidth;
        // 1 / 0.75f is 4/3, so a 1080 x 2340 screen with a 130 px navigation bar gives 2340 - 130
        // - 1440 = 770 px.
        technologyParams.height = (int) (screenHeight - mContext.getResources().
                getDimensionPixelSize(R.dimen.navigation_bar_height) - screenWidth * (1 / 0.75f));
        mTakeCameraLayout.setLayoutParams(technologyParams);

        // Must run before the thumbnails below are set, since it fills bitmapList. It also leaves
        // vlsMarkList non-null on every path, which the camera callback and onClick rely on.
        initImageInfo(mFilePath);

        // Thumbnails get 20 px rounded corners for display only; with an empty list neither view
        // is set.
        if (1 == bitmapList.size()) {
            imageViewOne.setImageBitmap(ImgUtil.toRoundCorner(bitmapList.get(0), 20));
        } else if (2 == bitmapList.size()) {
            imageViewOne.setImageBitmap(ImgUtil.toRoundCorner(bitmapList.get(0), 20));
            imageViewTwo.setImageBitmap(ImgUtil.toRoundCorner(bitmapList.get(1), 20));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Rebuilds each popup's image at 600 x 600 from the raw bytes on every focus change, so
        // the popups show a larger decode than the 60dp thumbnails in bitmapList. It reads
        // vlsMarkList at the same index, relying on both lists having the same length.
        if (bitmapList.size() != 0) {

            if (bitmapList.size() > 0) {
                Bitmap bitmap1 = ImageFileCache.getImageBitmap(vlsMarkList.get(0).markData, 600, 600);
                bitmap1 = ImageFileCache.getRotateBitmap(bitmap1, 90);

                popupwindow1.setData(bitmap1, 0);
            }
            if (bitmapList.size() > 1) {
                Bitmap bitmap1 = ImageFileCache.getImageBitmap(vlsMarkList.get(1).markData, 600, 600);
                bitmap1 = ImageFileCache.getRotateBitmap(bitmap1, 90);

                popupwindow2.setData(bitmap1, 1);
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
        CameraInterface.getInstance().setCamOpenOverCallback(new CameraInterface.CamOpenOverCallback() {
            @Override
            public void cameraHasOpened() {
                // Screen height over width, e.g. 2340 / 1080 ≈ 2.17, handed to doStartPreview.
                float SurviewScale = (float) ScreenUtils.getScreenHeight() / (float) ScreenUtils.getScreenWidth();
                SurfaceHolder surfaceHolder = surfaceView.getSurfaceHolder();
                CameraInterface.getInstance().doStartPreview(surfaceHolder, SurviewScale);
            }

            @Override
            public void onTakeVisPicSucc(byte[] data) {
                Bitmap bitmap1 = ImageFileCache.getImageBitmap(data, ScreenUtils.dip2px(60), ScreenUtils.dip2px(60));
                bitmap1 = ImageFileCache.getRotateBitmap(bitmap1, 90);

                Bitmap bitmap = ImgUtil.toRoundCorner(bitmap1, 20);

                VlsMark vlsMark = new VlsMark();
                vlsMark.markData = data;
                vlsMark.markLength = data.length;

                int size = vlsMarkList.size();
                // 0 stored: fill slot one. 1 stored: fill slot two, then show both delete icons
                // and disable the shutter because the cap of two is reached. 2 stored: overwrite
                // one slot instead of growing the lists.
                if (size == 0) {
                    imageViewOne.setImageBitmap(bitmap);
                    bitmapList.add(bitmap1);
                    selectList.add(false);
                    vlsMarkList.add(vlsMark);
                    if (popupwindow1 == null) {
                        popupwindow1 = new ShowImagePopupWindow();
                    }
                    popupwindow1.setData(bitmap1, 0);
                } else if (size == 1) {
                    imageViewTwo.setImageBitmap(bitmap);
                    bitmapList.add(bitmap1);
                    selectList.add(false);
                    vlsMarkList.add(vlsMark);

                    mDelectOne.setVisibility(View.VISIBLE);
                    mDelectTwo.setVisibility(View.VISIBLE);
                    takeCamera.setClickable(false);
                    takeCamera.setImageResource(R.drawable.disable_camera);

                    if (popupwindow2 == null) {
                        popupwindow2 = new ShowImagePopupWindow();
                    }
                    popupwindow2.setData(bitmap1, 1);
                } else if (size == 2) {
                    // Slot one is replaced only when its select flag is true; otherwise slot two
                    // is overwritten.
                    if (selectList.get(0)) {
                        imageViewOne.setImageBitmap(bitmap);
                        vlsMarkList.set(0, vlsMark);
                        bitmapList.set(0, bitmap1);
                    } else {
                        imageViewTwo.setImageBitmap(bitmap);
                        vlsMarkList.set(1, vlsMark);
                        bitmapList.set(1, bitmap1);
                    }

                }

                // Every shot is written to the file immediately. In T664 mode nothing is written
                // when the file has no mark_param yet; in this class only the back-view path
                // creates it.
                if (mIsT664) {
                    if (t664IrParams == null || t664IrParams.descriptionData == null || t664IrParams.descriptionData.mark_param == null) {
                        return;
                    }

                    // Re-encodes the whole list as Base64 without line breaks, the form
                    // initImageInfo decodes, and replaces any marks stored before.
                    ArrayList<T664IrDescriptionData.VlMark> vl_mark = new ArrayList<>();
                    for (VlsMark mark : vlsMarkList) {
                        T664IrDescriptionData.VlMark vl_mark_data = new T664IrDescriptionData.VlMark();
                        vl_mark_data.mark_data = Base64.encodeToString(mark.markData, Base64.NO_WRAP);
                        vl_mark_data.mark_length = mark.markLength;

                        vl_mark.add(vl_mark_data);
                    }

                    t664IrParams.descriptionData.mark_param.vl_mark = vl_mark;

                    // The save result is only logged; a failure leaves the in-memory lists as they
                    // are.
                    T664IrParamsUtils.getInstance().saveT664IrParamObj(mFilePath, t664IrParams, new T664SaveCallback() {
                        @Override
                        public void onSaveSuccess(String filePath) {
                            Log.d("rrrr", "onSaveSuccess    " + filePath);
                        }

                        @Override
                        public void onSaveFail(String msg) {
                            Log.d("rrrr", "onSaveFail    " + msg);
                        }
                    });
                } else {
                    mGuideJniJpegWrapper.saveFileVisMarksInfo(vlsMarkList);
                }
            }
        });

        CameraInterface.getInstance().doOpenCamera();

        // Listeners are registered again on every resume; onClick dispatches on the view id.
        imageViewOne.setOnClickListener(this);
        imageViewTwo.setOnClickListener(this);
        mDelectOne.setOnClickListener(this);
        mDelectTwo.setOnClickListener(this);
        takeCamera.setOnClickListener(this);
        backLayout.setOnClickListener(this);


        ArrayList<View> rotateViewList = new ArrayList<>();
        rotateViewList.add(imageOneLayout);
        rotateViewList.add(imageTwoLayout);
        // The detector is given both thumbnail frames, and only the latest angle is kept in
        // mOrientation. It is enabled here and disabled in onPause.
        mDetector.addRotateViewList(rotateViewList);
        mDetector.setOrientationListener(new CameraOrientationDetector.OnOrientationListener() {
            @Override
            public void onOrientationListenChange(int orientation) {
                mOrientation = orientation;
            }

        });
        mDetector.enable();
    }

    /**
     * Full-screen popup showing one slot's photo on black. Tapping the photo closes it, and its
     * delete action removes that slot after confirmation.
     */
    public class ShowImagePopupWindow extends PopupWindow {

        private View contentView;

        private FrameLayout showImageLayout;

        private RotateClickableView rotateClickableView;

        private ImageView imageView;

        public ShowImagePopupWindow() {
            super(mContext);
            //获取的是LayoutInflater的实例
            contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_show_image, null);

            rotateClickableView = contentView.findViewById(R.id.cmaeraView);

            showImageLayout = rotateClickableView.getShowImageLayout();

            imageView = rotateClickableView.getImageView();

            // Frame and image are square and sized from the screen width: on a 1080 px wide screen
            // the frame is 1080 * 99 / 108 = 990 px and the image 1080 * 96 / 108 = 960 px.
            FrameLayout.LayoutParams paramsloadingdialog = new FrameLayout.LayoutParams(screenWidth * 99 / 108, screenWidth * 99 / 108, Gravity.CENTER);
            showImageLayout.setLayoutParams(paramsloadingdialog);

            FrameLayout.LayoutParams paramsIV = new FrameLayout.LayoutParams(screenWidth* 96 / 108, screenWidth * 96 / 108
                    , Gravity.CENTER);
            imageView.setLayoutParams(paramsIV);

            //设置弹出窗体的View
            this.setContentView(contentView);
            // Focusable, with outside touch enabled, so touches outside the content can close the
            // popup.
            this.setFocusable(true);

            this.setOutsideTouchable(true);

            this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.black_color)));

            //设置弹出窗体的宽
            this.setWidth(screenWidth);
            //设置弹出窗体的高
            this.setHeight(screenHeight);

        }

        public FrameLayout getShowImageLayout() {
            return showImageLayout;
        }

        /**
         * Replaces the image and both listeners on each call, so the index passed last decides
         * which slot delete removes. The bitmap gets rounded corners here.
         */
        public void setData(Bitmap bitmap, int index) {
            imageView.setImageBitmap(ImgUtil.toRoundCorner(bitmap, 20));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            rotateClickableView.setOnDelectListener(new RotateClickableView.OnDelectListener() {
                @Override
                public void onDelect() {
                    // Index 0 and 1 map to the two slot deletes; any other index does nothing.
                    if (index == 0) {
                        delectOnePic();
                    } else if (index==1){
                        delectTwoPic();
                    }
                }

                @Override
                public void onOrientationListenChange(int orientation) {

                }
            });
        }

    }

    /**
     * Asks for confirmation, then drops slot one from the raw and thumbnail lists, and a remaining
     * second photo moves into slot one. Both delete icons are hidden and the shutter re-enabled
     * because fewer than two photos remain. The change reaches the file only on a later save.
     */
    private void delectOnePic() {
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                takeCamera.setClickable(true);
                takeCamera.setImageResource(R.drawable.custom_shutter);
                vlsMarkList.remove(0);
                bitmapList.remove(0);
                if (bitmapList.size() == 1) {
                    Bitmap bitmap = bitmapList.get(0);
                    imageViewOne.setImageBitmap(ImgUtil.toRoundCorner(bitmap, 20));
                    imageViewTwo.setImageBitmap(null);
                    // Popup one now holds the thumbnail-sized bitmap until the next focus change
                    // redecodes it at 600 x 600.
                    popupwindow1.setData(bitmap, 0);
                } else if (bitmapList.size() == 0) {
                    imageViewOne.setImageBitmap(null);
                    imageViewTwo.setImageBitmap(null);
                }

                mDelectOne.setVisibility(View.GONE);
                mDelectTwo.setVisibility(View.GONE);
                popupwindow1.dismiss();
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
    }

    /**
     * Confirms, then drops slot two. The code shows the delete icons only while two photos are
     * stored, and popup two opens only when bitmapList has more than one entry.
     */
    private void delectTwoPic() {
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                takeCamera.setClickable(true);
                takeCamera.setImageResource(R.drawable.custom_shutter);
                vlsMarkList.remove(1);
                bitmapList.remove(1);
                imageViewTwo.setImageBitmap(null);
                mDelectOne.setVisibility(View.GONE);
                mDelectTwo.setVisibility(View.GONE);
                popupwindow2.dismiss();
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_note_picture_one_delete:
                delectOnePic();
                break;
            case R.id.activity_note_picture_two_delete:
                delectTwoPic();
                break;
            // Back view: writes the marks, then closes with a slide-in-from-left transition.
            case R.id.note_camera_back_layout:
                //保存到本地
                if (mIsT664 && t664IrParams != null && t664IrParams.descriptionData != null) {
                    if (t664IrParams.descriptionData.mark_param == null) {
                        T664IrDescriptionData.MarkParam markParam = new T664IrDescriptionData.MarkParam();

                        markParam.important_level = 0;


                        ArrayList<T664IrDescriptionData.VlMark> vlMarks = new ArrayList<>();

                        markParam.vl_mark = vlMarks;

                        t664IrParams.descriptionData.mark_param = markParam;
                    }

                    ArrayList<T664IrDescriptionData.VlMark> vl_mark = new ArrayList<>();
                    for (VlsMark mark : vlsMarkList) {
                        T664IrDescriptionData.VlMark vl_mark_data = new T664IrDescriptionData.VlMark();
                        vl_mark_data.mark_data = Base64.encodeToString(mark.markData, Base64.NO_WRAP);
                        vl_mark_data.mark_length = mark.markLength;

                        vl_mark.add(vl_mark_data);
                    }

                    t664IrParams.descriptionData.mark_param.vl_mark = vl_mark;

                    T664IrParamsUtils.getInstance().saveT664IrParamObj(mFilePath, t664IrParams, new T664SaveCallback() {
                        @Override
                        public void onSaveSuccess(String filePath) {
                            Log.d("rrrr", "onSaveSuccess    " + filePath);
                        }

                        @Override
                        public void onSaveFail(String msg) {
                            Log.d("rrrr", "onSaveFail    " + msg);
                        }
                    });
                } else if (!mIsT664) {
                    mGuideJniJpegWrapper.saveFileVisMarksInfo(vlsMarkList);
                }
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                break;

            case R.id.take_camera:
                // Taps beyond two stored photos are ignored even if the shutter is still
                // clickable.
                if (vlsMarkList.size() < MAX_VIS_NOTE) {
                    CameraInterface.getInstance().doTakePicture();
                }
                break;

            case R.id.take_camera_image1:
                // Popups open only for a filled slot: popup one needs at least one photo, popup
                // two at least two.
                if (bitmapList.size() != 0) {
                    if (bitmapList.size() > 0) {
                        popupwindow1.showAtLocation(imageViewOne, Gravity.TOP, 0, 0);
                    }
                }
                break;

            case R.id.take_camera_image2:
                if (bitmapList.size() != 0) {
                    if (bitmapList.size() > 1) {
                        popupwindow2.showAtLocation(imageViewTwo, Gravity.TOP, 0, 0);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Stops the camera and closes the JPEG file while the activity is paused; the orientation
        // detector stops too.
        CameraInterface.getInstance().doStopCamera();
        if (mGuideJniJpegWrapper != null) {
            mGuideJniJpegWrapper.closeFile();
        }
        mDetector.disable();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key saves the marks the same way as the back view, but in T664 mode it skips saving
        // when mark_param is missing. Either way the base class still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsT664) {
                if (t664IrParams == null || t664IrParams.descriptionData == null || t664IrParams.descriptionData.mark_param == null) {
                    return super.onKeyDown(keyCode, event);
                }

                ArrayList<T664IrDescriptionData.VlMark> vl_mark = new ArrayList<>();
                for (VlsMark mark : vlsMarkList) {
                    T664IrDescriptionData.VlMark vl_mark_data = new T664IrDescriptionData.VlMark();
                    vl_mark_data.mark_data = Base64.encodeToString(mark.markData, Base64.NO_WRAP);
                    vl_mark_data.mark_length = mark.markLength;

                    vl_mark.add(vl_mark_data);
                }

                t664IrParams.descriptionData.mark_param.vl_mark = vl_mark;

                T664IrParamsUtils.getInstance().saveT664IrParamObj(mFilePath, t664IrParams, new T664SaveCallback() {
                    @Override
                    public void onSaveSuccess(String filePath) {
                        Log.d("rrrr", "onSaveSuccess    " + filePath);
                    }

                    @Override
                    public void onSaveFail(String msg) {
                        Log.d("rrrr", "onSaveFail    " + msg);
                    }
                });
            } else {
                // mGuideJniJpegWrapper exists here because initImageInfo creates it whenever the
                // file is not T664.
                mGuideJniJpegWrapper.saveFileVisMarksInfo(vlsMarkList);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills vlsMarkList from the file and builds rotated 60dp thumbnails plus false select flags
     * for one or two marks; with more than two marks no thumbnails are built. Two marks also
     * disable the shutter and show both delete icons.
     */
    private void initImageInfo(String filePath) {
        // Detection uses the field mFilePath while the wrapper opens the parameter; init passes
        // the same value.
        mIsT664 = T664IrParamsUtils.getInstance().isT664File(mFilePath);
        if (mIsT664) {
            t664IrParams = T664IrParamsUtils.getInstance().openFile(mFilePath);
            // The list is created before any early return, so it is non-null even when the file
            // holds no marks.
            vlsMarkList = new ArrayList<>();
            if (t664IrParams != null && t664IrParams.descriptionData != null && t664IrParams.descriptionData.mark_param != null && t664IrParams.descriptionData.mark_param.vl_mark != null && t664IrParams.descriptionData.mark_param.vl_mark.size() > 0){
                for (T664IrDescriptionData.VlMark mark: t664IrParams.descriptionData.mark_param.vl_mark){
                    // Null entries in the stored list are skipped, so the decoded list can be
                    // shorter than the stored one.
                    if (mark!=null){
                        VlsMark vlsMark=new VlsMark();
                        vlsMark.markData=Base64.decode(mark.mark_data,Base64.NO_WRAP);
                        vlsMark.markLength=mark.mark_length;
                        vlsMarkList.add(vlsMark);
                    }
                }


                if (vlsMarkList == null || vlsMarkList.size() == 0) {
                    vlsMarkList = new ArrayList<>();
                    return;
                }
                int size = vlsMarkList.size();
                if (size == 1) {
                    Bitmap bitmap1 = ImageFileCache.getImageBitmap(vlsMarkList.get(0).markData, ScreenUtils.dip2px(60), ScreenUtils.dip2px(60));
                    bitmap1 = ImageFileCache.getRotateBitmap(bitmap1, 90);

                    bitmapList.add(bitmap1);
                    selectList.add(false);
                } else if (size == 2) {
                    takeCamera.setClickable(false);
                    takeCamera.setImageResource(R.drawable.disable_camera);

                    byte[] data1 = vlsMarkList.get(0).markData;
                    byte[] data2 = vlsMarkList.get(1).markData;

                    Bitmap bitmap1 = ImageFileCache.getImageBitmap(data1, ScreenUtils.dip2px(60), ScreenUtils.dip2px(60));
                    bitmap1 = ImageFileCache.getRotateBitmap(bitmap1, 90);
                    bitmapList.add(bitmap1);
                    selectList.add(false);

                    bitmap1 = ImageFileCache.getImageBitmap(data2, ScreenUtils.dip2px(60), ScreenUtils.dip2px(60));
                    bitmap1 = ImageFileCache.getRotateBitmap(bitmap1, 90);
                    bitmapList.add(bitmap1);
                    selectList.add(false);

                    mDelectOne.setVisibility(View.VISIBLE);
                    mDelectTwo.setVisibility(View.VISIBLE);
                }

            }
            return;
        }

        // Non-T664: the wrapper keeps the file open for later saves, and onPause closes it.
        mGuideJniJpegWrapper = new GuideJniJpegWrapper();
        if (mGuideJniJpegWrapper.openFile(filePath)) {
            vlsMarkList = mGuideJniJpegWrapper.getVisMark();
            // A file with no marks yields an empty, non-null list.
            if (vlsMarkList == null || vlsMarkList.size() == 0) {
                vlsMarkList = new ArrayList<>();
                return;
            }
            int size = vlsMarkList.size();
            if (size == 1) {
                Bitmap bitmap1 = ImageFileCache.getImageBitmap(vlsMarkList.get(0).markData, ScreenUtils.dip2px(60), ScreenUtils.dip2px(60));
                bitmap1 = ImageFileCache.getRotateBitmap(bitmap1, 90);

                bitmapList.add(bitmap1);
                selectList.add(false);
            } else if (size == 2) {
                takeCamera.setClickable(false);
                takeCamera.setImageResource(R.drawable.disable_camera);

                byte[] data1 = vlsMarkList.get(0).markData;
                byte[] data2 = vlsMarkList.get(1).markData;

                Bitmap bitmap1 = ImageFileCache.getImageBitmap(data1, ScreenUtils.dip2px(60), ScreenUtils.dip2px(60));
                bitmap1 = ImageFileCache.getRotateBitmap(bitmap1, 90);
                bitmapList.add(bitmap1);
                selectList.add(false);

                bitmap1 = ImageFileCache.getImageBitmap(data2, ScreenUtils.dip2px(60), ScreenUtils.dip2px(60));
                bitmap1 = ImageFileCache.getRotateBitmap(bitmap1, 90);
                bitmapList.add(bitmap1);
                selectList.add(false);

                mDelectOne.setVisibility(View.VISIBLE);
                mDelectTwo.setVisibility(View.VISIBLE);
            }
        } else {
            // If the file cannot be opened, editing starts from an empty list.
            vlsMarkList = new ArrayList<>();
        }


    }

}

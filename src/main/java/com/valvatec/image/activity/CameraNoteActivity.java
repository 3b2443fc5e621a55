/*
 * Edits the single visible-light photo stored inside an image file. The path comes from the
 * "ifr_full_path" extra, GuideImage opens that file, and initData turns any stored Base64 photo
 * into a rounded thumbnail. A live preview starts through the CameraInterface singleton once the
 * camera reports it has opened, and a capture replaces mVisData and the thumbnail. mVisData is the
 * shared state: delete clears it, and save() writes it back when the user leaves by the back
 * button or the back key.
 */
package com.valvatec.image.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvatec.capp.CameraOrientationDetector;
import com.valvatec.capp.activity.note.util.CameraInterface;
import com.valvatec.capp.activity.note.util.CameraSurfaceView;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.cache.ImageFileCache;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.MediaUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.image.utils.GuideImage;
import com.valvatec.image.view.ShowImagePopupWindow;
import com.ndt.capp.R;

public class CameraNoteActivity extends BaseActivity {

	private static final String TAG = CameraNoteActivity.class.getSimpleName();

	private Context mContext = this;
	private ClickImageView mBackLayout;
	private ImageView mTakeCamera;
	private CameraSurfaceView mSurfaceView = null;
	private CameraOrientationDetector mDetector;  // 方向检测
    private ImageView mCameraImageIV,mDelectIv;   // 相片预览
    /**
     * Rounded thumbnail derived from the photo bytes; it is the only bitmap kept after the decode
     * pipeline, and it is what the popup shows.
     */
    private Bitmap mBitmap;  // 保存图片的图片对象
    private FrameLayout mImageLayout;
	private DialogNormal dialogNormal; 	// 对话框

	private GuideImage mGuideImage;
	private String mFilePath;
	/**
	 * Raw photo bytes; null means no photo, and save() then stores an empty string.
	 */
	private byte[] mVisData;		// 图片数据 byte数组

	private ShowImagePopupWindow mPopupwindow; 	// 图片预览弹框

	@Override
	protected void onCreateExt(Bundle savedInstanceState) {
		setContentView(R.layout.activity_camera_note);

		mFilePath = getIntent().getStringExtra("ifr_full_path");

		dialogNormal = new DialogNormal(getResources().getString(R.string.delete_photo), getResources().getString(R.string.sure2delete), mContext);
		mPopupwindow = new ShowImagePopupWindow(this);
		initViews();
		mDetector = new CameraOrientationDetector(this);
		// mImageLayout must already be bound by initViews before it is registered with the
		// detector, so initViews runs first.
		mDetector.addRotateView(mImageLayout);
		mDetector.enable();
	}

	private void initViews(){
		mBackLayout = (ClickImageView) findViewById(R.id.note_camera_back_layout);
		mTakeCamera = (ImageView) findViewById(R.id.take_camera);
		mSurfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
		mCameraImageIV = (ImageView) findViewById(R.id.camera_image_iv);
        mDelectIv = (ImageView) findViewById(R.id.delete_picture_iv);
        mImageLayout = (FrameLayout) findViewById(R.id.camera_image_layout);
	}
	
	/**
	 * Uses mFilePath and mDetector, so it relies on onCreateExt having set them; initData must
	 * follow openFile because it reads the photo loaded from the file.
	 */
	@Override
	protected void init() {
		mGuideImage = new GuideImage();
		mGuideImage.openFile(mFilePath);

		setListener();
		initData();
	}

	private void save(){
		if(null == mVisData){
			mGuideImage.setVisPictureData("");
		} else {
			// Base64.DEFAULT inserts line breaks, and Base64.decode in initData accepts them, so
			// the round trip restores the same bytes.
			String vis_base64= Base64.encodeToString(mVisData,Base64.DEFAULT);
			mGuideImage.setVisPictureData(vis_base64);
		}

		// The photo reaches the file only here; capturing or deleting only changes mVisData until
		// save runs, and then the media scanner is told about the rewritten file.
		mGuideImage.saveAll();
		MediaUtils.noticeMediaScanner(mContext, mFilePath);
	}

	private void setListener() {
		mBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves before finishing, so a capture or deletion made on this screen is
				// persisted.
				save();
				finish();
				overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
			}
		});

		mTakeCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only requests the capture; the returned bytes are handled by onTakeVisPicSucc of
				// the callback registered in onResume.
				CameraInterface.getInstance().doTakePicture();
			}
		});

		mDetector.setOrientationListener(new CameraOrientationDetector.OnOrientationListener() {
			@Override
			public void onOrientationListenChange(int CurrentRotation) {

			}
		});

        mCameraImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Shows the small thumbnail, not the full-size photo, anchored at the top of the
            	// screen.
            	mPopupwindow.showBitmap(mBitmap);
            	mPopupwindow.showAtLocation(mCameraImageIV, Gravity.TOP, 0, 0);
            }
        });

        mDelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delectPic();
            }
        });

		mPopupwindow.setOnDelectListener(new ShowImagePopupWindow.OnDelectListener() {
			@Override
			public void onDelect() {
				delectPic();
			}
		});
	}

	private void initData(){
		// An empty stored string decodes to a zero-length array, which takes the else branch and
		// leaves mVisData null.
		byte[] temp = Base64.decode(mGuideImage.getVisPictureData(), Base64.DEFAULT);
		if(null != temp && temp.length>0){
			mVisData = temp;
			// 图片旋转
			Bitmap bitmap = ImageFileCache.getImageBitmap(temp, ScreenUtils.dip2px( 60), ScreenUtils.dip2px(60));
			Bitmap rotate = ImageFileCache.getRotateBitmap(bitmap, 90);
			mBitmap = ImgUtil.toRoundCorner(rotate,20);
			bitmap.recycle();
			rotate.recycle();	// 源图已经旋转

			mImageLayout.setVisibility(View.VISIBLE);
			mDelectIv.setVisibility(View.VISIBLE);
			mCameraImageIV.setImageBitmap(mBitmap);

			// One photo per note: the shutter stays disabled until the photo is deleted.
			mTakeCamera.setClickable(false);
			mTakeCamera.setImageResource(R.drawable.disable_camera);
		} else {
			mImageLayout.setVisibility(View.GONE);
			mDelectIv.setVisibility(View.GONE);

			mTakeCamera.setClickable(true);
			mTakeCamera.setImageResource(R.drawable.custom_shutter);

		}
	}

	// 删除图片
	private void delectPic(){
		// Nothing changes unless the user confirms; cancel leaves the photo in place.
		dialogNormal.show(new DialogNormal.DialogNormalClickListener() {

			@Override
			public void onDialogNormalOkBtnClick() {
				dialogNormal.dismiss();
				// Clearing mVisData makes the next save store an empty string; the file itself is
				// untouched until then.
				mVisData = null;

				mImageLayout.setVisibility(View.GONE);
				mDelectIv.setVisibility(View.GONE);

				mTakeCamera.setClickable(true);
				mTakeCamera.setImageResource(R.drawable.custom_shutter);
				// 关闭popupwindow
				mPopupwindow.dismiss();
			}

			@Override
			public void onDialogNormalCancelBtnClick() {

			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The callback is registered before doOpenCamera so that cameraHasOpened can start the
		// preview; it is registered again on every resume.
		CameraInterface.getInstance().setCamOpenOverCallback(new CameraInterface.CamOpenOverCallback() {
			@Override
			public void cameraHasOpened() {
			// Height over width, e.g. 1920 / 1080 = 1.78, passed to the preview as its target
			// aspect.
			float previewRate = (float) ScreenUtils.getScreenHeight() / (float) ScreenUtils.getScreenWidth();
			SurfaceHolder surfaceHolder = mSurfaceView.getSurfaceHolder();
			CameraInterface.getInstance().doStartPreview(surfaceHolder, previewRate);
			}

			// 拍照成功
			@Override
			public void onTakeVisPicSucc(byte[] visData) {
				// Same thumbnail pipeline as initData; the shutter is then disabled so a second
				// capture cannot replace this one.
				mVisData = visData;
				// 图片旋转
				Bitmap bitmap = ImageFileCache.getImageBitmap(visData, ScreenUtils.dip2px( 60), ScreenUtils.dip2px(60));
				Bitmap rotate = ImageFileCache.getRotateBitmap(bitmap, 90);
				mBitmap = ImgUtil.toRoundCorner(rotate,20);
				bitmap.recycle();
				rotate.recycle();	// 源图已经旋转

				mImageLayout.setVisibility(View.VISIBLE);
				mDelectIv.setVisibility(View.VISIBLE);
				mCameraImageIV.setImageBitmap(mBitmap);

				mTakeCamera.setClickable(false);
				mTakeCamera.setImageResource(R.drawable.disable_camera);
			}
		});

        CameraInterface.getInstance().doOpenCamera();
	}

	@Override
	protected void onDestroy() {
		if (mDetector != null) {
			// Stops the orientation detector when the activity is destroyed.
			mDetector.disable();
		}
		super.onDestroy();
	}

	// 如果照相机界面，有保存图片操作，在此保存，并更新到相册
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:

				// Saves on the hardware back key, then passes the key on to the default handling.
				save();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}

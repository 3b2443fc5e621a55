/*
 * Shows an image file and offers note and analysis tools for it. The path and file type come from
 * the intent. An orientation-specific layout is inflated into mainLayout. calculateifrWh gives the
 * image a 4:3 area and hands the remaining space to the toolbar. Toolbar buttons open drawing,
 * voice, photo, text, analysis and PDF screens, passing the same path along. After a configuration
 * change, and after drawing or analysis screens return, the bitmap is decoded from the file again.
 * Each new inflation needs its sizes and listeners applied again.
 */
package com.valvatec.image.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.activity.note.CameraActivity;
import com.valvatec.capp.activity.note.NoteDrawActivity;
import com.valvatec.capp.activity.note.TextActivity;
import com.valvatec.capp.activity.note.VoiceRecordActivity;
import com.valvatec.capp.activity.pdf.BuildPdfActivity;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.view.ClickImageView;
import com.ndt.capp.R;

import java.util.ArrayList;

import permissions.dispatcher.PermissionUtils;

import uk.co.senab.photoview.PhotoView;

public class TPImageEditActivity extends BaseActivity {

	private static final String TAG = TPImageEditActivity.class.getSimpleName();
	private Context mContext = this;

	private LinearLayout mainLayout;
	private LayoutInflater inflater;
	private String ifrImagePath;

	private ClickImageView mBack;
	private PhotoView mEditImageView;
	private LinearLayout mBottomLayout;
	private LinearLayout mScrawlLayout,mVoiceLayout,mGatherLayout,mTextLayout,mAnalyzeLayout,mPdfLayout;
	/**
	 * Current orientation; it selects the layout and decides which dimension calculateifrWh
	 * derives from the screen.
	 */
	private boolean isLandscape;
	private String ifrFileType;
	private LinearLayout.LayoutParams imageViewLp;
	/**
	 * Filled only for ZC08 files; for other types it stays empty when passed to isZC12.
	 */
	private String mVersionName="";

	@Override
	protected void onCreateExt(Bundle savedInstanceState) {
		setContentView(R.layout.activity_image_edit);

		isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
		inflater = LayoutInflater.from(mContext);
		ifrImagePath = getIntent().getStringExtra("ifr_full_path");
		ifrFileType = getIntent().getStringExtra("ifr_file_type");
		mainLayout = (LinearLayout) findViewById(R.id.image_layout);

		if(isLandscape){
			addLayout( R.layout.activity_image_edit_land);
		} else {
			addLayout( R.layout.activity_image_edit_port);
		}

		//ZC08版本
		if("ZC08".equals(ifrFileType)){
			// The version name comes from the file's description data and falls back to the
			// product type when it is absent or empty.
			T664IrParams ip = T664IrParamsUtils.getInstance().openFile(ifrImagePath);
			if (ip != null) {
				String productorType = ip.getProductorType();
				if (ip.getDescriptionData() != null && ip.getDescriptionData().otherInfos!=null){
					mVersionName = ip.getDescriptionData().otherInfos.versionName;
				}
				if(TextUtils.isEmpty(mVersionName)) {
					mVersionName = productorType;
				}
			}
		}
		// Sizes are set before the bitmap is shown; decodeFile returns null for an unreadable
		// path, which leaves the view empty.
		calculateifrWh();
		Bitmap temp = BitmapFactory.decodeFile(ifrImagePath);
		mEditImageView.setImageBitmap(temp);

		// SRIR_ files from a ZC12 device cannot be analysed, so the analysis button is greyed out
		// and made unclickable.
		if (!TextUtils.isEmpty(ifrImagePath) && ifrImagePath.contains("SRIR_") && DeviceUtils.isZC12(mVersionName)){
			mAnalyzeLayout.setClickable(false);
			mAnalyzeLayout.setAlpha(0.3f);
		}else {
			mAnalyzeLayout.setClickable(true);
			mAnalyzeLayout.setAlpha(1.0f);
		}
	}

	@Override
	protected void init() {

		setListener();
	}

	/**
	 * Replaces the whole content and rebinds every view field to the new inflation, so sizes and
	 * listeners set on the old views are lost and must be applied again.
	 */
	private void addLayout(int layoutId) {
		if (mainLayout != null) {
			mainLayout.removeAllViews();
		}
		View mview = inflater.inflate(layoutId, null);
		mBack = (ClickImageView) mview.findViewById(R.id.back_image);
		mEditImageView = (PhotoView) mview.findViewById(R.id.imageview_edit);
		mBottomLayout = (LinearLayout) mview.findViewById(R.id.bottom_layout);
		mScrawlLayout = (LinearLayout) mview.findViewById(R.id.scrawl_layout);
		mVoiceLayout = (LinearLayout) mview.findViewById(R.id.voice_layout);
		mGatherLayout = (LinearLayout) mview.findViewById(R.id.gather_layout);
		mTextLayout = (LinearLayout) mview.findViewById(R.id.text_layout);
		mAnalyzeLayout = (LinearLayout) mview.findViewById(R.id.analyze_layout);
		mPdfLayout = (LinearLayout) mview.findViewById(R.id.pdf_layout);
		mainLayout.addView(mview);
	}

	/**
	 * Portrait: the width is the screen width and the height is 4/3 of it, e.g. 1080 gives 1440,
	 * and the toolbar takes the height that is left after the navigation bar dimension, e.g. 2160
	 * - 126 - 1440 = 594. Landscape swaps the roles: the height is the screen height, the width is
	 * 4/3 of it, and the toolbar takes the remaining width.
	 */
	private void calculateifrWh(){
		int w = ScreenUtils.getScreenWidth();
		int h = (int) (w*4f/3f) ;
		// The cast requires the image view's parent in both layouts to be a LinearLayout.
		imageViewLp= (LinearLayout.LayoutParams) mEditImageView.getLayoutParams();
		if(isLandscape){
			h = ScreenUtils.getScreenHeight();
			w = (int) (h*4f/3f);
		}
		imageViewLp.width = w;
		imageViewLp.height = h;
		imageViewLp.gravity = Gravity.CENTER;
		mEditImageView.setLayoutParams(imageViewLp);

		LinearLayout.LayoutParams bottomLayoutLp = (LinearLayout.LayoutParams) mBottomLayout.getLayoutParams();
		if(isLandscape){
			bottomLayoutLp.width = ScreenUtils.getScreenWidth()-mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height)-w;
			bottomLayoutLp.height = h;
		} else {
			bottomLayoutLp.width = w;
			bottomLayoutLp.height = ScreenUtils.getScreenHeight()-mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height)-h;
		}

		mBottomLayout.setLayoutParams(bottomLayoutLp);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Android calls this instead of recreating the activity only for changes the activity declares
	 * it handles; here it rebuilds the layout for the new orientation, resizes it, reloads the
	 * image and rebinds the listeners.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			isLandscape = true;
			addLayout( R.layout.activity_image_edit_land);
		} else {
			isLandscape = false;
			addLayout( R.layout.activity_image_edit_port);
		}

		calculateifrWh();
		Bitmap temp = BitmapFactory.decodeFile(ifrImagePath);
		mEditImageView.setImageBitmap(temp);
		// 新布局的控件需要重新绑定监听
		setListener();
	}

	private void setListener() {

		//返回
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
			}
		});

		mScrawlLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened for a result, so the image is reloaded from the file when drawing
				// returns.
				startActivity(NoteDrawActivity.class,true);
			}
		});

		mVoiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// API 33 and above use a different permission set. Without permission, the request
				// is made with code 258 and the recorder is not opened on this tap.
				if (PermissionUtils.hasSelfPermissions(TPImageEditActivity.this, Build.VERSION.SDK_INT >= 33 ? MainActivity.PERMISSION_ENTERAPP_AUDIO_NEW : MainActivity.PERMISSION_ENTERAPP_AUDIO)) {
					startActivity(VoiceRecordActivity.class,false);
				}else {
					ActivityCompat.requestPermissions(TPImageEditActivity.this, Build.VERSION.SDK_INT >= 33 ? MainActivity.PERMISSION_ENTERAPP_AUDIO_NEW : MainActivity.PERMISSION_ENTERAPP_AUDIO, 258);
				}
			}
		});

		mGatherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same permission pattern as voice, using the photo-note permission sets.
				if (PermissionUtils.hasSelfPermissions(TPImageEditActivity.this, Build.VERSION.SDK_INT >= 33 ? MainActivity.PERMISSION_ENTERAPP_PHOTO_NOTE_New :MainActivity.PERMISSION_ENTERAPP_PHOTO_NOTE)) {
					startActivity(CameraActivity.class,false);
				}else {
					ActivityCompat.requestPermissions(TPImageEditActivity.this, Build.VERSION.SDK_INT >= 33 ? MainActivity.PERMISSION_ENTERAPP_PHOTO_NOTE_New :MainActivity.PERMISSION_ENTERAPP_PHOTO_NOTE, 258);
				}
			}
		});

		mTextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(TextActivity.class,false);
			}
		});

		mAnalyzeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Chooses the analysis screen by file type; any other type does nothing.
				if("P256V".equals(ifrFileType)){
					startActivity(TpP256VAnalyzeImageActivity.class,true);
				} else
					if("ZC08".equals(ifrFileType)){
						// Repeats the SRIR_/ZC12 test from onCreateExt, so the click is ignored
						// for these files whatever the button's clickable state.
						if (!TextUtils.isEmpty(ifrImagePath) && ifrImagePath.contains("SRIR_") && DeviceUtils.isZC12(mVersionName)){
							return;
						}

						startActivity(ZC08AnalyzeImageActivity.class,true);
				}else
					if("T120V".equals(ifrFileType)){
					startActivity(TpAnalyzeImageActivity.class,true);
				}
			}
		});

		mPdfLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The PDF builder takes a list; here it holds only this image.
				ArrayList<String> pathList = new ArrayList<>();
				pathList.add(ifrImagePath);
				Intent intent = new Intent(mContext,BuildPdfActivity.class);
				intent.putExtra(Constants.PDF_LIST,pathList);
				startActivity(intent);
				overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
			}
		});
	}

	/**
	 * 其他页面，跳转，使用
	 *
	 * @param cls 目标页面
	 * @param forResult 是否需要返回结果
	 */
	private void startActivity(Class<?> cls, boolean forResult) {
		// Every target receives the same image path under "ifr_full_path".
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("ifr_full_path", ifrImagePath);
		if(forResult) {
			// onActivityResult checks request code 21930 to decide whether to reload the image.
			startActivityForResult(intent, 21930);
		} else {
			startActivity(intent);
		}
		overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored: any return, including a cancel, decodes the file again so
		// edits made by the child screen appear.
		if(requestCode == 21930) {
			Bitmap temp = BitmapFactory.decodeFile(ifrImagePath);
			mEditImageView.setImageBitmap(temp);
		}
	}
}

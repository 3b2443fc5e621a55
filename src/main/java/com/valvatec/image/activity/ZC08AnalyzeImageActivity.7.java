package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valvatec.capp.activity.album.ColoredTapTempRange;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.image.EqualLine;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Re-renders a saved infrared frame from its Y16 data. Users can change palettes, dimming range
 * and isotherms, and add temperature analysers.
 */
public class ZC08AnalyzeImageActivity extends BaseActivity implements
		IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener,
		ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {
	private Context mContext = this;

	private T664IrParams mGuideIrImageBaseInfo;
	/**
	 * Set by almost every edit on this screen and checked by the back button before leaving.
	 */
	private boolean isChanged = false;

	private ColoredTapeView mColoredTapeView; // 色带
	/**
	 * Grid position of the palette being previewed. mSavePaletteIndex holds the mapped index used
	 * for rendering and saving.
	 */
	private int mPreviewPaletteIndex; // 调色盘索引
	private int mSavePaletteIndex; // 保存相册调色盘索引

	private int mDimmingMode = 0;
	private LineMenu mLineMenu; // 线性菜单
	private String mVersionName;
	private boolean isSwitchPalette = false;// 调色版切换
	/**
	 * Manual range bounds in the unit shown to the user. mManualDimMaxTemperature and
	 * mManualDimMinTemperature hold the same bounds as uploaded by the device.
	 */
	private float minTemperature; // 手动调节的最小值温度(显示时区分温度单位了)
	private float maxTemperature; // 手动调节的最大值温度(显示时区分温度单位了)
	private float imageMaxT; // 最大温度值
	private float imageMinT; // 最小温度值
	private float imageCenterT;// 画面中心点的温度值
	private short imageMaxY16; // 最大温度的Y16值
	private short imageMinY16; // 最小温度的Y16值
	private boolean isAddIsotherm = false; // 是否已添加等温线
	private float mManualDimMaxTemperature; // 手动调节的最大值温度(设备上传原始温度)
	private float mManualDimMinTemperature; // 手动调节的最小值温度(设备上传原始温度)
	
	private AbsoluteLayout.LayoutParams mLParams;
	/**
	 * Offset of the panel when fully retracted. The drag clamp treats it as 0 or below, with 0
	 * meaning fully extended.
	 */
	private int mParamsX;
	private boolean isExtend = false;
	private boolean isMove = false;
	/**
	 * Set on every touch of the expand button and cleared by its click listener. This stops one
	 * gesture from toggling the panel twice.
	 */
	private boolean isTouch;  
	private float mDownX;
    private GridView mGLGridView;// 调色版GridView
	private AnalyzePalletAdapter mPalletGLAdapter;
	private PopupWindow mPalletPopupWindow;
	private ClickImageView mPalletBack;
	
	private ArrayList<BitmapBean> mPalletList = new ArrayList<BitmapBean>();
	
	private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
	private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
	
	private ArrayList<AnalysersInterface> analysersInterfaceList;
	
	private String customPalettePath;
	private int[] customColorArray;
	private HsbDialog mHsbDialog;
	
	private FPGATransferParameter mFPGATransferParams;
	private boolean isSelectTempDiff;
	private int[] currentPaletteArr;

	private Point[] dstPoints;

	private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
	private ClickImageView mBackClickImageView;
	private Bitmap mBitmap;
	private ImageView mCircleObjectImageView;
	private FrameLayout mClearAnalyzeLayout;
	private ImageView mClearIv;
	private TextView mClearTv;
	private EqualLine mEqualLine;
	private FocusImageView mExpendImageView;
	private ImageView mHexagonObjectImageView;
	private int mHighIsothermColor;
	private ImageView mHighIsothermImageView;
	private ImageView mHighLowImageView;
	private ITAHelper mITAHelper;
	private ImageView mImageView;
	private int mIrHeight;
	private int mIrWidth;
	private Isotherm mIsotherm;
	private ImageView mLineObjectImageView;
	private RelativeLayout mLinemenuLayout;
	private ImageView mLockUnLockIv;
	private int mLowIsothermColor;
	private ImageView mLowIsothermImageView;
	private ManagerAnalyser mManagerAnalyser;
	private ImageView mMenuButton;
	private ImageView mMiddleImageView;
	private int mMiddleIsothermColor;
	private LinearLayout mMoevedLinearLayout;
	private ImageView mNoneImageView;
	private CustomButtonView mObjectButtonView;
	private CustomButtonView mParamButtonView;
	private ImageView mPointAiPolygonImageView;
	private ImageView mPointObjectImageView;
	private ImageView mPointPolygonImageView;
	private int[] mRaw;
	private ImageView mSquareObjectImageView;
	private ImageView mTempDiffImageView;
	private LinearLayout mTempDiffLayout;
	private TextView mTempDiffTextView;
	private DirectionalViewPager mViewPager;
	private int[] plattleReflectArray;
	private RelativeLayout rlColorTape;
	private ImageView[] tips;
	private short[] y16Shorts;
	private int scale = 1;
	
	
	/**
	 * Wires every control on the analysis screen. The fields it uses must already be set up, since
	 * every listener dereferences them without null checks.
	 */
	private void setListener() {
		mBackClickImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaving asks for confirmation if either this screen or the colour tape has
				// unsaved changes. Otherwise it closes with the slide-back animation.
				if (isChanged) {
					showQuitDialog();
					return;
				}
				if (mColoredTapeView.isChanged()) {
					showQuitDialog();
					return;
				}
				finish();
				overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
			}
		});
		//主题的调色板
		rlColorTape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPalletPopupWindow.showAtLocation(rlColorTape, Gravity.BOTTOM, 0, 0);
			}
		});
		
		mExpendImageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTouch = true;
				// ACTION_MASK removes the pointer index bits, so multi-touch events still match
				// DOWN, MOVE and UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mDownX = event.getX();
					mExpendImageView.setAlpha(0.3f);
					break;
				case MotionEvent.ACTION_MOVE:
					float mMoveX = event.getX();
					// Moves of 10 px or less count as a tap, so the layout stays put and isMove
					// stays false. Only a larger horizontal move drags the panel.
					int rawX = Math.abs((int) (mMoveX - mDownX));
					if (rawX > 10) {
						// The new offset is clamped between mParamsX (fully retracted) and 0
						// (fully extended). For this clamp to work, mParamsX must be 0 or
						// negative.
						int mX = (int) (mMoveX - mDownX + mLParams.x);
						if (mX > 0) {
							mX = 0;
						} else if (mX < mParamsX) {
							mX = mParamsX;
						}
						mLParams.x = mX;
						mMoevedLinearLayout.setLayoutParams(mLParams);
						isMove = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					mExpendImageView.setAlpha(1f);
					if (isMove) {
						// mParamsX is not positive, so mParamsX / 5 is the point one fifth of the
						// way in from the extended edge. With mParamsX = -500 the threshold is
						// -100: releasing at -80 snaps open, and releasing at -300 retracts.
						if (mLParams.x >= (mParamsX / 5)) {
							animation(mLParams.x, 0);
							extendsView();
						} else if (mLParams.x < (mParamsX / 5)) {
							playAnimation();
							retractView();
						}
						isMove = false;
					} else {
						playAnimation();
						// A tap toggles only from the two end positions: 0 is extended and
						// mParamsX is retracted. At any offset in between, only the animation
						// plays.
						if (mLParams.x == 0) {
							retractView();
						} else if (mLParams.x == mParamsX) {
							extendsView();
						}
					}
					break;
				}
				// Returning false lets the click listener on the same view still fire. Because
				// isTouch is set above, that listener then only clears the flag.
				return false;
			}
		});
		
		mPalletGLAdapter.setOnItemApplyClickListener(new AnalyzePalletAdapter.OnItemClickApplyListener() {
			
			@Override
			public void onApplyClick() {
				// The custom palette array is reloaded only when the palette file exists.
				// Otherwise the previous array is kept.
				File file = new File(customPalettePath);
				if (file.exists()){
					customColorArray = FileUtil.palette2Array(customPalettePath);
				}
				
				// A custom palette stored with the image takes precedence. It is rendered with
				// temp2BitmapPro using that stored colour array and the manual dimming range.
				if(mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1
						&& mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
		            	NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
		        				temperature2Y16(mManualDimMaxTemperature),
		        				temperature2Y16(mManualDimMinTemperature),
		        				26, scale, mEqualLine.type, mEqualLine.getHighY16(),
		        				mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
		        				100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
		        				mBitmap);
				}else {
					// Without a stored custom palette, the saved palette index and the manual
					// dimming range are used.
					NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
						temperature2Y16(mManualDimMaxTemperature), 
						temperature2Y16(mManualDimMinTemperature), 
						mSavePaletteIndex, 
						scale, 
						mEqualLine, 
						mBitmap);
				}
				mImageView.setImageBitmap(mBitmap);
				// The grid and the tape are both set to the same index, 6, so they stay in step.
				mPalletGLAdapter.setCurrentItem(6);
				mColoredTapeView.setCurrentIndex(6);
				mPalletPopupWindow.dismiss();
			}
			
			@Override
			public void onCustomClick() {
				mHsbDialog.show();
			}
		});
		
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * This method will be invoked when the current page is scrolled
			 *
			 * @param position             Position index of the first page currently being displayed.
			 *                             Page position+1 will be visible if positionOffset is nonzero.
			 * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
			 * @param positionOffsetPixels Value in pixels indicating the offset from position.
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			/**
			 * This method will be invoked when a new page becomes selected.
			 * @param position Position index of the new selected page.
			 */
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < tips.length; i++) {
					// The modulo keeps page positions beyond the number of dots mapped onto a dot.
					// If tips is empty the loop body never runs, so no division by zero happens.
					if (i == position % tips.length) {
						tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
					} else {
						tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
					}
				}
			}

			/**
			 * Called when the scroll state changes. Useful for discovering when the user begins dragging,
			 * when the pager is automatically settling to the current page, or when it is fully stopped/idle.
			 *
			 * @param state The new scroll state.
			 * @see ViewPager#SCROLL_STATE_IDLE
			 * @see ViewPager#SCROLL_STATE_DRAGGING
			 * @see ViewPager#SCROLL_STATE_SETTLING
			 */
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		//详情
		mAnalyserDetailPopupWindow.setAnalyserDetailPopupWindowListener(new AnalyserDetailPopupWindow.AnalyserDetailPopupWindowListener() {
			@Override
			public void onMarkTypeChange() {
				isChanged = true;
				updateAnalyserTemperature();
			}
		});
		
		//分析对象的各种操作
		mAnalyserIfrCameraShow.setAnalyserModifiedListener(new AnalyserIfrCameraShow.AnalyserModifiedListener() {
			@Override
			public void onAnalyserLongClicked(AnalysersInterface analyser) {
				// Stops a popup from being shown on an activity that is already finishing.
				if(isFinishing()){
					return;
				}
				isChanged = true;
				mAnalyserDetailPopupWindow.setAnalysersInterface(analyser);
				// The analyser is used as the anchor view, so every AnalysersInterface passed here
				// must also be an ImageView. The popup is centred on it and raised by 135 px.
				mAnalyserDetailPopupWindow.showAtLocation((ImageView)analyser,Gravity.CENTER,0,-135);
			}
			
			@Override
			public void onAnalyserMoved(AnalysersInterface analyser) {
				isChanged = true;
				updateAnalyserTemperature();
			}
			
			@Override
			public void onAnalyserDeltaTemp() {
				isChanged = true;
				updateAnalyserTemperature();
			}
			
			@Override
			public boolean isLockAndInArea(MotionEvent event) {
				boolean isClidk = false;
				if (mColoredTapeView != null) {
					// The event coordinates are relative to the analyser view. Adding its top
					// moves y into the space the tape view tests against. When there is no tape
					// view the result is false.
					int anakyserviewTop = mAnalyserIfrCameraShow.getTop();
					isClidk = mColoredTapeView.isLockAndInArea(event.getAction(), event.getX(), event.getY() + anakyserviewTop);
				}
				return isClidk;
			}
		});
		//清除分析数据按钮事件
		mClearAnalyzeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				clearAnalyze();
			}
		});
		//测温   选项（点，线，面）
		mObjectButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
			@Override
			public void onClick() {
				isChanged = true;
				mParamButtonView.setParamButtonUnSelected();
				switchToObjectButton();
			}
		});
		
		//参数设置
		mParamButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
			@Override
			public void onClick() {
				isChanged = true;
				mObjectButtonView.setObjButtonUnSelected();
				switchToParamButton();
			}
		});
		
		//点、线、面、边线的添加，有个最大分析个数35
		//线
		mLineObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				// At most 35 analysers of all types may exist together. Every add button checks
				// this before extending the panel.
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.LINE);
				}
			}
		});
		//矩形
		mSquareObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.RECT);
				}
			}
		});
		//圆形
		mCircleObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.ELLIPSE);
				}
			}
		});
		//点
		mPointObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.POINT);
				}
			}
		});
		//多边形
		mHexagonObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.HEXAGON);
				}
			}
		});
		//手绘多边形
		mPointPolygonImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) >= 35) {
					showToast(R.string.item_analyser_num_max_tip);
				} else {
					showPathTouchDialog();
				}
			}
		});
		//边线
		mPointAiPolygonImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) >= 35) {
					showToast(R.string.item_analyser_num_max_tip);
				} else {
					extendsView();
					// The polygon starts as the full frame inset by one pixel, corners listed
					// clockwise from top-left. For a 256x192 image the corners are (1,1), (255,1),
					// (255,191) and (1,191). These points are set before addAnalysers(POLYGON)
					// runs.
					dstPoints = new Point[4];
					dstPoints[0] = new Point(1, 1);
					dstPoints[1] = new Point(mIrWidth - 1, 1);
					dstPoints[2] = new Point(mIrWidth - 1, mIrHeight - 1);
					dstPoints[3] = new Point(1, mIrHeight- 1);
					addAnalysers(AnalyserType.POLYGON);
				}
			}
		});
		//温差
		mTempDiffLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				// Turning difference mode off needs no checks. Turning it on needs at least two
				// analysers, or the toggle is abandoned with a hint.
				if(isSelectTempDiff){
					isSelectTempDiff = false;
				}else {
					analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
					if(analysersInterfaceList.size() < 2){
						showToast(R.string.please_add_2_analysis_objects_first);
						return;
					}else {
						isSelectTempDiff = true;
						isChanged = true;
						showToast(R.string.select_temp_diff_title);
					}
				}
				// Called after the flag has flipped, so the argument is the new state inverted.
				checkObjects(!isSelectTempDiff);
				if(isSelectTempDiff){
					mClearAnalyzeLayout.setVisibility(View.GONE);
					mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);
					mTempDiffTextView.setTextColor(getResources().getColor(R.color.info_text_color));
				}else {
					mClearAnalyzeLayout.setVisibility(View.VISIBLE);
					mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
					mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
				}
				// In difference mode the clear button is hidden and analysers cannot be moved.
				mAnalyserIfrCameraShow.setDiffTempMode(isSelectTempDiff);
				mAnalyserIfrCameraShow.setLockMove(isSelectTempDiff);
				updateAnalyserTemperature();
				
			}
		});
		//左右展开
		mExpendImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isChanged = true;
				// A touch has already been handled on ACTION_UP and has set isTouch, so a click
				// that came from a touch only resets the flag. The toggle here runs only for
				// clicks that did not pass through onTouch.
				if (!isTouch) {
					if (isExtend) {
						retractView();
					} else {
						extendsView();
					}
				} else {
					isTouch = false;
				}
			}
		});
		//菜单
		mLineMenu.setOnMenuItemClickListener(new LineMenu.OnMenuItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				isChanged = true;
				mLinemenuLayout.setBackgroundResource(R.color.transparent);
				// Menu positions are 0 palette, 1 low range, 2 high range and 3 lock.
				switch (position) {
				case 0: // 调色板
					mMenuButton.setBackgroundResource(R.drawable.color_tape_menu);
					//打开调色板
					mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
					break;

				case 1: // 低色带
					// While an isotherm is present, palette range changes and locking are refused
					// with a hint.
					if (isAddIsotherm) {
						hint();
					}else {
						actionBeforeDimmen();
						setColoredTapTempRange(ColoredTapTempRange.LOW);
					}
					break;

				case 2: // 高色带
					if (isAddIsotherm) {
						hint();
					}else {
						actionBeforeDimmen();
						setColoredTapTempRange(ColoredTapTempRange.HIGH);
					}
					break;

				case 3: // 锁定设置
					// Unlocking resets the manual range to the image's own minimum and maximum.
					// The tape shows these rounded by saveOnPoint in the display unit.
					if (mColoredTapeView.isLock()) {
						mColoredTapeView.setLock(false);
						maxTemperature = imageMaxT;
						minTemperature = imageMinT;
						mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(minTemperature)),
								ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(maxTemperature)));
						mMenuButton.setBackgroundResource(R.drawable.unlock_img);
					} else {
						if (isAddIsotherm) {
							hint();
						}else {
							mColoredTapeView.setLock(true);
							actionBeforeDimmen();
							mMenuButton.setBackgroundResource(R.drawable.lock_img);
						}
					}
					break;

				}
			}

			@Override
			public void onOpenMenu(View view, boolean isOpen, int position) {
				switch (position) {
				case 3:
					// While the menu is open, the lock item shows the action it will perform: the
					// unlock icon when locked, the lock icon when unlocked.
					if (isOpen) {
						if (mColoredTapeView.isLock()) {
							mLockUnLockIv.setBackgroundResource(R.drawable.unlock_img);
						} else {
							mLockUnLockIv.setBackgroundResource(R.drawable.lock_img);
						}
						mMenuButton.setBackgroundResource(R.drawable.close);
						mLinemenuLayout.setBackgroundResource(R.drawable.corners);
						if (mColoredTapeView.isLock()) {
							view.setBackgroundResource(R.drawable.unlock_img);
						} else {
							view.setBackgroundResource(R.drawable.lock_img);
						}
					} else {
						mMenuButton.setBackgroundResource(R.drawable.open);
						mLinemenuLayout.setBackgroundResource(R.color.transparent);
					}
					break;
				}
			}
		});
		//gridview的选项（调色板的选择）
		mGLGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Grid positions past the end of the palette list are ignored, so nothing changes.
				if(mPalletList != null && i < mPalletList.size()) {
					isChanged = true;
					isSwitchPalette = true;
					mPalletGLAdapter.setCurrentItem(i);
					mPalletGLAdapter.notifyDataSetChanged();
					BitmapBean bean = mPalletList.get(i);
					if(bean == null) {
						return;
					}
					mPreviewPaletteIndex = i;
					if (bean.isCustom()) {
						NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
								temperature2Y16(mManualDimMaxTemperature),
								temperature2Y16(mManualDimMinTemperature),
								26, scale, mEqualLine.type, mEqualLine.getHighY16(),
								mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
								100, 200, bean.getPaletteArr(), 
								mBitmap);
						// The custom palette image is wrapped as a 1x256 bitmap, so its array must
						// hold at least 256 colours. It is then scaled to 12 by 202 scaled-density
						// units. At scaledDensity 3 that is 36 x 606 px.
						Bitmap bitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(bean.getPaletteArrImg()), 1, 256, Bitmap.Config.RGB_565);
						// 缩放到色带的宽度和高度
						bitmap = Bitmap.createScaledBitmap(bitmap, (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 12),
								(int) (mContext.getResources().getDisplayMetrics().scaledDensity * 202.f), false);
						// Index -1 marks the tape as showing a custom palette rather than one of
						// the listed palettes.
						mColoredTapeView.setCustomCurrentIndex(bitmap, -1);
						
					} else {
						// The grid position keeps two meanings. plattleReflectArray maps it to the
						// palette index used for rendering and saving, while mRaw is indexed by
						// the preview position.
						mSavePaletteIndex = plattleReflectArray[i];
						currentPaletteArr = PalletUtils.getInstance().palette2Array(mRaw[mPreviewPaletteIndex]);
						if(DeviceUtils.isZC17(mVersionName)){
							
							// I420 needs w*h bytes of luma plus half that for chroma, so w*h*3/2
							// bytes in all. For 256x192 that is 73728 bytes, and the ARGB buffer
							// below is w*h*4 = 196608 bytes.
							byte[] YUVBuff = new byte[mIrWidth * mIrHeight * 3 / 2];
							mITAHelper.y16ToImageFor17(y16Shorts,
									YUVBuff,
									mSavePaletteIndex,
									mFPGATransferParams,
									imageCenterT);
							byte[] ARGBBuff = new byte[mIrWidth * mIrHeight * 4];
							NativeMethod.I420ToARGB(YUVBuff, ARGBBuff, mIrWidth, mIrHeight);
							int[] IntBuff = new int[mIrWidth * mIrHeight];
							TempUtils.byteArray2IntArray(ARGBBuff, IntBuff);
							// This branch replaces mBitmap with a new ARGB_8888 bitmap. Later
							// renders into mBitmap from other branches draw into this new object.
							mBitmap = Bitmap.createBitmap(IntBuff, mIrWidth, mIrHeight, Bitmap.Config.ARGB_8888);
						}
						else if(DeviceUtils.isZC12(mVersionName)){
						NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
								temperature2Y16(mManualDimMaxTemperature), 
						        temperature2Y16(mManualDimMinTemperature), 
								getPaletteIndexFor12(i),scale, 
								mEqualLine, 
								mBitmap);
						}else {
							NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
									temperature2Y16(mManualDimMaxTemperature),
									temperature2Y16(mManualDimMinTemperature),
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
						// The tape is updated here only for built-in palettes. The custom branch
						// has already set it through setCustomCurrentIndex.
						mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
					}
					// 设置颜色:索引调色盘索引保存
					mImageView.setImageBitmap(mBitmap);
					mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
					mPalletPopupWindow.dismiss();
				}
			}
		});
		//调色板的退出按钮
		mPalletBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPalletPopupWindow.dismiss();
			}
		});

		//删除弹窗关闭时恢复清除按钮的样式
		mDelectAnalyserPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mClearTv.setTextColor(getResources().getColor(R.color.white));
				mClearIv.setImageResource(R.drawable.clear_down);
			}
		});
		//全部删除、删除选中分析对象的回调
		mDelectAnalyserPopupWindow.setAnalyserDelectPopupWindowListener(new DelectAnalyserPopupWindow.AnalyserDelectPopupWindowListener() {
			@Override
			public void delectAllAnalyze() {
				// The delete popup is closed before the confirmation dialog opens, so the two
				// never show together.
				mDelectAnalyserPopupWindow.dismiss();
				showDelectDialog();
			}

			@Override
			public void delectSingleAnalyze() {
				isChanged = true;
				//取出分析对象
				AnalysersInterface analysersInterface = mAnalyserIfrCameraShow.getmCurrentAnalyser();
				//当前有多少选点
				analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
				int analyzeCount = analysersInterfaceList.size();
				// With no current analyser, the last analyser in the list is removed, and only if
				// it is selected.
				if (analysersInterface == null){
					if(analyzeCount == 0){
						showToast(R.string.no_analysis_please_add);
					}
					if (analyzeCount > 0){
						AnalysersInterface analyserInfo = analysersInterfaceList.get(analyzeCount - 1);
						if(analyserInfo.isSelect()){
							mManagerAnalyser.removeAnalyser(analyserInfo);
							// analyzeCount was read before removal, so 1 means the list is now
							// empty. The panel is retracted and the clear button hidden.
							if(analyzeCount == 1){
								retractView();
								mClearAnalyzeLayout.setVisibility(View.GONE);
							}
							// Any single deletion in difference mode takes the camera view out of
							// difference mode and unlocks movement.
							if(isSelectTempDiff){
								mAnalyserIfrCameraShow.setDiffTempMode(false);
								mAnalyserIfrCameraShow.setLockMove(false);
								mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
								mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
							}
						}else {
							showToast(R.string.please_select_analyze_to_delect);
						}
					}
				}else {
					if(analysersInterface.isSelect()){
						// The count is checked before removal for the same reason: 1 means this
						// removal empties the list.
						if(analyzeCount == 1){
							retractView();
							mClearAnalyzeLayout.setVisibility(View.GONE);
						}
						mManagerAnalyser.removeAnalyser(analysersInterface);
						if(isSelectTempDiff){
							mAnalyserIfrCameraShow.setDiffTempMode(false);
							mAnalyserIfrCameraShow.setLockMove(false);
							mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
							mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
						}
					}else {
						showToast(R.string.please_select_analyze_to_delect);
					}
				}
				updateAnalyserTemperature();
				mDelectAnalyserPopupWindow.dismiss();
			}
		});

		//自定义调色板的选择
		mHsbDialog.setHsbDialogListener(new HsbDialog.HsbDialogListener() {
			@Override
			public void hsbDialogDismiss(int[] customColor) {
				// The custom palette is reloaded from the file on dismiss, whatever array the
				// dialog passes in.
				customColorArray = FileUtil.palette2Array(customPalettePath);
				addCustom();
				mPalletGLAdapter.notifyDataSetChanged();
			}
		});
		
		//中间等温线  最中间
		mMiddleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (!mColoredTapeView.isLock()){
					setMidMode();
					mIsotherm.isothermType = Isotherm.IsothermType.Middle;
					// The middle band covers the central third of the image range. For min 20 and
					// max 50 the low bound is 30 and the high bound 40. Both are stored in the
					// display unit.
					mIsotherm.highTemperature = convertTemperatureToRightUnit(imageMinT + (imageMaxT - imageMinT) * 2/3);
					mIsotherm.lowTemperature = convertTemperatureToRightUnit(imageMinT + (imageMaxT - imageMinT) / 3);
					mIsotherm.color = mMiddleIsothermColor;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					// Equal-line types 3 and 4 are swapped between the middle and high/low modes
					// when the device is a ZC16.
					mEqualLine.setType(DeviceUtils.isZC16(mVersionName) ? 3 : 4);
					// Isotherm bounds are held in the display unit, so they are converted back
					// with convertTemp2C before being mapped to Y16.
					short highY16 = temperature2Y16(convertTemp2C(mIsotherm.highTemperature));
					short lowY16 = temperature2Y16(convertTemp2C(mIsotherm.lowTemperature));
					mEqualLine.setHighY16((short) highY16);
					mEqualLine.setLowY16((short) lowY16);
					mEqualLine.setColor(mMiddleIsothermColor);
					// The device name comes from the image's own description data and falls back
					// to productorType. It stays empty when there is no image info, and it decides
					// the render path below instead of mVersionName.
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									// Isotherm previews render with dimming mode 0 over the
									// image's full Y16 range, not the manual range.
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											26, scale, mEqualLine.type, mEqualLine.getHighY16(),
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {

									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16,
										imageMinY16,
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16,
									imageMinY16,
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}
					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
		//高低等温线的按钮事件
		mHighLowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (!mColoredTapeView.isLock()){
					setHighLowMode();
					mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
					mIsotherm.highTemperature = convertTemperatureToRightUnit(imageMinT + (imageMaxT - imageMinT) * 2/3);
					mIsotherm.lowTemperature = convertTemperatureToRightUnit(imageMinT + (imageMaxT - imageMinT) / 3);
					mIsotherm.color = mHighIsothermColor;
					mIsotherm.otherColor = mLowIsothermColor;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					// The two-colour mode keeps high and low colours separately. Only this mode
					// sets otherColor.
					mEqualLine.setType(DeviceUtils.isZC16(mVersionName) ? 4 : 3);
					short highY16 = temperature2Y16(convertTemp2C(mIsotherm.highTemperature));
					short lowY16 = temperature2Y16(convertTemp2C(mIsotherm.lowTemperature));
					mEqualLine.setHighY16((short) highY16);
					mEqualLine.setLowY16((short) lowY16);
					mEqualLine.setColor(mHighIsothermColor);
					mEqualLine.setOtherColor(mLowIsothermColor);
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											26, scale, mEqualLine.type, mEqualLine.getHighY16(),
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {

									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16,
										imageMinY16,
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16,
									imageMinY16,
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}
					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
		//高温等温线的按钮事件
		mHighIsothermImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (!mColoredTapeView.isLock()){
					setHighMode();
					mIsotherm.isothermType = Isotherm.IsothermType.High;
					// A single high isotherm starts at the midpoint of the image range. For 20 to
					// 50 that is 35.
					mIsotherm.highTemperature = convertTemperatureToRightUnit((imageMinT + imageMaxT) / 2);
					mIsotherm.color = mHighIsothermColor;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					mEqualLine.setType(1);
					short highY16 = temperature2Y16(convertTemp2C(mIsotherm.highTemperature));
					mEqualLine.setHighY16((short) highY16);
					mEqualLine.setColor(mHighIsothermColor);
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											26, scale, mEqualLine.type, mEqualLine.getHighY16(),
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {

									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16,
										imageMinY16,
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16,
									imageMinY16,
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}
					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
		//低温等温线的按钮事件
		mLowIsothermImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (!mColoredTapeView.isLock()){
					setLowMode();
					mIsotherm.isothermType = Isotherm.IsothermType.Low;
					// A single low isotherm starts at the same midpoint as the high one.
					mIsotherm.lowTemperature = convertTemperatureToRightUnit((imageMinT + imageMaxT) / 2);
					mIsotherm.color = mLowIsothermColor;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					mEqualLine.setType(2);
					short lowY16 = temperature2Y16(convertTemp2C(mIsotherm.lowTemperature));
					mEqualLine.setLowY16((short) lowY16);
					mEqualLine.setColor(mLowIsothermColor);
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											26, scale, mEqualLine.type, mEqualLine.getHighY16(),
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {

									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16,
										imageMinY16,
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16,
									imageMinY16,
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}

					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
		//无的按钮事件
		mNoneImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (!mColoredTapeView.isLock()){
					setLowMode();
					setNoneMode();
					mIsotherm.isothermType = Isotherm.IsothermType.None;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					mEqualLine.setType(0);
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16, 
											imageMinY16, 
											26, scale, mEqualLine.type, mEqualLine.getHighY16(), 
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {
									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16, 
											imageMinY16, 
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16, 
										imageMinY16, 
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16, 
									imageMinY16, 
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}
					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
	}

}

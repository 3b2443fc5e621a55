package com.gardalia;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.SpeechClientService;
import com.valvatec.capp.activity.analyze.bean.WheelDialogBean;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.EqualTempLine;
import com.valvatec.capp.http.HttpCallBack;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.http.HttpParam;
import com.valvatec.capp.model.CalTempParameters;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.LocationUtills;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.XmlSettingUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.guidelibrary.GuideMeasureParam;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.SyncPlayer;
import com.valvatec.rtsp.client.audio.PCMPlayer;
import com.valvatec.rtsp.client.frame.AFrame;
import com.valvatec.rtsp.client.frame.VFrame;
import com.valvatec.rtsp.client.frame.Y16Frame;
import com.valvatec.rtsp.client.opengles.PreviewGLRenderer;
import com.valvatec.speechvoice.SpeechAudioMedia;
import com.valvatec.speechvoice.client.ClientService;
import com.ndt.capp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Call;

/**
 * 
 * 实时的显示图像，以及显示温度信息
 */
public class RtspClientActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {

	private ExecutorService mExecutorService;
	private Context mContext;
	private Handler mHandler;
	
	/**
	 * This holds the dimming calls made by sendDimming, in the order they were issued.
	 */
	private LinkedBlockingQueue<Call> SendDimmingList = new LinkedBlockingQueue<Call>();

	/**
	 * 自定义文件的保存路径
	 */
	private String path;

	private KParameterView mKParamSettingLayout;

	/**
	 * 调色板的
	 */
	private PopupWindow mPalletPopupWindow;
	private boolean palletPopupWindowStatus;

	private SyncPlayer mSyncPlayer;

	/**
	 * 渲染视频
	 */
	private PreviewGLRenderer mPreviewGLRenderer;
	private RtspClientService.RtspClientBinder mRtspClientBinder;

	private boolean isCalculateLayoutSize;

	private PCMPlayer mPCMPlayer;
	private FrameLayout mFrameLayout;
	/**
	 * The widget starts in state 1. The landscape margin change is skipped when it is 0.
	 */
	private int widgetStatus = 1;

	private String mCurLanguage;

	private boolean delectAnalyserPopStatus;

	/**
	 * 0是摄氏度，1是华氏度
	 */
	private int tempUnit;
	private String temperatureUnit;
	private FPGATransferParameter mFpgaTransferParams;

	private SpeechAudioMedia mMedia;
	private Intent mSpeechIntent;
	private Location currentLocation;

    private Isotherm mIsotherm;

	private ClientService.ClientServiceBinder mClientBinder;
	private ServiceConnection mServiceConnection;
	private CalTempParameters mParameters;

	private boolean isShowHighWheel,isShowLowWheel;

	private List<AnalyserBean> analyserBeanList;
	ArrayList<AnalysersInterface> analysersInterfaceList;
	private ManagerAnalyser mManagerAnalyser;
	private AnalyserIfrCameraShow mAnalyserIfrCameraShow;

	private int ifrWidth;
	private int ifrHeight;
	private int ifrNormalWidth;
	private int ifrNoramlHeight;

	private boolean isFirstRealCal;
	private boolean isLandscape;
	private boolean isRotateScreen;
	private boolean isShowCustomColotTapeDialog;

	private int hightIsothermColor;
	private int lowIsothermColor;
	private int middleIsothermColor;

	private TextView mCenterTextView;
	private TextView mHomeObjectTemp;
	private TextView mTemperatureUnitText;
	private FrameLayout mClearAnalyzeLayout;
	private FrameLayout mViewpagerLayout;
	private ColoredTapeView mColoredTapeView;
	private ComplexHsbDialog mHsbDialog;
	private LineMenu mLineMenu;
	private RelativeLayout mLinemenuLayout;
	private ViewGroup.MarginLayoutParams vmp;

	private float maxTemperature;
	private float minTemperature;
	private WheelDialogBean wheelDialogBean;

	private int[] colorArrays = {R.color.red, R.color.orange, R.color.yellow, R.color.green, R.color.blueness,
			R.color.blue, R.color.purple, R.color.magenta, R.color.white, R.color.pink};

	private void setRtspStreamMode(int i) {
		LinkedHashMap<String,String> map = new LinkedHashMap<>();
		// The stream mode is sent as a decimal string.
		map.put("stream_mode",i+"");
		HttpManager.getInstance().sendJsonData("/api/v1/measure/setRtspStreamMode", map, new HttpCallBack() {
			/**
			 * 接口请求时ZC16请求失败，在这里不处理这个失败
			 *
			 * @param call
			 * @param e
			 */
			@Override
			public void onFailure(Call call, Exception e) {
				// Failures and responses are both ignored. The ZC16 check has no effect because
				// both branches are empty.
				if (!DeviceUtils.isZC16()) {

				}
			}

			/**
			 * @param result 请求解析后的结果
			 */
			@Override
			public void onResponse(String result) {
				if (!DeviceUtils.isZC16()) {

				}
			}
		});
	}

	private void setGDEMSwitch(int i) {
		LinkedHashMap<String,String> map = new LinkedHashMap<>();
		map.put("switch",i+"");
		HttpManager.getInstance().sendJsonData("/api/v1/measure/setGDEMSwitch", map, new HttpCallBack() {
			@Override
			public void onFailure(Call call, Exception e) {
			}

			/**
			 * @param result 请求解析后的结果
			 */
			@Override
			public void onResponse(String result) {
			}
		});
	}


	@Override
	protected void init(){
		// A single worker thread runs submitted tasks one at a time, in order.
		mExecutorService = Executors.newSingleThreadExecutor();
		path = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Custom" + File.separator;
		mTemperatureUnitText.setText("(" + temperatureUnit + ")");
		// mCurLanguage must be non-null, since switching on a null String throws. zh_CN, ja_ES and
		// unlisted codes keep the layout's text sizes.
		switch (mCurLanguage) {
            case "es_ES":   //西班牙
                mHomeObjectTemp.setTextSize(9);
				mTemperatureUnitText.setTextSize(12);
                break;
            case "zh_CN":
                break;
            case "fr_ES":   //法语
                mHomeObjectTemp.setTextSize(10);
				mTemperatureUnitText.setTextSize(12);
                break;
            case "en_ES":   //英语
                mHomeObjectTemp.setTextSize(12);
				mTemperatureUnitText.setTextSize(11);
                break;
            case "de_ES":   //德语
                mHomeObjectTemp.setTextSize(12);
				mTemperatureUnitText.setTextSize(12);
                break;
            case "ja_ES":   //日语
                break;
            case "tr_ES":   //土尔其
                mHomeObjectTemp.setTextSize(12);
				mTemperatureUnitText.setTextSize(12);
                break;
        }

		initViewPager();
		
		mSyncPlayer.setPlayCallback(new SyncPlayer.PlayCallback() {
			@Override
			public void playVideo(VFrame frame) {
				mPreviewGLRenderer.render(frame.getWidth(), frame.getHeight(), frame.getByteBuffer(), frame.getPts());
			}

			@Override
			public void playAudio(AFrame frame) {
				// The full PCM buffer of each audio frame is played.
				mPCMPlayer.play(frame.getData(), frame.getData().length);
				
			}

			@Override
			public void playY16(Y16Frame frame) {

			}
		});

		/**
		 * 初始化分析仪
		 */
		mManagerAnalyser = new ManagerAnalyser();
		analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
		LogUtil.d("RtspClientActivity", "ifrWidth:" + ifrWidth + "  ifrHeight:" + ifrHeight + "  ifrNormalWidth:" + ifrNormalWidth + "  ifrNoramlHeight:" + ifrNoramlHeight);
		// Analysers are positioned in the normal-size image coordinates, not in ifrWidth and
		// ifrHeight.
		mAnalyserIfrCameraShow.initAnalyser(mManagerAnalyser, ifrNormalWidth, ifrNoramlHeight);
		mManagerAnalyser.setContainViewInfo(mContext, new ManagerAnalyser.RemoveAnalyserI() {
			@Override
			public void removeAnalyser(AnalysersInterface analyser) {
				mAnalyserIfrCameraShow.removeCurrentAnalyser(analyser);
			}

			@Override
			public void addAnalyser(AnalysersInterface analyser) {
				mAnalyserIfrCameraShow.setmCurrentAnalyser(analyser);
			}

			@Override
			public void modifyAnalyser() {

			}

			@Override
			public void onAnalyserNumsChange() {

			}
		}, ifrNormalWidth, ifrNoramlHeight, mAnalyserIfrCameraShow);
		// The data load starts only after the analyser manager and its remove/add callbacks are
		// wired.
		new LoadDataTask().execute();

		/**
		 * 初始化颜色的相关信息
		 */
        initIsothermColor();

		/**
		 * 初始化颜色的对话框
		 */
		mHsbDialog = new ComplexHsbDialog(mContext);

        // mClientBinder is null until the speech service connects and again after it disconnects,
        // so users must check it.
        mServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mClientBinder = (ClientService.ClientServiceBinder) service;
            }

            public void onServiceDisconnected(ComponentName className) {
                mClientBinder = null;
            }
        };

        // 启动并绑定语音服务
        mMedia = new SpeechAudioMedia(this, mHandler);
        mSpeechIntent = new Intent(this, SpeechClientService.class);
        // The service is started as well as bound, so it keeps running independently of this
        // binding.
        startService(mSpeechIntent);
        Intent intent = new Intent();
        intent.setAction("com.valvatec.speechclient.client.service");
        // Limiting the implicit action to this app's package makes the intent explicit, which
        // bindService requires on newer Android versions.
        intent.setPackage(mContext.getPackageName());
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
        currentLocation = LocationUtills.getInstance().getLocation();
		mParameters = new CalTempParameters();
	}

	/**
	 * 初始化各个参数，如果是横屏的时候需要改变布局
	 */
	private void calculateLayoutSize() {
		int screenWidth;
		int screenHeight;

		//orientation：true为横屏，false为竖屏
		//imageRatio：图像宽高比
		float imageRatio = 4 / 3f;
		// The returned size is width then height for a 4:3 image in the current orientation.
		int[] size = MainApp.getMainApp().getGuideCameraConfig().getLayoutSize(isLandscape, imageRatio);
		screenWidth = size[0];
		screenHeight = size[1];


		int colorTapeHeight;
		int paramViewHeight;
		int viewpagerWidth = getResources().getDimensionPixelSize(R.dimen.viewpagerlayout_height);
		if (isLandscape) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
			lp.width = screenWidth;
			lp.height = screenHeight;
			mFrameLayout.setLayoutParams(lp);

			// In landscape the overlays are pushed left by the pager width so the pager can sit on
			// the right. This happens only while rotating with widgetStatus not 0.
			if (isRotateScreen && widgetStatus != 0) {
				FrameLayout.LayoutParams mIfrCameraLayoutParams = (FrameLayout.LayoutParams) mColoredTapeView
						.getLayoutParams();
				mIfrCameraLayoutParams.rightMargin = viewpagerWidth;
				mColoredTapeView.setLayoutParams(mIfrCameraLayoutParams);

				vmp.rightMargin = viewpagerWidth;
				mLinemenuLayout.setLayoutParams(vmp);

				//清除分析icon
				FrameLayout.LayoutParams clearAnalyzeLayout = (FrameLayout.LayoutParams) mClearAnalyzeLayout.getLayoutParams();
				clearAnalyzeLayout.rightMargin = viewpagerWidth;
				mClearAnalyzeLayout.setLayoutParams(clearAnalyzeLayout);
				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) mViewpagerLayout.getLayoutParams();
				lParams.width = viewpagerWidth;
				lParams.height = ifrHeight;
				lParams.gravity = Gravity.RIGHT;
				mViewpagerLayout.setLayoutParams(lParams);
			}

		} else {
			colorTapeHeight = mColoredTapeView.getColorTapeHeight();
			// The parameter view takes 11/19 of the height left after the navigation bar, less
			// half the colour tape. For example, (1920 - 120) * 11 / 19 - 80 / 2 gives about 1002
			// px.
			paramViewHeight = (int) ((ScreenUtils.getScreenHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height)) * 11.0f / 19.0f - colorTapeHeight / 2.0f);
			ViewGroup.MarginLayoutParams parmasLineMenu = (ViewGroup.MarginLayoutParams) mLinemenuLayout.getLayoutParams();
			parmasLineMenu.setMargins(0, 0, 0, viewpagerWidth);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ifrWidth, paramViewHeight, Gravity.BOTTOM);
			FrameLayout.LayoutParams kparams = new FrameLayout.LayoutParams(ifrWidth, viewpagerWidth, Gravity.BOTTOM);
			// 底部参数设置layout
			mViewpagerLayout.setLayoutParams(kparams);
			mKParamSettingLayout.setLayoutParams(params);
		}
	}

	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// This runs on the first focus change only, and analyserBeanList must already be non-null.
		// The clear icon is shown only when analysers exist.
		if (!isCalculateLayoutSize) {
			isCalculateLayoutSize = true;

			if (analyserBeanList.size() > 0) {
				mClearAnalyzeLayout.setVisibility(View.VISIBLE);
			}

		}
		
		// After a rotation, analysers and any open popups or dialogs are rebuilt from saved state.
		// The flag is cleared at the end so later focus changes do not add the same analysers a
		// second time.
		if(isRotateScreen){
			for (AnalyserBean analyserBean : analyserBeanList) {
				mManagerAnalyser.addAnalyser(analyserBean);
				updateAnalyserMarkType(analyserBean);
			}
            if(delectAnalyserPopStatus){
                clearAnalyze();
            }
            if (palletPopupWindowStatus) {
                mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
            }
            if(isShowCustomColotTapeDialog){
            	mHsbDialog.show();
            }
			if(wheelDialogBean !=null){
				// A wheel dialog is reopened only when exactly one of the high and low wheels was
				// showing. Both or neither restores nothing.
				if(wheelDialogBean.isShowHightwheel() && !wheelDialogBean.isShowLowtwheel()){
					maxTemperature = wheelDialogBean.getHightWheelValue();
					minTemperature = wheelDialogBean.getLowWheelValue();
					isShowHighWheel =true;
					showHightLowWheelDialog(true,maxTemperature,minTemperature);
				}else if(!wheelDialogBean.isShowHightwheel() && wheelDialogBean.isShowLowtwheel()){
					maxTemperature = wheelDialogBean.getHightWheelValue();
					minTemperature = wheelDialogBean.getLowWheelValue();
					isShowLowWheel  =true;
					showHightLowWheelDialog(false,maxTemperature,minTemperature);
				}
			}
			isRotateScreen = false;
		}
		
		super.onWindowFocusChanged(hasFocus);
	}

	private void initIsothermColor(){

		// The stored values are indexes into colorArrays. The defaults 0, 3 and 2 pick red, green
		// and yellow, and an index outside 0 to 9 throws.
		int hightIsothermColorIndex = getXmlSettingInstance().getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0);
		int lowIsothermColorIndex = getXmlSettingInstance().getInt(XmlSettingUtils.LOW_ISOTHERM_COLOR, 3);
		int middleIsothermColorIndex = getXmlSettingInstance().getInt(XmlSettingUtils.MIDDLE_ISOTHERM_COLOR, 2);

		hightIsothermColor = getResources().getColor(colorArrays[hightIsothermColorIndex]);
		lowIsothermColor = getResources().getColor(colorArrays[lowIsothermColorIndex]);
		middleIsothermColor = getResources().getColor(colorArrays[middleIsothermColorIndex]);
	}



	@Override
	public void sendDimming(float minTemp, float maxTemp) {
		LogUtil.d("RtspClientActivity","sendDimming  minTemp===>"+minTemp+"  maxTemp===>"+maxTemp);
		// maxTemperature and minTemperature are always kept in Celsius. Fahrenheit input is
		// converted, and any tempUnit other than 0 or 1 resends the previous values unchanged.
		switch (tempUnit) {
			case 0:
				maxTemperature = maxTemp;
				minTemperature = minTemp;
				break;
			case 1:
				maxTemperature = ConvertUnitUtils.f2c(maxTemp);
				minTemperature = ConvertUnitUtils.f2c(minTemp);
				break;
			default:
				break;
		}
		// The returned call is queued without bound. These same Celsius fields are what the wheel
		// dialog restores after a rotation.
		SendDimmingList.offer(ClientManager.getInstance().sendLowHighTemperatureCall(maxTemperature,minTemperature));
	}



    /**
     * 下发等温线设置
     * 
     * @param isothermBean
     */
    public void sendIsotherm(Isotherm isothermBean) {

		mIsotherm = isothermBean;

        EqualTempLine etl = new EqualTempLine();
		// Type codes sent to the device are High 1, Low 2, HighLow 3 and Middle 4. A Fahrenheit
		// bean (tempUnit 1) is converted to Celsius first. Any other tempUnit leaves the
		// temperatures unset, and an unlisted isotherm type leaves type unset.
		switch (isothermBean.isothermType){
			case High:
				float highTemperature = isothermBean.highTemperature;
				switch (tempUnit) {
					case 0:
						etl.highTemperature = highTemperature;
						break;
					case 1:
						etl.highTemperature = ConvertUnitUtils.f2c(highTemperature);
						break;
					default:
						break;
				}
				etl.color = isothermBean.color;
				etl.type = 1;
				break;
			case Low:
				float lowTemperature = isothermBean.lowTemperature;
				switch (tempUnit) {
					case 0:
						etl.lowTemperature = lowTemperature;
						break;
					case 1:
						etl.lowTemperature = ConvertUnitUtils.f2c(lowTemperature);
						break;
					default:
						break;
				}
				etl.color = isothermBean.color;
				etl.type = 2;
				break;
			case Middle:
				highTemperature = isothermBean.highTemperature;
				lowTemperature = isothermBean.lowTemperature;

				switch (tempUnit) {
					case 0:
						etl.highTemperature = highTemperature;
						etl.lowTemperature = lowTemperature;
						break;
					case 1:
						etl.highTemperature = ConvertUnitUtils.f2c(highTemperature);
						etl.lowTemperature = ConvertUnitUtils.f2c(lowTemperature);
						break;
					default:
						break;
				}

				etl.color = isothermBean.color;
				etl.type = 4;
				break;
			case HighLow:
				highTemperature = isothermBean.highTemperature;
				lowTemperature = isothermBean.lowTemperature;
				switch (tempUnit) {
					case 0:
						etl.highTemperature = highTemperature;
						etl.lowTemperature = lowTemperature;
						break;
					case 1:
						etl.highTemperature = ConvertUnitUtils.f2c(highTemperature);
						etl.lowTemperature = ConvertUnitUtils.f2c(lowTemperature);
						break;
					default:
						break;
				}
				etl.color = isothermBean.color;
				etl.otherColor = isothermBean.otherColor;
				etl.type = 3;
				break;
			default:
				break;
		}

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(HttpParam.PARAM_TYPE, etl.type + "");
        // The cast binds before the multiply, so the value is truncated to whole degrees and then
        // scaled by ten: 36.7 is sent as 360 and -12.5 as -120.
        map.put(HttpParam.HIGH_TEMP, (int) etl.highTemperature * 10 + "");
        map.put(HttpParam.LOW_TEMP, (int) etl.lowTemperature * 10 + "");
        map.put(HttpParam.COLOR_ID, etl.color + "");
        // Only the HighLow case sets otherColor, so every other isotherm type sends whatever
        // EqualTempLine holds for it by default.
        map.put(HttpParam.EXTERNAL_COLOR_ID, etl.otherColor + "");

        HttpManager.getInstance().sendJsonData("/api/v1/measure/setIsotherm", map, null);

    }

	@Override
	public void setLock(float max, float min) {
		// Limits go to the device as whole Celsius degrees: the converted value is truncated, so
		// 25.9 becomes 25.
		int cMax = (int)AppUnitManager.getC(mContext, max);
		int cMin = (int)AppUnitManager.getC(mContext, min);
		ClientManager.getInstance().sendLock(true,cMax,cMin);
	}

	@Override
	public void manualDimmingInTemp(float max, float min) {
		// This does the same as setLock: both send a locked range in truncated Celsius.
		int cMax = (int)AppUnitManager.getC(mContext, max);
		int cMin = (int)AppUnitManager.getC(mContext, min);
		ClientManager.getInstance().sendLock(true,cMax,cMin);
	}

	@Override
	public void sendAutoDimmerMode() {
		// Unlocking the range hands dimming back to the device's automatic mode.
		ClientManager.getInstance().sendLock(false);
	}

	@Override
	public void onAfterUpChanged(Isotherm recyclerObject) {
			sendIsotherm(recyclerObject);
	}

	/**
	 * 设置实时测温参数
	 */
	private void setParamter(){
		GuideMeasureParam guideParam = new GuideMeasureParam();
		// Emissivity is stored as a percentage, so 95 becomes 0.95.
		guideParam.emiss = mParameters.getEmiss()/100f;
		guideParam.emiss_type = mParameters.getEmissType();
		// On ZC08B or lens ID 10, distance is stored in hundredths (150 becomes 1.5). Otherwise it
		// is in tenths (150 becomes 15.0). mFpgaTransferParams must be set before this runs.
		guideParam.distance = DeviceUtils.isZC08B()|| mFpgaTransferParams.getLensID()==10 ?
				mParameters.getObjectDistance()/100f : mParameters.getObjectDistance()/10f;

		guideParam.humidity = mParameters.getHumidity();
		// Reflected temperature is stored in tenths, so 250 becomes 25.0. Humidity above is passed
		// through unscaled.
		guideParam.reflectT = mParameters.getReflectTemp()/10f;
		// mRtspClientBinder must be non-null here.
		mRtspClientBinder.setCurrentLocalParam(guideParam);
	}

	/**
	 * 实时计算温度值以及位置信息
	 */
	private void realTimeCalcTemp() {
		// The screen temperature and alarm refresh before the per-analyser temperatures.
		refreshScreenTempAndAlarm();
		// The centre temperature text is made visible once, on the first real-time calculation.
		if (!isFirstRealCal) {
			isFirstRealCal = !isFirstRealCal;
			mCenterTextView.setVisibility(View.VISIBLE);
		}
		updateAnalyserTemperature();
	}

}

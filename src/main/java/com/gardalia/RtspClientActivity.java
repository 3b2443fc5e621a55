/*
 * Streams live thermal video from a networked camera with temperature read-outs. It also lets the
 * user change palettes, isotherms, dimming, measurement parameters and analysis shapes, take
 * photos and record video. onCreateExt picks a camera configuration from the device type and
 * builds the views; init wires the player, analysers and speech service; onResume binds
 * RtspClientService, whose binder calls back with frames. Each Y16 frame goes to
 * RealTimeCalcTempHelper, and the results reach the views on the main thread through updateConf
 * and realTimeCalcTemp. User changes are sent as HTTP requests and return in later frames, which
 * syncFrameParameters applies; onServiceConnected must have set the binder and helper first.
 */
package com.gardalia;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.GlPalletHoldView;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.SpeechClientService;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.analyze.bean.WheelDialogBean;
import com.valvatec.capp.activity.analyze.utils.DrawBitmapMarkHelper;
import com.valvatec.capp.activity.home.CustomCaptureActivity;
import com.valvatec.capp.activity.home.ImageMainActivity;
import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.activity.home.ScanResultActivity;
import com.valvatec.capp.activity.home.bean.AllMeasureParam;
import com.valvatec.capp.activity.home.bean.BaseMeasureParam;
import com.valvatec.capp.activity.home.bean.GuideParcelableData;
import com.valvatec.capp.activity.home.popupwindow.FocusPopupWindow;
import com.valvatec.capp.activity.home.popupwindow.VoicePopupWindow;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.activity.standing.StandingActivity;
import com.valvatec.capp.adapter.AnalyserInfoListAdapter;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.adapter.ViewPagerAdapter;
import com.valvatec.capp.adapter.ZC08PalletGLAdapter;
import com.valvatec.capp.animation.GuideAlphaAnimation;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.FilterColorBean;
import com.valvatec.capp.cache.ImageFileCache;
import com.valvatec.capp.colorpick.ComplexCustomInfo;
import com.valvatec.capp.colorpick.CustomPseudoIRGB;
import com.valvatec.capp.colorpick.CustomPseudoIRGBList;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.capp.colorpick.SlideEntity;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.dialog.DialogWithSingleBtn;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.dialog.PathTouchDialog;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.EqualTempLine;
import com.valvatec.capp.http.HttpCallBack;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.http.HttpParam;
import com.valvatec.capp.model.AnalyserDeltaTemp;
import com.valvatec.capp.model.CalTempParameters;
import com.valvatec.capp.model.CursorInfo;
import com.valvatec.capp.model.CursorsInfo;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.CustomPalattePopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.service.LocationService;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.ConvertUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.GuideDateUtils;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.LanguageUtil;
import com.valvatec.capp.utils.LocationUtills;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.NetWorkUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.utils.VideoUtils;
import com.valvatec.capp.utils.XmlSettingUtils;
import com.valvatec.capp.utils.XmlUtils;
import com.valvatec.capp.utils.t664.PocketMedia;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.capp.view.SwitchButton;
import com.valvatec.guidejui.ImageParam;
import com.valvatec.guidelibrary.GuideMeasureParam;
import com.valvatec.guidelibrary.GuideMedia;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.image.EqualLine;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.RtspConstants;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempParameterConfigUtils;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.PathView;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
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
import com.valvatec.speechvoice.client.ClientSender;
import com.valvatec.speechvoice.client.ClientService;
import com.valvatec.video.IrgdCustomParams;
import com.valvatec.video.IrgdCustomParams.DeviceParam;
import com.valvatec.video.io.DataAnalysisObjectInfo;
import com.valvatec.video.io.DataCoordinatePoint;
import com.valvatec.video.io.DataGuideDeviceInfo;
import com.ndt.capp.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * 
 * 实时的显示图像，以及显示温度信息
 */
public class RtspClientActivity extends BaseActivity implements View.OnTouchListener,
AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener,
ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener,
DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection,
RtspGuideCameraSurface, T664SaveCallback {


    private static final String TAG = "RtspClientActivity";
    /**
     * Codes handled by mHandler: 1 runs realTimeCalcTemp, 2 closes a finished or timed-out photo,
     * and 3 reports a failed device sync. The senders pass the literal numbers to
     * sendEmptyMessage, not these names, so a value changed here would no longer match them.
     */
    private static final int SYNC_FAIL = 3;
    private static final int SLAP_FINISH = 2;
    private static final int REAL_TIME_CALC_ALL = 1;
    /**
     * Cap on the total number of analysis shapes, checked in onClick before any shape button adds
     * one; reaching it shows a toast and adds nothing. Per-type limits are separate: addAnalysers
     * compares each type's count with the literal 35, and the stroke button compares polygon count
     * with the literal 3.
     */
    private static int ALL_ANALYSER_NUM_MAX = 35;
    private static final int ITEM_ANALYSER_NUM_MAX = 35;

    /**
     * Handler created with the activity, so it runs on the main looper. It receives work from the
     * frame callback, the photo timeout timer, the sync watchdog thread and the speech client,
     * which gets this handler through SpeechAudioMedia and ClientSender.setHandler. onDestroy
     * removes its pending messages, because they hold the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REAL_TIME_CALC_ALL:
                    // The frame results were computed on the callback thread; the views that show
                    // them may only be changed here on the main thread.
                    realTimeCalcTemp();
                    break;
                case SLAP_FINISH:
                    // Resetting to -1 makes the next frame that reports a custom palette rebuild
                    // the tape bitmap. Message 2 comes both from onSaveSuccess and from the
                    // timeout in initSlapDialogTimer, and the thumbnail shown is whatever
                    // mDefaultBitmap holds at that moment.
                    customPaletteIndex = -1;
                    mRecentImgView.setImageBitmap(mDefaultBitmap);
                    if (null != mSlapProgressDialog) {
                        if (mSlapProgressDialog.isShowing()) {
                            // When the dialog is still showing, it stays up two more seconds
                            // before this runnable closes it and shows the success toast.
                            // requestPermissionsIng is cleared here, so onPause and onResume do
                            // their full teardown and setup again after a capture that asked for
                            // the location permission.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestPermissionsIng = false;
                                    mSlapProgressDialog.dismiss();
                                    showMainThreadToast(R.string.photo_success);
                                }
                            }, 2000);
                        }
                    }
                    // slapPicture disabled the shutter button; it is enabled again here once the
                    // save or the timeout sends message 2.
                    mPhotoVideoButton.setClickable(true);

                    break;
                case SYNC_FAIL:
                    // Sent by the watchdog thread in paramCancel when no frame has cleared
                    // isSyncDevice within three seconds. Clearing the flag here also stops
                    // syncFrameParameters from showing a late success toast.
                    isSyncDevice = false;
                    if(mSyncProgressDialog.isShowing()) {
                        mSyncProgressDialog.dismiss();
                    }
                    showToast(getResources().getString(R.string.device_sync_fail));
                    break;


                // voice level: arg1 selects the level icon
                case 2048:
                    // The icon name is "v" plus arg1/17+1, looked up as a mipmap by name at run
                    // time. For example arg1 = 40 gives 40/17 = 2, so "v3". A name with no
                    // matching mipmap makes getIdentifier return 0.
                    mVoice.setImageResource(mContext.getResources().getIdentifier("v" + (msg.arg1 / 17 + 1),
                            "mipmap", mContext.getPackageName()));
                    break;
                // voice unbound
                case 2050:
                    // The talk link is down: the popup returns to its idle look and hold-to-talk
                    // is allowed again.
                    LogUtil.v(TAG,"发送语音解绑");
                    mVoicePopupWindow.setHoldToTalkNormal();
                    mVoicePopupWindow.setReceiveTalkUnreceived();
                    mVoicePopupWindow.setHoldToTalkEnable(true);
                    break;
                // voice bound
                case 2053:
                    LogUtil.v(TAG,"发送语音绑定");
                    // Incoming talk opens the popup if it is hidden, at the left edge offset by
                    // the navigation bar height in landscape or below the icon in portrait.
                    // Hold-to-talk is disabled while the popup shows the receiving state.
                    if (!mVoicePopupWindow.isShowing()) {
                        if (isLandscape) {
                            mVoicePopupWindow.showAtLocation(mVoiceImageView, Gravity.LEFT
                                    , mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
                        } else {
                            mVoicePopupWindow.showAsDropDown(mVoiceImageView);
                        }
                        mVoiceImageView.setImageResource(R.drawable.voice_main_pressed);
                    }
                    mVoicePopupWindow.setHoldToTalkForbade();
                    mVoicePopupWindow.setReceiveTalkReceiving();
                    mVoicePopupWindow.setHoldToTalkEnable(false);
                    break;
                default:
                    break;
            }
        }
    };
    //参数设置布局
    private KParameterView mKParamSettingLayout;
    /**
     * Last stream status passed to onY8Y16Status; isLoading is its negation. It survives rotation
     * through GuideParcelableData.
     */
    private boolean mY8Y16state;
    /**
     * Single worker thread created in init. paramComplete queues each parameter change on it, so
     * the HTTP send and setParamter run off the main thread and in the order queued.
     */
    private ExecutorService mExecutorService;
    private static final int TIME_OUT = 10;
    /**
     * True while the analysis list shows differences between pairs of shapes instead of each
     * shape's own readings. onClick toggles it; while it is set the shape and stroke buttons are
     * disabled and shapes cannot be moved. reloadConfig clears it on every resume.
     */
    private boolean isDeltaTMode;
    /**
     * -1 means no custom palette has been seen. Any palette or HSB change resets it.
     */
    //当前自定义色带下标
    // 手动自定义调色板的index
    private int customPaletteIndex = -1;
    // 调色板号
    //当前色带(id)
    // 调色板切换的当前调色板index
    private int mCurrentPalletIndex = 0;
    // 调色板号
    //当前色带本地编号
    private int mSavePletteIndex = 0;

    /**
     * Isotherm colour choices, indexed by values stored in the XML settings. With the defaults
     * used in initIsothermColor, high is index 0 (red), low is 3 (green) and middle is 2 (yellow).
     * A stored index of 10 or more would throw when looked up.
     */
    private int[] colorArrays = new int[]{R.color.red, R.color.orange, R.color.yellow, R.color.green, R.color.blueness,
            R.color.blue, R.color.purple, R.color.magenta, R.color.white, R.color.pink};

    //y16中心点的数据
    private short centerY16;

    /**
     * Local copy of the latest Y16 frame, sized from the first frame and reused afterwards. It is
     * not refreshed while isPathTouch is set, so the stroke tool outlines the image the user was
     * drawing on; addPolygonDefaultPoints reads it.
     */
    private short[] y16Shorts;
    /**
     * Raw atmospheric values from the last frame, stored as received and written unchanged into
     * both measure parameter blocks of a saved photo.
     */
    private int mAtmosphericT;
    private int mAtmosphericTransmittance;
    private int mOpticalTransmittance;
    // AT160/AX400 only: the device isotherm limits (tenths of a degree) of the last frame.
    private float mFpgaHighTemp;
    private float mFpgaLowTemp;
    /**
     * Raw device distance last synced or set, kept in device units. The shown value divides it by
     * 10, or by 100 when isZC08B holds or the lens is LENS_MICRO; for example 150 shows as 15.0
     * with the divisor 10 and as 1.5 with 100.
     */
    private int currentDistance;
    //发射率
    private int currentEmiss;
    //发射率类型
    private int currentEmissType;
    //反射温度
    private int currentReflectT;
    //湿度
    private int currentHumidity;
    /**
     * Last values saved from the high and low wheels in showWheelDialog. The dimming request
     * itself uses maxTemperature and minTemperature.
     */
    private int mHightValue;
    private int mLowValue;
	/**
	 * 渲染视频
	 */
    private PreviewGLRenderer mPreviewGLRenderer;
    /**
     * Wraps the TextureView's SurfaceTexture; created in onSurfaceTextureAvailable and handed to
     * the renderer's createPreview.
     */
    private Surface mSurface;
    /**
     * Frames left in the isotherm grace window. onSyncChange sets it to 10 and a timer zeroes it
     * after ten seconds. While it is above zero, syncFrameParameters drops frames whose isotherm
     * limits differ from the tape's by more than 0.2 degrees, so echoes of older device state do
     * not overwrite a value just sent. Each dropped frame decrements it; the first matching frame
     * zeroes it.
     */
    private AtomicInteger frameCount = new AtomicInteger();

    /**
     * Size of the object/parameter panel from dimens: its width in landscape, its height in
     * portrait. The object button listener also uses it as the right margin of the line menu and
     * tape so the panel does not cover them.
     */
    private int viewpagerLayoutSize;
    // 设备型号
    private String deviceType;

    //画线类型选择的布局
    private RelativeLayout mLinemenuLayout;
    /**
     * One ifrWidth x ifrHeight centred layout shared by the analyser overlay, the marker layer and
     * the texture parent, so the three stack exactly on the image.
     */
    private FrameLayout.LayoutParams frameLayoutParams;
    // 物件模式
    private CustomButtonView mObjectButtonView;
    //设备信息
    private DataGuideDeviceInfo deviceInfo;
    //色带自定义
    // 自定义调色板对话框弹出
    private boolean isShowCustomColotTapeDialog;

    /**
     * Layout params of the colour tape captured once in initViews; the landscape object panel and
     * switchToGuide change its right margin in place.
     */
    private FrameLayout.LayoutParams colorTapefl;
    // 基础色带
    /**** 拍摄模式下选择特殊模式时显示的类型 *****/
    //消防模式palette
    private int baseBarPalletInt[];
    // 白热黑热
    //黑白模式palette
    private int blackWhiteBarPalletInt[];
    // 救援色带
    //搜救模式palette
    private int rescuePalletInt[];
    // 测温色带
    //增强测温palette
    private int heatDetectPalletInt[];
    // 火焰色带
    //火线模式palette
    private int fireScenePalletInt[];
    /**
     * Grid position of the last built-in palette the user picked in onItemClick.
     * syncFrameParameters falls back to it when the device reports palette 15 without positive
     * hue, saturation and brightness arguments.
     */
    private int base_index;


    /**
     * Compared by ordinal with each frame's manual_mapping: Auto 0, Manual 1, HalfAuto 2.
     * Reordering the constants would change that mapping.
     */
    public static enum ManualDimmingStatus {Auto, Manual, HalfAuto}

    //当前自动手动模式
    //记录当前调光模式
    private ManualDimmingStatus mManualDimmingStatus = ManualDimmingStatus.Auto;
    /**
     * Plays the shutter sound loaded in onCreateExt; up to ten streams may play at once.
     */
    private SoundPool soundPool;
    //关注
    private ImageView mFocusImageView;
    private ImageView mLockUnLockIv;
    //分析功能
    private TextView mClearTv;
    private ImageView mClearIv;
    /**
     * Parameter object of the latest frame, null until the first frame arrives. setParamter,
     * distanceChange and the photo path read its lens ID or camera mode, so they rely on at least
     * one frame having arrived, unless isZC08B short-circuits the lens check.
     */
    private FPGATransferParameter mFpgaTransferParams;
    /**
     * Plays decoded audio: PlayPCM starts it, SyncPlayer's playAudio feeds it, and onY8Y16Status
     * stops it when the stream drops.
     */
    private PCMPlayer mPCMPlayer;
    // GDEM开关
    private SwitchButton gdemFlagSwitchview;
    /**
     * Set while the location permission dialog is up during a capture. While it is true, onResume
     * and onPause skip their setup and teardown, so the dialog's pause and resume do not unbind
     * the stream; message 2 clears it.
     */
    private boolean requestPermissionsIng;
    /**
     * Absolute-layout params of the sliding analysis panel. Its x is the panel offset: 0 is fully
     * extended and mParamsX, the x from the layout, is fully retracted.
     */
    private AbsoluteLayout.LayoutParams mLParams;
    /**
     * Retracted x of the panel, read once in initViews. onTouch clamps drags between this value
     * and 0, which only works when the layout gives it a value of 0 or below.
     */
    private int mParamsX;
    private LinearLayout mMoevedTextViewLayout;
    /**
     * Cursor set filled in drawMarkOnIrBitmap from the last computed points and labels before
     * marks are drawn on a photo.
     */
    private CursorsInfo mCursorsInfo;
    /**
     * Stroke shapes are capped at three, but onClick compares with the literal 3 rather than this
     * constant.
     */
    private static final int STROKE_NUM_MAX = 3;
    // 是否横屏
    private boolean isLandscape;
    private TextView mTimeTextView;
    private TextView mHomeObjectTemp;
    private TextView mTemperatureUnitText;
    private TextView mTempDiffTextView;
    private View mConentView;
    private ImageView mMenuButton;
    private ClickImageView mPalletBack;
    /**
     * False until the first calculated frame; realTimeCalcTemp then flips it once and reveals the
     * centre temperature text.
     */
    private boolean isFirstRealCal;
    /**
     * 分析仪列表
     */
    ArrayList<AnalysersInterface> analysersInterfaceList;
    // 删除分析对象的popupWindow
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    /**
     * Restored in onRestoreInstanceState; after rotation onWindowFocusChanged reopens the delete
     * popup through clearAnalyze when it is set.
     */
    private boolean delectAnalyserPopStatus;//标志分析删除弹窗是否显示
    /**
     * Unit suffix from AppUnitManager, shown in brackets beside the object temperature label by
     * init.
     */
    private String temperatureUnit;
    //中心点温度
    private float centrePointTemperature;
    //最低温度
    private float minTemperatureVaule;
    /**
     * Formatted label of the low point; with maxtarget and centreTarget it is rebuilt in
     * refreshScreenTempAndAlarm and reused when marks are drawn onto a saved photo.
     */
    private String mintarget;
    //最低温度点
    // 最低温点
    private PointF minTemperaturePoint;
    //最高温度点
    // 最高温点
    private PointF maxTemperaturePoint;
    /**
     * Settings flags read in onCreateExt; updateAnalyserMarkType turns minStatus, maxStatus and
     * avgStatus into one mark type for each new or restored shape.
     */
    private boolean minStatus;
    /**
     * Ambient temperature from the frame divided by 100, for example 2350 gives 23.5.
     * getSaveIrgdParam multiplies it back by 100 as the shutter start temperature.
     */
    private float ambientTemperature;
    private Context mContext;
    /**
     * Backing list of mAnalyserInfoListAdapter; updateAnalyserTemperature clears and refills it
     * and then notifies the adapter.
     */
    private List<AlalyzeTemperature> mAnalyserList;
    private ImageView mPointObjectImageView;
    // 图形图标
    private ImageView mLineObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mHexagonObjectImageView;
    //点选六边形所在的布局
    private RelativeLayout mRlGuideObjectHexagon;
    /**
     * Drives the brief flash over the preview that slapPicture starts when a photo is taken.
     */
    private GuideAlphaAnimation mFlashAnimation;
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    /**
     * rtsp通信接口
     */
    private RtspClientService.RtspClientBinder mRtspClientBinder;
    /**
     * Set when an isotherm is chosen or synced from the device, cleared for None and on every
     * resume by reloadConfig.
     */
    private boolean isIsothermMode;
    private FocusPopupWindow mFocusPopupWindow;
    private VoicePopupWindow mVoicePopupWindow;
    /**
     * Speech audio media built in init with mHandler; push-to-talk records through it into the
     * client sender.
     */
    private SpeechAudioMedia mMedia;
    /**
     * Binder of the speech client service, null until its connection is up; loadFinish and the
     * talk button read the sender from it.
     */
    private ClientService.ClientServiceBinder mClientBinder;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    /**
     * Marker layer inside the analyser view that draws the high, low and centre markers.
     * refreshScreenTempAndAlarm gives it points and labels and hides the markers in camera modes 1
     * and 2.
     */
    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    /**
     * Ticks the recording clock once a second; onScopeClick starts it and stopScope cancels it.
     */
    private Timer mRecorderTimer;
    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;
    /**
     * Bounding box of the last drawn stroke in image coordinates, set by setPathTouchBounds.
     */
    private Rect pathTouchBounds;
    private PathView pathTouchView;
    /**
     * True from the moment the stroke dialog opens until addAnalysers adds a shape; while set, the
     * frame callback stops copying into y16Shorts.
     */
    private boolean isPathTouch;

    /**
     * Time of the last dimming send or of the last time the queue was marked empty; the drain
     * timer measures the three-second idle window from it.
     */
    private long timePeriod;
    //照片中携带的定位信息
    private Location currentLocation;

    /**
     * Drains the queued dimming calls; created in onResume and cancelled in onPause, so calls
     * queued while paused wait for the next resume.
     */
    private Timer dimmenListTimer;
    private DialogCircleProgress mProgressDialog;
    private LineMenu mLineMenu;
    private ZC08PalletGLAdapter mPalletGLAdapter;
    /**
     * One-shot guard: the first focus change shows the clear button when restored shapes exist.
     */
    private boolean isCalculateLayoutSize;

    /**
     * Written by the drain timer thread and read on the main thread, hence volatile. It turns
     * false as soon as a queued call is sent and true only after three seconds with nothing
     * queued. While it is false, manual-mode frames do not overwrite the tape limits the user is
     * setting.
     */
    private volatile Boolean SendDimmingListEmpty = true;
    /**
     * okhttp Calls prepared by sendDimming and executed one at a time by the drain timer; each
     * Call can be executed only once, so it is polled off the queue before execute.
     */
    private LinkedBlockingQueue<Call> SendDimmingList = new LinkedBlockingQueue<Call>();
    /**
     * Factor between stroke coordinates and image coordinates: setPathTouchBounds divides by it
     * and addPolygonDefaultPoints multiplies back. The constructor sets it to 1.
     */
    private int scale;
	/**
	 * 调色板的
	 */
    // 选择调色板的PopupWindow
    private PopupWindow mPalletPopupWindow;
    /**
     * Restored after rotation so onWindowFocusChanged can reopen the palette popup.
     */
    private boolean palletPopupWindowStatus;
    /**
     * Image aspect ratio from the camera configuration; it picks the grid column count and the
     * preview size.
     */
    private float ratio;
    /**
     * Language code from LanguageUtil; init uses it to choose label text sizes.
     */
    private String mCurLanguage;

    /**
     * Set by onTouch on the expand handle, so the click that follows the same touch is swallowed
     * once by the click listener.
     */
    private boolean isTouch;
    /**
     * Timeout counter for a photo; the timer task increments it every 150 ms from another thread,
     * hence volatile.
     */
    private volatile long mSlapDialogCount;
    private Timer mSlapDialogTimer;
    private TimerTask mSlapDialogTask;
    //录制时间 拍照弹出
    private DialogCircleProgress mSlapProgressDialog;
    /**
     * Shown while a recording starts; RecordTimerTask dismisses it once the clock reaches 1.5
     * seconds and re-enables the button.
     */
    private DialogCircleProgress mScopeProgressDialog;
    /**
     * True while recording. onPause, setModeType and loadFinish stop the recording when it is set,
     * and a failed stop leaves it true so the next click tries to stop again.
     */
    private boolean isScoping;
    private DialogCircleProgress mSyncProgressDialog;
    /**
     * Starts true, so the first frame synced with the parameter panel hidden shows the
     * sync-success toast. paramCancel sets it again and the watchdog or the next frame clears it.
     */
    private boolean isSyncDevice = true;
    //照片保存路径
    private String imageFilePath;
    private String imageFileName;
    /**
     * Start time of the recording as text. onScopeClick fixes it on the starting click, so the
     * stopping click rebuilds the same file name.
     */
    private String videoTiemMillisStr;
    //照片的毫秒数
    private Long imageTimeMillis;
    private Long videoTiemMillis;

    /**
     * Snapshot of the shapes taken in onSaveInstanceState and replayed into the analyser manager
     * by onWindowFocusChanged after rotation.
     */
    private List<AnalyserBean> analyserBeanList;
    private boolean avgStatus;
    private String centreTarget;
    /**
     * Grid columns for the palette popup, chosen in initDeviceParam from ratio and orientation.
     */
    private int colnum;
    /**
     * Stroke points mapped into image coordinates by setPathTouchBounds, read through getDstPoints
     * when the polygon is built.
     */
    private Point[] dstPoints;
    // 版本定制
    private GuideCameraConfig guideCameraConfig;
    // 最高等温线颜色
    private int hightIsothermColor;
    // 实时预览时的高度
    private int ifrHeight;
    // 固有高度
    // 红外图像数据高
    private int ifrNoramlHeight;
    // 固有宽度
    // 红外图像数据宽
    private int ifrNormalWidth;
    /**
     * Preview size from getIfrSize; it depends on orientation and ratio, unlike the intrinsic size
     * below.
     */
    // 实时预览时宽度
    private int ifrWidth;
    private LinearLayout indicatorLayout;
    //高低温调节弹窗
    private IntegerWheelDialog integerWheelDialog;
    // 是否屏幕已旋转
    private boolean isRotateScreen;
    /**
     * Centre temperature setting; when false the centre label is hidden and the marker layer is
     * told not to draw the centre.
     */
    private boolean isShowCenter;
    /**
     * True while the high or low wheel is open; both are saved across rotation and cleared when
     * the wheel dialog is dismissed.
     */
    private boolean isShowHighWheel;
    private boolean isShowLowWheel;
    // 是否有中间等温
    private int isothermType;
    private View isothermView;
    private ImageView ivQrScan;
    private ImageView ivTaskManager;
    /**
     * Parameter tab last selected in the panel; paramComplete applies only that tab's value: 0
     * emissivity, 1 reflected temperature, 2 distance, 3 humidity.
     */
    private int leftItemIndex;
    private LinearLayout llGdemSwitch;
    // 最低等温线颜色
    private int lowIsothermColor;
    private ListView mAnalyserInfoListView;
    private LineChart mAnalyserTempChart;
    private View mAnalyserTempChartView;
    private ClickImageView mBack;
    private ClickImageView mBackClickImageView;
    private LinearLayout mCameraLayout;
    /**
     * Camera mode last applied on isZC17 devices; onResume sets it to -1 so the next frame redraws
     * the special-mode highlight and tape.
     */
    private int mCameraMode;
    //发射率值
    private TextView mCenterEmissTextView;
    private TextView mCenterTextView;
    /**
     * Clear-analysis button; shown once a shape exists and hidden when the last shape is removed
     * or delta mode is on.
     */
    private FrameLayout mClearAnalyzeLayout;
    // 自定义的调色板View
    private ColoredTapeView mColoredTapeView;
    private FrameLayout mContentFrameLayout;
    // 默认的调色板图片
    private Bitmap mDefaultBitmap;
    /**
     * X of the ACTION_DOWN on the expand handle, the base for drag distance.
     */
    private float mDownX;
    private FocusImageView mExpendImageView;
    private ImageView mFocusTip;
    private FrameLayout mFrameLayout;
    private GridView mGLGridView;
    private ImageView mGraphicStrokeAdd;
    private LinearLayout mGuideLayout;
    private RelativeLayout mGuideObjectParamLayout;
    private ImageView mHighIsothermImageView;
    private ImageView mHighLowImageView;
    /**
     * HSB palette editor; the listener set in setListener stores the edited colours into
     * mPalletList and applies them.
     */
    private ComplexHsbDialog mHsbDialog;
    //录制视频的最新文件路径或拍摄照片的最新文件路径
    private String mImageVideoPath;
    /**
     * Last isotherm sent or synced from the device; grid previews, getSaveIrgdParam and photo
     * metadata read it, and null means none.
     */
    private Isotherm mIsotherm;
    private LinearLayout mLlAllCameraModel;
    private LinearLayout mLlCameraModeIr;
    private LinearLayout mLlCameraModeMif;
    private LinearLayout mLlCameraModePip;
    private LinearLayout mLlCameraModeVl;
    private LinearLayout mLlNormalCameraModel;
    //黑白拍照按钮
    private LinearLayout mLlSpecialCameraModeBlackAndWhite;
    //消防拍照按钮
    private LinearLayout mLlSpecialCameraModeFireControl;
    //火线模式按钮
    private LinearLayout mLlSpecialCameraModeFireScene;
    //搜救模式按钮
    private LinearLayout mLlSpecialCameraModeSearchAndRescue;
    //标准拍照按钮
    private LinearLayout mLlSpecialCameraModeStandard;
    //增强测温按钮
    private LinearLayout mLlSpecialCameraModeThermalDetection;
    private LinearLayout mLlSpecialCameraModel;
    /**
     * Set only after the location permission is granted; onDestroy stops the service through it.
     */
    private Intent mLocationIntent;
    // 等温图标
    private ImageView mLowIsothermImageView;
    //分析对象的管理类
    private ManagerAnalyser mManagerAnalyser;
    private ImageView mMiddleImageView;
    private ModeSwitchView mModeSwitchView;
    private LinearLayout mMoevedLinearLayout;
    private ImageView mNoneImageView;
    private ImageView mObjectImageView;
    private ClickImageView mPallet;
    // 参数设置
    private CustomButtonView mParamButtonView;
    /**
     * Measurement inputs mirrored from the frames or the parameter panel; setParamter and
     * getDataAnalysisObjectInfo read them. Created in init.
     */
    private CalTempParameters mParameters;
    private ImageView mPhotoVideoButton;
    /**
     * A new TextureView is made on every onResume and removed in onPause, so the preview surface
     * is rebuilt each time.
     */
    private TextureView mPreviewTextureView;
    private FrameLayout mPreviewTextureViewParent;
    /**
     * 实时测温计算辅助类
     */
    /**
     * 实时计算温度工具类
     */
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    //记录图片最新路径
    private String mRecentImgPath;
    // 选择调色板最近使用的Pallet
    /**
     * 相册
     */
    private ClickImageView mRecentImgView;
    /**
     * Tape bitmaps for the special camera modes, rebuilt in syncFrameParameters when the reported
     * mode changes.
     */
    private Bitmap mRightBitmap;
    /**
     * Connection to the speech client service, separate from the stream service connection, which
     * is the activity itself.
     */
    private ServiceConnection mServiceConnection;
    private Bitmap mShowBitmap;
    private Intent mSpeechIntent;
    /**
     * Queues video, audio and Y16 frames and replays them through the callbacks set in init;
     * started and stopped by onY8Y16Status.
     */
    private SyncPlayer mSyncPlayer;
    private ImageView mTempDiffImageView;
    private TextView mTvCameraModeIr;
    private TextView mTvCameraModeMif;
    private TextView mTvCameraModePip;
    private TextView mTvCameraModeVl;
    /**
     * File and name of the current recording, kept so onPause, setModeType and loadFinish can stop
     * it.
     */
    private File mVideoFile;
    private String mVideoName;
    private FrameLayout mViewpagerLayout;
    private ImageView mVoice;
    private ImageView mVoiceImageView;
    /**
     * Custom palette capacity from the configuration; addCustomRefesh allows at most
     * normalColorTapeCount plus this many grid entries.
     */
    private int maxCustomCount;
    private boolean maxStatus;
    //最高温度原始值(无单位)
    private float maxTemperature;
    //最高温度
    private float maxTemperatureValue;
    private String maxtarget;
    // 中间等温线颜色
    private int middleIsothermColor;
    //最低温度原始值(无单位)
    private float minTemperature;
    //普通调色布数量
    private int normalColorTapeCount;
	/**
	 * 自定义文件的保存路径
	 */
    private String path;
    private LinearLayout recordDialogLayout;
    private RelativeLayout rlGraphicStrokeAdd;
    /**
     * Intent for RtspClientService; onPause and the recent-image click stop the service with it.
     */
    private Intent rtspIntent;
    // 温度单位
	/**
	 * 0是摄氏度，1是华氏度
	 */
    // 温度单位(1:华氏度)
    private int tempUnit;
    /**
     * One indicator dot per ViewPager page; onPageSelected highlights the dot for the current
     * page.
     */
    private ImageView[] tips;
    //手动模式最大值
    private float tmaxMapping;
    //手动模式最小值
    private float tminMapping;
    /**
     * Margin params of the line menu captured once; landscape layout code edits its right margin
     * in place and reapplies it.
     */
    private ViewGroup.MarginLayoutParams vmp;
    /**
     * Wheel state restored from rotation; onWindowFocusChanged reopens the wheel it describes.
     */
    private WheelDialogBean wheelDialogBean;
    /**
     * One-shot request to redraw the palette grid previews; the palette button sets it and the
     * next frame clears it while rendering.
     */
    private boolean refrshGrid = true;
    /**
     * Palette grid entries: built-in palettes first, in configuration order, then custom ones,
     * possibly ending with an empty placeholder.
     */
    private ArrayList<FilterColorBean> mPalletList = new ArrayList<>();
    /**
     * 1 for photo and 2 for video, set by setModeType; LoadDataTask reads the saved value and
     * onDestroy writes it back.
     */
    private int mPhotoVideoType = 1;
    private int soundId = 0;
    //是否正在拍照
    private boolean isPhotoing = false;
    /**
     * Visible panel: 0 the guide bar, 1 the object panel, 2 the parameter panel. Saved across
     * rotation and used to restore the same panel.
     */
    private int widgetStatus = 1;
    /**
     * True while an isotherm is selected; the line menu then refuses dimming wheels and locking
     * with a hint dialog.
     */
    private boolean isAddIsotherm = false;
    //当前是否是自定义色带
    private boolean isCustomPalette = false;
    //是否成功打开rtsp
    // rtsp是否打开成功
    private boolean isRtspOpenSuc = false;
    /**
     * Defaults until the first frame; each frame overwrites them from the device values.
     */
    private float mDistance = 1.5F;
    private float mReflectT = 23.0F;
    private int mHumidity = 70;
    /**
     * Celsius calibration range. It is converted to the display unit each frame.
     */
    //温度校准范围
    private float calRangeMinTemp = -20.0F;
    private float calRangeMaxTemp = 150.0F;
    /**
     * Set once a drag moves the panel more than ten pixels, so ACTION_UP snaps the panel instead
     * of toggling it.
     */
    private boolean isMove = false;
    /**
     * True while the analysis panel is extended; the back key retracts it first instead of
     * leaving.
     */
    private boolean isExtend = false;
    /**
     * Second main-thread handler for per-frame UI posts and toasts. showMainThreadToast removes
     * every pending runnable on it first, which also drops any queued updateConf post or the
     * delayed loadFinish check.
     */
    private Handler mainHandler = new Handler();
    /**
     * Which wheel is open: 1 low, 2 high. The wheel listener reads it when a value changes, so it
     * is set after the dialog is built.
     */
    private int dialogType = 0;
    /**
     * Current ViewPager page; onClick uses it to tell isotherm, object and temperature-difference
     * buttons apart.
     */
    private int viewPagerPosition = 0;
    /**
     * Final, so it is assigned in the constructor.
     */
    private final int custonColorTapIndex;
    //0 非视频 1 y8 2 y16
    private int videoType;
    /**
     * Start at -1 and are written into the saved palette parameters; syncFrameParameters compares
     * each frame's hue, brightness and saturation arguments with them.
     */
    private int mHue;
    private int mBrightNess;
    private int mSaturation;
    /**
     * Contrast and brightness passed to convertY16ToImage when the grid previews are rendered.
     */
    private int mTapContrast;
    private int mTapBrightNess;

    /**
     * Gives the non-final fields their starting values and assigns the final custom tape index.
     */
    public RtspClientActivity() {
        custonColorTapIndex = 15;
        videoType = 1;
        mHue = -1;
        mBrightNess = -1;
        mSaturation = -1;
        mTapContrast = 70;
        mTapBrightNess = 105;
        isPathTouch = false;
        scale = 1;
    }

    /**
     * Builds everything that does not need the stream. deviceType must be known before
     * initPalletData, and initDeviceParam must set guideCameraConfig before getIfrSize and
     * initViews read the preview and image sizes. The dialogs, cursor info and mark flags are
     * created last; frames only start once onResume binds the service.
     */
    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_client_guide);
        mContext = this;

        mPreviewGLRenderer = new PreviewGLRenderer();

        mPCMPlayer = new PCMPlayer();

        mSyncPlayer = new SyncPlayer(25);

        videoType = AppSettingManager.getVideoType(mContext);

        // The builder API exists from API 21; older platforms use the legacy constructor with the
        // music stream.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // SoundPool loads asynchronously, so a shutter press right after start may play nothing.
        soundId = soundPool.load(this, R.raw.shutter_click, 1);

        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        tempUnit = AppSettingManager.getTemperatureUnitIndex(mContext);
        deviceType = ClientManager.getInstance().getDeviceType();
        LogUtil.d("RtspClientActivity", "deviceType====" + deviceType);
        // A missing device type falls back to a fixed model string, which also chooses the
        // matching configuration below.
        if (deviceType == null) {
            deviceType = "K1280";
        }
        mCurLanguage = LanguageUtil.getCurrLanguageCode();
        LogUtil.d("RtspClientActivity", "当前语言：" + mCurLanguage);

        // initPalletData reads deviceType, so it runs after the fallback; it fills the special
        // palettes only on isZC17 devices.
        initPalletData();

        initDeviceParam(deviceType);

        mFrameLayout = (FrameLayout) findViewById(R.id.guide_activity_framelayout_content);

        // Preview size depends on orientation and ratio, while the two sizes read next are the
        // image data size.
        int[] mIfrSize = guideCameraConfig.getIfrSize(mContext, isLandscape, ratio);
        ifrWidth = mIfrSize[0];
        ifrHeight = mIfrSize[1];

        ifrNormalWidth = guideCameraConfig.getIrNormalWidth();
        ifrNoramlHeight = guideCameraConfig.getIrNoramlHeight();
        temperatureUnit = AppUnitManager.getTemperatureUnit(mContext);
        initViews();

        // Four progress dialogs for loading, photo, recording start and device sync, each closed
        // by its own path.
        mProgressDialog = new DialogCircleProgress(this, getResources().getString(R.string.app_lodding));
        mSlapProgressDialog = new DialogCircleProgress(this, getResources().getString(R.string.slapeing));
        mScopeProgressDialog = new DialogCircleProgress(this, getResources().getString(R.string.scopeing));
        mSyncProgressDialog = new DialogCircleProgress(this, getResources().getString(R.string.syncing));

        mDrawBitmapMarkHelper = new DrawBitmapMarkHelper(mContext);

        mCursorsInfo = new CursorsInfo();

        // Mark flags for new shapes, read once here; updateAnalyserMarkType combines them.
        maxStatus = AppSettingManager.getMaxAnalyzeStatus(mContext);
        minStatus = AppSettingManager.getMinAnalyzeStatus(mContext);
        avgStatus = AppSettingManager.getAvgAnalyzeStatus(mContext);
    }

    /**
     * Exactly one mode row is shown: the special-mode row on isZC17 devices, the GDEM switch on
     * isZC12 devices, and the normal camera-mode row otherwise.
     */
    private void showSpecialCameraModel() {
        if (DeviceUtils.isZC17(deviceType)) {
            mLlNormalCameraModel.setVisibility(View.GONE);
            llGdemSwitch.setVisibility(View.GONE);
            mLlSpecialCameraModel.setVisibility(View.VISIBLE);
        } else if (DeviceUtils.isZC12(deviceType)) {
            mLlNormalCameraModel.setVisibility(View.GONE);
            llGdemSwitch.setVisibility(View.VISIBLE);
            mLlSpecialCameraModel.setVisibility(View.GONE);
        } else {
            mLlNormalCameraModel.setVisibility(View.VISIBLE);
            llGdemSwitch.setVisibility(View.GONE);
            mLlSpecialCameraModel.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化色带
     */
    private void initPalletData() {
        // Only isZC17 devices use these palettes; elsewhere the arrays stay null, and only the
        // special camera modes read them.
        if (DeviceUtils.isZC17(deviceType)) {
            byte[] baseBar = TempUtils.readAssetsFile2Bytes("base_bar.raw");
            // Each four bytes of the asset become one int, so a 1024-byte file gives 256 entries;
            // a trailing remainder under four bytes is dropped by the division.
            baseBarPalletInt = new int[baseBar.length / 4];
            TempUtils.byteArray2IntArray(baseBar, baseBarPalletInt);

            byte[] blackWhiteBar = TempUtils.readAssetsFile2Bytes("black_white.raw");
            blackWhiteBarPalletInt = new int[blackWhiteBar.length / 4];
            TempUtils.byteArray2IntArray(blackWhiteBar, blackWhiteBarPalletInt);


            byte[] fireScene = TempUtils.readAssetsFile2Bytes("fireScene.raw");
            fireScenePalletInt = new int[fireScene.length / 4];
            TempUtils.byteArray2IntArray(fireScene, fireScenePalletInt);

            byte[] rescueBar = TempUtils.readAssetsFile2Bytes("rescue_bar.raw");
            rescuePalletInt = new int[rescueBar.length / 4];
            TempUtils.byteArray2IntArray(rescueBar, rescuePalletInt);

            byte[] heatDetect = TempUtils.readAssetsFile2Bytes("black_white.raw");
            heatDetectPalletInt = new int[heatDetect.length / 4];
            TempUtils.byteArray2IntArray(heatDetect, heatDetectPalletInt);
        }
    }

    /**
     * 根据设备型号初始化相机配置
     */
    private void initDeviceParam(String deviceType) {
        // Model strings and their "-Z" variants map to one configuration each; any unknown string
        // gets the default configuration. Add a new model here, or it falls through to the
        // default.
        switch (deviceType) {
            case "K640":
            case "K640-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K640);
                break;
            case "K1024":
            case "K1024-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1024);
                break;
            case "K1280":
            case "K1280-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1280);
                break;
            case "S640":
            case "A640":
            case "A640-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640);
                break;
            case "S480":
            case "A480":
            case "A480-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480);
                break;
            case "640-75N+":
            case "H6-640":
            case "H6-640-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H6);
                break;
            case "480-73N+":
            case "H4-480":
            case "H4-480-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H4);
                break;
            case "256-71N+":
            case "H2-256":
            case "H2-256-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H2);
                break;
            case "A256":
            case "A256-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256);
                break;
            case "A320":
            case "A320-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320);
                break;
            case "A384":
            case "A384-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384);
                break;
            case "A480EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480EA);
                break;
            case "A640EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640EA);
                break;
            case "A256EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256EA);
                break;
            case "A320EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320EA);
                break;
            case "A384EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384EA);
                break;
            case "PL210":
            case "PL210-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210);
                break;
            case "PL410":
            case "PL410-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410);
                break;
            case "PL430":
            case "PL430-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430);
                break;
            case "PL610":
            case "PL610-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610);
                break;
            case "PL630":
            case "PL630-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630);
                break;
            case "PL210EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210EA);
                break;
            case "PL410EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410EA);
                break;
            case "PL430EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430EA);
                break;
            case "PL610EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610EA);
                break;
            case "PL630EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630EA);
                break;
            case "F640":
            case "F640-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640);
                break;
            case "F384":
            case "F384-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384);
                break;
            case "PT650":
            case "PT650-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT650);
                break;
            case "PT850":
            case "PT850-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT850);
                break;
            case "PT870":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT870);
                break;
            case "PT870-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT870);
                break;
            case "PR410":
            case "PR410-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410);
                break;
            case "PR610":
            case "PR610-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610);
                break;
            case "Z-F495":
            case "Z-F495-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495);
                break;
            case "Z-F751":
            case "Z-F751-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751);
                break;
            case "H3-320":
            case "H3-320-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3);
                break;
            case "H3+384":
            case "H3+384-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3_ADD);
                break;
            case "PV400":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PV400);
                break;
            default:
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C640P);
                break;
        }

        // These values are copied out once and used for the lifetime of the activity.
        isothermType = guideCameraConfig.getIsothermType();
        normalColorTapeCount = guideCameraConfig.getColorTapeCount();
        ratio = guideCameraConfig.getRatio();
        // Every configuration must be a VersionConfigZC08, or these casts throw; later code also
        // casts guideCameraConfig the same way.
        deviceInfo = ((VersionConfigZC08) guideCameraConfig).getDataGuideDeviceInfo();
        maxCustomCount = ((VersionConfigZC08) guideCameraConfig).getMaxCustomCount();

        // Floats are compared exactly, so the configuration must return exactly one of these
        // ratios, otherwise colnum stays 0. Landscape gives 4 columns for 4/3 or 1.25 and 5 for
        // 0.75 or 0.8; portrait gives one fewer.
        if (isLandscape) {
            if (ratio == 4.0f / 3) {
                colnum = 4;
            } else if (ratio == 0.75f) {
                colnum = 5;
            }
            if (ratio == 1.25f) {
                colnum = 4;
            } else if (ratio == 0.80f) {
                colnum = 5;
            }
        } else {
            if (ratio == 4.0f / 3) {
                colnum = 3;
            } else if (ratio == 0.75f) {
                colnum = 4;
            }
            if (ratio == 1.25f) {
                colnum = 3;
            } else if (ratio == 0.80f) {
                colnum = 4;
            }
        }
        // calculateLayoutSize and constructTempParameter read the configuration back from the
        // application, not from the field.
        MainApp.getMainApp().setGuideCameraConfig(guideCameraConfig);
    }

    /**
     * Looks up the views, creates the popups, adapters and chart, and sizes the image layers. It
     * needs ifrWidth, ifrHeight, colnum and normalColorTapeCount to be set already; listeners that
     * need the stream are added later in setListener.
     */
    private void initViews() {
        mBackClickImageView =  findViewById(R.id.back_guide_clickimageview);
        mObjectButtonView =  findViewById(R.id.object_button_view);
        mParamButtonView =  findViewById(R.id.param_button_view);
        mClearAnalyzeLayout =  findViewById(R.id.title_right_layout);
        mClearTv =  findViewById(R.id.tv_clear);
        mClearIv =  findViewById(R.id.iv_clear);

        gdemFlagSwitchview =  findViewById(R.id.gdem_flag_switchview);
        // The value sent depends on isChecked at click time: 0 when it reads checked, 1 otherwise.
        // On isZC12 devices each frame then sets the switch from getGdemSwitchValue, so the shown
        // state follows the device.
        gdemFlagSwitchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gdemFlagSwitchview.isChecked()) {
                    setGDEMSwitch(0);
                } else {
                    setGDEMSwitch(1);
                }
            }
        });

        mLlAllCameraModel =  findViewById(R.id.ll_all_camera_model);
        mLlNormalCameraModel =  findViewById(R.id.ll_normal_camera_model);
        llGdemSwitch =  findViewById(R.id.ll_gdem_switch);

        // Each camera-mode row posts a fixed stream_mode number through setRtspStreamMode; the
        // highlighted row changes only when a later frame reports the new camera mode to
        // syncFrameParameters.
        mLlCameraModeIr =  findViewById(R.id.ll_camera_mode_ir);
        mLlCameraModeIr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(0);
            }
        });
        mLlCameraModePip =  findViewById(R.id.ll_camera_mode_pip);
        mLlCameraModePip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(2);
            }
        });
        mLlCameraModeMif =  findViewById(R.id.ll_camera_mode_mif);
        mLlCameraModeMif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(3);
            }
        });
        mLlCameraModeVl =  findViewById(R.id.ll_camera_mode_vl);
        mLlCameraModeVl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(1);
            }
        });

        mTvCameraModeIr =  findViewById(R.id.tv_camera_mode_ir);
        mTvCameraModePip =  findViewById(R.id.tv_camera_mode_pip);
        mTvCameraModeMif =  findViewById(R.id.tv_camera_mode_mif);
        mTvCameraModeVl =  findViewById(R.id.tv_camera_mode_vl);

        // Special-mode rows send stream modes 4 to 9; on isZC17 devices syncFrameParameters turns
        // the reported mode into the highlighted row and the matching tape bitmap.
        mLlSpecialCameraModel =  findViewById(R.id.ll_special_camera_model);
        mLlSpecialCameraModeFireControl =  findViewById(R.id.ll_special_camera_mode_fire_control);
        mLlSpecialCameraModeFireControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(4);
            }
        });
        mLlSpecialCameraModeBlackAndWhite =  findViewById(R.id.ll_special_camera_mode_black_and_white);
        mLlSpecialCameraModeBlackAndWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(5);
            }
        });
        mLlSpecialCameraModeFireScene =  findViewById(R.id.ll_special_camera_mode_fire_scene);
        mLlSpecialCameraModeFireScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(6);
            }
        });
        mLlSpecialCameraModeSearchAndRescue =  findViewById(R.id.ll_special_camera_mode_search_and_rescue);
        mLlSpecialCameraModeSearchAndRescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(7);
            }
        });
        mLlSpecialCameraModeThermalDetection =  findViewById(R.id.ll_special_camera_mode_thermal_detection);
        mLlSpecialCameraModeThermalDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(8);
            }
        });
        mLlSpecialCameraModeStandard =  findViewById(R.id.ll_special_camera_mode_standard);
        mLlSpecialCameraModeStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(9);
            }
        });

        viewpagerLayoutSize = getResources().getDimensionPixelSize(R.dimen.viewpagerlayout_height);

        mGuideLayout = (LinearLayout) findViewById(R.id.guide_title_layout);
        mBack = (ClickImageView) findViewById(R.id.back_main);

        mFocusImageView = (ImageView) findViewById(R.id.guide_focus);
        mVoiceImageView = (ImageView) findViewById(R.id.guide_voice);

        mObjectImageView = (ImageView) findViewById(R.id.guide_object);

        RelativeLayout rlQrScan = (RelativeLayout) findViewById(R.id.rl_qr_scan);
        RelativeLayout rlTaskManager = (RelativeLayout) findViewById(R.id.rl_task_manager);
        RelativeLayout rlVoice = (RelativeLayout) findViewById(R.id.rl_guide_speech);
        ivTaskManager = (ImageView) findViewById(R.id.iv_task_manager);
        ivQrScan = (ImageView) findViewById(R.id.iv_qr_scan);
        rlQrScan.setVisibility(View.VISIBLE);
        rlVoice.setVisibility(View.GONE);
        // The task manager entry is hidden for the device families tested here and shown for all
        // others; the QR entry is always shown and voice always hidden.
        if (DeviceUtils.isChannelVersion(deviceType) || DeviceUtils.isNeutralVersion(deviceType) || DeviceUtils.isZC17(deviceType) || DeviceUtils.isZC12(deviceType)) {
            rlTaskManager.setVisibility(View.GONE);
        } else  {
            rlTaskManager.setVisibility(View.VISIBLE);
        }

        mGuideObjectParamLayout =  findViewById(R.id.guide_object_param_layout);
        mViewpagerLayout = (FrameLayout) findViewById(R.id.viewpager_layout);
        indicatorLayout =  findViewById(R.id.layout_viewpager_indicator);
        mKParamSettingLayout =  findViewById(R.id.k_main_param_setting_layout);
        mKParamSettingLayout.setLeftText(getResources().getString(R.string.device_sync));
        mLinemenuLayout =  findViewById(R.id.linemenu_layout);
        // Captured once; later layout changes edit this same object and set it back.
        vmp = (ViewGroup.MarginLayoutParams)mLinemenuLayout.getLayoutParams();
        mLineMenu =  findViewById(R.id.linemenu);
        mMenuButton =  findViewById(R.id.id_button);
        mLockUnLockIv =  findViewById(R.id.lock_unlock_iv);

        mDelectAnalyserPopupWindow = new DelectAnalyserPopupWindow(mContext);
        recordDialogLayout =  findViewById(R.id.record_dialog_layout);
        mVoice = (ImageView) findViewById(R.id.record_dialog_voice);
        mFocusTip =  findViewById(R.id.focus_tip);
        mColoredTapeView = (ColoredTapeView) findViewById(R.id.main_layout_video_palette);
        mColoredTapeView.setUnitIndex(tempUnit);
        mColoredTapeView.setIsClickToLock(false);
        mColoredTapeView.setColoredTapeListener(this);
        mColoredTapeView.setColorTapeCount(normalColorTapeCount);
        mCameraLayout =  findViewById(R.id.camera_layout);

        // pallet
        mPalletGLAdapter = new ZC08PalletGLAdapter(mContext, normalColorTapeCount, isLandscape, ratio, true);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = layoutInflater.inflate(R.layout.popupwindow_pallet, null, false);
        mGLGridView =  mConentView.findViewById(R.id.pallet_gl_gridview);
        mPalletBack =  mConentView.findViewById(R.id.pallet_back);
        mGLGridView.setAdapter(mPalletGLAdapter);
        mGLGridView.setNumColumns(colnum);
        mGLGridView.setOnItemClickListener(this);
        mPalletGLAdapter.setOnGuideItemClickApplyListener(this);
        mPalletPopupWindow = new PopupWindow(mConentView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPalletPopupWindow.setOutsideTouchable(true);

        ColorDrawable cd = new ColorDrawable(mContext.getResources().getColor(R.color.background_color));
        mPalletPopupWindow.setBackgroundDrawable(cd);
        mPalletPopupWindow.setAnimationStyle(R.style.info_popup);

        mTemperatureUnitText =  findViewById(R.id.temperatureunit);
        mHomeObjectTemp =  findViewById(R.id.home_object_temp);
        mMoevedLinearLayout =  findViewById(R.id.guide_activity_moved_linear_layout);
        mMoevedTextViewLayout =  findViewById(R.id.expand_textview_layout);
        // The layout's initial x is taken as the retracted position used by the drag clamp and
        // retractView.
        mLParams = (AbsoluteLayout.LayoutParams) mMoevedLinearLayout.getLayoutParams();
        mParamsX = mLParams.x;
        mExpendImageView = (FocusImageView) findViewById(R.id.guide_activity_expand_back);
        mExpendImageView.setGravity(Gravity.CENTER);
        mExpendImageView.setOnTouchListener(this);

        mModeSwitchView =  findViewById(R.id.slidetype_view);

        LinearLayout centreTemperatureLayout =  findViewById(R.id.centre_temperature_layout);
        mCenterTextView =  findViewById(R.id.center_text);
        mCenterEmissTextView =  findViewById(R.id.center_emiss);
        // The centre label is hidden once here when the setting is off; refreshScreenTempAndAlarm
        // still fills its text.
        isShowCenter = AppSettingManager.getCentreTStatus(mContext);
        if (!isShowCenter) {
            centreTemperatureLayout.setVisibility(View.GONE);
        }

        colorTapefl = (FrameLayout.LayoutParams) mColoredTapeView.getLayoutParams();
        mRecentImgView = (ClickImageView) findViewById(R.id.fos_img_display);
        mPhotoVideoButton =  findViewById(R.id.phone_video_button);
        mPallet =  findViewById(R.id.pallet);

        mTimeTextView =  findViewById(R.id.recording_times);
        View flashView = findViewById(R.id.video_surface_flash);
        mFlashAnimation = new GuideAlphaAnimation(flashView);
        // Stroke drawing surface, laid over the content frame at the preview size so touch points
        // line up with the image.
        pathTouchView = new PathView(this);
        FrameLayout.LayoutParams pathTouchLayoutParams = new FrameLayout.LayoutParams(
            ifrWidth, ifrHeight, Gravity.CENTER);
        mContentFrameLayout =  findViewById(R.id.content_frame_layout);
        mContentFrameLayout.addView(pathTouchView, pathTouchLayoutParams);

        // The analyser overlay, texture parent and marker layer share frameLayoutParams so all
        // three cover the same area.
        mAnalyserIfrCameraShow =  findViewById(R.id.home_main_camera);
        frameLayoutParams = new FrameLayout.LayoutParams(ifrWidth,
            ifrHeight, Gravity.CENTER);
        mAnalyserIfrCameraShow.setLayoutParams(frameLayoutParams);
        mPreviewTextureViewParent =  findViewById(R.id.video_texture_view_parent);
        mPreviewTextureViewParent.setLayoutParams(frameLayoutParams);
        
        Log.d("RtspClientActivity", "frameLayoutParams   " + frameLayoutParams.width 
            + "     ssss   " + frameLayoutParams.height);
        
        mAnalyserList = new ArrayList<AlalyzeTemperature>();
        analyserBeanList = new ArrayList<AnalyserBean>();
        // The marker layer gets both the image data size and the preview size so it can scale
        // points from image to view coordinates.
        mHighLowCursorMarkShow = new HighLowCursorMarkShow(mContext, 0, ifrNormalWidth, ifrNoramlHeight, ifrWidth, ifrHeight);
        mHighLowCursorMarkShow.setLayoutParams(frameLayoutParams);
        mAnalyserIfrCameraShow.addView(mHighLowCursorMarkShow);

        mAnalyserInfoListView =  findViewById(R.id.guide_activity_analyser_listView);
        mAnalyserInfoListAdapter = new AnalyserInfoListAdapter(mContext, mAnalyserList);
        mAnalyserInfoListView.setAdapter(mAnalyserInfoListAdapter);

        mAnalyserDetailPopupWindow = new AnalyserDetailPopupWindow(this);
        // Changing a shape's mark type in the detail popup recomputes the list at once rather than
        // waiting for the next frame.
        mAnalyserDetailPopupWindow.setAnalyserDetailPopupWindowListener(new AnalyserDetailPopupWindow.AnalyserDetailPopupWindowListener() {
            @Override
            public void onMarkTypeChange() {
                updateAnalyserTemperature();
            }
        });

        // ClientManager keeps these views to update them itself; onDestroy clears both references.
        ClientManager.getInstance().setmPalletView(mPallet);
        ClientManager.getInstance().setmColoredTapeView(mColoredTapeView);

        mVoicePopupWindow = new VoicePopupWindow(mContext, isLandscape);
        mFocusPopupWindow = new FocusPopupWindow(mContext, isLandscape);
        mAnalyserTempChartView = LayoutInflater.from(mContext).inflate(R.layout.view_analyser_chart, null);
        mAnalyserTempChart = mAnalyserTempChartView.findViewById(R.id.analyer_line_chart);
        // The line chart is for display only: touch, drag and zoom are off.
        mAnalyserTempChart.setTouchEnabled(false);
        mAnalyserTempChart.setDragEnabled(false);
        mAnalyserTempChart.setScaleEnabled(false);
        mAnalyserTempChart.setPinchZoom(false);
        mAnalyserTempChart.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_black));
        Description description = new Description();
        description.setText("");
        mAnalyserTempChart.setDescription(description);
        mAnalyserTempChart.getAxisLeft().setTextColor(Color.WHITE);
        mAnalyserTempChart.getAxisLeft().setTextSize(11f);
        mAnalyserTempChart.getAxisRight().setTextColor(Color.WHITE);
        mAnalyserTempChart.getAxisRight().setTextSize(11f);
        mAnalyserTempChart.getXAxis().setTextColor(Color.WHITE);
        mAnalyserTempChart.getXAxis().setTextSize(11f);
        mAnalyserTempChart.getLegend().setTextColor(Color.WHITE);
        mAnalyserTempChart.getLegend().setTextSize(11f);
        mAnalyserTempChart.getLegend().setYOffset(2f);

        showSpecialCameraModel();  

        // Isotherm and dimming controls are not offered on isZC17 devices.
        mLinemenuLayout.setVisibility(DeviceUtils.isZC17(deviceType) ? View.GONE : View.VISIBLE);
        
    }

	/**
	 * Sends the chosen stream mode; both callbacks do nothing, so the UI waits for the device to
	 * report the new mode in a frame.
	 */
	private void setRtspStreamMode(int i) {
		LinkedHashMap<String,String> map = new LinkedHashMap<>();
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

	/**
	 * Sends the GDEM switch value; the frames carry the resulting state back to the switch.
	 */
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


	/**
	 * Second setup step: executor, custom palette path, label sizes, ViewPager, player callbacks,
	 * analyser manager and speech service. LoadDataTask starts here and fills the palette grid in
	 * the background; mParameters is created last.
	 */
	@Override
	protected void init(){
		mExecutorService = Executors.newSingleThreadExecutor();
		path = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Custom" + File.separator;
		mTemperatureUnitText.setText("(" + temperatureUnit + ")");
		// Text sizes per language code; codes not listed keep the sizes from the layout.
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
		
		// Video frames go to the GL renderer and audio to the PCM player; Y16 frames are handled
		// by OnY16CameraDataTreatY16DataArrived instead, so playY16 does nothing.
		mSyncPlayer.setPlayCallback(new SyncPlayer.PlayCallback() {
			@Override
			public void playVideo(VFrame frame) {
				mPreviewGLRenderer.render(frame.getWidth(), frame.getHeight(), frame.getByteBuffer(), frame.getPts());
			}

			@Override
			public void playAudio(AFrame frame) {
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
		mAnalyserIfrCameraShow.initAnalyser(mManagerAnalyser, ifrNormalWidth, ifrNoramlHeight);
		// Keeps the overlay's current selection in step with the manager: removal clears it there
		// and an added shape becomes current.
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
		// Loads the latest thumbnail and the palette list, including a blocking network request,
		// off the main thread.
		new LoadDataTask().execute();

		/**
		 * 初始化颜色的相关信息
		 */
        initIsothermColor();

		/**
		 * 初始化颜色的对话框
		 */
		mHsbDialog = new ComplexHsbDialog(mContext);

        // Speech service binding; mClientBinder stays null until it connects, and loadFinish
        // checks for that.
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
        // The service is started so it outlives the binding; bindService is given the package,
        // which makes the action intent explicit as bindService requires.
        mSpeechIntent = new Intent(this, SpeechClientService.class);
        startService(mSpeechIntent);
        Intent intent = new Intent();
        intent.setAction("com.valvatec.speechclient.client.service");
        intent.setPackage(mContext.getPackageName());
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
        // Location is read once here; photos and recordings use this snapshot.
        currentLocation = LocationUtills.getInstance().getLocation();
		mParameters = new CalTempParameters();
	}

	/**
	 * 初始化各个参数，如果是横屏的时候需要改变布局
	 */
	private void calculateLayoutSize() {
		// Sizes the image frame and panels. In landscape the side panel and the margins of the
		// tape, line menu and clear button are moved only after a rotation that left a panel open.
		// In portrait the parameter panel gets a computed height; for a 2000 px screen with a 100
		// px bar and a 300 px tape, 1900*11/19 = 1100, minus 150, is 950.
		int screenWidth;
		int screenHeight;

		//orientation：true为横屏，false为竖屏
		//imageRatio：图像宽高比
		float imageRatio = 4 / 3f;
		// The layout size always uses a 4/3 image ratio here, not the configuration ratio.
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

			// Only after a rotation with a panel open is the right column re-pinned; otherwise
			// landscape keeps the layout's own margins.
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



	/**
	 * Runs on every focus change, but each block is guarded. The first call shows the clear button
	 * for restored shapes. After a rotation it re-adds the saved shapes with the current mark
	 * settings, reopens any popup, dialog or wheel that was open, and then clears isRotateScreen
	 * so this happens once.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (!isCalculateLayoutSize) {
			isCalculateLayoutSize = true;

			if (analyserBeanList.size() > 0) {
				mClearAnalyzeLayout.setVisibility(View.VISIBLE);
			}

		}
		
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
			// Exactly one wheel is reopened; a saved state with both or neither flag set reopens
			// nothing.
			if(wheelDialogBean !=null){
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

	/**
	 * Reads the chosen colour indices from settings, with 0, 3 and 2 as defaults, and resolves
	 * them to colours.
	 */
	private void initIsothermColor(){

		int hightIsothermColorIndex = getXmlSettingInstance().getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0);
		int lowIsothermColorIndex = getXmlSettingInstance().getInt(XmlSettingUtils.LOW_ISOTHERM_COLOR, 3);
		int middleIsothermColorIndex = getXmlSettingInstance().getInt(XmlSettingUtils.MIDDLE_ISOTHERM_COLOR, 2);

		hightIsothermColor = getResources().getColor(colorArrays[hightIsothermColorIndex]);
		lowIsothermColor = getResources().getColor(colorArrays[lowIsothermColorIndex]);
		middleIsothermColor = getResources().getColor(colorArrays[middleIsothermColorIndex]);
	}



	/**
	 * Converts the limits to Celsius when the display unit is Fahrenheit; other unit values keep
	 * the previous limits. The prepared request is only queued; the drain timer started in
	 * onResume executes it, so while paused the request waits.
	 */
	@Override
	public void sendDimming(float minTemp, float maxTemp) {
		LogUtil.d("RtspClientActivity","sendDimming  minTemp===>"+minTemp+"  maxTemp===>"+maxTemp);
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
		SendDimmingList.offer(ClientManager.getInstance().sendLowHighTemperatureCall(maxTemperature,minTemperature));
	}



    /**
     * 下发等温线设置
     * 
     * @param isothermBean
     */
    public void sendIsotherm(Isotherm isothermBean) {

		// The isotherm is recorded first so previews and saved files see it even if the send
		// fails. Limits are converted to Celsius and the type is sent as High 1, Low 2, HighLow 3,
		// Middle 4; synchronizedIsotherm reads these numbers back per device family. None reaches
		// the default case and keeps the EqualTempLine defaults.
		mIsotherm = isothermBean;

        EqualTempLine etl = new EqualTempLine();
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
        map.put(HttpParam.HIGH_TEMP, (int) etl.highTemperature * 10 + "");
        map.put(HttpParam.LOW_TEMP, (int) etl.lowTemperature * 10 + "");
        map.put(HttpParam.COLOR_ID, etl.color + "");
        map.put(HttpParam.EXTERNAL_COLOR_ID, etl.otherColor + "");

        // Sent without a callback; the tape only follows when the device echoes the isotherm in a
        // frame.
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setIsotherm", map, null);

    }

	/**
	 * Limits in the app unit are converted to Celsius and truncated before sending, so 36.9
	 * becomes 36.
	 */
	@Override
	public void setLock(float max, float min) {
		int cMax = (int)AppUnitManager.getC(mContext, max);
		int cMin = (int)AppUnitManager.getC(mContext, min);
		ClientManager.getInstance().sendLock(true,cMax,cMin);
	}

	@Override
	public void manualDimmingInTemp(float max, float min) {
		int cMax = (int)AppUnitManager.getC(mContext, max);
		int cMin = (int)AppUnitManager.getC(mContext, min);
		ClientManager.getInstance().sendLock(true,cMax,cMin);
	}

	/**
	 * Leaves manual dimming; the device reports the automatic state back in manual_mapping.
	 */
	@Override
	public void sendAutoDimmerMode() {
		ClientManager.getInstance().sendLock(false);
	}

	/**
	 * Passes the isotherm edited on the tape to sendIsotherm.
	 */
	@Override
	public void onAfterUpChanged(Isotherm recyclerObject) {
			sendIsotherm(recyclerObject);
	}

	/**
	 * 设置实时测温参数
	 */
	private void setParamter(){
		// Pushes the current inputs to the service as local measurement parameters: emissivity 95
		// becomes 0.95, reflected temperature 235 becomes 23.5, and distance divided by 100 or 10
		// by lens, so 25 becomes 2.5 with 10. It dereferences mFpgaTransferParams unless isZC08B
		// is true, and it requires the binder.
		GuideMeasureParam guideParam = new GuideMeasureParam();
		guideParam.emiss = mParameters.getEmiss()/100f;
		guideParam.emiss_type = mParameters.getEmissType();
		guideParam.distance = DeviceUtils.isZC08B()|| mFpgaTransferParams.getLensID() == RtspConstants.LensType.LENS_MICRO ?
				mParameters.getObjectDistance()/100f : mParameters.getObjectDistance()/10f;

		guideParam.humidity = mParameters.getHumidity();
		guideParam.reflectT = mParameters.getReflectTemp()/10f;
		mRtspClientBinder.setCurrentLocalParam(guideParam);
	}

	/**
	 * 实时计算温度值以及位置信息
	 */
	private void realTimeCalcTemp() {
		// Labels and markers are refreshed before the shape list, because both read the same
		// helper results.
		refreshScreenTempAndAlarm();
		if (!isFirstRealCal) {
			isFirstRealCal = !isFirstRealCal;
			mCenterTextView.setVisibility(View.VISIBLE);
		}
		updateAnalyserTemperature();
	}


    /**
     * Stream callback for each Y16 frame; UI work is posted to mainHandler and mHandler. It
     * records the frame's parameters, copies the pixels unless a stroke is being drawn, posts
     * updateConf, feeds the helper and computes the whole-image result, and then asks the main
     * thread to show it. When requested, it also renders the palette grid previews from this
     * frame.
     */
    @Override
    public void OnY16CameraDataTreatY16DataArrived(short[] y16, short[] backgroundY16, byte[] measurePackage, FPGATransferParameter fpgaTransferParameter, boolean
            is_out_window,
                                                   int save_palette_index, int palette_index, int emiss, int emiss_type, int ambient, int humidity, int
                                                           distance, int reflect_temp, int
                                                           img_width, int img_height, int manual_mapping, int tmax_mapping, int tmin_mapping, int iso_type,
                                                   int iso_tmax, int iso_tmin,
                                                   int data_index, int temperature_index, int temp_range_max, int temp_range_min, int temp_range_min_ori,
                                                   int temp_range_max_ori, int window_temp, int tempRang, int lens, int gear,
                                                   int atmosphericTemp, int atmosphericTransmittance, int opticalTransmittance) {
        // Replaced on every frame; setParamter and the photo code read the latest one.
        mFpgaTransferParams = fpgaTransferParameter;
        if (y16Shorts == null) {
            //首次初始化内存copy空间
            y16Shorts = new short[y16.length];
        }
        if (!isPathTouch) {//当绘制图路径时不拷贝数组，防止拖影
            System.arraycopy(y16, 0, y16Shorts, 0, y16.length);
        }
        Log.d("RtspClientActivity", "Y16回调--->");
        Log.d("RtspClientActivity", "iso_type = " + iso_type);
        Log.d("RtspClientActivity", "save_palette_index = " + save_palette_index);
        Log.d("RtspClientActivity", "palette_index " + palette_index);
        Log.d("RtspClientActivity", "emiss_type--->" + emiss_type);
        Log.d("RtspClientActivity", "temp_range_min--->" + temp_range_min);
        Log.d("RtspClientActivity", "temp_range_max--->" + temp_range_max);
        Log.d("RtspClientActivity", "tempRang--->" + tempRang);
        Log.d("RtspClientActivity", "lens--->" + lens);
        Log.d("RtspClientActivity", "gear--->" + gear);
        Log.d("RtspClientActivity", "emiss--->" + emiss);
        Log.d("RtspClientActivity", "tmax_mapping--->" + tmax_mapping);
        Log.d("RtspClientActivity", "tmin_mapping--->" + tmin_mapping);
        Log.d("RtspClientActivity", "iso_tmax--->" + iso_tmax);
        Log.d("RtspClientActivity", "iso_tmin--->" + iso_tmin);
        Log.d("RtspClientActivity", "ambient--->" + ambient);
        Log.d("RtspClientActivity", "manual_mapping--->" + manual_mapping);
        Log.d("RtspClientActivity", "atmosphericTemp--->" + atmosphericTemp);
        Log.d("RtspClientActivity", "atmosphericTransmittance--->" + atmosphericTransmittance);
        Log.d("RtspClientActivity", "opticalTransmittance--->" + opticalTransmittance);
        Log.d("RtspClientActivity", "distance--->" + distance);
        Log.d("RtspClientActivity", "humidity--->" + humidity + "currentHumidity --- >" + currentHumidity);
        Log.d("RtspClientActivity", "CameraMode--->" + fpgaTransferParameter.getCameraMode());
        // A manual_mapping value matching no ordinal leaves the previous status.
        if (ManualDimmingStatus.Auto.ordinal() == manual_mapping) {
            mManualDimmingStatus = ManualDimmingStatus.Auto;
        } else if (ManualDimmingStatus.HalfAuto.ordinal() == manual_mapping) {
            mManualDimmingStatus = ManualDimmingStatus.HalfAuto;
        } else if (ManualDimmingStatus.Manual.ordinal() == manual_mapping) {
            mManualDimmingStatus = ManualDimmingStatus.Manual;
        }
        mSavePletteIndex = save_palette_index;
        // Reflected temperature arrives in tenths: 235 gives 23.5.
        mReflectT = reflect_temp / 10f;

        // Distance arrives in hundredths for isZC08B or the micro lens and in tenths otherwise:
        // 150 gives 1.5 or 15.0.
        if (DeviceUtils.isZC08B()) {
            mDistance = distance / 100f;
        } else if (lens == RtspConstants.LensType.LENS_MICRO) {
            mDistance = distance / 100f;
        } else {
            mDistance = distance / 10f;
        }
        mHumidity = humidity;
        ambientTemperature = ambient / 100f;
        // The calibration range is stored as received; later code treats it as Celsius.
        calRangeMinTemp = temp_range_min;
        calRangeMaxTemp = temp_range_max;
        // Mapping limits arrive in tenths: 355 gives 35.5.
        tmaxMapping = tmax_mapping / 10f;
        tminMapping = tmin_mapping / 10f;
        mAtmosphericT = atmosphericTemp;
        mAtmosphericTransmittance = atmosphericTransmittance;
        mOpticalTransmittance = opticalTransmittance;

        // The UI sync runs later on the main thread with this frame's values captured in the
        // runnable.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceUtils.isAT160() || DeviceUtils.isAX400()) {
                    mFpgaHighTemp = (float) iso_tmax;
                    mFpgaLowTemp = (float) iso_tmin;
                }
                // The arguments are forwarded by position; updateConf and syncFrameParameters read
                // them under their own parameter names.
                updateConf(distance, lens, humidity, emiss_type, emiss, reflect_temp, fpgaTransferParameter, palette_index,
                        temp_range_min_ori, temp_range_max_ori, window_temp, is_out_window, tmax_mapping, tmin_mapping, iso_type,
                        data_index, temperature_index);
            }
        });
        // Emissivity and humidity come from currentEmiss and currentHumidity, which the main
        // thread updates from earlier frames, so a change reaches this calculation one sync later.
        // The first three arguments of constructTempParameter select the stored curve.
        mRealTimeCalcUtils.setTemperatureParameter(y16, backgroundY16, measurePackage, constructTempParameter(tempRang, lens, gear, distance, atmosphericTemp,
                atmosphericTransmittance, opticalTransmittance),
                mFpgaTransferParams, ClientManager.getInstance().getDeviceType(),
                currentEmiss / 100.0F,
                currentHumidity,
                ambientTemperature,
                reflect_temp / 10.0F,
                mAtmosphericT);
        if (DeviceUtils.isZC12()) {
            mRealTimeCalcUtils.setGearRangeLens();
        }
        // Computes the whole-image figures that realTimeCalcTemp then reads on the main thread
        // after message 1.
        mRealTimeCalcUtils.calcOverallTemperatureAndPoint(false, true);
        mHandler.sendEmptyMessage(1);
        if (refrshGrid) {//切换刷新grid中预览图的状态
            //处理多 palette显示--
            if (mGLGridView != null && mGLGridView.getVisibility() == View.VISIBLE) {
                // Cleared first, so the previews are drawn from one frame only until the palette
                // button sets the flag again.
                refrshGrid = false;
                // Private copy so every preview renders the same frame pixels.
                short ds[] = new short[y16.length];
                System.arraycopy(y16, 0, ds, 0, y16.length);
                // getChildAt returns only laid-out children, so grid items that are off screen
                // come back null and are skipped.
                for (int i = 0; i < mGLGridView.getCount(); i++) {
                    View v = mGLGridView.getChildAt(i);
                    if (v != null) {
                        GlPalletHoldView view = (GlPalletHoldView) v.getTag();
                        final ImageView imageView = view.glFrameImageView;
                        int[] paletteArray = view.tag.getPaletteArray();
                        // Empty palettes, such as the custom placeholder, have nothing to render.
                        if (paletteArray.length == 0) {
                            continue;
                        }
                        EqualLine mEqualLine = new EqualLine();
                        if (mIsotherm != null) {
                            mEqualLine.color = mIsotherm.color;
                            mEqualLine.otherColor = mIsotherm.otherColor;
                            mEqualLine.type = mIsotherm.isothermType.getValue();
                        }
                        // The mapping limits are turned into Y16 levels so the preview uses the
                        // same range as the live image.
                        short high = (short) mRealTimeCalcUtils.getMaxY16ValueByTemp(tmaxMapping);
                        short low = (short) mRealTimeCalcUtils.getMinY16ValueByTemp(tminMapping);
                        mEqualLine.setHighY16(high);
                        mEqualLine.setLowY16(low);
                        final Bitmap bitmap = Bitmap.createBitmap(img_width, img_height, Bitmap.Config.ARGB_8888);
                        // The preview is mapped automatically only when the dimming status is
                        // Auto; otherwise it uses the high and low levels.
                        NativeMethod.convertY16ToImage(ds, 1.0f, mTapBrightNess, mTapContrast, bitmap, mEqualLine, high, low, ManualDimmingStatus.Auto ==
                                mManualDimmingStatus, paletteArray);

                        try {
                            // Each preview pauses this callback thread 40 ms, so twelve visible
                            // palettes hold the frame path for about half a second, once per
                            // request.
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The bitmap was built on this thread; only setting it on the ImageView
                        // has to happen on the UI thread.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("ccccc", 0 + "");
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        }
    }

    // Per-frame UI sync posted by OnY16CameraDataTreatY16DataArrived: the isotherm limits come
    // from the frame's parameter line, the rest is handed on as it arrives.
    private void updateConf(int distance, int lens, int humidity, int emissType, int emiss, int reflectTemp,
                            FPGATransferParameter parameter, int palletteIndex, int hue, int brightness, int saturation,
                            boolean isCustomPalette, int maxRaw, int minRaw, int isothermIndex, int isothermColor,
                            int isothermOtherColor) {
        // The isotherm limits come from the parameter object's transfer values; the remaining
        // arguments are passed through unchanged.
        syncFrameParameters(parameter.getTransferIsothermHigh(),
                parameter.getTransferIsothermLow(), distance, lens, humidity, emissType, emiss, reflectTemp, parameter,
                palletteIndex, hue, brightness, saturation, isCustomPalette, maxRaw, minRaw, isothermIndex,
                isothermColor, isothermOtherColor);
    }

    // 将设备回传的一帧参数同步到色带、调色布、等温线和拍照模式界面
    public void syncFrameParameters(int max, int min, int distance, int lens,
                                    int humidity, int emissType, int emiss, int reflectTemp,
                                    FPGATransferParameter parameter,
                                    int palletteIndex, int hue, int brightness, int saturation,
                                    boolean isCustomPalette, int maxRaw, int minRaw,
                                    int isothermIndex, int isothermColor, int isothermOtherColor) {

        // Limits arrive in tenths: 355 becomes 35.5.
        float realMax = max / 10.0f;
        float realMin = min / 10.0f;

        // Grace window after a local isotherm change: frames whose limits still differ from the
        // tape by more than 0.2 are skipped entirely. For Middle and HighLow a frame is skipped
        // only when both limits differ. A matching frame ends the window.
        if (frameCount.get() > 0) {
            frameCount.addAndGet(-1);
            switch (mColoredTapeView.getIsotherm().isothermType) {
                case High:
                    if (Math.abs(mColoredTapeView.getIsotherm().highTemperature - realMax) > 0.2f)
                        return;
                    frameCount.set(0);
                    break;
                case Low:
                    if (Math.abs(mColoredTapeView.getIsotherm().lowTemperature - realMin) > 0.2f)
                        return;
                    frameCount.set(0);
                    break;
                case Middle:
                case HighLow:
                    if (Math.abs(mColoredTapeView.getIsotherm().lowTemperature - realMin) > 0.2f &&
                            Math.abs(mColoredTapeView.getIsotherm().highTemperature - realMax) > 0.2f)
                        return;
                    frameCount.set(0);
                    break;
                default:
                    break;
            }
        }

        // The Celsius calibration range is converted to the display unit for the tape, together
        // with the two limit values CommonUtil derives from it.
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(calRangeMinTemp),
                convertTemperatureToRightUnit(calRangeMaxTemp),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0)),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1)));


        // Device values are copied only while the parameter panel is hidden, so edits in progress
        // are not overwritten. Each value is pushed to the panel only when it differs from the
        // last synced one, but setParamter runs on every such frame.
        if (!mKParamSettingLayout.isShown()) {
            if (currentDistance != distance) {
                mParameters.setObjectDistance((float) distance);
                currentDistance = distance;
                float distance1;
                //ZC08B设备或该参数为10时距离参数除以100，否则除以10
                if (DeviceUtils.isZC08B() || lens == RtspConstants.LensType.LENS_MICRO) {
                    distance1 = ((float) distance) / 100;
                } else {
                    distance1 = ((float) distance) / 10;
                }
                mKParamSettingLayout.setDistance(distance1, ClientManager.getInstance().getDeviceType());
            }

            if (currentHumidity != humidity) {
                mParameters.setHumidity(humidity);
                currentHumidity = humidity;
                mKParamSettingLayout.setHumidity(humidity);
            }

            if (currentEmissType != emissType || currentEmiss != emiss) {
                mParameters.setEmissType(emissType);
                mParameters.setEmiss(emiss);
                currentEmissType = emissType;
                currentEmiss = emiss;
                mKParamSettingLayout.setEmiss(emissType, emiss);
                // Emissivity 95 shows as "ε=0.95".
                mCenterEmissTextView.setText("\u03B5=" + currentEmiss / 100.0F);
            }

            if (currentReflectT != reflectTemp) {
                mParameters.setReflectTemp(reflectTemp);
                currentReflectT = reflectTemp;
                // The panel gets mReflectT, already divided by ten in the frame callback,
                // truncated to whole degrees: 235 shows 23.
                mKParamSettingLayout.setReflectT((int) mReflectT);
            }
            setParamter();
            // The first sync after start or after paramCancel shows the success toast once.
            if (isSyncDevice) {
                showToast(R.string.device_sync_success);
                isSyncDevice = false;
            }
            if (mSyncProgressDialog.isShowing()) {
                mSyncProgressDialog.dismiss();
            }
        }

        // On isZC17 devices the tape takes the helper's centre, max and min, and the special
        // camera modes choose the tape bitmap.
        if (DeviceUtils.isZC17()) {
            mColoredTapeView.setCenterTemp(mRealTimeCalcUtils.getCenterTemp(),
                    mRealTimeCalcUtils.getMaxTemp(),
                    mRealTimeCalcUtils.getMinTemp());
            //拍照模式
            if (parameter != null) {
                int mode = parameter.getCameraMode();
                // Mode changes are acted on once; onResume sets mCameraMode to -1 so the next
                // frame redraws the highlight and tape.
                if (mode != mCameraMode) {
                    mCameraMode = mode;
                    switch (mCameraMode) {
                        case 4:      //消防拍照
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            // The palette goes through reverseColors, becomes a bitmap one pixel
                            // wide and 256 tall, and is scaled to 15 by 202 scaled-density pixels;
                            // with a density of 3 that is 45 by 606. The array must hold at least
                            // 256 entries.
                            int[] reverse = ComplexHsbDialog.reverseColors(baseBarPalletInt);
                            mRightBitmap = Bitmap.createBitmap(reverse, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 5:            //黑白拍照
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            int[] reverse1 = ComplexHsbDialog.reverseColors(blackWhiteBarPalletInt);
                            mRightBitmap = Bitmap.createBitmap(reverse1, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 6:             //火线模式
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            int[] reverse2 = ComplexHsbDialog.reverseColors(fireScenePalletInt);
                            mRightBitmap = Bitmap.createBitmap(reverse2, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 7:           //搜救模式
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            int[] reverse3 = ComplexHsbDialog.reverseColors(rescuePalletInt);
                            mRightBitmap = Bitmap.createBitmap(reverse3, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 8:      //增强测温
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            int[] reverse4 = ComplexHsbDialog.reverseColors(heatDetectPalletInt);
                            mRightBitmap = Bitmap.createBitmap(reverse4, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 9:           //标准模式
                            mPallet.setVisibility(View.VISIBLE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackgroundResource(R.drawable.stutas_select_bg);
                            // Standard mode brings back the palette button and the device's
                            // palette index.
                            mCurrentPalletIndex = palletteIndex;
                            mColoredTapeView.setCurrentIndex(mCurrentPalletIndex, mCameraMode);
                            break;
                        default:
                            break;
                    }
                }
                // In standard mode the palette is synced like on other devices; the other special
                // modes keep their fixed tape.
                if (mCameraMode == 9) {
                    if (mCurrentPalletIndex != palletteIndex || hue != mHue || brightness != mBrightNess || saturation != mSaturation) {
                        customPaletteIndex = -1;
                        // Palette 15 with positive hue, saturation and brightness arguments
                        // selects the first custom grid slot and shows index 15 on the tape;
                        // otherwise the tape falls back to base_index.
                        if (palletteIndex == 15) {
                            if (!(hue <= 0 || saturation <= 0 || brightness <= 0)) {
                                mCurrentPalletIndex = base_index;
                                save(hue, saturation, brightness);
                                mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
                                mColoredTapeView.setCurrentIndex(palletteIndex);
                            }else{
                                mColoredTapeView.setCurrentIndex(base_index);
                            }
                        } else {
                            mCurrentPalletIndex = palletteIndex;
                            // The grid selection is moved only while the popup is closed, so a
                            // user browsing the grid is not disturbed.
                            if (mPalletPopupWindow != null && !mPalletPopupWindow.isShowing()) {
                                mPalletGLAdapter.setCurrentItem(mCurrentPalletIndex);
                            }
                            mColoredTapeView.setCurrentIndex(mCurrentPalletIndex, mCameraMode);
                        }
                    }
                }
            }
        } else {
            //自定义调色布
            if (isCustomPalette) {
                // The frame's custom palette id is matched against the custom entries; the tape
                // bitmap is rebuilt only when the id changes.
                int mCustomPaletteIndex = parameter.getCustomPaletteIndex();
                Log.d("RtspClientActivity", "isCustomPalette:" + isCustomPalette + " customPaletteIndex:" + customPaletteIndex + " mCustomPaletteIndex: " + mCustomPaletteIndex);
                if (mCustomPaletteIndex != customPaletteIndex) {
                    Log.d("RtspClientActivity", "isCustomPalette11111111111111111111111111111111111111111111111111111 ");
                    customPaletteIndex = mCustomPaletteIndex;
                    if (mPalletList != null && mPalletList.size() > 0) {
                        for (int i = 0; i < mPalletList.size(); i++) {
                            if (mPalletList.get(i).isCustom() && mPalletList.get(i).getmCustomId() == customPaletteIndex) {
                                //设置自定义调色布
                                int[] reverse = ComplexHsbDialog.reverseColors(mPalletList.get(i).getPaletteArray());
                                // Custom tape bitmaps are scaled to 12 scaled-density pixels wide,
                                // narrower than the special-mode ones.
                                Bitmap rightBitmap = Bitmap.createBitmap(reverse, 1, 256, Bitmap.Config.RGB_565);
                                Bitmap showBitmap = Bitmap.createScaledBitmap(rightBitmap, (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                                mColoredTapeView.setCustomCurrentIndex(showBitmap, -1);
                                mPalletGLAdapter.setCurrentItem(i);
                                // On a match the rest of this method is skipped for this frame,
                                // including the isCustomPalette update; the next frame with the
                                // same id falls through and records it.
                                return;
                            }
                        }
                    }
                }
                this.isCustomPalette = isCustomPalette;
            } else {
                // Built-in palettes: the tape and grid are updated when the index or any of the
                // three HSB-named arguments changed.
                if (mCurrentPalletIndex != palletteIndex || hue != mHue || brightness != mBrightNess || saturation != mSaturation) {
                    customPaletteIndex = -1;
                    if (palletteIndex == 15) {
                        //调到自定义调色布
                        if (!(hue <= 0 || saturation <= 0 || brightness <= 0)) {
                            mCurrentPalletIndex = base_index;
                            save(hue, saturation, brightness);
                            mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
                            mColoredTapeView.setCurrentIndex(palletteIndex);
                        }else{
                            mColoredTapeView.setCurrentIndex(base_index);
                        }
                    } else {
                        mCurrentPalletIndex = palletteIndex;
                        if (mPalletPopupWindow != null && !mPalletPopupWindow.isShowing()) {
                            mPalletGLAdapter.setCurrentItem(mCurrentPalletIndex);
                        }
                        mColoredTapeView.setCurrentIndex(mCurrentPalletIndex);
                    }

                }
            }


        }

        // On isZC12 devices the GDEM switch is shown only in camera modes 2, 3 and 10, and its
        // checked state mirrors the device value 1.
        if (DeviceUtils.isZC12()) {
            if (parameter != null) {
                int mode = parameter.getCameraMode();
                switch (mode) {
                    case 2:
                    case 3:
                    case 10:
                        llGdemSwitch.setVisibility(View.VISIBLE);
                        break;
                    default:
                        llGdemSwitch.setVisibility(View.GONE);
                        break;
                }
                gdemFlagSwitchview.setCheckedImmediately(parameter.getGdemSwitchValue() == 1);
            }
        }
        // Palette icon: index 0 or below shows the normal icon, anything else the pressed one.
        if (palletteIndex < 1) {
            mPallet.setImageResource(R.drawable.color_normal);
        } else {
            mPallet.setImageResource(R.drawable.color_pressed);
        }

        // While a local lock request is pending in ClientManager, the frame does not overwrite the
        // tape's lock state.
        if (!ClientManager.getInstance().isSetLock()) {
            mColoredTapeView.updateLockState(ManualDimmingStatus.Manual == mManualDimmingStatus);
        }

        // The tape limits follow the device when manual mode is active, the tape is not in its
        // auto mode and no dimming call has been sent for three seconds; when dimming is
        // half-automatic; or when the tape still holds 0 and 0 before its first values.
        boolean currentIsAuto = mColoredTapeView.getMode() == 1;
        boolean valueEmpty = mColoredTapeView.getMaxTemperature() == 0
                && mColoredTapeView.getMinTemperature() == 0;
        if (ManualDimmingStatus.Manual == mManualDimmingStatus && !currentIsAuto && SendDimmingListEmpty
                || ManualDimmingStatus.HalfAuto == mManualDimmingStatus || valueEmpty) {

            // The raw mapping limits arrive in tenths of a Celsius degree and are converted to
            // Fahrenheit only when the display unit needs it.
            realMax = maxRaw / 10.0f;
            realMin = minRaw / 10.0f;
            Log.d("RtspClientActivity", "lock---> SendDimmingListEmpty " + SendDimmingListEmpty +
                    " valueEmpty " + valueEmpty + " mManualDimmingStatus " + mManualDimmingStatus +
                    " mColoredTapeView.getMode() " + mColoredTapeView.getMode());
            if (mColoredTapeView.getMaxTemperature() != realMax ||
                    mColoredTapeView.getMinTemperature() != realMin) {
                if (tempUnit == 1) {
                    realMin = ConvertUnitUtils.c2f(realMin);
                    realMax = ConvertUnitUtils.c2f(realMax);
                }
                mColoredTapeView.setLowHight(realMin, realMax);
            }
        }
        // The device's isotherm is applied only when no local isotherm send is pending and the
        // tape is not in its auto mode.
        if (!ClientManager.getInstance().isSetIsotherm() && mColoredTapeView.getMode() != 1) {
            synchronizedIsotherm(isothermIndex, max, min, isothermColor, isothermOtherColor);
        }
        //根据相机模式更新模式按钮和界面显示
        if (parameter != null) {
            int cameraMode = parameter.getCameraMode();
            // Modes 0, 2 and 3 show the tape, palette button and line menu with that mode
            // highlighted; mode 1 hides them; other modes leave the buttons unchanged.
            switch (cameraMode) {
                case 0:
                    mTvCameraModeIr.setBackgroundResource(R.drawable.stutas_select_bg);
                    mTvCameraModePip.setBackground(null);
                    mTvCameraModeMif.setBackground(null);
                    mTvCameraModeVl.setBackground(null);
                    mColoredTapeView.setVisibility(View.VISIBLE);
                    mPallet.setVisibility(View.VISIBLE);
                    mLinemenuLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mTvCameraModeIr.setBackground(null);
                    mTvCameraModePip.setBackground(null);
                    mTvCameraModeMif.setBackground(null);
                    mTvCameraModeVl.setBackgroundResource(R.drawable.stutas_select_bg);
                    mColoredTapeView.setVisibility(View.GONE);
                    mPallet.setVisibility(View.GONE);
                    mLinemenuLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    mTvCameraModeIr.setBackground(null);
                    mTvCameraModePip.setBackgroundResource(R.drawable.stutas_select_bg);
                    mTvCameraModeMif.setBackground(null);
                    mTvCameraModeVl.setBackground(null);
                    mColoredTapeView.setVisibility(View.VISIBLE);
                    mPallet.setVisibility(View.VISIBLE);
                    mLinemenuLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTvCameraModeIr.setBackground(null);
                    mTvCameraModePip.setBackground(null);
                    mTvCameraModeMif.setBackgroundResource(R.drawable.stutas_select_bg);
                    mTvCameraModeVl.setBackground(null);
                    mColoredTapeView.setVisibility(View.VISIBLE);
                    mPallet.setVisibility(View.VISIBLE);
                    mLinemenuLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Starts from the raw arguments; when the configuration holds a full parameter list, the first
     * entry whose lens, gear and range index equal the first three arguments fills the object.
     * Without a match it is returned as built, and the miss is logged only when the last entry is
     * reached; an empty list returns silently.
     */
    private TempParameter constructTempParameter(int tempRange, int iCamLens, int iMeasureGear, int blacklevel, int lowGrey, int scaleTemp1, int emiss) {
        TempParameter tempParameter = new TempParameter(tempRange, iCamLens, iMeasureGear, blacklevel, lowGrey, scaleTemp1, emiss);
        if (((VersionConfigZC08) MainApp.getMainApp().getGuideCameraConfig()).getAllMeasureParam() == null) {
            return tempParameter;
        }
        // 查询全量测温参数
        List<AllMeasureParam.Content> list = ((VersionConfigZC08)MainApp.getMainApp().getGuideCameraConfig()).getAllMeasureParam().getContents();
        for (int i = 0; i < list.size(); i++) {
            AllMeasureParam.Content content = list.get(i);
            int _iCamLens = content.getCamera_lens();
            int _iMeasureGear = content.getMeasure_gear();
            int _iTempRange = content.getMeasure_range().getIndex();
            // 查询比较
            if (_iCamLens == iCamLens && _iTempRange == tempRange && _iMeasureGear == iMeasureGear) {
                //赋值
                tempParameter.construct(content);
                break;
            } else {
                if (i == list.size() - 1) {
                    Log.d("constructTempParameter", "error not find measure param ");
                }
            }
        }
        return tempParameter;
    }

    /**
     * 从实时测温更新分析对象数据列表
     */
    @Override
    public Vector<DataAnalysisObjectInfo> getDataAnalysisObjectInfo() {
        // One record per shape, in the manager's order: the current measurement inputs, the
        // shape's rounded max, avg and min, fixed alarm values and its points truncated to int.
        // Before init the manager is null and an empty vector is returned.
        Vector<DataAnalysisObjectInfo> messageEntities = new Vector<DataAnalysisObjectInfo>();
        if (mManagerAnalyser != null) {

            ArrayList<AnalysersInterface> arrayList = mManagerAnalyser.getAllAnalyser();
            for (int j = 0; j < arrayList.size(); j++) {
                AnalysersInterface anal = arrayList.get(j);
                AnalyserBean analyserBean = anal.getAnalyserEntity();
                DataAnalysisObjectInfo saveAnalyser = new DataAnalysisObjectInfo();
                saveAnalyser.setName(anal.getTitle());// 取得控件名
                saveAnalyser.setAnalyserType(anal.getType().getType());// 设置封装对象 显示类型
                //以下为测温输入项
                saveAnalyser.setEmiss(mParameters.getEmiss());//发射率
                saveAnalyser.setEmissType(mParameters.getEmissType());//发射率类型
                saveAnalyser.setDistance((int) mParameters.getObjectDistance());//距离
                saveAnalyser.setHumidity(mParameters.getHumidity());//湿度
                saveAnalyser.setReflectTemp(mParameters.getReflectTemp());//反射温度
                //以下为测温输出项
                saveAnalyser.setMarkType(analyserBean.getMarkType().getType());// 获取测温对象种类
                // Math.round gives whole degrees: 36.5 becomes 37.
                saveAnalyser.setMaxTemp(Math.round(analyserBean.getTempMax()));// 设置最高温度
                saveAnalyser.setAvgTemp(Math.round(analyserBean.getTempAvg()));// 设置平均温度
                saveAnalyser.setMinTemp(Math.round(analyserBean.getTempMin()));// 设置最低温度
                //以下为对象报警属性
                saveAnalyser.setAlarmType(0);//报警类型：最高或最低
                // Alarm values are constants here, not user settings.
                saveAnalyser.setAlarmMaxTemp(50);// 报警温度最大值
                saveAnalyser.setAlarmAvgTemp(20);// 报警平均温度
                saveAnalyser.setAlarmMinTemp(0);// 报警温度最小值
                PointF[] pointF = anal.getPositionPoint();
                int pointCount = pointF.length;// 点的总数
                Vector<DataCoordinatePoint> points = new Vector<DataCoordinatePoint>();// 点坐标
                for (int i = 0; i < pointCount; i++) {
                    // 循环取得所有点的坐标
                    points.add(new DataCoordinatePoint((int) pointF[i].x, (int) pointF[i].y));
                }
                saveAnalyser.setPoints(points);
                messageEntities.add(saveAnalyser);
            }
        }
        return messageEntities;
    }

    /**
     * 从界面视图中赋值
     */
    @Override
    public IrgdCustomParams getSaveIrgdParam() {
        //图像参数
        IrgdCustomParams paramsWrapper = new IrgdCustomParams();
        // Collects video size and time, one curve entry per stored measurement parameter set,
        // mapping, isotherm and palette settings for a saved stream file.
        DeviceParam.VideoParam videoParam = new DeviceParam.VideoParam();
        videoParam.date_time = System.currentTimeMillis();
        videoParam.productor_type = deviceType;
        videoParam.ir_width = ifrNormalWidth;
        videoParam.ir_height = ifrNoramlHeight;
        paramsWrapper.device_param.video_param = videoParam;
        //测温参数列表
        ArrayList<DeviceParam.CurveParam> infosDatas = new ArrayList<>();
        // Every stored parameter set is written, not only the one in use.
        Iterable<String> propertieList = TempParameterConfigUtils.getInstance(MainApp.getContext()).getPropertiesName();
        for (String name : propertieList) {
            BaseMeasureParam.MeasureCurve tempParamCurve = TempParameterConfigUtils.getInstance(MainApp.getContext()).getTempParameter(name);
            DeviceParam.CurveParam curveParam = new DeviceParam.CurveParam();
            curveParam.curve_data = Base64.encodeToString(tempParamCurve.getCurve_data(), Base64.NO_PADDING);
            curveParam.curve_length = tempParamCurve.getCurve_length();
            curveParam.range = tempParamCurve.getTempRang();
            curveParam.len = tempParamCurve.getLens();
            curveParam.gear = tempParamCurve.getGear();
            // Temperatures in tenths: 150 becomes 1500.
            curveParam.temp_max = tempParamCurve.getTemp_max() * 10;
            curveParam.temp_min = tempParamCurve.getTemp_min() * 10;
            mRealTimeCalcUtils.getTempParams().constructIrgdCustomParams(curveParam);
            //设置反射 发射率  
            curveParam.getBaseContent().reflect_temp = currentReflectT;
            // Ambient 23.5 becomes 2350.
            curveParam.getBaseContent().shutter_start_temp = (int) (ambientTemperature * 100);
            curveParam.getBaseContent().center_y16 = centerY16;
            curveParam.getBaseContent().reflect_temp = currentReflectT;
            curveParam.getBaseContent().emiss = currentEmiss;
            curveParam.getBaseContent().emiss_type = currentEmissType;
            curveParam.getBaseContent().humidity = currentHumidity;
            curveParam.getBaseContent().distance = currentDistance;
            infosDatas.add(curveParam);
        }
        paramsWrapper.device_param.measure_param = infosDatas;
        //图像渲染参数
        DeviceParam.MappingParam mappingParam = new DeviceParam.MappingParam();
        // HalfAuto counts as manual here, since only Auto writes 0.
        mappingParam.manual_mapping = mManualDimmingStatus == ManualDimmingStatus.Auto ? 0 : 1;
        mappingParam.tmax_mapping = (int) (tmaxMapping * 10);
        mappingParam.tmin_mapping = (int) (tminMapping * 10);
        Log.d("getSaveIrgdParam", "tmax_mapping " + mappingParam.tmax_mapping + "   tmin_mapping    " + mappingParam.tmin_mapping);
        paramsWrapper.device_param.mapping_param = mappingParam;
        //等温线参数
        DeviceParam.IsoParam isoParam = new DeviceParam.IsoParam();
        // With no isotherm chosen the type is None and the other fields keep their defaults.
        if (mIsotherm == null) {
            isoParam.iso_type = Isotherm.IsothermType.None.getValue();
        } else {
            isoParam.iso_color = mIsotherm.color;
            isoParam.iso_othercolor = mIsotherm.otherColor;
            isoParam.iso_type = mIsotherm.isothermType.getValue();
            isoParam.iso_hightemperature = (int) (mIsotherm.highTemperature * 10);
            isoParam.iso_lowtemperature = (int) (mIsotherm.lowTemperature * 10);
        }
        paramsWrapper.device_param.iso_param = isoParam;
        //图像增强参数
        DeviceParam.PaletteParam palette = new DeviceParam.PaletteParam();
        palette.h = mHue;
        palette.s = mSaturation;
        palette.b = mBrightNess;
        //调色板参数
        if (isCustomPalette) {
            // Here the field carries the custom palette id itself, whereas structT664IrDescData
            // writes 1 or 0.
            palette.is_custom_palette = customPaletteIndex;
            if (isCustomPalette) {
                if (mPalletList != null && mPalletList.size() > 0) {
                    for (int i = 0; i < mPalletList.size(); i++) {
                        if (mPalletList.get(i).isCustom() && mPalletList.get(i).getmCustomId() == customPaletteIndex) {
                            //图片显示值
                            int tempLut[] = mPalletList.get(i).getPaletteArray();
                            int rgbArray[] = new int[tempLut.length];
                            // Red and blue are swapped and the alpha byte dropped: 0xFF112233
                            // becomes 0x00332211. palette_arr_img keeps the original values.
                            for (int j = 0; j < tempLut.length; j++) {
                                // 交换红蓝通道
                                int pix = tempLut[j];
                                int blue = (pix & 0x000000ff) << 16;
                                int green = (pix & 0x0000ff00);
                                int red = (pix & 0x00ff0000) >> 16;
                                rgbArray[j] = blue & 0xff0000 | red & 0xff | green & 0x00ff00;
                            }
                            palette.palette_arr_img = tempLut;
                            palette.palette_arr = rgbArray;
                            break;
                        }
                    }
                }
            }
        } else {
            // Built-in palettes write 0 and no arrays; the palette index identifies them.
            palette.is_custom_palette = 0;
        }
        palette.palette_index = mCurrentPalletIndex;
        palette.palette_standar_index = mSavePletteIndex;
        paramsWrapper.device_param.palette_param = palette;
        return paramsWrapper;
    }

    /**
     * Frames are queued for the player only when Wi-Fi is up and the stream opened; otherwise they
     * are dropped.
     */
    @Override
    public void PlayAFrame(AFrame audioFrame) {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            if (mSyncPlayer != null) {
                mSyncPlayer.enqueueAudioQueue(audioFrame);
            }
        }
    }

    @Override
    public void playY16(Y16Frame y16Frame) {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            if (mSyncPlayer != null) {
                mSyncPlayer.enqueueY16Queue(y16Frame);
            }
        }
    }

    /**
     * Starts PCM output with the stream's rate and channels and a fixed third argument of 2,
     * whatever format is reported.
     */
    @Override
    public void PlayPCM(int sampleRate, int channels, int format) {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            if (mPCMPlayer != null) {
                mPCMPlayer.start(sampleRate, channels, 2);
            }
        }
    }

    @Override
    public void DisplayVFrame(VFrame videoFrame) {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            if (mSyncPlayer != null) {
                mSyncPlayer.enqueueVideoQueue(videoFrame);
            }
        }
    }

    /**
     * Refreshes the open state from the binder; a live stream closes the loading dialog and starts
     * playback, and a lost one stops audio and playback.
     */
    @Override
    public void onY8Y16Status(boolean rtspStatus) {
        LogUtil.i("RtspClientActivity", "当前连接状态值：" + rtspStatus);
        mY8Y16state = rtspStatus;
        isRtspOpenSuc = mRtspClientBinder.returnOpenState();
        if (mY8Y16state) {
            loadFinish();
            mSyncPlayer.start();//播放音频、视频
        } else {
            mPCMPlayer.stop();
            mSyncPlayer.stop();
        }
    }

    /**
     * Stops the timeout timer. A successful capture is saved only once per path; a failed one
     * removes the partial files.
     */
    @Override
    public void onSlapFinish(boolean isSuc, Bitmap bitmap, short[] nomalShorts, short[] heightShorts, String errorPic) {
        Log.d("RtspClientActivity", "onSlapFinish isSuc=============>" + isSuc);
        isPhotoing = false;
        this.stopTimer();
        if (isSuc) {
            // A path equal to the last saved one is not saved again.
            if (!imageFilePath.equals(mRecentImgPath)) {
                mRecentImgPath = imageFilePath;
                mImageVideoPath = imageFilePath;
                saveData2Image(imageFilePath, imageFileName, nomalShorts, heightShorts);
            }
        } else {
            onSaveFail(errorPic);
        }
    }

    //结构化热图像参数描述数据并保存图片
    private void saveData2Image(String imageFilePath, String imageFileName, short[] nomalShorts, short[] heightShorts) {
        // Builds the description data, rewrites the captured JPEG with marks or plainly, writes a
        // quarter-size thumbnail, and then attaches the parameter block; onSaveSuccess or
        // onSaveFail reports the result.
        T664IrParamsUtils paramsUtils = T664IrParamsUtils.getInstance();
        PocketMedia guideMedia = new PocketMedia();
        guideMedia.setDate(new Date().getTime());
        T664IrDescriptionData data = structT664IrDescData(guideMedia, null);
        // No curve data from the helper: the capture is deleted and the user is told the device
        // lacks measurement parameters.
        if (data == null) {
            if (FileUtil.isFileExist(imageFilePath)) {
                FileUtil.deleteFile(imageFilePath);
            }
            if (mSlapProgressDialog != null && mSlapProgressDialog.isShowing()) {
                mSlapProgressDialog.dismiss();
            }
            mainHandler.post(() -> showToast("拍照失败，请检查设备是否写入参数包和测温参数"));
            return;
        }
        // The values are read once so that all parts of the file use the same set.
        int emiss = currentEmiss;
        float distance = currentDistance;
        int humi = currentHumidity;
        int reflectTemp = currentReflectT;
        int width = ifrNormalWidth;
        int heigh = ifrNoramlHeight;
        // Four bytes per pixel: a 640 by 512 image needs 1,310,720 bytes.
        byte[] y16BinData = new byte[width * heigh * 4];
        mRealTimeCalcUtils.getTempDataArray(nomalShorts, y16BinData, width, heigh);
        T664IrParams irParams = new T664IrParams();
        irParams.emiss = emiss / 100.0F;
        // Kept in the device's unit, as the photo's readers take it: 25 is 2.5 m.
        irParams.distance = (int) distance;
        irParams.humidity = (byte) humi;
        irParams.ambientTemperature = ambientTemperature;
        // Integer division gives whole degrees: 235 becomes 23.
        irParams.reflectTemp = reflectTemp / 10;
        irParams.productorType = deviceType;
        if (deviceInfo != null) {
            irParams.serialNum = deviceInfo.getDevice_sn();
        }
        irParams.temperatureDataByteArr = y16BinData;
        if (currentLocation != null) {
            irParams.latitude = currentLocation.getLatitude();
            irParams.longtitude = currentLocation.getLongitude();
        }
        irParams.irWidth = (short) ifrNormalWidth;
        irParams.irHeight = (short) ifrNoramlHeight;
        irParams.dateTime = String.valueOf(DateUtils.getDateStamp());
        // Two bytes per Y16 value, Base64-encoded without line breaks.
        byte[] rawData = new byte[nomalShorts.length * 2];
        ConvertUtils.shortArray2ByteArray(nomalShorts, rawData);
        data.y16Data = Base64.encodeToString(rawData, Base64.NO_WRAP);
        rawData = new byte[heightShorts.length * 2];
        ConvertUtils.shortArray2ByteArray(heightShorts, rawData);
        data.y16HeadData = Base64.encodeToString(rawData, Base64.NO_WRAP);
        data.otherInfos.versionName = deviceType;
        try {
            // The description length is the UTF-8 byte count of the JSON form of the data.
            irParams.descriptionLength = GsonUtils.toJson(data).getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            Log.e("RtspClientActivity", "descriptionLength : ", e);
            return;
        }
        irParams.descriptionData = data;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        // The file written by the capture is decoded and deleted first, then written again below.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath, opt);
        File cameraFile = new File(imageFilePath);
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        // Camera mode 1 keeps the image without marks and stores its thumbnail as type 11;
        // otherwise marks are drawn and the thumbnail is type 3. Thumbnails are centre-cropped to
        // a quarter of each side, so 1280 by 1024 gives 320 by 256.
        if (mFpgaTransferParams != null && mFpgaTransferParams.getCameraMode() == 1) {
            BitmapUtils.saveBitmap2file(bitmap, imageFilePath);
            String thumPath = SdCardUtils.CreateGuideFile(mContext, 11, imageFileName, MainApp.getMainApp().getStorageType()).getAbsolutePath();
            Bitmap mBitmap = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4);
            bitmap.recycle();
            BitmapUtils.saveBitmap2file(mBitmap, thumPath);
            mBitmap.recycle();
        } else {
            Bitmap markBitmap = drawMarkOnIrBitmap(bitmap);
            bitmap.recycle();
            BitmapUtils.saveBitmap2file(markBitmap, imageFilePath);
            String thumPath = SdCardUtils.CreateGuideFile(mContext, 3, imageFileName, MainApp.getMainApp().getStorageType()).getAbsolutePath();
            Bitmap mBitmap = ThumbnailUtils.extractThumbnail(markBitmap, markBitmap.getWidth() / 4, markBitmap.getHeight() / 4);
            markBitmap.recycle();
            BitmapUtils.saveBitmap2file(mBitmap, thumPath);
            mBitmap.recycle();
        }
        //保存热图像参数描述数据
        paramsUtils.saveT664IrParamObj(imageFilePath, irParams, this);
    }

    /**
     * Refreshes the thumbnail, asks the media scanner to index the file, and records the photo in
     * the database with the location or 0, 0; message 2 then closes the dialog.
     */
    @Override
    public void onSaveSuccess(String msg) {
        mDefaultBitmap = getRecentBitmap(mRecentImgPath);
        // Skips the media-scanner broadcast on one Build.MODEL value.
        if (!Build.MODEL.equals("MI 5s")) {
            Uri uri = Uri.fromFile(new File(imageFilePath));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        double latitude = 0.0;
        double longtitude = 0.0;
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longtitude = currentLocation.getLongitude();
        }
        DbFile file = new DbFile();
        file.setPath(imageFilePath);
        file.setType(0);
        file.setStorage_type(1);
        file.setStar(0);
        file.setDate(imageTimeMillis);
        file.setLatitude(latitude);
        file.setLongtitude(longtitude);
        FileHelper.getInstance().insertFile(file);
        mHandler.sendEmptyMessage(2);
    }


    /**
     * Fills the photo description from the latest frame. HSB values come from shared preferences
     * with 100 as default, and null is returned when the helper produced no curve data.
     * Temperatures are truncated tenths, and maxTemperaturePoint and minTemperaturePoint must
     * already be set by a calculated frame.
     */
    public T664IrDescriptionData structT664IrDescData(PocketMedia guideMedia, ArrayList<T664IrDescriptionData.VlMark> vlMarks){

        ImageParam imageParam = new ImageParam();
        Log.d("RtspClientActivity", "PHOTO 最高温度=" + maxTemperatureValue + "最低温度=" + minTemperatureVaule);

        imageParam.h = SharedPrefsUtils.getIntValue(mContext, "hue", 100);
        imageParam.b = SharedPrefsUtils.getIntValue(mContext, "brightness", 100);
        imageParam.s = SharedPrefsUtils.getIntValue(mContext, "saturation", 100);

        T664IrDescriptionData guideIrDescriptionData = new T664IrDescriptionData();
        guideIrDescriptionData.guideMedia = guideMedia;
        guideIrDescriptionData.otherInfos = new T664IrDescriptionData.OtherInfos();
        //图片测量参数
        T664IrDescriptionData.MeasureParam measureParam = new T664IrDescriptionData.MeasureParam();
        //局部测量参数
        T664IrDescriptionData.SecondaryMeasureParam secondaryMeasureParam = new T664IrDescriptionData.SecondaryMeasureParam();

        // All three Base64 fields empty means the device sent no measurement data.
        mRealTimeCalcUtils.constructCurvData(measureParam);
        //测温信息为空
        if (TextUtils.isEmpty(measureParam.curveBase64) && TextUtils.isEmpty(measureParam.itaMtParamBase64)
                && TextUtils.isEmpty(measureParam.reverseBase64))
            return null;

        int emiss_type = ClientManager.getInstance().getEmissMode();
        int emiss = currentEmiss;


        measureParam.emiss = emiss;
        measureParam.distance = currentDistance;
        measureParam.emiss_type = emiss_type;
        measureParam.temp_max = (int) (calRangeMaxTemp * 10);
        measureParam.temp_min = (int) (calRangeMinTemp * 10);
        measureParam.fusion_type = 0;
        measureParam.humidity = currentHumidity;
        measureParam.reflect_temp = currentReflectT;
        measureParam.atmosphericT = mAtmosphericT;
        measureParam.optical_transmittance = mOpticalTransmittance;
        measureParam.atmospheric_transmittance = mAtmosphericTransmittance;
        // avgT is the mean of max and min, not the image average: 36.5 and 20.0 give 365, 200 and
        // 565/2 = 282.
        measureParam.maxT = (int) (maxTemperatureValue * 10);
        measureParam.minT = (int) (minTemperatureVaule * 10);
        measureParam.avgT = (measureParam.maxT + measureParam.minT) / 2;
        measureParam.centerT = (int) (centrePointTemperature * 10);
        // Point coordinates are truncated to int.
        measureParam.maxPoint = new Point((int) maxTemperaturePoint.x, (int) maxTemperaturePoint.y);
        measureParam.minPoint = new Point((int) minTemperaturePoint.x, (int) minTemperaturePoint.y);

        guideIrDescriptionData.measure_param = measureParam;


        //局部测量参数
        secondaryMeasureParam.emiss = emiss;
        secondaryMeasureParam.distance = currentDistance;
        secondaryMeasureParam.humidity = currentHumidity;
        secondaryMeasureParam.reflect_temp = currentReflectT;
        secondaryMeasureParam.atmosphericT = mAtmosphericT;
        secondaryMeasureParam.atmospheric_transmittance = mAtmosphericTransmittance;
        secondaryMeasureParam.optical_transmittance = mOpticalTransmittance;
        guideIrDescriptionData.secondary_measure_param = secondaryMeasureParam;

        //等温信息
        T664IrDescriptionData.IsoParam isoParam = new T664IrDescriptionData.IsoParam();
        if (mIsotherm == null) {
            isoParam.iso_type = Isotherm.IsothermType.None.getValue();
        } else {
            isoParam.iso_color = mIsotherm.color;
            isoParam.iso_othercolor = mIsotherm.otherColor;
            //ZC08/ZC16 的 Middle 与 HighLow 互换
            if (DeviceUtils.isZC08()||DeviceUtils.isZC16()) {
                // For the isZC08 and isZC16 families, Middle and HighLow swap numbers in the file,
                // matching how synchronizedIsotherm reads those families.
                if (mIsotherm.isothermType == Isotherm.IsothermType.Middle) {
                    isoParam.iso_type = Isotherm.IsothermType.HighLow.getValue();
                } else if (mIsotherm.isothermType == Isotherm.IsothermType.HighLow) {
                    isoParam.iso_type = Isotherm.IsothermType.Middle.getValue();
                } else {
                    isoParam.iso_type = mIsotherm.isothermType.getValue();
                }
            } else {
                isoParam.iso_type = mIsotherm.isothermType.getValue();
            }

            //温度*10
            isoParam.iso_hightemperature = (int) (mIsotherm.highTemperature * 10);
            isoParam.iso_lowtemperature = (int) (mIsotherm.lowTemperature * 10);
        }
        guideIrDescriptionData.iso_param = isoParam;

        //映射参数信息
        T664IrDescriptionData.MappingParam mappingParam = new T664IrDescriptionData.MappingParam();
        //manual_mapping 注意 0 自动 1 手动
        mappingParam.manual_mapping = (ManualDimmingStatus.Auto == mManualDimmingStatus) ? 0 : 1;
        //所有的温度*10
        mappingParam.tmax_mapping = (int) (maxTemperature * 10);
        // Mapping uses the dimming limits maxTemperature and minTemperature, whereas
        // getSaveIrgdParam uses tmaxMapping and tminMapping.
        mappingParam.tmin_mapping = (int) (minTemperature * 10);
        guideIrDescriptionData.mapping_param = mappingParam;

        //色带信息
        T664IrDescriptionData.PaletteParam paletteParam = new T664IrDescriptionData.PaletteParam();
        paletteParam.palette_index = mCurrentPalletIndex;
        paletteParam.palette_standar_index = mSavePletteIndex;
        // Written as 1 or 0 here.
        paletteParam.is_custom_palette = isCustomPalette ? 1 : 0;
        if (isCustomPalette) {
            if (mPalletList != null && mPalletList.size() > 0) {
                for (int i = 0; i < mPalletList.size(); i++) {
                    if (mPalletList.get(i).isCustom()) {
                        if (mPalletList.get(i).getmCustomId() == customPaletteIndex) {
                            int[] paletteArray = mPalletList.get(i).getPaletteArray();
                            int[] calerArr = new int[paletteArray.length];

                            // Same red and blue swap as in getSaveIrgdParam: 0x112233 becomes
                            // 0x332211.
                            for (int j = 0; j < paletteArray.length; j++) {
                                //交换红蓝通道
                                calerArr[j] = ((paletteArray[j] & 0x00ff) << 16) & 0x00ff0000 | (((paletteArray[j] & 0x00ff0000) >> 16) & 0x000000ff)
                                        | (0xff00 & ((paletteArray[j] & 0x0000ff00) >> 8) << 8);
                            }

                            paletteParam.palette_arr_img = paletteArray;
                            paletteParam.palette_arr = calerArr;
                            break;
                        }
                    }
                }
            }
        }
        guideIrDescriptionData.palette_param = paletteParam;

        //标记对象列表信息
        T664IrDescriptionData.MarkParam markParam = new T664IrDescriptionData.MarkParam();
        markParam.important_level = 0;
        markParam.vl_mark = new ArrayList<>();
        // Each mark is copied into a new object, but mark_data is the same reference.
        if (vlMarks != null) {
            for (T664IrDescriptionData.VlMark vlMark : vlMarks) {
                T664IrDescriptionData.VlMark copyVIMark = new T664IrDescriptionData.VlMark();
                copyVIMark.mark_data = vlMark.mark_data;
                copyVIMark.mark_length = vlMark.mark_length;
                markParam.vl_mark.add(copyVIMark);
            }
        }
        guideIrDescriptionData.mark_param = markParam;

        //分析仪列表信息
        ArrayList<T664IrDescriptionData.AnalyserParam> analyserParamList = new ArrayList<>();
        // analysersInterfaceList is set in init and refreshed elsewhere; the shapes are saved in
        // its order.
        if (analysersInterfaceList.size() > 0) {
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                T664IrDescriptionData.AnalyserParam analyserParam = new T664IrDescriptionData.AnalyserParam();
                //坐标点信息
                PointF[] pointFs = analysersInterface.getPositionPoint();
                //分析仪实体信息
                AnalyserBean analyserBean = analysersInterface.getAnalyserEntity();

                analyserParam.point = structAnalyserPoint(pointFs);
                analyserParam.analyser_type = analysersInterface.getType().getType();
                analyserParam.name = analysersInterface.getTitle();
                analyserParam.max_temp = (int) (analyserBean.getTempMax() * 10);
                analyserParam.min_temp = (int) (analyserBean.getTempMin() * 10);
                analyserParam.avg_temp = (int) (analyserBean.getTempAvg() * 10);
                analyserParam.emiss = analyserBean.getEmiss();
                analyserParam.emiss_type = analyserBean.getEmissType();
                analyserParam.reflect_temp = analyserBean.getReflectT();
                analyserParam.distance = analyserBean.getDistance();
                analyserParam.humidity = analyserBean.getHumidity();

                // A shape with marks turned off is saved with mark type 0.
                if (!analyserBean.isMarkStatus()) {
                    analyserParam.mark_type = 0;
                } else {
                    analyserParam.mark_type = analyserBean.getMarkType().getType();
                }
                analyserParamList.add(analyserParam);
            }
        }

        guideIrDescriptionData.analyser_param = analyserParamList;
        return guideIrDescriptionData;
    }

    /**
     * 封装分析仪坐标点
     */
    private Point[] structAnalyserPoint(PointF[] pointFs) {
        // Coordinates are truncated, not rounded.
        Point[] points = new Point[pointFs.length];
        for (int i = 0; i < pointFs.length; i++) {
            points[i] = new Point((int) pointFs[i].x, (int) pointFs[i].y);
        }
        return points;
    }


    /**
     * Deletes the current photo at imageFilePath and its thumbnail, whatever path is passed in.
     */
    @Override
    public void onSaveFail(String filePath) {
        File file = new File(imageFilePath);
        if (file.exists()) {
            file.delete();
        }
        String filePathByThumbnallDirectory = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, imageFilePath, 1);
        File fileByThumbnail = new File(filePathByThumbnallDirectory);
        if (fileByThumbnail.exists()) {
            fileByThumbnail.delete();
        }
        showMainThreadToast(R.string.photo_fail);
    }

    /**
     * Sends the custom palette, remembers the custom choice, selects the first custom slot on grid
     * and tape, and closes the popup.
     */
    @Override
    public void onApplyClick() {
        sendPalletOrderRGB();
        mPalletGLAdapter.setCustomLayoutGone(true);
        SharedPrefsUtils.putBooleanValue(mContext, "isoldcustom", true);
        mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
        mColoredTapeView.setCurrentIndex(normalColorTapeCount);
        mPalletPopupWindow.dismiss();
    }

    /**
     * 应用时发送RGB矩阵给设备
     */
    private void sendPalletOrderRGB() {
        // Only the isZC08 and isZC16 families get the custom RGB table; a success reloads the
        // palette list in the background.
        if (DeviceUtils.isZC08() || DeviceUtils.isZC16()) {
            // Without a stored table an empty JSON array is sent.
            String complex_custom_info = SharedPrefsUtils.getStringValue(mContext, "complex_custom_info", GsonUtils.toJson(new ArrayList<>()));
            ClientManager.getInstance().sendPalletOrderRGB(15, complex_custom_info, new HttpCallBack() {
                @Override
                public void onFailure(Call call, Exception e) {

                }

                @Override
                public void onResponse(String object) {
                    new LoadDataTask().execute();
                }
            });
        }

    }

    /**
     * Opens the HSB editor with the iron-red base palette and marks the first custom slot.
     */
    @Override
    public void onCustomClick() {
        isShowCustomColotTapeDialog = true;
        mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
        mHsbDialog.setPalletIndexId(R.raw.palette_iron_red);
        mHsbDialog.show();
    }

    /**
     * Indicator index is position modulo the page count: with 3 pages, position 4 selects dot 1.
     */
    @Override
    public void onPageSelected(int position) {
        viewPagerPosition = position;
        for (int i = 0; i < tips.length; i++) {
            if (i == position % tips.length) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }


    /**
     * Drags the analysis panel. Moves under ten pixels are ignored, and the offset is clamped
     * between mParamsX and 0. On release a drag snaps to the nearer end; with mParamsX = -300 the
     * limit is -60, so -50 extends and -100 retracts. A tap toggles based on the current end.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        isTouch = true;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();//按下时的坐标
                mExpendImageView.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();//移动时的坐标
                int dx = (int) (currentX - mDownX);//移动的距离
                if (Math.abs(dx) > 10) {//移动10个像素执行滑动
                    int left = (int) (currentX - mDownX + mLParams.x);
                    //限制在 mParamsX 与 0 之间
                    if (left > 0) {
                        left = 0;
                    } else if (left < mParamsX) {
                        left = mParamsX;
                    }
                    mLParams.x = left;
                    mMoevedLinearLayout.setLayoutParams(mLParams);
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mExpendImageView.setAlpha(1f);
                if (isMove) {
                    if (mLParams.x >= mParamsX / 5) {
                        animation(mLParams.x, 0);
                        extendsView();
                    } else if (mLParams.x < mParamsX / 5) {
                        playAnimation();
                        retractView();
                    }
                    isMove = false;
                } else {
                    playAnimation();
                    if (mLParams.x == 0) {
                        retractView();
                    } else if (mLParams.x == mParamsX) {
                        extendsView();
                    }
                }
                break;
        }
        // Hands the event on to the activity's own touch handling and returns its result.
        return super.onTouchEvent(event);
    }


    /**
     * Horizontal 200 ms slide from x to y.
     */
    public void animation(float x, float y) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(x, y, 0, 0);
        mTranslateAnimation.setDuration(200);
        mMoevedLinearLayout.startAnimation(mTranslateAnimation);
    }

    /**
     * In landscape, when collapsed, the start is shifted left by the navigation bar height.
     */
    private void playAnimation() {
        int[] mArrayX = new int[2];
        mExpendImageView.getLocationOnScreen(mArrayX);
        if (isLandscape&& !isExtend) {
            animation(mArrayX[0] - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
        } else {
            animation(mArrayX[0], 0);

        }
    }

    /**
     * Shows the panel with solid backgrounds; retractView makes them transparent again.
     */
    private void extendsView() {
        mLParams.x = 0;
        isExtend = true;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.object_list_panel_color);
        mMoevedTextViewLayout.setBackgroundResource(R.color.moved_layout_color);
    }

    public void retractView() {
        mLParams.x = mParamsX;
        isExtend=false;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.transparent);
        mMoevedTextViewLayout.setBackgroundResource(R.color.transparent);
    }

    /**
     * A dismissed wheel drops its reference, so onDestroy does not dismiss it again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowLowWheel = false;
        isShowHighWheel = false;
        integerWheelDialog = null;
    }

    /**
     * Custom entries at or after normalColorTapeCount open a small menu. Edit opens the HSB
     * editor, choose sends the palette, and delete is allowed only when the entry is non-empty and
     * more than one custom entry exists. Built-in entries map through getPlattleReflectArray to
     * the device palette number and become base_index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (position >= normalColorTapeCount) {
            final FilterColorBean filterColorBean = mPalletList.get(position);//获取当前选中的色带
            final ArrayList<SlideEntity> slides = filterColorBean.getmSlides();
            final boolean isCustom = filterColorBean.isCustom();
            final boolean isNotEmpty = filterColorBean.getPaletteArray().length > 0;
            CustomPalattePopupWindow popupWindow = new CustomPalattePopupWindow(this);
            //统计自定义色带数量，只剩一个时不可删除
            int customSize = 0;
            // Counts every custom entry, the empty placeholder included.
            for (int i = 0; i < mPalletList.size(); i++) {
                if (mPalletList.get(i).isCustom()) {
                    customSize += 1;
                }
            }
            final boolean isCanDelete = customSize > 1;
            popupWindow.setCustomPalatteListner(new CustomPalattePopupWindow.CustomPalatteListner() {

                @Override
                public void edit() {
                    if (isCustom) {
                        isShowCustomColotTapeDialog = true;
                        mHsbDialog.setAdapterPositin(position);
                        mHsbDialog.setmSlides(slides);
                        mHsbDialog.setPalletIndexId(R.raw.palette_iron_red);
                        mHsbDialog.show();
                    }
                }

                @Override
                public void choose() {
                    if (isCustom && isNotEmpty) {
                        //选中当前自定义色带
                        mPalletGLAdapter.setCustomLayoutGone(false);
                        mPalletGLAdapter.setCurrentItem(position);
                        popupWindow.dismiss();
                        //关闭色带弹出框
                        mPalletPopupWindow.dismiss();
                        // The slide list is sent in the background; only visible slides are
                        // included, and failures are ignored.
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... voids) {
                                ArrayList<SlideEntity> mSlides = filterColorBean.getmSlides();
                                long mCustomId = filterColorBean.getmCustomId();
                                ArrayList<CustomPseudoIRGB> irgbs = new ArrayList<>();
                                for (SlideEntity slideEntity : mSlides) {
                                    if (slideEntity.isVis()) {
                                        irgbs.add(new CustomPseudoIRGB(slideEntity.getIndex(), slideEntity.getColor()));
                                    }
                                }
                                try {
                                    PaletteEntity paletteEntity = new PaletteEntity();
                                    paletteEntity.setId(mCustomId);
                                    paletteEntity.setPaletteJsonStr(GsonUtils.toJson(irgbs));
                                    HttpManager.getInstance().sendJsonData2("/api/v1/measure/setCusPalette", GsonUtils.toJson(paletteEntity), null);
                                } catch (Exception e) {

                                }
                                return true;
                            }
                        }.execute();
                    }
                }

                @Override
                public void delete() {
                    if (isCustom && isCanDelete && isNotEmpty) {
                        deleteCustomRefesh(position);
                        popupWindow.dismiss();
                    } else {
                        Log.d("RtspClientActivity", "无法删除最后一个自定义色带");
                    }
                }
            });
            popupWindow.showAsDropDown(view, 0, dp2px(-100),Gravity.CENTER);
        } else {
            SharedPrefsUtils.putBooleanValue(mContext, "isoldcustom", false);
            // The grid position is translated to the device's own palette number before sending.
            int device_slide = ((VersionConfigZC08) guideCameraConfig).getPlattleReflectArray()[position];
            ClientManager.getInstance().sendPalletOrder(device_slide);
            base_index = position;
            mPalletGLAdapter.setCustomLayoutGone(true);
            mPalletPopupWindow.dismiss();
        }
    }

    /**
     * Converts dp to pixels with the display density.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Writes the shape's title and truncated point positions into the bean it is given and returns
     * that same bean.
     */
    private AnalyserBean packAnalyserBean(AnalyserBean analyserBean, AnalysersInterface analysersInterface) {
        analyserBean.setName(analysersInterface.getTitle());
        int pointNumber = analysersInterface.getPositionPoint().length;
        analyserBean.setPointNumber(pointNumber);
        PointBean[] pointBeans = new PointBean[pointNumber];
        for (int index = 0; index < pointNumber; index++) {
            PointBean pointBean = new PointBean();
            pointBean.setX((int) (analysersInterface.getPositionPoint()[index].x));
            pointBean.setY((int) (analysersInterface.getPositionPoint()[index].y));
            pointBeans[index] = pointBean;
        }
        analyserBean.setPointBeans(pointBeans);
        return analyserBean;
    }

    /**
     * 横竖屏切换会触发
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the HSB dialog, then gathers stream, panel, popup, wheel and ViewPager state and
        // the current shapes into GuideParcelableData.
        LogUtil.d("RtspClientActivity", "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        if (isShowCustomColotTapeDialog) {
            mHsbDialog.save();
        }
        Bundle savedInstanceStateBundle = new Bundle();
        GuideParcelableData guideParcelableData = new GuideParcelableData();
        guideParcelableData.setY8Y16State(mY8Y16state ? 1 : 0);
        guideParcelableData.setRtspOpenStatus(isRtspOpenSuc);
        // 模式保存
        if (mGuideObjectParamLayout.getVisibility() == View.VISIBLE) {
            // Only a visible object or parameter panel is recorded; otherwise 0 (guide bar).
            guideParcelableData.setWidgetStatus(widgetStatus);
        } else {
            guideParcelableData.setWidgetStatus(0);
        }
        // 分析对象框
        guideParcelableData.setDelectAnalyserPopStatus(mDelectAnalyserPopupWindow.isShowing());
        // 调色板
        guideParcelableData.setPlletPopupWindowStatus(mPalletPopupWindow.isShowing());
        // 自定义调色板对话框
        guideParcelableData.setCustomColotTapeDialogStatus(isShowCustomColotTapeDialog);
        guideParcelableData.setViewPagerPosition(viewPagerPosition);
        // 高低温调节滚轮
        if (isShowHighWheel && !isShowLowWheel) {
            // A wheel is recorded only when exactly one of the two is open.
            WheelDialogBean wheelDialogBean = new WheelDialogBean();
            wheelDialogBean.setShowHightwheel(isShowHighWheel);
            wheelDialogBean.setHightWheelValue(maxTemperature);
            wheelDialogBean.setLowWheelValue(minTemperature);
            guideParcelableData.setWheelDialogBean(wheelDialogBean);
        } else if (!isShowHighWheel && isShowLowWheel) {
            WheelDialogBean wheelDialogBean = new WheelDialogBean();
            wheelDialogBean.setShowLowtwheel(isShowLowWheel);
            wheelDialogBean.setHightWheelValue(maxTemperature);
            wheelDialogBean.setLowWheelValue(minTemperature);
            guideParcelableData.setWheelDialogBean(wheelDialogBean);
        }
        // The list is rebuilt from the live shapes so onWindowFocusChanged can replay them.
        analyserBeanList.clear();
        if (analysersInterfaceList != null && analysersInterfaceList.size() > 0) {
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                AnalyserBean analyserBean = packAnalyserBean(analysersInterface.getAnalyserEntity(), analysersInterface);
                analyserBeanList.add(analyserBean);
            }
        }
        guideParcelableData.setAnalyserBeanList(analyserBeanList);
        savedInstanceStateBundle.putParcelable("guide_parcelable_data", guideParcelableData);
    }

    /**
     * Marks the rotation so onResume skips the loading check and onWindowFocusChanged replays
     * state. Only a nested "guide_bandle" bundle restores data; without it just the flag is set.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("RtspClientActivity", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        isRotateScreen = true;
        Bundle bundle = savedInstanceState.getBundle("guide_bandle");
        if (bundle != null) {
            GuideParcelableData guideParcelableData = bundle.getParcelable("guide_parcelable_data");
            mY8Y16state = guideParcelableData.getY8Y16State() == 1 ? true : false;
            isRtspOpenSuc = guideParcelableData.isRtspOpenSuc();
            widgetStatus = guideParcelableData.getWidgetStatus();
            // The panel is restored from widgetStatus: 0 guide bar, 1 object panel, 2 parameter
            // panel.
            if (widgetStatus == 0) {
                switchToGuide();
            } else if (widgetStatus == 1) {
                switchToObjectButton();
            } else if (widgetStatus == 2) {
                mParamButtonView.setParamButtonSelected();
                mObjectButtonView.setObjButtonUnSelected();
                switchToParamButton();
            }
            // 分析对象模式
            delectAnalyserPopStatus = guideParcelableData.isDelectAnalyserPopStatus();
            // 调色板
            palletPopupWindowStatus = guideParcelableData.getPalletPopupWindowStatus();
            // 判断自定义对话框是否在展示
            isShowCustomColotTapeDialog = guideParcelableData.isShowCustomColotTapeDialog();
            // 切换当前ViewPager位置
            onPageSelected(guideParcelableData.getViewPagerPosition());
            wheelDialogBean = guideParcelableData.getWheelDialogBean();
            // 本地存储的点
            analyserBeanList = guideParcelableData.getAnalyserBeanList();
        }
    }

    /**
     * The activity is the ServiceConnection for the stream service. It registers itself for frame
     * callbacks and takes the helper the frame path and photos use.
     */
    public void onServiceConnected(ComponentName name, IBinder service) {
        mRtspClientBinder = (RtspClientService.RtspClientBinder) service;
        mRtspClientBinder.setGuideMediaCallBack(this);
        mRealTimeCalcUtils = mRtspClientBinder.getRealTimeCalcUtils();
    }

    /**
     * Android calls this only when the service is lost unexpectedly, not after unbindService.
     */
    public void onServiceDisconnected(ComponentName name) {
        mRtspClientBinder.setGuideMediaCallBack(null);
        mRtspClientBinder = null;
    }

    /**
     * Resetting the palette id and camera mode makes the next frame redraw tape and highlight.
     * Unless a permission request is in progress, it starts the dimming drain, lays out, makes a
     * new preview surface, binds the stream service, registers listeners and, except after
     * rotation, checks the connection three seconds later.
     */
    @Override
    protected void onResume() {
        customPaletteIndex = -1;
        mCameraMode = -1;
        if (!requestPermissionsIng) {
            // 依次发送排队的调光请求
            dimmenListTimer = new Timer();
            // Every 10 ms at most one queued call is executed on the timer thread; errors are
            // dropped. With nothing queued for over three seconds the queue counts as idle; a last
            // send at 10,000 ms is marked idle on the first empty tick after 13,000 ms.
            dimmenListTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    long t = currentTimeMillis - timePeriod;
                    if (SendDimmingList.size() > 0) {
                        SendDimmingListEmpty = false;
                        try {
                            Response response = SendDimmingList.poll().execute();
                            Log.d("RtspClientActivity", "response.isSuccessful()  response  " + response + "  " + response.isSuccessful() + "  SendDimmingList.size()  " + SendDimmingList.size());
                        } catch (IOException e) {
                        }
                        timePeriod = currentTimeMillis;
                    } else {
                        if (t > 3000) {
                            SendDimmingListEmpty = true;
                            timePeriod = currentTimeMillis;
                        }
                    }
                }
            }, 0, 10);

            LogUtil.d("RtspClientActivity", "onResume()");
            // Layout has to run each resume because rotation rebuilds the activity.
            calculateLayoutSize();
            mPreviewGLRenderer.startRenderThread();
            mPreviewTextureView = new TextureView(this);
            mPreviewTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    LogUtil.d("RtspClientActivity", "onSurfaceTextureAvailable");
                    mSurface = new Surface(surface);
                    // The render thread is also started here, so it runs when the preview is
                    // created on the new surface.
                    mPreviewGLRenderer.startRenderThread();
                    mPreviewGLRenderer.createPreview(mSurface, width, height);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    LogUtil.d("RtspClientActivity", "onSurfaceTextureSizeChanged");
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    LogUtil.d("RtspClientActivity", "onSurfaceTextureDestroyed");
                    mPreviewGLRenderer.stopRenderThread();
                    mPreviewGLRenderer.destroyPreview();
                    // Returning false tells TextureView not to release the SurfaceTexture itself.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
            mPreviewTextureViewParent.addView(mPreviewTextureView, frameLayoutParams);
            rtspIntent = new Intent(RtspClientActivity.this, RtspClientService.class);
            rtspIntent.setPackage(mContext.getPackageName());
            // BIND_AUTO_CREATE creates the service if it is not running; frames start after
            // onServiceConnected.
            bindService(rtspIntent, this, BIND_AUTO_CREATE);
            // Listeners are registered again on every resume; each setter replaces the previous
            // listener.
            setListener();
            reloadConfig();
            if (!isRotateScreen)
                mProgressDialog.show();
            if (mDefaultBitmap == null) {
                loadRectImg();
                mRecentImgView.setImageBitmap(mDefaultBitmap);
            }
            if (!isRotateScreen) {
                // After three seconds a closed stream or missing Wi-Fi shows a failure toast and
                // the loading dialog closes either way.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (NetWorkUtils.isWifiConnected(RtspClientActivity.this)) {
                            isRtspOpenSuc = mRtspClientBinder.returnOpenState();
                            if (isRtspOpenSuc == false) { // 视屏连接失败
                                showToast(R.string.app_connnect_fail);
                            }
                        } else {
                            showToast(R.string.app_connnect_fail);
                        }
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                }, 3000);
            }
        }
        super.onResume();
    }

    /**
     * Resets talk, delta and isotherm modes and reapplies the normal palette list and current
     * index to the tape.
     */
    private void reloadConfig() {
        mVoicePopupWindow.setHoldToTalkEnable(true);
        mVoicePopupWindow.setReceiveTalkUnreceived();
        isDeltaTMode = false;
        mAnalyserIfrCameraShow.setDiffTempMode(false);
        mAnalyserIfrCameraShow.setLockMove(isDeltaTMode);
        isIsothermMode = false;
        mColoredTapeView.setPaletteResIds(((VersionConfigZC08) guideCameraConfig).getPaletteNormalIds());
        mColoredTapeView.setCurrentIndex(mCurrentPalletIndex);
    }

    /**
     * Builds the ViewPager pages. isothermType 0 offers all isotherm buttons in the order high,
     * low, high-low, middle, none; 1 drops middle and dims focus and voice; 2 drops middle and
     * high-low. The page order matters: onClick reads viewPagerPosition with object first on
     * isZC17 devices and isotherm first elsewhere.
     */
    private void initViewPager() {
        List<View> views = new ArrayList<>();
        if (isothermType == 0) {
            isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_all, null);
            mMiddleImageView = isothermView.findViewById(R.id.guide_middle_isotherm);
            mMiddleImageView.setOnClickListener(this);
            mHighLowImageView = isothermView.findViewById(R.id.guide_highlow_isotherm);
            mHighLowImageView.setOnClickListener(this);
        } else if (isothermType == 1) {
            // Focus stays available for one model string.
            if (!deviceType.equals("D384A")){
                mFocusImageView.setAlpha(0.3f);
                mFocusImageView.setEnabled(false);
            }
            mVoiceImageView.setAlpha(0.3f);
            mVoiceImageView.setEnabled(false);
            isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_nomiddle, null);
            mHighLowImageView = isothermView.findViewById(R.id.guide_highlow_isotherm);
            mHighLowImageView.setOnClickListener(this);
        } else if (isothermType == 2) {
            isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_nomiddle_hl, null);
        }
        mLowIsothermImageView = isothermView.findViewById(R.id.guide_low_isotherm);
        mLowIsothermImageView.setOnClickListener(this);
        mHighIsothermImageView = isothermView.findViewById(R.id.guide_high_isotherm);
        mHighIsothermImageView.setOnClickListener(this);
        mNoneImageView = isothermView.findViewById(R.id.guide_none_isotherm);
        mNoneImageView.setOnClickListener(this);
        if (isothermType == 0) {
            LinearLayout ll_equal_line = isothermView.findViewById(R.id.ll_equal_line);
            RelativeLayout rl_low = isothermView.findViewById(R.id.rl_low);
            RelativeLayout rl_high = isothermView.findViewById(R.id.rl_high);
            RelativeLayout rl_highlow = isothermView.findViewById(R.id.rl_highlow);
            RelativeLayout rl_middle = isothermView.findViewById(R.id.rl_middle);
            RelativeLayout rl_none = isothermView.findViewById(R.id.rl_none);
            if (ll_equal_line != null) {
                ll_equal_line.removeAllViews();
                ll_equal_line.addView(rl_high);
                ll_equal_line.addView(rl_low);
                ll_equal_line.addView(rl_highlow);
                ll_equal_line.addView(rl_middle);
                ll_equal_line.addView(rl_none);
            }
        }

        View objectView = View.inflate(this, R.layout.object_item_view_guide, null);
        View tempDiffView = View.inflate(this, R.layout.temp_diff_item_view_guide, null);
        mLineObjectImageView = objectView.findViewById(R.id.guide_object_line);
        mLineObjectImageView.setOnClickListener(this);
        mSquareObjectImageView = objectView.findViewById(R.id.guide_object_square);
        mSquareObjectImageView.setOnClickListener(this);
        mCircleObjectImageView = objectView.findViewById(R.id.guide_object_circle);
        mCircleObjectImageView.setOnClickListener(this);
        mPointObjectImageView = objectView.findViewById(R.id.guide_object_point);
        mPointObjectImageView.setOnClickListener(this);
        mHexagonObjectImageView = objectView.findViewById(R.id.guide_object_hexagon);
        mHexagonObjectImageView.setOnClickListener(this);
        mGraphicStrokeAdd = (ImageView) objectView.findViewById(R.id.iv_graphic_stroke_add);
        mGraphicStrokeAdd.setOnClickListener(this);

        mRlGuideObjectHexagon = (RelativeLayout) objectView.findViewById(R.id.rl_guide_object_hexagon);
        mRlGuideObjectHexagon.setVisibility(View.VISIBLE);
        rlGraphicStrokeAdd = (RelativeLayout) objectView.findViewById(R.id.rl_graphic_stroke_add);
        rlGraphicStrokeAdd.setVisibility(View.VISIBLE);

        LinearLayout mTemp_diff = tempDiffView.findViewById(R.id.guide_temp_diff_layout);
        mTempDiffImageView = tempDiffView.findViewById(R.id.guide_temp_diff_img);
        mTempDiffTextView = tempDiffView.findViewById(R.id.guide_temp_diff_text);
        mTemp_diff.setOnClickListener(this);
        // isZC17 devices have no isotherm page, so their object page is position 0.
        if (DeviceUtils.isZC17()) {
            views.add(objectView);
            views.add(tempDiffView);
        } else {
            views.add(isothermView);
            views.add(objectView);
            views.add(tempDiffView);
        }
        tips = new ImageView[views.size()];
        for (int index = 0; index < tips.length; index++) {
            View indicatorItemView = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView imageView = (ImageView) indicatorItemView.findViewById(R.id.image_indicator);
            tips[index] = imageView;
            if (index == 0) {
                tips[index].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[index].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorLayout.addView(indicatorItemView);
        }

        DirectionalViewPager mGuidePager = findViewById(R.id.guide_pager);
        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(views);
        mGuidePager.setAdapter(mPagerAdapter);
        // Pages scroll vertically in landscape and horizontally in portrait.
        if (isLandscape) {
            mGuidePager.setOrientation(DirectionalViewPager.VERTICAL);
        } else {
            mGuidePager.setOrientation(DirectionalViewPager.HORIZONTAL);
        }
        mGuidePager.setOnPageChangeListener(this);
    }

    /**
     * 绘制最近拍摄的一张图片
     */
    private void loadRectImg() {
        // Starts from the default image, then takes the first database file whose name contains
        // "IRI" or "SRIR" as the latest capture. Called from the background task and from the main
        // thread.
        int size = getResources().getDimensionPixelSize(R.dimen.img_size);
        mDefaultBitmap = ImageFileCache.getImageById(R.drawable.default_img, size, size);
        List<DbFile> list = FileHelper.getInstance().getAllAscByTimeDesc();
        if (list != null && list.size() != 0) {
            for (DbFile file : list) {
                String name = FileUtil.getFileNameWithoutExtension(file.getPath());
                if (name.contains("IRI") || name.contains("SRIR")) {
                    mImageVideoPath = file.getPath();
                    mRecentImgPath = SdCardUtils.getGuideFileThumbnallPath(mContext, file);
                    break;
                }
            }
        }
        mDefaultBitmap = getRecentBitmap(mRecentImgPath);
    }

    /**
     * A null or missing path returns the current mDefaultBitmap; otherwise the image is scaled to
     * the view's size and given round corners.
     */
    private Bitmap getRecentBitmap(String path) {
        if (path == null) {
            return mDefaultBitmap;
        } else {
            File file = new File(path);
            if (!file.exists()) {
                return mDefaultBitmap;
            }
        }
        Bitmap image = ImageFileCache.getImage(path, mRecentImgView.getWidth(), mRecentImgView.getHeight());
        if (image != null) {
            Bitmap bitmap = ImgUtil.makeRoundCorner(image);
            if (image != null && !image.isRecycled()) {
                image.isRecycled();
            }
            return bitmap;
        } else {
            return mDefaultBitmap;
        }
    }

    // 在红外图上绘制光标和分析对象
    private Bitmap drawMarkOnIrBitmap(Bitmap bitmap1) {
        // Cursors come from the last calculated frame; the centre cursor sits at the image centre,
        // for example 320, 256 for 640 by 512, and is shown only when the centre setting is on.
        mCursorsInfo.setHighCursor(new CursorInfo(true, new Point((int) maxTemperaturePoint.x, (int) maxTemperaturePoint.y), maxtarget));
        mCursorsInfo.setLowCursor(new CursorInfo(true, new Point((int) minTemperaturePoint.x, (int) minTemperaturePoint.y), mintarget));
        mCursorsInfo.setCentreCursor(new CursorInfo(AppSettingManager.getCentreTStatus(mContext), new Point(ifrNormalWidth / 2, ifrNoramlHeight / 2), centreTarget));
        ArrayList<String> bitmapTargetList = new ArrayList<>();
        Bitmap bitmap = mDrawBitmapMarkHelper.drawMarkOnIrBitmap(bitmap1, mCursorsInfo, mManagerAnalyser.getAllAnalyser(), bitmapTargetList, mColoredTapeView, guideCameraConfig);
        return bitmap;
    }

    /**
     * Refuses while the stream is not open. On isZC17 devices page 0 adds shapes and page 1
     * toggles delta mode. Elsewhere page 0 sets isotherms, which a locked tape blocks, page 1 adds
     * shapes and page 2 toggles delta mode.
     */
    @Override
    public void onClick(View view) {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess() == false) {
            if (isWifiConnectedRtspOpenY8Y16Loading()) {
                showToast(R.string.app_lodding);
                return;
            } else {
                LogUtil.i("RtspClientActivity", "fail---3");
                showToast(R.string.app_connnect_fail);
                return;
            }
        }

        if (DeviceUtils.isZC17()) {
            if (viewPagerPosition == 0) {
                // The total cap is checked before the panel opens or any shape is added.
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                    return;
                }
                extendsView();
                switch (view.getId()) {
                    case R.id.guide_object_point://点
                        addAnalysers(AnalyserType.POINT);
                        break;
                    case R.id.guide_object_line://线
                        addAnalysers(AnalyserType.LINE);
                        break;
                    case R.id.guide_object_square://矩形
                        addAnalysers(AnalyserType.RECT);
                        break;
                    case R.id.guide_object_circle://圆
                        addAnalysers(AnalyserType.ELLIPSE);
                        break;
                    case R.id.guide_object_hexagon://多边形
                        addAnalysers(AnalyserType.HEXAGON);
                        break;
                    case R.id.iv_graphic_stroke_add://图形笔
                        // The stroke tool is off in delta mode and allows at most three polygon
                        // shapes.
                        if (isDeltaTMode)
                            return;
                        if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) >= 3) {
                            ToastUtils.showShort(R.string.lib_common_item_stroke_analyser_num_max_tip);
                            return;
                        }
                        showPathTouchDialog();
                        break;
                }
            } else if (viewPagerPosition == 1 && view.getId() == R.id.guide_temp_diff_layout) {
                // Delta mode needs at least two shapes; entering it disables the shape buttons and
                // hides the clear button.
                if (isDeltaTMode) {
                    isDeltaTMode = false;
                } else {
                    analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                    if (analysersInterfaceList.size() < 2) {
                        showToast(R.string.please_add_2_analysis_objects_first);
                        return;
                    } else {
                        isDeltaTMode = true;
                        showToast(R.string.select_temp_diff_title);
                    }
                }
                checkObjects(!isDeltaTMode);
                if (isDeltaTMode) {
                    mClearAnalyzeLayout.setVisibility(View.GONE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.info_text_color));
                } else {
                    mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));

                }
                mAnalyserIfrCameraShow.setDiffTempMode(isDeltaTMode);
                mAnalyserIfrCameraShow.setLockMove(isDeltaTMode);
                updateAnalyserTemperature();
            }
        } else {
            if (viewPagerPosition == 0) {
                // Isotherms cannot be changed while the tape is locked.
                if (mColoredTapeView.isLock()) {//锁温
                    showToast(getResources().getString(R.string.lock_tip));
                    return;
                }

                switch (view.getId()) {
                    case R.id.guide_high_isotherm: {
                        setHighMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        float maxTemp = mRealTimeCalcUtils.getMaxTemp();
                        float minTemp = mRealTimeCalcUtils.getMinTemp();
                        // A high isotherm starts at the midpoint of the current max and min: 40
                        // and 20 give 30. Values are computed in Celsius and converted for
                        // display, and sendIsotherm converts back.
                        isotherm.highTemperature = (maxTemp + minTemp) / 2;
                        if (tempUnit == 1)
                            isotherm.highTemperature = ConvertUnitUtils.c2f(isotherm.highTemperature);
                        isotherm.color = hightIsothermColor;
                        sendIsotherm(isotherm);
                        isIsothermMode = true;
                        break;
                    }
                    case R.id.guide_middle_isotherm: {
                        setMidMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        float maxTemp = mRealTimeCalcUtils.getMaxTemp();
                        float minTemp = mRealTimeCalcUtils.getMinTemp();
                        // Middle and high-low isotherms start at one and two thirds of the range:
                        // 20 and 40 give about 26.7 and 33.3.
                        isotherm.highTemperature = minTemp + (maxTemp - minTemp) * 2 / 3;
                        isotherm.lowTemperature = minTemp + (maxTemp - minTemp) * 1 / 3;
                        if (tempUnit == 1) {
                            isotherm.highTemperature = ConvertUnitUtils.c2f(isotherm.highTemperature);
                            isotherm.lowTemperature = ConvertUnitUtils.c2f(isotherm.lowTemperature);
                        }
                        isotherm.color = middleIsothermColor;
                        sendIsotherm(isotherm);
                        isIsothermMode = true;
                        break;
                    }
                    case R.id.guide_low_isotherm: {
                        setLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Low;
                        float maxTemp2 = mRealTimeCalcUtils.getMaxTemp();
                        float minTemp2 = mRealTimeCalcUtils.getMinTemp();
                        isotherm.lowTemperature = (maxTemp2 + minTemp2) / 2;
                        if (tempUnit == 1)
                            isotherm.lowTemperature = ConvertUnitUtils.c2f(isotherm.lowTemperature);
                        isotherm.color = lowIsothermColor;
                        sendIsotherm(isotherm);
                        isIsothermMode = true;
                        break;
                    }
                    case R.id.guide_highlow_isotherm: {
                        setHighLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        float maxTemp = mRealTimeCalcUtils.getMaxTemp();
                        float minTemp = mRealTimeCalcUtils.getMinTemp();
                        isotherm.highTemperature = minTemp + (maxTemp - minTemp) * 2 / 3;
                        isotherm.lowTemperature = minTemp + (maxTemp - minTemp) * 1 / 3;
                        if (tempUnit == 1) {
                            isotherm.highTemperature = ConvertUnitUtils.c2f(isotherm.highTemperature);
                            isotherm.lowTemperature = ConvertUnitUtils.c2f(isotherm.lowTemperature);
                        }

                        isotherm.color = hightIsothermColor;
                        isotherm.otherColor = lowIsothermColor;
                        sendIsotherm(isotherm);
                        isIsothermMode = true;
                        break;
                    }
                    case R.id.guide_none_isotherm: {
                        setNoneMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.None;
                        sendIsotherm(isotherm);
                        isIsothermMode = false;
                        break;
                    }
                }
            } else if (viewPagerPosition == 1) {
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                    return;
                }
                extendsView();
                switch (view.getId()) {
                    case R.id.guide_object_point://点
                        addAnalysers(AnalyserType.POINT);
                        break;
                    case R.id.guide_object_line://线
                        addAnalysers(AnalyserType.LINE);
                        break;
                    case R.id.guide_object_square://矩形
                        addAnalysers(AnalyserType.RECT);
                        break;
                    case R.id.guide_object_circle://圆
                        addAnalysers(AnalyserType.ELLIPSE);
                        break;
                    case R.id.guide_object_hexagon://多边形
                        addAnalysers(AnalyserType.HEXAGON);
                        break;
                    case R.id.iv_graphic_stroke_add://图形笔
                        if (isDeltaTMode)
                            return;
                        if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) >= 3) {
                            ToastUtils.showShort(R.string.lib_common_item_stroke_analyser_num_max_tip);
                            return;
                        }
                        showPathTouchDialog();
                        break;
                }
            } else if (viewPagerPosition == 2 && view.getId() == R.id.guide_temp_diff_layout) {
                if (isDeltaTMode) {
                    isDeltaTMode = false;
                } else {
                    analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                    if (analysersInterfaceList.size() < 2) {
                        showToast(R.string.please_add_2_analysis_objects_first);
                        return;
                    } else {
                        isDeltaTMode = true;
                        showToast(R.string.select_temp_diff_title);
                    }
                }
                checkObjects(!isDeltaTMode);
                if (isDeltaTMode) {
                    mClearAnalyzeLayout.setVisibility(View.GONE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.info_text_color));
                } else {
                    mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));

                }
                mAnalyserIfrCameraShow.setDiffTempMode(isDeltaTMode);
                mAnalyserIfrCameraShow.setLockMove(isDeltaTMode);
                updateAnalyserTemperature();
            }
        }
    }

    /**
     * Retracts the panel and freezes y16Shorts, then shows the stroke hint, which closes itself
     * after two seconds. Its dismissal toggles stroke mode on the drawing view; a finished stroke
     * is mapped into image coordinates and added as a polygon.
     */
    private void showPathTouchDialog() {
        retractView();
        isPathTouch = true;
        PathTouchDialog mPathTouchDialog = new PathTouchDialog(this, new PathTouchDialog.DismissListener() {
            @Override
            public void dismiss() {
                pathTouchView.setTouchPath(!pathTouchView.ismTouchPath(), new PathView.TouchPathListener() {
                    @Override
                    public void finish(Rect bounds, Point[] dstPoints) {
                        extendsView();
                        pathTouchView.setTouchPath(false, null);
                        setPathTouchBounds(bounds, dstPoints);
                        addAnalysers(AnalyserType.POLYGON);
                    }
                });
            }
        }).show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPathTouchDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Inverts the overlay's current matrix to map screen points back to image pixels, then divides
     * by scale. If the overlay shows the image at twice its size, a touch at 200, 100 maps to 100,
     * 50.
     */
    public void setPathTouchBounds(Rect bounds, Point[] dstPoints) {
        Matrix matrix = new Matrix();
        mAnalyserIfrCameraShow.getcurrentMatrix().invert(matrix);
        float[] src = new float[4];
        src[0] = bounds.left;
        src[1] = bounds.top;
        src[2] = bounds.right;
        src[3] = bounds.bottom;
        float[] dst = new float[src.length];
        matrix.mapPoints(dst, src);
        pathTouchBounds = new Rect((int) (dst[0] / scale), (int) (dst[1] / scale), (int) (dst[2] / scale), (int) (dst[3] / scale));
        this.dstPoints = new Point[dstPoints.length];

        for (int i = 0; i < dstPoints.length; i++) {
            float[] points = new float[2];
            matrix.mapPoints(points, new float[]{dstPoints[i].x, dstPoints[i].y});
            this.dstPoints[i] = new Point((int) (points[0] / scale), (int) (points[1] / scale));
        }
    }

    /**
     * Mirrors onResume unless a permission request is in progress: stops the dimming drain, ends
     * any recording, removes the preview surface, and unbinds and stops the stream service. Queued
     * dimming calls stay queued.
     */
    @Override
    protected void onPause() {
        if (!requestPermissionsIng) {
            dimmenListTimer.purge();
            dimmenListTimer.cancel();
            dimmenListTimer = null;
            Log.i("RtspClientActivity", "Guide_onpause");
            if (isScoping) {
                stopScope(mVideoFile, mVideoName, videoType);
            }
            mPreviewTextureViewParent.removeAllViews();

            unbindService(RtspClientActivity.this);
            stopService(rtspIntent);
            mDefaultBitmap = null;
        }
        super.onPause();
    }

    /**
     * Pending posts and messages are removed so none run against the destroyed activity; the
     * photo/video mode is saved for the next start.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        XmlUtils.getInstance().putInt("keyPhotoVideoType", mPhotoVideoType);
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
            stopService(mSpeechIntent);
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (integerWheelDialog != null && integerWheelDialog.isShowing()) {
            integerWheelDialog.dismiss();
        }

        if (mHsbDialog != null) {
            mHsbDialog.dismiss();
        }

        if (mPalletPopupWindow != null && mPalletPopupWindow.isShowing()) {
            mPalletPopupWindow.dismiss();
        }

        ClientManager.getInstance().setmPalletView(null);
        ClientManager.getInstance().setmColoredTapeView(null);
        if (mLocationIntent != null) {
            stopService(mLocationIntent);
        }
    }

    /**
     * Back first collapses an extended panel and only then leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isExtend) {
            retractView();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    // Advances the recording clock by one second and shows it on the main thread.
    private class RecordTimerTask extends TimerTask {

        /**
         * Milliseconds recorded so far; only the timer thread changes it.
         */
        private long mRcordTime;

        /**
         * First run comes 200 ms after start with 1000 and the second at 1200 ms with 2000, so the
         * start dialog closes about 1.2 s in, once the value reaches 1500.
         */
        @Override
        public void run() {
            mRcordTime += 1000;

            mainHandler.post(() -> {
                String guideMillisecondsToString = GuideDateUtils.guideMillisecondsToString(mRcordTime);
                if (mRcordTime >= 1500) {
                    if (mScopeProgressDialog.isShowing()) {
                        mPhotoVideoButton.setClickable(true);
                        mScopeProgressDialog.dismiss();
                    }
                }

                mTimeTextView.setText(guideMillisecondsToString);
            });
        }
    }

    /**
     * Dims the shape and stroke buttons to 0.3 alpha and disables them, or restores them.
     */
    private void checkObjects(boolean enabled){
        mLineObjectImageView.setAlpha(enabled?1.0f:0.3f);
        mLineObjectImageView.setEnabled(enabled?true:false);
        mSquareObjectImageView.setAlpha(enabled?1.0f:0.3f);
        mSquareObjectImageView.setEnabled(enabled?true:false);
        mCircleObjectImageView.setAlpha(enabled?1.0f:0.3f);
        mCircleObjectImageView.setEnabled(enabled?true:false);
        mPointObjectImageView.setAlpha(enabled?1.0f:0.3f);
        mPointObjectImageView.setEnabled(enabled?true:false);
        mHexagonObjectImageView.setAlpha(enabled?1.0f:0.3f);
        mHexagonObjectImageView.setEnabled(enabled?true:false);

        mGraphicStrokeAdd.setAlpha(enabled?1.0f:0.3f);
        mGraphicStrokeAdd.setEnabled(enabled?true:false);
    }

    /**
     * Each of these mode setters highlights one isotherm button and resets the others; middle and
     * high-low exist only for isothermType 0, and high-low also for 1.
     */
    private void setLowMode(){
        isAddIsotherm = true;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_selected);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);

        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }
    }

    private void setHighMode(){
        isAddIsotherm = true;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_selected);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);

        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }
    }

    private void setMidMode(){
        isAddIsotherm = true;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);

        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_selected);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }
    }

    private void setHighLowMode(){
        isAddIsotherm = true;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);

        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
        }

    }

    /**
     * None clears isAddIsotherm, which allows locking and dimming wheels again.
     */
    private void setNoneMode(){
        isAddIsotherm = false;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);

        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);
        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }

    }


    /**
     * Gives ClientManager the grid adapter before the popup opens over the line menu.
     */
    private void showPalletPopupWindow(View view) {
        ClientManager.getInstance().setGlPalletAdapter(mPalletGLAdapter);
        mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Converts a Celsius value to the unit chosen in the app.
     */
    private float convertTemperatureToRightUnit(float temperature) {
        return AppUnitManager.convertCByAppUnit(this, temperature);
    }


    /**
     * The first click starts recording and the next stops it. The start time is fixed on the
     * starting click, so both clicks derive the same file name. videoType 1 records an mp4 of type
     * 5 from the Y8 stream, 2 an irgd file of type 9 from Y16; any other value cannot start.
     */
    private void onScopeClick() {

        long completeMillis = 0L;
        if (!isScoping) {
            videoTiemMillis = System.currentTimeMillis();
            videoTiemMillisStr = DateUtils.getNormalTimeByDate(videoTiemMillis);
        }

        String newFileName = StringUtils.createFileName(videoTiemMillisStr, 1);
        int type = 0;
        String fileType = "mp4";

        if (videoType == 1) {
            type = 5;
        }
        else if (videoType == 2) {
            type = 9;
            fileType = "irgd";
        }

        File videoFile = SdCardUtils.CreateGuideFile(mContext, type, newFileName, MainApp.getMainApp().getStorageType());
        String videoFilePath = videoFile.getAbsolutePath();

        mVideoName = newFileName;
        mVideoFile = videoFile;

        if (isScoping) {
            mPhotoVideoButton.setImageResource(R.drawable.custom_video_main);
            stopScope(videoFile, newFileName, videoType);
        } else {

            mPhotoVideoButton.setImageResource(R.drawable.custom_record_ing);
            mPhotoVideoButton.setClickable(false);
            mScopeProgressDialog.show();

            // Low storage shows a toast and returns before any file work.
            if (SdCardUtils.freeSpaceIsNotEnough()) {
                showMainThreadToast(R.string.not_free_space);
                return;
            }else if (videoFile.length() > 0) {
                videoFile.delete();
                FileHelper.getInstance().deleteFileByPath(videoFilePath);
                String thumbnailPath = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, videoFilePath, 1);
                File thumbnailFile = new File(thumbnailPath);
                if (thumbnailFile.exists()) {
                    thumbnailFile.delete();
                }
            }

            videoFilePath.replace("." + fileType, "");

            boolean isScopeStrat = false;
            if (videoType == 1) {
                isScopeStrat = mRtspClientBinder.scopeStart(mPreviewGLRenderer, videoFilePath, GuideMedia.ScopeType.Y8Only);
            } else if (videoType == 2) {
                isScopeStrat = mRtspClientBinder.scopeStart(mPreviewGLRenderer, videoFilePath, GuideMedia.ScopeType.Y16Only);
            }

            if (isScopeStrat) {

                // The clock ticks every second after a 200 ms delay.
                mRecorderTimer = new Timer();
                mRecorderTimer.schedule(new RecordTimerTask(), 200, 1000);

                String dateStr = GuideDateUtils.guideMillisecondsToString(completeMillis);
                mTimeTextView.setVisibility(View.VISIBLE);
                mTimeTextView.setText(dateStr);
                isScoping = true;

            } else {
                mPhotoVideoButton.setClickable(true);
                mPhotoVideoButton.setImageResource(R.drawable.custom_video_main);
                isScoping = false;
                showMainThreadToast(R.string.scope_start_fail);
            }
        }

    }

    /**
     * A null file means nothing was recorded. On a successful stop the file is recorded in the
     * database, its thumbnail saved and shown, and the media scanner told; without a thumbnail the
     * database row is removed again. A failed stop keeps isScoping true; the clock timer is
     * cancelled either way.
     */
    private void stopScope(File videoFile, String newFileName, int videoType) {
        if (videoFile == null) {
            return;
        }
        boolean isScopeStop = mRtspClientBinder.scopeStop(mPreviewGLRenderer);
        LogUtil.d("RtspClientActivity", "file.getAbsolutePath()==" + videoFile.getAbsolutePath());
        mTimeTextView.setVisibility(View.GONE);

        if (isScopeStop) { // scope stop success
            showMainThreadToast(R.string.scope_stop);

            if (videoFile.exists() && videoFile.length() > 0) {
                // reload thumbnail image
                double latitude = 0, longitude = 0;

                if (currentLocation != null) {
                    latitude = currentLocation.getLatitude();
                    longitude = currentLocation.getLongitude();

                }

                mRecentImgPath = videoFile.getAbsolutePath();
                DbFile dbFile = new DbFile();
                dbFile.setPath(mRecentImgPath);
                dbFile.setType(videoType);
                dbFile.setStorage_type(1);
                dbFile.setStar(0);
                dbFile.setDate(videoTiemMillis);
                dbFile.setLatitude(latitude);
                dbFile.setLongtitude(longitude);
                FileHelper.getInstance().insertFile(dbFile);

                mImageVideoPath = mRecentImgPath;
                Bitmap bitmap = VideoUtils.createVideoThumbnail(mImageVideoPath);
                if (bitmap != null) {
                    mDefaultBitmap = ImgUtil.makeRoundCorner(bitmap);
                    mRecentImgView.setImageBitmap(mDefaultBitmap);

                    saveVideoThumbnailImage(3, bitmap, newFileName, 4);
                    bitmap.recycle();
                } else {
                    FileHelper.getInstance().deleteFile(dbFile);
                }

                if (!Build.MODEL.equals("MI 5s")) {

                    Uri uri = Uri.fromFile(videoFile);
                    Intent intent_c = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent_c);
                }

            }
            isScoping = false;
        } else { // scope stop fail
            showMainThreadToast(R.string.scope_stop_fail);
            isScoping = true;
        }

        if (mRecorderTimer != null) {
            mRecorderTimer.cancel();
        }
    }

    /**
     * Saves the thumbnail as the given file type and asks the media scanner to index it, except on
     * one Build.MODEL value.
     */
    private void saveVideoThumbnailImage(int type, Bitmap bitmap, String fileName, int photoType) {
        File file = SdCardUtils.CreateGuideFile(mContext, type, fileName, MainApp.getMainApp().getStorageType());
        Log.d("RtspClientActivity", "saveVideoThumbnailImage  " + file.getAbsolutePath());
        BitmapUtils.saveThumbnailImage(bitmap, file, photoType);

        if (!Build.MODEL.equals("MI 5s")) {
            Uri uri = Uri.fromFile(file);
            Intent intent_c = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent_c);
        }
    }

    /**
     * Clears every pending runnable on mainHandler before posting the toast, so only the newest
     * toast shows.
     */
    private void showMainThreadToast(int msgId) {
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.post(() -> showToast(msgId));
    }

    /**
     * Plays at the music stream's current share of its maximum: 6 of 15 gives 0.4.
     */
    private void playSound() {
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        soundPool.play(soundId, volumnRatio, volumnRatio, 1, 0, 1f);
    }

    /**
     * Photo timeout: ticks every 150 ms from now, and the count passes 10 on the eleventh tick,
     * 1.5 s in. It then stops itself, sends message 2 and shows the failure toast.
     */
    private void initSlapDialogTimer() {
        stopTimer();
        mSlapDialogTimer = new Timer();
        mSlapDialogTask = new TimerTask() {
            @Override
            public void run() {
                mSlapDialogCount++;

                if (mSlapDialogCount > 10L) {
                    if (mSlapDialogTimer != null) {
                        mSlapDialogTimer.cancel();
                        mSlapDialogTimer = null;
                    }

                    if (mSlapDialogTask != null) {
                        mSlapDialogTask.cancel();
                        mSlapDialogTask = null;
                    }
                    mSlapDialogCount = 0L;
                    mHandler.sendEmptyMessage(2);
                    showMainThreadToast(R.string.photo_fail);
                }
            }
        };

        mSlapDialogTimer.schedule(mSlapDialogTask, 0, 150);
    }

    /**
     * Cancels the timeout timer and task; safe to call when neither exists.
     */
    private void stopTimer() {
        if (mSlapDialogTimer != null) {
            mSlapDialogTimer.cancel();
            mSlapDialogTimer = null;
        }

        if (mSlapDialogTask != null) {
            mSlapDialogTask.cancel();
            mSlapDialogTask = null;
        }
    }

    /**
     * Ignores a second press while a photo is in progress. The name comes from the capture time,
     * and camera mode 1 stores the file as type 10, otherwise type 2. When the service accepts the
     * capture, the timeout starts and onSlapFinish completes it; a refusal closes the dialog at
     * once.
     */
    private void slapPicture() {
        Log.d("RtspClientActivity", "拍照" + isPhotoing);
        if (isPhotoing) {
            return;
        }
        isPhotoing = true;

        mSlapProgressDialog.show();
        mSlapDialogCount = 0L;
        mPhotoVideoButton.setClickable(false);

        mFlashAnimation.startDisplayAndDismissAnimation();

        imageTimeMillis = System.currentTimeMillis();
        imageFileName = StringUtils.createFileName(DateUtils.getNormalTimeByDate(imageTimeMillis), 0);
        imageFilePath = SdCardUtils.getGuideFullPath(mContext,
                mFpgaTransferParams != null && mFpgaTransferParams.getCameraMode() == 1 ? 10 : 2,
                imageFileName,
                MainApp.getMainApp().getStorageType());
        File imageFile = new File(imageFilePath);
        if (imageFile.exists()) {
            imageFile.delete();
        }

        if (mRtspClientBinder.slap(imageFilePath)) {
            initSlapDialogTimer();
        } else {
            Log.d("RtspClientActivity", "slap失败");
            if (mSlapProgressDialog != null && mSlapProgressDialog.isShowing()) {
                mSlapProgressDialog.dismiss();
            }
            showMainThreadToast(R.string.photo_fail);
        }
    }


    /**
     * Photo mode stops any recording; video mode clears a stuck photo flag.
     */
    @Override
    public void setModeType(int modeType) {
        mPhotoVideoType = modeType;
        mModeSwitchView.setModeImgView(modeType);
        switch (modeType){
            case 1:
                if (isScoping) {
                    stopScope(mVideoFile, mVideoName, videoType);
                }
                mPhotoVideoButton.setImageResource(R.drawable.custom_shutter);
                break;
            case 2:
                isPhotoing = false;
                mPhotoVideoButton.setImageResource(R.drawable.custom_video_main);
                break;
        }
    }


    /**
     * True until the stream reports that Y8/Y16 data is flowing.
     */
    private boolean isLoading() {
        return mY8Y16state ? false : true;
    }

    public boolean isY8Y16LoadSuccess() {
        return mY8Y16state;
    }

    /**
     * True when Wi-Fi is connected and the stream reported open; the Y8/Y16 state is not
     * consulted.
     */
    private boolean isWifiConnectedRtspOpenY8Y16LoadSuccess() {
        return NetWorkUtils.isWifiConnected(this) && isRtspOpenSuc
                ;
    }

    /**
     * Adds the loading state to the two checks above.
     */
    private boolean isWifiConnectedRtspOpenY8Y16Loading() {
        return NetWorkUtils.isWifiConnected(this) && isRtspOpenSuc
                && isLoading();
    }

    /**
     * Runs 200 ms later on the main thread. With Wi-Fi and an open stream it shows success and
     * restarts the speech connection; otherwise it shows failure and stops any recording.
     */
    private void loadFinish() {
        //关闭加载框
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mProgressDialog && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (NetWorkUtils.isWifiConnected(mContext)) {
                    //wifi已打开
                    if (isRtspOpenSuc && isY8Y16LoadSuccess()) {
                        showMainThreadToast(R.string.app_connnect_success);
                        if (null != mClientBinder) {
                            ClientSender clientSender = mClientBinder.getClientSender();
                            if (null != clientSender) {

                                clientSender.setHandler(mHandler, mMedia);

                                if (NetWorkUtils.isWifiConnected(RtspClientActivity.this)) {
                                    clientSender.closeConnect();
                                    clientSender.startConnect();
                                }


                            }
                        }
                    } else {
                        LogUtil.i("RtspClientActivity", "fail---4");
                        //App打开失败
                        showMainThreadToast(R.string.app_connnect_fail);
                        //App未打开成功就终止录像操作
                        if (isScoping)
                            stopScope(mVideoFile, mVideoName, videoType);
                    }
                } else {
                    //wifi未打开
                    LogUtil.i("RtspClientActivity", "fail---5");
                    showMainThreadToast(R.string.app_connnect_fail);
                    //未打开成功就终止录像操作
                    if (isScoping)
                        stopScope(mVideoFile, mVideoName, videoType);
                }
            }
        }, 200);
    }


    /**
     * Copies the helper's centre, max and min values and points, and builds labels. Values outside
     * the calibration range, compared in Celsius, show "<" or ">" with the limit: with -20 to 150,
     * a 160 centre shows ">" and the upper limit. In automatic dimming the tape follows this
     * frame's max and min.
     */
    private void refreshScreenTempAndAlarm() {
        centerY16 = mRealTimeCalcUtils.getCenterY16();
        centrePointTemperature = mRealTimeCalcUtils.getCenterTemp();
        maxTemperatureValue = mRealTimeCalcUtils.getMaxTemp();
        minTemperatureVaule = mRealTimeCalcUtils.getMinTemp();
        maxTemperaturePoint = mRealTimeCalcUtils.getMaxTempPoint();
        minTemperaturePoint = mRealTimeCalcUtils.getMinTempPoint();

        //测温范围的判断范围依然是℃，不能是℉
        if (centrePointTemperature >= calRangeMinTemp && centrePointTemperature <= calRangeMaxTemp) {
            centreTarget = (ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(centrePointTemperature) )+ AppUnitManager.getTemperatureUnit(mContext));
        } else if (centrePointTemperature < calRangeMinTemp) {
            centreTarget = "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            centreTarget = ">" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);
        }

        if (maxTemperatureValue >= calRangeMinTemp && maxTemperatureValue <= calRangeMaxTemp) {
            maxtarget = (ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(maxTemperatureValue) )+ AppUnitManager.getTemperatureUnit(mContext));
        } else if (maxTemperatureValue < calRangeMinTemp) {
            maxtarget = "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            maxtarget = ">" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);
        }

        if (minTemperatureVaule >= calRangeMinTemp && minTemperatureVaule <= calRangeMaxTemp) {
            mintarget = (ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(minTemperatureVaule)) + AppUnitManager.getTemperatureUnit(mContext));
        } else if (minTemperatureVaule < calRangeMinTemp) {
            mintarget = "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            mintarget = ">" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);
        }
        LogUtil.d("05714Temp", "maxtarget=" + maxtarget + "  mintarget=" + mintarget + "  centreTarget=" + centreTarget);
        LogUtil.d("markPoint", "maxTemperaturePoint=" + maxTemperaturePoint + "  minTemperaturePoint=" + minTemperaturePoint);
        // Markers are hidden in camera modes 1 and 2 and shown otherwise.
        if (null != mFpgaTransferParams && (mFpgaTransferParams.getCameraMode() == 1
                || mFpgaTransferParams.getCameraMode() == 2)) {
            mHighLowCursorMarkShow.setIsShowMark(false);
        } else {
            mHighLowCursorMarkShow.setIsShowMark(true);
        }
        mHighLowCursorMarkShow.setMarkInfo(maxTemperaturePoint, minTemperaturePoint, maxtarget, mintarget, centreTarget, isShowCenter);
        mCenterTextView.setText(StringUtils.setCenterText(centreTarget));
        // Tape mode 1 leaves the limits alone; otherwise only Auto dimming moves them.
        if (mColoredTapeView.getMode() != 1) {
            if (ManualDimmingStatus.Auto == mManualDimmingStatus) {
                //自动状态则将标尺动态调整
                float sigleHighTemp = ConvertDataTypeUtils.floatScaleUp(maxTemperatureValue);
                float sigleLowTemp = ConvertDataTypeUtils.floatScaleUp(minTemperatureVaule);
                LogUtil.d("05714Temp", "最高温==" + sigleHighTemp + "最低温===" + sigleLowTemp);
                //如果是摄氏度的话温度不用转换，如果是华氏度，则将高低温温度转成华氏度
                if (tempUnit == 1) {
                    sigleLowTemp = ConvertUnitUtils.c2f(sigleLowTemp);
                    sigleHighTemp = ConvertUnitUtils.c2f(sigleHighTemp);
                }
                mColoredTapeView.setLowHight(sigleLowTemp, sigleHighTemp);
            }
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);

    }

    /**
     * Exactly one of the eight flag combinations matches, so every bean leaves with one mark type.
     */
    private void updateAnalyserMarkType(AnalyserBean anayserObj){
        if (!maxStatus && !minStatus && !avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.NONE);
        }
        if (maxStatus && !minStatus && !avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.HIGH);
        }
        if (!maxStatus && minStatus && !avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.LOW);
        }
        if (!maxStatus && !minStatus && avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.AVG);
        }
        if(maxStatus && minStatus && !avgStatus){
            anayserObj.setMarkType(AnalyserMarkType.HIGH_LOW);
        }
        if(maxStatus && !minStatus && avgStatus){
            anayserObj.setMarkType(AnalyserMarkType.HIGH_AVG);
        }
        if(!maxStatus && minStatus && avgStatus){
            anayserObj.setMarkType(AnalyserMarkType.LOW_AVG);
        }
        if (maxStatus && minStatus && avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
        }
    }

    /**
     * 更新分析对象温度
     */
    private void updateAnalyserTemperature() {
        // Recomputes each shape from the helper with the current emissivity and rebuilds the list
        // text. Above the range a label shows "+++" and below it "---": with -20 to 150, a max of
        // 160 shows the max label then "+++". Delta mode then replaces the list with pair
        // differences; otherwise the first selected line shape also gets a chart.
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();

        mAnalyserList.clear();
        if (analysersInterfaceList == null) {
            mAnalyserInfoListAdapter.notifyDataSetChanged();
            return;
        }
        for (AnalysersInterface analysersInterface : analysersInterfaceList) {
            PointF[] points = analysersInterface.getAllPoints();
            // All figures are Celsius; they are converted only for display.
            RealTimeCalcTempHelper.ReturnMeasureTemperature temptureForEntity = mRealTimeCalcUtils.getAreaReturnMeasureTemperature(points, currentEmiss / 100f, DeviceUtils.isZC12());

            float temAvg = temptureForEntity.getAvg();//摄氏度
            float temMax = temptureForEntity.getMax();
            float temMin = temptureForEntity.getMin();
            PointF maxP = temptureForEntity.getMaxP();
            PointF minP = temptureForEntity.getMinP();


            LogUtil.d("RtspClientActivity", "分析对象的最高温值==" + temMax + "分析对象的最低温值==" + temMin);

            //更新到对象到列表
            AnalyserBean analyserEntity = analysersInterface.getAnalyserEntity();
            analyserEntity.setTempAvg(temAvg);
            analyserEntity.setTempMax(temMax);
            analyserEntity.setMaxTempPoint(maxP);
            analyserEntity.setTempMin(temMin);
            analyserEntity.setMinTempPoint(minP);

            analysersInterface.setAnalyserEntity(analyserEntity, true);

            //修改温度显示列表的值
            AlalyzeTemperature temperature = new AlalyzeTemperature();
            temperature.setAlayzeName(analysersInterface.getTitle());
            // Only the figures named by the mark type are shown; NONE leaves the list entry with
            // its name only.
            switch (analyserEntity.getMarkType()) {
                case HIGH://仅标高点
                    String temperatureStr = getResources().getString(R.string.max) + ":";
                    temperature.setMaxAlalyzeTemperature(temMax >= calRangeMinTemp ? temMax <= calRangeMaxTemp ? temperatureStr + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMax)) : temperatureStr + "+++" : temMax < calRangeMinTemp ? temperatureStr + "---" : temperatureStr + "+++");
                    break;
                case LOW://标低点
                    String temperatureStrLow = getResources().getString(R.string.min) + ":";
                    temperature.setMinAlalyzeTemperature(temMin >= calRangeMinTemp ? temMin <= calRangeMaxTemp ? temperatureStrLow + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMin)) : temperatureStrLow + "+++" : temMin < calRangeMinTemp ? temperatureStrLow + "---" : temperatureStrLow + "+++");
                    break;
                case HIGH_LOW://高低点
                    String temperatureStrHigh2 = getResources().getString(R.string.max) + ":";
                    String temperatureStrLow2 = getResources().getString(R.string.min) + ":";
                    String temperatureMaxWithHigh = temMax >= calRangeMinTemp ? temMax <= calRangeMaxTemp ? temperatureStrHigh2 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMax)) : temperatureStrHigh2 + "+++" : temMax < calRangeMinTemp ? temperatureStrHigh2 + "---" : temperatureStrHigh2 + "+++";
                    String temperatureMinWithLow = temMin >= calRangeMinTemp ? temMin <= calRangeMaxTemp ? temperatureStrLow2 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMin)) : temperatureStrLow2 + "+++" : temMin < calRangeMinTemp ? temperatureStrLow2 + "---" : temperatureStrLow2 + "+++";
                    temperature.setMaxAlalyzeTemperature(temperatureMaxWithHigh);
                    temperature.setMinAlalyzeTemperature(temperatureMinWithLow);
                    break;
                case AVG://标平均
                    String temperatureStrAVG = getResources().getString(R.string.avg) + ":";
                    temperature.setAvgAlalyzeTemperature(temAvg >= calRangeMinTemp ? temAvg <= calRangeMaxTemp ? temperatureStrAVG + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temAvg)) : temperatureStrAVG + "+++" : temAvg < calRangeMinTemp ? temperatureStrAVG + "---" : temperatureStrAVG + "+++");
                    break;
                case HIGH_AVG://高平均点
                    String temperatureStrHigh3 = getResources().getString(R.string.max) + ":";
                    String temperatureStrAvg4 = getResources().getString(R.string.avg) + ":";
                    String temperatueMaxAvg4 = temMax >= calRangeMinTemp ? temMax <= calRangeMaxTemp ? temperatureStrHigh3 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMax)) : temperatureStrHigh3 + "+++" : temMax < calRangeMinTemp ? temperatureStrHigh3 + "---" : temperatureStrHigh3 + "+++";
                    String temperaturetempAvg4 = temAvg >= calRangeMinTemp ? temAvg <= calRangeMaxTemp ? temperatureStrAvg4 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temAvg)) : temperatureStrAvg4 + "+++" : temAvg < calRangeMinTemp ? temperatureStrAvg4 + "---" : temperatureStrAvg4 + "+++";
                    temperature.setMaxAlalyzeTemperature(temperatueMaxAvg4);
                    temperature.setAvgAlalyzeTemperature(temperaturetempAvg4);
                    break;
                case LOW_AVG://低平均点
                    String temperatureStrMin5 = getResources().getString(R.string.min) + ":";
                    String temperatureStrAvg5 = getResources().getString(R.string.avg) + ":";
                    String temperatureMinLow5 = temMin >= calRangeMinTemp ? temMin <= calRangeMaxTemp ? temperatureStrMin5 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMin)) : temperatureStrMin5 + "+++" : temMin < calRangeMinTemp ? temperatureStrMin5 + "---" : temperatureStrMin5 + "+++";
                    String temperatureAvg5 = temAvg >= calRangeMinTemp ? temAvg <= calRangeMaxTemp ? temperatureStrAvg5 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temAvg)) : temperatureStrAvg5 + "+++" : temAvg < calRangeMinTemp ? temperatureStrAvg5 + "---" : temperatureStrAvg5 + "+++";
                    temperature.setMinAlalyzeTemperature(temperatureMinLow5);
                    temperature.setAvgAlalyzeTemperature(temperatureAvg5);
                    break;
                case HIGH_AVG_LOW://高平均和低点
                    String temperatureStrHigh6 = getResources().getString(R.string.max) + ":";
                    String temperatureStrLow6 = getResources().getString(R.string.min) + ":";
                    String temperatureStrAVG6 = getResources().getString(R.string.avg) + ":";
                    String temperatureMax6 = temMax >= calRangeMinTemp ? temMax <= calRangeMaxTemp ? temperatureStrHigh6 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMax)) : temperatureStrHigh6 + "+++" : temMax < calRangeMinTemp ? temperatureStrHigh6 + "---" : temperatureStrHigh6 + "+++";
                    String temperatueMin6 = temMin >= calRangeMinTemp ? temMin <= calRangeMaxTemp ? temperatureStrLow6 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMin)) : temperatureStrLow6 + "+++" : temMin < calRangeMinTemp ? temperatureStrLow6 + "---" : temperatureStrLow6 + "+++";
                    String temperatueAvg = temAvg >= calRangeMinTemp ? temAvg <= calRangeMaxTemp ? temperatureStrAVG6 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temAvg)) : temperatureStrAVG6 + "+++" : temAvg < calRangeMinTemp ? temperatureStrAVG6 + "---" : temperatureStrAVG6 + "+++";
                    temperature.setMaxAlalyzeTemperature(temperatureMax6);
                    temperature.setMinAlalyzeTemperature(temperatueMin6);
                    temperature.setAvgAlalyzeTemperature(temperatueAvg);
                    break;
            }
            mAnalyserList.add(temperature);
        }

        // The chart is removed on every pass and added back only when a selected line shape
        // exists.
        mContentFrameLayout.removeView(mAnalyserTempChartView);
        if (isDeltaTMode) {
            mAnalyserList.clear();
            ArrayList<AnalyserDeltaTemp> analyserDeltaTempList = mAnalyserIfrCameraShow.getAnalyserDeltaTempList();
            if (analyserDeltaTempList == null || analyserDeltaTempList.size() == 0) { //如果没有差值
                mAnalyserInfoListAdapter.notifyDataSetChanged();
                return;
            }
            for (AnalyserDeltaTemp analyserDeltaTemp : analyserDeltaTempList) {
                AnalysersInterface analyserOne = analyserDeltaTemp.getAnalyserOne();
                AnalysersInterface analyserOther = analyserDeltaTemp.getAnalyserOther();

                AnalyserBean analyserBeanOne = analyserOne.getAnalyserEntity();
                AnalyserBean analyserBeanOther = analyserOther.getAnalyserEntity();

                AlalyzeTemperature temperature = new AlalyzeTemperature();
                String title;
                // Pair titles join the two shape names with a triangle; differences are first
                // minus other, in the display unit.
                title = analyserOne.getTitle() + "△" + analyserOther.getTitle();
                temperature.setAlayzeName(title);

                AnalyserMarkType oneMarkType = analyserBeanOne.getMarkType(); //选中，标高点，标低点，标平均，仅一个选中
                AnalyserMarkType otherMarkType = analyserBeanOther.getMarkType(); //选中，标高点，标低点，标平均，仅一个选中

                // the first matching combination of both mark types decides which differences are shown
                if ((AnalyserMarkType.HIGH == oneMarkType && (AnalyserMarkType.HIGH == otherMarkType || AnalyserMarkType.HIGH_LOW == otherMarkType || AnalyserMarkType.HIGH_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                        || (AnalyserMarkType.HIGH == otherMarkType && (AnalyserMarkType.HIGH_LOW == oneMarkType || AnalyserMarkType.HIGH_AVG == oneMarkType || AnalyserMarkType.HIGH_AVG_LOW == oneMarkType))
                        || (AnalyserMarkType.HIGH_LOW == oneMarkType && AnalyserMarkType.HIGH_AVG == otherMarkType) || (AnalyserMarkType.HIGH_AVG == oneMarkType && AnalyserMarkType.HIGH_LOW == otherMarkType)) {
                    String max_diff = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));

                    temperature.setMaxAlalyzeTemperature(max_diff);
                } else if ((AnalyserMarkType.LOW == oneMarkType && (AnalyserMarkType.LOW == otherMarkType || AnalyserMarkType.HIGH_LOW == otherMarkType || AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                        || (AnalyserMarkType.LOW == otherMarkType && (AnalyserMarkType.HIGH_LOW == oneMarkType || AnalyserMarkType.LOW_AVG == oneMarkType || AnalyserMarkType.HIGH_AVG_LOW == oneMarkType))
                        || (AnalyserMarkType.HIGH_LOW == oneMarkType && AnalyserMarkType.LOW_AVG == otherMarkType) || (AnalyserMarkType.LOW_AVG == oneMarkType && AnalyserMarkType.HIGH_LOW == otherMarkType)) {
                    String min_diff = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                    temperature.setMinAlalyzeTemperature(min_diff);
                } else if ((AnalyserMarkType.AVG == oneMarkType && (AnalyserMarkType.AVG == otherMarkType || AnalyserMarkType.HIGH_AVG == otherMarkType || AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                        || (AnalyserMarkType.AVG == otherMarkType && (AnalyserMarkType.HIGH_AVG == oneMarkType || AnalyserMarkType.LOW_AVG == oneMarkType || AnalyserMarkType.HIGH_AVG_LOW == oneMarkType))
                        || (AnalyserMarkType.HIGH_AVG == oneMarkType && AnalyserMarkType.LOW_AVG == otherMarkType) || (AnalyserMarkType.LOW_AVG == oneMarkType && AnalyserMarkType.HIGH_AVG == otherMarkType)) {
                    String avg_diff = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                    temperature.setAvgAlalyzeTemperature(avg_diff);
                } else if ((AnalyserMarkType.HIGH_LOW == oneMarkType && (AnalyserMarkType.HIGH_LOW == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType)) || (AnalyserMarkType.HIGH_AVG_LOW == oneMarkType && AnalyserMarkType.HIGH_LOW == otherMarkType)) {
                    String max_diff = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                    String min_diff = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                    temperature.setMaxAlalyzeTemperature(max_diff);
                    temperature.setMinAlalyzeTemperature(min_diff);
                } else if ((AnalyserMarkType.HIGH_AVG == oneMarkType && (AnalyserMarkType.HIGH_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType)) || (AnalyserMarkType.HIGH_AVG_LOW == oneMarkType && AnalyserMarkType.HIGH_AVG == otherMarkType)) {
                    String max_diff = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                    String avg_diff = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                    temperature.setMaxAlalyzeTemperature(max_diff);
                    temperature.setAvgAlalyzeTemperature(avg_diff);
                } else if ((AnalyserMarkType.LOW_AVG == oneMarkType && (AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType)) || (AnalyserMarkType.HIGH_AVG_LOW == oneMarkType && AnalyserMarkType.LOW_AVG == otherMarkType)) {
                    String min_diff = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                    String avg_diff = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                    temperature.setMinAlalyzeTemperature(min_diff);
                    temperature.setAvgAlalyzeTemperature(avg_diff);
                } else if ((AnalyserMarkType.HIGH_AVG_LOW == oneMarkType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType)) {
                    String max_diff = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                    String min_diff = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                    String avg_diff = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                    temperature.setMaxAlalyzeTemperature(max_diff);
                    temperature.setMinAlalyzeTemperature(min_diff);
                    temperature.setAvgAlalyzeTemperature(avg_diff);
                }
                mAnalyserList.add(temperature);
            }
        } else {
            // show the chart for the first selected line analyser
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                if (analysersInterface.isSelect() && analysersInterface.getType() == AnalyserType.LINE) {
                    PointF[] allpoints = analysersInterface.getAllPoints();
                    String title = analysersInterface.getTitle();

                    mContentFrameLayout.removeView(mAnalyserTempChartView);
                    if (mAnalyserList != null && mAnalyserList.size() > 0) {
                        if (null != title && null != allpoints) {
                            setData2Chart(title, allpoints);
                            mContentFrameLayout.addView(mAnalyserTempChartView);
                        }
                    }
                    break;
                }
            }
        }
        mAnalyserInfoListAdapter.notifyDataSetChanged();
    }

    public Point[] getDstPoints() {
        return dstPoints;
    }

    private void setData2Chart(String name, PointF[] pointFs) {
        // Samples about thirty points: 95 points give a step of 3, so indices 0 to 93 make 32
        // entries; under 30 points every point is used. Values are clamped to the calibration
        // range and converted to the display unit, and x is the index plus one.
        if (name == null || pointFs == null || pointFs.length == 0) {
            return;
        }
        List<Entry> chartEntries = new ArrayList<>();
        int length = pointFs.length;
        // 最多取约30个采样点
        int number = length / 30;
        if (number <= 0) {
            number = 1;
        }
        for (int i = 0; i < length; i+=number) {
            PointF pointF = pointFs[i];
            float tempByCoordiateWithoutCorrection = mRealTimeCalcUtils.getTempByCoordiateWithoutCorrection((int) pointF.x, (int) pointF.y);
            if (tempByCoordiateWithoutCorrection > calRangeMaxTemp) {
                tempByCoordiateWithoutCorrection = calRangeMaxTemp * 1.0f;
            }

            if (tempByCoordiateWithoutCorrection < calRangeMinTemp) {
                tempByCoordiateWithoutCorrection = calRangeMinTemp * 1.0f;
            }

            float realTemperature = AppUnitManager.convertCByAppUnit(mContext, tempByCoordiateWithoutCorrection);

            Entry entry = new Entry(1.0f * (i + 1), realTemperature);
            chartEntries.add(entry);
        }

        // create a dataset with the given label
        LineDataSet set = new LineDataSet(chartEntries, name);
        set.setCubicIntensity(0.5f);
        //填充线下区域
        set.setDrawFilled(true);
        //是否绘制小圆点
        set.setDrawCircles(true);
        //线宽
        set.setLineWidth(2f);
        //圆的半径
        set.setCircleRadius(3f);
        //设置线的颜色
        set.setColor(Color.BLUE);
        //设置绘制圆的背景颜色
        set.setCircleColor(Color.RED);
        //是否绘制值
        set.setDrawValues(false);

        // create a data object with the datasets
        LineData lineData = new LineData(set);
        // set data
        mAnalyserTempChart.setData(lineData);
        mAnalyserTempChart.invalidate();
    }

    private void addAnalysers(AnalyserType analyserType) {
        // Each type allows 35 shapes. The new bean takes the current measurement inputs, and its
        // marks follow the settings when analysis marks are on.
        int analyserNums = mManagerAnalyser.getAnalyserNums(analyserType);
        if (analyserNums < 35) {
            AnalyserBean analyserBean = new AnalyserBean();
            analyserBean.setAnalyserType(analyserType);
            analyserBean.setDistance(currentDistance);
            analyserBean.setEmiss(currentEmiss);
            analyserBean.setEmissType(currentEmissType);
            analyserBean.setHumidity(currentHumidity);
            analyserBean.setReflectT(currentReflectT);
            boolean analyzeStatus = AppSettingManager.getAnalyzeStatus(mContext);
            if (analyzeStatus) {
                updateAnalyserMarkType(analyserBean);
            } else {
                analyserBean.setMarkType(AnalyserMarkType.NONE);
            }
            // Polygons take their points from the stroke and are named "O" plus the type's max
            // index; without points nothing is added and isPathTouch stays set.
            int analyserMaxIndex = mManagerAnalyser.getAnalyserMaxIndex(analyserType);
            switch (analyserType) {
                case POLYGON:
                    boolean isSuccess = addPolygonDefaultPoints(analyserBean);
                    if (!isSuccess) {
                        return;
                    }
                    analyserBean.setName("O" + analyserMaxIndex);
                    break;
            }
            mManagerAnalyser.addDefaultAnalyser(analyserBean);
            mClearAnalyzeLayout.setVisibility(View.VISIBLE);
            // Only a successful add unfreezes y16Shorts.
            isPathTouch = false;
        } else {
            showToast(R.string.item_analyser_num_max_tip);
        }
    }

    private boolean addPolygonDefaultPoints(AnalyserBean analyserBean) {
        Point[] dstPoints = getDstPoints();
        // Traces the stroke outline over the frozen frame; null or empty means no usable shape.
        Point[] points = NativeMethod.GetAllStrokePoints(y16Shorts, ifrNormalWidth, ifrNoramlHeight, dstPoints);
        if (points != null && points.length > 0) {
            int length = points.length;
            analyserBean.setPointNumber(length);
            PointBean[] pointBeans = new PointBean[length];
            for (int i = 0; i < length; i++) {
                Point point = points[i];
                int x = point.x;
                int y = point.y;
                PointBean pointBean = new PointBean();
                // Multiplying by scale undoes the division in setPathTouchBounds.
                pointBean.setX(x * scale);
                pointBean.setY(y * scale);
                pointBeans[i] = pointBean;
            }
            analyserBean.setPointBeans(pointBeans);
            return true;
        }
        return false;
    }

    /**
     * Tip dialog shown when locking or dimming is refused because an isotherm is active.
     */
    private void hint() {
        Resources resources = getResources();
        String title = resources.getString(R.string.base_dialog_tip);
        String content = resources.getString(R.string.tip_content);
        String longString = resources.getString(R.string.ok);
        DialogWithSingleBtn button = new DialogWithSingleBtn(mContext, title, content, longString);
        button.showDialog(new DialogWithSingleBtn.DialogWithSingleBtnInterface() {
            @Override
            public void dialogWithSingleBtnOnClick() {

            }
        });
    }

    /**
     * Opens a wheel beside the tape's lock handle, larger in landscape. Turning it moves the tape
     * limit live; saving sends the dimming request. dialogType is read when the wheel changes, so
     * it is set here at the end.
     */
    private void showWheelDialog(int centerX, int centerY, int mMinValue, int mMaxValue, int mCurrentTemp, int dialogType) {
        integerWheelDialog = new IntegerWheelDialog(mContext, mMinValue, mMaxValue, mCurrentTemp, "",
                false, false);
        if (integerWheelDialog.isShowing()) {
            return;
        }
        integerWheelDialog.show();
        integerWheelDialog.setPosition(centerX, centerY);
        int width, height;
        if (isLandscape) {
            width = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_width);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_height);
        } else {
            width = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_width);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_height);
        }
        integerWheelDialog.setWidthHight(width, height);
        integerWheelDialog.setOnTextChangeListener(new IntegerWheelDialog.OnTextChangListener() {

            @Override
            public void onTextChanged(int index, int value, View view) {

                if (RtspClientActivity.this.dialogType == 2) {
                    if (maxTemperature != (float) value) {
                        maxTemperature = (float) value;
                    }

                } else if (RtspClientActivity.this.dialogType == 1) {
                    if (minTemperature != (float) value) {
                        minTemperature = (float) value;
                    }

                }
                // The tape shows the limits in the display unit while sendDimming converts the
                // saved values to Celsius.
                mColoredTapeView.setLowHight(minTemperature, maxTemperature);
                mColoredTapeView.invalidate();
            }

            @Override
            public void onValueSaved(int index, int value, View view) {
                if (RtspClientActivity.this.dialogType == 2) {
                    if (mHightValue != value) {
                        mHightValue = value;
                    }
                    maxTemperature = value;
                } else if (RtspClientActivity.this.dialogType == 1) {
                    if (mLowValue != value) {
                        mLowValue = value;
                    }

                    minTemperature = value;
                }
                sendDimming(minTemperature, maxTemperature);
            }
        });
        integerWheelDialog.setOnDismissListener(this);

        this.dialogType = dialogType;
    }

    /**
     * The high wheel runs from the low limit rounded to calibration max, and the low wheel from
     * calibration min to the high limit truncated. With low 20.4 and high 35.6: high wheel 20 to
     * max starting at 36, low wheel min to 35 starting at 20.
     */
    private void showHightLowWheelDialog(boolean isHightTemp, float hightTemp, float lowTemp) {
        int[] viewPos = new int[2];
        mColoredTapeView.getLocationOnScreen(viewPos);
        if (isHightTemp) {
            showWheelDialog(viewPos[0] + mColoredTapeView.getHighLockBackRect().left, viewPos[1] + mColoredTapeView.getHighLockBackRect().top +
                            mColoredTapeView.getHighLockBackRect().height() / 2, (int) (lowTemp + 0.5f), (int) calRangeMaxTemp,
                    (int) (hightTemp + 0.5f), 2);
        } else {
            showWheelDialog(viewPos[0] + mColoredTapeView.getLowLockBackRect().left, viewPos[1] + mColoredTapeView.getLowLockBackRect().top +
                            mColoredTapeView.getLowLockBackRect().height() / 2, (int) calRangeMinTemp, (int) hightTemp, (int) lowTemp,
                    1);
        }
    }

    /**
     * Shows the object panel and records status 1.
     */
    private void switchToObjectButton() {
        widgetStatus = 1;
        mGuideLayout.setVisibility(View.GONE);
        mGuideObjectParamLayout.setVisibility(View.VISIBLE);
        mKParamSettingLayout.setVisibility(View.GONE);
        mViewpagerLayout.setVisibility(View.VISIBLE);
        mCameraLayout.setVisibility(View.VISIBLE);
        mMoevedLinearLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the parameter panel and records status 2; in portrait the pager, line menu and camera
     * bar are made invisible so the panel has room.
     */
    private void switchToParamButton() {
        widgetStatus = 2;
        if (isLandscape) {
            mViewpagerLayout.setVisibility(View.VISIBLE);
            mCameraLayout.setVisibility(View.VISIBLE);
        } else {
            mViewpagerLayout.setVisibility(View.INVISIBLE);
            mLinemenuLayout.setVisibility(View.INVISIBLE);
            mCameraLayout.setVisibility(View.INVISIBLE);
        }
        mGuideLayout.setVisibility(View.GONE);
        mGuideObjectParamLayout.setVisibility(View.VISIBLE);
        mMoevedLinearLayout.setVisibility(View.GONE);
        mKParamSettingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Back to the guide bar; in landscape the right margins used by the side panel are cleared.
     */
    private void switchToGuide() {
        mGuideLayout.setVisibility(View.VISIBLE);
        mCameraLayout.setVisibility(View.VISIBLE);
        mMoevedLinearLayout.setVisibility(View.VISIBLE);

        mGuideObjectParamLayout.setVisibility(View.GONE);

        mViewpagerLayout.setVisibility(View.INVISIBLE);
        mKParamSettingLayout.setVisibility(View.GONE);
        if (isLandscape) {
            mClearAnalyzeLayout.setVisibility(View.GONE);
            colorTapefl.setMargins(0, 0, 0, 0);
            vmp.setMargins(0, 0, 0, 0);
            mLinemenuLayout.setLayoutParams(vmp);

        } else {
            mLinemenuLayout.setVisibility(DeviceUtils.isZC17(deviceType) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Drops the local parameters so the device's values win, then waits for a frame to sync them.
     * A watchdog sends message 3 after three seconds if none did.
     */
    private void paramCancel() {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            mSyncProgressDialog.show();
            mRtspClientBinder.setLocalParamEnabled(false);
            isSyncDevice = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        if (isSyncDevice) {
                            mHandler.sendEmptyMessage(3);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else if (isWifiConnectedRtspOpenY8Y16Loading()) {
            showToast(R.string.app_lodding);
        } else {
            LogUtil.i("RtspClientActivity", "fail---6");
            showToast(R.string.app_connnect_fail);
        }
    }

    /**
     * Turns local parameters on and queues only the selected tab's value on the executor, then
     * returns to the object panel.
     */
    private void paramComplete() {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            mRtspClientBinder.setLocalParamEnabled(true);
            LogUtil.i("RtspClientActivity", "currentEmiss=" + currentEmiss + "--currentReflectT=" + currentReflectT + "--currentDistance=" + currentDistance +
                    "--currentHumidity=" + currentHumidity);
            switch (leftItemIndex) {
                case 0: {
                    mExecutorService.execute(() -> {
                        emissivityChange(currentEmissType, currentEmiss);
                    });
                    break;
                }
                case 1: {
                    mExecutorService.execute(() -> {
                        reflectTChange(currentReflectT / 10);
                    });
                    break;
                }
                case 2: {
                    mExecutorService.execute(() -> {
                        distanceChange(currentDistance);
                    });
                    break;
                }
                case 3: {
                    mExecutorService.execute(() -> {
                        humidityChange(currentHumidity);
                    });
                    break;
                }
            }

            mParamButtonView.setParamButtonUnSelected();
            mObjectButtonView.setObjButtonSelected();
            switchToObjectButton();
            int toastTextId = R.string.apply_success;
            showToast(toastTextId);
        } else if (isWifiConnectedRtspOpenY8Y16Loading()) {
            showToast(R.string.app_lodding);
        } else {
            LogUtil.i("RtspClientActivity", "fail---7");
            showToast(R.string.app_connnect_fail);
        }
    }

    /**
     * Runs on the executor or on the main thread: stores the new emissivity, sends it, updates the
     * label on the UI thread and pushes local parameters.
     */
    private void emissivityChange(int currentEmissType, int currentEmiss) {
        LogUtil.i("RtspClientActivity", "type===>" + currentEmissType + "  emiss===>" + currentEmiss);
        this.currentEmissType = currentEmissType;
        this.currentEmiss = currentEmiss;
        mParameters.setEmissType(this.currentEmissType);
        mParameters.setEmiss(this.currentEmiss);
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put(HttpParam.EMISSION, currentEmiss + "");
        mMap.put(HttpParam.INDEX, currentEmissType + "");
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setEmission", mMap, null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCenterEmissTextView.setText("ε" + "=" + currentEmiss / 100f);
            }
        });
        setParamter();
    }

    /**
     * Takes whole degrees and stores tenths: 23 becomes 230. paramComplete passes currentReflectT
     * / 10, so 235 goes out as 230.
     */
    private void reflectTChange(int currentReflectT) {
        this.currentReflectT = currentReflectT * 10;
        mParameters.setReflectTemp(this.currentReflectT);
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put(HttpParam.REFLECT_TEMP, this.currentReflectT + "");
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setReflectTemperature", mMap, null);
        setParamter();

    }

    /**
     * Metres become device units, times 10 or times 100 for isZC08B or the micro lens, truncated:
     * 2.5 becomes 25 or 250. It needs a frame's parameters unless isZC08B holds.
     */
    private void distanceChange(float currentDistance) {
        this.currentDistance = (int) (currentDistance * ((DeviceUtils.isZC08B() || mFpgaTransferParams.getLensID() == RtspConstants.LensType.LENS_MICRO) ? 100 : 10));
        mParameters.setObjectDistance(this.currentDistance);
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put(HttpParam.DISTANCE, this.currentDistance + "");
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setDistance", mMap, null);
        setParamter();
    }

    /**
     * Humidity is sent as is.
     */
    private void humidityChange(int currentHumidity) {
        this.currentHumidity = currentHumidity;
        mParameters.setHumidity(this.currentHumidity);
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put(HttpParam.HUMIDITY, this.currentHumidity + "");
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setHumidity", mMap, null);
        setParamter();
    }

    private void setListener() {

        // Panel callbacks apply each change at once as well as on complete.
        mKParamSettingLayout.setParameterListener(new KParameterView.ParameterListener() {
            @Override
            public void cancel() {
                paramCancel();
            }

            @Override
            public void complete() {
                paramComplete();
            }

            @Override
            public void onEmissivityChange(int currentEmissType, int emiss) {

                emissivityChange(currentEmissType, emiss);
            }

            @Override
            public void onReflectTChange(int reflectT) {

                reflectTChange(reflectT);
            }

            @Override
            public void onDistanceChange(float distance) {

                distanceChange(distance);

            }

            @Override
            public void onHumidityChange(int currentHumidity) {

                humidityChange(currentHumidity);
            }

            @Override
            public void getLeftItemIndex(int index) {

                leftItemIndex = index;
            }
        });

        // Closing the photo dialog, for any reason, clears the photo flag and the timeout.
        mSlapProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPhotoing = false;
                if (mSlapDialogTimer!=null) {
                    mSlapDialogTimer.cancel();
                    mSlapDialogTimer = null;
                }
                if (mSlapDialogTask!=null) {
                    mSlapDialogTask.cancel();
                    mSlapDialogTask = null;
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RtspClientActivity.this.finish();
            }
        });

        mFocusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape) {
                    mFocusPopupWindow.showAtLocation(mFocusImageView, Gravity.LEFT|Gravity.CENTER_HORIZONTAL, RtspClientActivity.this.mContext.getResources()
                            .getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
                } else {
                    mFocusPopupWindow.showAsDropDown(mFocusImageView);
                }
                mLlAllCameraModel.setVisibility(View.GONE);
                mFocusImageView.setImageResource(R.drawable.camera_focus_s);
            }
        });

        mVoiceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape) {
                    mVoicePopupWindow.showAtLocation(mVoiceImageView, Gravity.LEFT|Gravity.CENTER_HORIZONTAL, RtspClientActivity.this.mContext.getResources()
                            .getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
                } else {
                    mVoicePopupWindow.showAsDropDown(mVoiceImageView);
                }
                mVoiceImageView.setImageResource(R.drawable.voice_main_pressed);
            }
        });
        mObjectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parameter panel is told the device type and lens before it opens.
                if (mKParamSettingLayout !=null && mFpgaTransferParams!=null){
                    mKParamSettingLayout.setDeviceName(deviceType, mFpgaTransferParams.getLensID());
                }
                mGuideLayout.setVisibility(View.GONE);
                mGuideObjectParamLayout.setVisibility(View.VISIBLE);
                // In landscape the panel is pinned to the right with width viewpagerLayoutSize
                // and height ifrHeight. The same width is used as the right margin of the line
                // menu and the colour tape so they are not covered. widgetStatus 0 becomes 1;
                // status 2 swaps the moved layout for the parameter view.
                int width = 0;
                if (isLandscape){
                    mViewpagerLayout.setVisibility(View.VISIBLE);//物距层
                    if (widgetStatus == 0) {
                        widgetStatus = 1;
                    }else if (widgetStatus == 2){
                        mMoevedLinearLayout.setVisibility(View.GONE); //moveLayout
                        mKParamSettingLayout.setVisibility(View.VISIBLE);
                    }
                    mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                    width = viewpagerLayoutSize;
                    vmp.setMargins(0, 0, width, 0);
                    mLinemenuLayout.setLayoutParams(vmp);
                    colorTapefl.setMargins(0, 0, width, 0);
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(viewpagerLayoutSize, ifrHeight,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    mViewpagerLayout.setLayoutParams(fl);
                }else {
                    if (widgetStatus == 0 || widgetStatus == 1){
                        widgetStatus = 1;
                        mViewpagerLayout.setVisibility(View.VISIBLE);//物距层
                    }else {
                        mMoevedLinearLayout.setVisibility(View.GONE);
                        mKParamSettingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // A device sync opens a ten-frame grace window and closes it after ten seconds at most.
        ClientManager.getInstance().setNotifySyncInterfaceListener(new ClientManager.NotifySyncInterface() {
            @Override
            public void onSyncChange() {
                frameCount.set(10);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        frameCount.set(0);
                    }
                }, 10000);
            }
        });

        mVoicePopupWindow.setVoicePopupWindowListener(new VoicePopupWindow.VoicePopupWindowListener() {
            @Override
            public void onTouchDown() {
                // Talking needs a live stream and a connected speech binder.
                if(isWifiConnectedRtspOpenY8Y16LoadSuccess()){
                    recordDialogLayout.setVisibility(View.VISIBLE);
                    mVoicePopupWindow.setHoldToTalkSending();
                    mMedia.startRecord(mClientBinder.getClientSender());//确认发送语音
                }
            }

            @Override
            public void onTouchUp() {
                recordDialogLayout.setVisibility(View.GONE);
                mVoicePopupWindow.setHoldToTalkNormal();
                if (mMedia != null) {
                    mMedia.stopRecord();
                }
            }
        });

        mBackClickImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToGuide();
            }
        });
        mObjectButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                mParamButtonView.setParamButtonUnSelected();
                switchToObjectButton();
            }
        });
        mParamButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                mObjectButtonView.setObjButtonUnSelected();
                switchToParamButton();
            }
        });

        mClearAnalyzeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAnalyze();
            }
        });

        // Opening the palette grid clears the custom-palette flag, resets the custom palette in
        // the service, and asks the next frame to draw previews.
        mPallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
                    SharedPrefsUtils.putBooleanValue(mContext, "isoldcustom", false);
                    mRtspClientBinder.setCustomPalette(null,null,null);
                    refrshGrid = true;
                    showPalletPopupWindow(v);
                } else {
                    if (isWifiConnectedRtspOpenY8Y16Loading()) {
                        RtspClientActivity.this.showToast(R.string.app_lodding);
                    } else {
                        LogUtil.i("RtspClientActivity", "fail---8");
                        RtspClientActivity.this.showToast(R.string.app_connnect_fail);
                    }
                }
            }
        });
        mRecentImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRectImg();
                // With no saved files a hint is shown instead; opening the gallery stops the
                // stream service.
                if (FileHelper.getInstance().getAllAscByTimeDesc().size() != 0){
                    MainApp.getMainApp().setIsBackGuide(false);
                    Intent intent = new Intent(mContext, ImageMainActivity.class);
                    intent.putExtra("ifr_full_path", mImageVideoPath);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in,R.anim.from_right_out);
                    stopService(rtspIntent);
                }else {
                    RtspClientActivity.this.showToast(R.string.please_photo_or_video);
                }
            }
        });
        mPhotoVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
                    if (isWifiConnectedRtspOpenY8Y16Loading()) {
                        RtspClientActivity.this.showMainThreadToast(R.string.app_lodding);
                    } else {
                        LogUtil.i("RtspClientActivity", "fail---9");
                        RtspClientActivity.this.showMainThreadToast(R.string.app_connnect_fail);
                    }
                    return;
                }
                switch (mPhotoVideoType) {
                    case 1:
                        // Photos need storage permission. A missing location permission is
                        // requested, which sets requestPermissionsIng, but the photo is still
                        // taken.
                        if (PermissionUtils.hasSelfPermissions(RtspClientActivity.this,Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?MainActivity.PERMISSION_READ_WRITE:MainActivity.PERMISSION_ENTERAPP_BASE)) {
                            if (!PermissionUtils.hasSelfPermissions(RtspClientActivity.this, MainActivity.PERMISSION_ENTERAPP_LOCATION)) {
                                requestPermissionsIng = true;
                                ActivityCompat.requestPermissions(
                                        RtspClientActivity.this, MainActivity.PERMISSION_ENTERAPP_LOCATION,
                                        260);
                            }
                            playSound();
                            slapPicture();
                        }
                        break;
                    case 2:
                        // Recording needs the audio permission; otherwise it is requested and the
                        // user presses again.
                        if (PermissionUtils.hasSelfPermissions(RtspClientActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?MainActivity.PERMISSION_ENTERAPP_AUDIO_NEW:MainActivity.PERMISSION_ENTERAPP_AUDIO)) {

                            onScopeClick();

                        } else {
                            ActivityCompat.requestPermissions(
                                    RtspClientActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?MainActivity.PERMISSION_ENTERAPP_AUDIO_NEW:MainActivity.PERMISSION_ENTERAPP_AUDIO,
                                    258);
                        }
                        break;
                }
            }
        });

        // A click that ends a drag is ignored once; a plain click toggles the panel.
        mExpendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        mPalletBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPalletGLAdapter.setCustomLayoutGone(true);
                mPalletGLAdapter.notifyDataSetChanged();
                mPalletPopupWindow.dismiss();
            }
        });
        //自定义调色板
        mHsbDialog.setHsbDialogListener((type, paletteArray) -> {
            // type is the grid position of the edited custom entry; an out-of-range position is
            // ignored.
            isShowCustomColotTapeDialog = false;
            if(mPalletList.size() > type){
                mPalletList.get(type).setPaletteArray(paletteArray);
                mPalletGLAdapter.setData(mPalletList);
                onApplyClick();
            }
        });

        // Position 0 opens the low wheel, 1 the high wheel and 2 toggles the lock; with an
        // isotherm active, only unlocking stays allowed.
        mLineMenu.setOnMenuItemClickListener(new LineMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                mLinemenuLayout.setBackgroundResource(R.color.transparent);
                maxTemperature = mColoredTapeView.getMaxT();

                minTemperature = mColoredTapeView.getMinT();
                // The calibration range is converted to Fahrenheit in place here; the next frame
                // stores the device's values again.
                if (tempUnit == 1) {
                    calRangeMinTemp = (int)ConvertUnitUtils.c2f(calRangeMinTemp);
                    calRangeMaxTemp = (int)ConvertUnitUtils.c2f(calRangeMaxTemp);
                }
                if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
                    switch (position){
                        case 0:
                            if (isAddIsotherm) {//等温线模式，显示"锁定操作不允许"提示
                                hint();
                                break;
                            }
                            showToast(R.string.pop_down_tip);
                            isShowLowWheel = true;
                            mMenuButton.setBackgroundResource(R.drawable.low_wheel_img);
                            mColoredTapeView.setLock(true);
                            showHightLowWheelDialog(false, maxTemperature, minTemperature);
                            break;
                        case 1:
                            if (isAddIsotherm) {//等温线模式，显示"锁定操作不允许"提示
                                hint();
                                break;
                            }
                            showToast(R.string.pop_up_tip);
                            isShowHighWheel = true;
                            mMenuButton.setBackgroundResource(R.drawable.high_wheel_img);
                            mColoredTapeView.setLock(true);
                            showHightLowWheelDialog(true,maxTemperature, minTemperature);
                            break;
                        case 2://锁定
                            if (mColoredTapeView.isLock()){
                                showToast(R.string.unlock_action_tip);
                                mColoredTapeView.setLock(false);
                                mMenuButton.setBackgroundResource(R.drawable.unlock_img);
                            }else {
                                if (isAddIsotherm) {//等温线模式，显示"锁定操作不允许"提示
                                    new DialogWithSingleBtn(mContext, getResources().getString(R.string.base_dialog_tip), getResources().getString(R.string.tip_content), getResources().getString(R.string.ok)).showDialog(new DialogWithSingleBtn.DialogWithSingleBtnInterface() {
                                        @Override
                                        public void dialogWithSingleBtnOnClick() {
                                        }
                                    });
                                }else {
                                    showToast(R.string.lock_action_tip);
                                    mColoredTapeView.setLock(true);
                                    mMenuButton.setBackgroundResource(R.drawable.lock_img);
                                }
                            }
                            break;
                    }
                }else {
                    if (isWifiConnectedRtspOpenY8Y16Loading()) {
                        RtspClientActivity.this.showToast(R.string.app_lodding);
                    } else {
                        LogUtil.i("RtspClientActivity", "fail---10");
                        RtspClientActivity.this.showToast(R.string.app_connnect_fail);
                    }
                }
            }

            // Menu item 2 shows the current lock state while the menu is open.
            @Override
            public void onOpenMenu(View v, boolean open, int position) {
                if (position == 2){
                    if (open) {
                        if (mColoredTapeView.isLock()) {
                            mLockUnLockIv.setBackgroundResource(R.drawable.lock_img);
                        } else {
                            mLockUnLockIv.setBackgroundResource(R.drawable.unlock_img);
                        }
                        mMenuButton.setBackgroundResource(R.drawable.close);
                        mLinemenuLayout.setBackgroundResource(R.drawable.corners);
                        if (mColoredTapeView.isLock()) {
                            v.setBackgroundResource(R.drawable.lock_img);
                        } else {
                            v.setBackgroundResource(R.drawable.unlock_img);
                        }
                    } else {
                        mMenuButton.setBackgroundResource(R.drawable.open);
                        mLinemenuLayout.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });


        mVoicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mVoiceImageView.setImageResource(R.drawable.voice_main_normal);
            }
        });

        mFocusPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLlAllCameraModel.setVisibility(View.VISIBLE);
                mFocusImageView.setImageResource(R.drawable.camera_focus_n);
            }
        });

        mFocusPopupWindow.setFocusPopupWindowListener(new FocusPopupWindow.FocusPopupWindowListener() {
            @Override
            public void startFocus() {
                mFocusTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void endFocus()
            {
                mFocusTip.setVisibility(View.GONE);
            }
        });

        mAnalyserIfrCameraShow.setAnalyserModifiedListener(new AnalyserIfrCameraShow.AnalyserModifiedListener() {

            @Override
            public void onAnalyserLongClicked(AnalysersInterface viewById) {
                mAnalyserDetailPopupWindow.setAnalysersInterface(viewById);
                mAnalyserDetailPopupWindow.showAtLocation((ImageView) viewById, Gravity.CENTER, 0, -135);
            }

            @Override
            public void onAnalyserDeltaTemp() {
            }

            @Override
            public void onAnalyserMoved(AnalysersInterface viewById) {
            }

            // The tape area is checked with Y shifted by the overlay's top, so touches on a locked
            // tape are not taken by the shapes.
            @Override
            public boolean isLockAndInArea(MotionEvent event) {
                if (mColoredTapeView != null) {
                    int offsetY = mAnalyserIfrCameraShow.getTop();
                    return mColoredTapeView.isLockAndInArea(event.getAction(), event.getX(), event.getY() + offsetY);
                }
                return false;
            }

        });

        // Starts a QR scan with the custom capture screen; the result comes back in
        // onActivityResult.
        ivQrScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentIntegrator integrator = new IntentIntegrator(RtspClientActivity.this);
                        integrator.setCaptureActivity(CustomCaptureActivity.class);
                        integrator.setBeepEnabled(false);
                        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                        integrator.initiateScan();
                    }
                }
        );

        ivTaskManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RtspClientActivity.this, StandingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result means the request was not a scan, so it goes to the default handling.
        if (result != null) {
            String content = result.getContents();
            if (!TextUtils.isEmpty(content)) {
                Intent intent = new Intent(this, ScanResultActivity.class);
                intent.putExtra("str_current_code", content);
                startActivity(intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 清空所有分析
     */
    private void clearAnalyze() {
        // Opens the delete popup under the clear button and wires it: delete all asks for
        // confirmation, delete one removes the selected shape or, when none is current, the last
        // shape if it is selected.
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        if (!mDelectAnalyserPopupWindow.isShowing()) {
            mClearTv.setTextColor(getResources().getColor(R.color.color_blue));
            mClearIv.setImageResource(R.drawable.clear_up);
            mDelectAnalyserPopupWindow.showAsDropDown(mClearAnalyzeLayout, -240, 0);
        }
        mDelectAnalyserPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mClearTv.setTextColor(getResources().getColor(R.color.white));
                mClearIv.setImageResource(R.drawable.clear_down);
            }
        });
        mDelectAnalyserPopupWindow.setAnalyserDelectPopupWindowListener(new DelectAnalyserPopupWindow.AnalyserDelectPopupWindowListener() {
            @Override
            public void delectAllAnalyze() {
                mDelectAnalyserPopupWindow.dismiss();
                showDelectDialog();
            }

            @Override
            public void delectSingleAnalyze() {
                //删除测温点
                AnalysersInterface analyseInterface = mAnalyserIfrCameraShow.getmCurrentAnalyser();
                analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                int size = analysersInterfaceList.size();
                // With no current shape the last one is removed, but only if it is selected.
                if (analyseInterface == null) {//没有选择测温点，删除最后的一个测温点
                    if (size == 0) {
                        //设置清除测温点的蒙版不显示
                        mClearAnalyzeLayout.setVisibility(View.GONE);
                    }
                    if (size > 0) {
                        AnalysersInterface analysers = analysersInterfaceList.get(size - 1);
                        if (analysers.isSelect()) {
                            mManagerAnalyser.removeAnalyser(analysers);
                            if (size == 1) {
                                retractView();
                                //设置清除测温点的蒙版不显示
                                mClearAnalyzeLayout.setVisibility(View.GONE);
                            }
                            //是温差模式点的个数清零
                            if (isDeltaTMode) {
                                mAnalyserIfrCameraShow.setDiffTempMode(false);
                                mAnalyserIfrCameraShow.setLockMove(false);
                                mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                                mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            showToast(R.string.please_select_analyze_to_delect);
                        }
                    }
                } else {
                    if (analyseInterface.isSelect()) {
                        if (size == 1) {
                            retractView();
                            //设置清除测温点的蒙版不显示
                            mClearAnalyzeLayout.setVisibility(View.GONE);
                        }
                        mManagerAnalyser.removeAnalyser(analyseInterface);
                        //是温差模式点的个数清零
                        if (isDeltaTMode) {
                            mAnalyserIfrCameraShow.setDiffTempMode(false);
                            mAnalyserIfrCameraShow.setLockMove(false);
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                            mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        showToast(R.string.please_select_analyze_to_delect);
                    }
                }
                //更新测温点温度
                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();
            }
        });
    }

    /**
     * Confirmation for removing all shapes; it also leaves the delta-mode look and hides the clear
     * button.
     */
    private void showDelectDialog() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delect),
                getResources().getString(R.string.sure_delect_all_object), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                retractView();
                if (isDeltaTMode) {
                    mAnalyserIfrCameraShow.setDiffTempMode(false);
                    mAnalyserIfrCameraShow.setLockMove(false);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                }
                mManagerAnalyser.removeAllAnalyser();
                //更新测温点温度
                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();
                //设置清除测温点的蒙版不显示
                mClearAnalyzeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
    }

    /**
     * Applies the device's isotherm when it differs from the tape's in type, colour or a limit by
     * more than 0.5 degrees. Limits arrive in tenths, so 355 becomes 35.5 and a tape value of 35.8
     * counts as unchanged. A locked tape stops High, Middle and HighLow from applying.
     */
    private void synchronizedIsotherm(int isothermType, int high, int low, int color, int otherColor) {
        float cbHighEt = high / 10.0f;
        float cbLowEt = low / 10.0f;
        if (tempUnit == 1) {
            cbHighEt = ConvertUnitUtils.c2f(cbHighEt);
            cbLowEt = ConvertUnitUtils.c2f(cbLowEt);
        }

        boolean isIsothermTypeChange = mColoredTapeView.getIsotherm().isothermType.getValue() != isothermType;
        boolean isCnLowChange = Math.abs(mColoredTapeView.getIsotherm().lowTemperature - cbLowEt) > 0.5f;
        boolean isCnHightChange = Math.abs(mColoredTapeView.getIsotherm().highTemperature - cbHighEt) > 0.5f;
        boolean isCnColorChange = mColoredTapeView.getIsotherm().color != color;
        boolean isCnOtherColorChange = mColoredTapeView.getIsotherm().otherColor != otherColor;
        // Families differ in numbering: isZC08/isZC16 read 3 as Middle and 4 as HighLow, other
        // devices the reverse.
        if (DeviceUtils.isZC08() || DeviceUtils.isZC16()) {
            switch (isothermType) {
                case 0:
                    if (isIsothermTypeChange) {
                        LogUtil.v("RtspClientActivity", " 同步无等温线");
                        if (!mColoredTapeView.isLock()) {
                            setNoneMode();
                            final Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.None;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                            isIsothermMode = false;
                        }
                    }
                    break;
                case 1:
                    if (isIsothermTypeChange || isCnHightChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步高等温线");
                        // Locked returns here, before the final invalidate; None and Low only skip
                        // their update.
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setHighMode();
                        /**
                         * 同步高等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                case 2:
                    if (isIsothermTypeChange || isCnLowChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步低等温线");
                        if (!mColoredTapeView.isLock()) {
                            setLowMode();
                            /**
                             * 同步低等温线
                             */
                            final Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.Low;
                            isotherm.lowTemperature = cbLowEt;
                            isotherm.color = color;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                            isIsothermMode = true;
                            mIsotherm = isotherm;
                        }
                    }
                    break;
                case 3:
                    if (isIsothermTypeChange || isCnHightChange || isCnLowChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步中等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setMidMode();
                        /**
                         * 同步中等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.lowTemperature = cbLowEt;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                case 4:
                    if (isIsothermTypeChange || isCnHightChange || isCnLowChange || isCnColorChange || isCnOtherColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步高低等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setHighLowMode();
                        /**
                         * 同步高低等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.lowTemperature = cbLowEt;
                        isotherm.color = color;
                        isotherm.otherColor = otherColor;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (isothermType) {
                case 0:
                    if (isIsothermTypeChange) {
                        LogUtil.v("RtspClientActivity", " 同步无等温线");
                        if (!mColoredTapeView.isLock()) {
                            setNoneMode();
                            final Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.None;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                            isIsothermMode = false;
                        }
                    }
                    break;
                case 1:
                    if (isIsothermTypeChange || isCnHightChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步高等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setHighMode();
                        /**
                         * 同步高等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                case 2:
                    if (isIsothermTypeChange || isCnLowChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步低等温线");
                        if (!mColoredTapeView.isLock()) {
                            setLowMode();
                            /**
                             * 同步低等温线
                             */
                            final Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.Low;
                            isotherm.lowTemperature = cbLowEt;
                            isotherm.color = color;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                            isIsothermMode = true;
                            mIsotherm = isotherm;
                        }
                    }
                    break;
                case 3:
                    if (isIsothermTypeChange || isCnHightChange || isCnLowChange || isCnColorChange || isCnOtherColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步高低等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setHighLowMode();
                        /**
                         * 同步高低等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.lowTemperature = cbLowEt;
                        isotherm.color = color;
                        isotherm.otherColor = otherColor;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                case 4:
                    if (isIsothermTypeChange || isCnHightChange || isCnLowChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步中等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setMidMode();
                        /**
                         * 同步中等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.lowTemperature = cbLowEt;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                default:
                    break;
            }
        }
        mColoredTapeView.invalidate();
    }

    /**
     * Runs on the background task. Built-in palettes come first, then a blocking request fetches
     * the custom palettes. Afterwards, except on isZC17, isZC12 and isZC16B devices, an empty
     * custom placeholder is added, even after a failure or an early return.
     */
    private void initPalletList() {
        int[] rawArray = guideCameraConfig.getRawArray();
        mPalletList.clear();
        for (int i = 0; i < rawArray.length; i++) {
            addPalletList(rawArray[i]);
        }
        try {
            Response response = HttpManager.getInstance()
                    .doPostJsonExcute("/api/v1/measure/getCusPalette", new LinkedHashMap<>()).execute();
            // A failed response is closed here; a successful one is read and closed by reading its
            // body.
            if (response != null && !response.isSuccessful()) {
                response.close();
            }
            if (response != null && response.isSuccessful()) {
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                // Only retcode "0" is accepted; the message is stored as the last custom palette
                // list.
                if ("0".equals(jsonObject.getString("retcode"))) {
                    String message = jsonObject.getString("message");
                    Log.d("GET_CUSPALETTE", message);
                    if (!TextUtils.isEmpty(message)) {
                        SharedPrefsUtils.putStringValue(mContext, "complex_custom_info_list", message);
                        if (!TextUtils.isEmpty(message)) {
                            ArrayList<PaletteEntity> palette_list = GsonUtils.fromJson(message, ComplexCustomInfo.class).getPalette_list();
                            if (palette_list.isEmpty()) {
                                return;
                            }
                            // Entries with an empty colour string are skipped.
                            for (int i = 0; i < palette_list.size(); i++) {
                                PaletteEntity slide = palette_list.get(i);
                                String paletteJsonStr = slide.getPaletteJsonStr();
                                if (!TextUtils.isEmpty(paletteJsonStr)) {
                                    CustomPseudoIRGBList customPseudoIRGBList = GsonUtils.fromJson(paletteJsonStr, CustomPseudoIRGBList.class);
                                    int[] colors = ComplexHsbDialog.getShowColors(customPseudoIRGBList);
                                    addCustomBitmapBean(colors, customPseudoIRGBList, slide.getId());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 获取自定义调色板失败，仍在下面添加空的自定义调色板
        } finally {
            if (!DeviceUtils.isZC17(deviceType) && !DeviceUtils.isZC12(deviceType) && !DeviceUtils.isZC16B(deviceType)) {
                addCustomBitmapBean(null);
            }
        }
    }

    /**
     * Adds a custom entry from the stored palette file while the grid is below its capacity.
     */
    private void addCustomRefesh(int index) {
        boolean isAddCustom = mPalletList.size() < (normalColorTapeCount + maxCustomCount);
        if (isAddCustom) {//自定义调色板数量未达上限
            int[] custom = FileUtil.palette2Array(path + "palette.raw");
            FilterColorBean mCustomBean = new FilterColorBean();
            mCustomBean.setCustomFlag(true);
            mCustomBean.setPaletteArray(custom);
            mPalletList.add(index, mCustomBean);
            mPalletGLAdapter.setData(mPalletList);
        }
    }

    /**
     * An index past the end changes nothing, but the adapter is still refreshed.
     */
    private void deleteCustomRefesh(int index) {
        if (mPalletList.size() > index) {
            mPalletList.remove(index);
        }
        mPalletGLAdapter.setData(mPalletList);
    }

    /**
     * Slide ids follow stop positions: index 255 gets id 0, index 0 gets id 1, and the others get
     * 2, 3 and so on in list order. Stops at 0, 128, 200 and 255 get 1, 2, 3 and 0. The list must
     * not be null.
     */
    private void addCustomBitmapBean(int[] colors, ArrayList<CustomPseudoIRGB> customPseudoIRGBS, long id) {
        FilterColorBean mCustomBean = new FilterColorBean();
        mCustomBean.setCustomFlag(true);
        if (colors == null) {
            mCustomBean.setPaletteArray(new int[]{});
        } else {
            mCustomBean.setPaletteArray(colors);
        }

        ArrayList<SlideEntity> slides = new ArrayList<>();
        int i = 1;
        for (CustomPseudoIRGB pseudoIRGB : customPseudoIRGBS) {

            if (255 == pseudoIRGB.index) {
                slides.add(new SlideEntity(0, true, pseudoIRGB.getColor(), pseudoIRGB.getIndex()));
            } else if (pseudoIRGB.index == 0) {
                slides.add(new SlideEntity(1, true, pseudoIRGB.getColor(), pseudoIRGB.getIndex()));
            } else {
                slides.add(new SlideEntity(++i, true, pseudoIRGB.getColor(), pseudoIRGB.getIndex()));
            }


            Log.d("ooo", "slides  index " + pseudoIRGB.index + "   color  " + pseudoIRGB.color);
        }
        mCustomBean.setmSlides(slides);
        mCustomBean.setmCustomId(id);
        mPalletList.add(mCustomBean);
    }

    /**
     * Adds a custom entry without slides or id, used as the empty placeholder.
     */
    private void addCustomBitmapBean(int[] colors) {
        FilterColorBean mCustomBean = new FilterColorBean();
        mCustomBean.setCustomFlag(true);
        if (colors == null) {
            mCustomBean.setPaletteArray(new int[]{});
        } else {
            mCustomBean.setPaletteArray(colors);
        }
        mPalletList.add(mCustomBean);
    }

    /**
     * A granted location permission starts the location service; a refusal of location or audio
     * asks the user to grant it again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * Reads the saved photo/video mode, the latest thumbnail and the palette list in the
     * background, then hands them to the views on the main thread. It runs from init and again
     * after a custom palette is applied.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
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

    /**
     * Adds a built-in palette read from its resource id.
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

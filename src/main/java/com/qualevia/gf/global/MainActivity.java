/*
 * Hosts an Egret-engine game and connects it to login, payments, rewarded ads, sharing, push,
 * analytics and privacy consent. Startup is a chain: onCreate builds the views and the JConnectN
 * bridge, and initMAXSdk sets up ads off the main thread. permissionCheckExt then shows the
 * privacy screen or requests permissions. After that, init requests app config, runs the login
 * flow, fetches game info and logs in by app id before JConnectN receives the game URL. Requests
 * from the game arrive in the JConnectNCallback and are usually answered by passing their
 * ConnectionBean back to JConnectN. EventBus messages and mHandler carry cross-screen signals and
 * delayed work.
 */
package com.qualevia.gf.global;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.qualevia.gf.global.adjust.AdjustUtil;
import com.qualevia.gf.global.flow.DialogReact;
import com.qualevia.gf.global.flow.FlowMgr;
import com.qualevia.gf.global.flow.ReactCacheProtocol;
import com.qualevia.gf.global.http.BaseHttp;
import com.qualevia.gf.global.http.InitHttp;
import com.qualevia.gf.global.logcat.LogSocket;
import com.qualevia.gf.global.logcat.LogWebsocketService;
import com.qualevia.gf.global.logcat.LogcatFileManager;
import com.qualevia.gf.global.playvideo.MaxAd;
import com.qualevia.gf.global.utils.BitMapUtil;
import com.qualevia.gf.global.utils.CheckVersionUtil;
import com.qualevia.gf.global.utils.GooglePayUtil;
import com.qualevia.gf.global.utils.LanguageUtil;
import com.qualevia.gf.global.utils.SavePhotoUtil;
import com.qualevia.gf.global.utils.SdkMaintenanceDialog;
import com.qualevia.gf.global.utils.StringToBitMap;
import com.qualevia.gf.global.utils.ViewUtil;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.UnZipUtil;
import com.lorriria.driverlibrary.bean.CdnBean;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.FirebaseBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.InitQueryAppBean;
import com.lorriria.driverlibrary.bean.ModoEnterFanPageBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.PushRedDotBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.sdk.AndroidBug5497Workaround;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoReactCacheProtocolActivity;
import com.lorriria.sdk.activity.ModoReactErrorToastActivity;
import com.lorriria.sdk.activity.ModoReactPersonInfoActivity;
import com.lorriria.sdk.activity.ModoReactPolicyActivity;
import com.lorriria.sdk.activity.ModoReactPopupActivity;
import com.lorriria.sdk.activity.ModoReactPushAuthActivity;
import com.lorriria.sdk.activity.ModoReactUpdateActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.activity.ScoreDialogActivity;
import com.lorriria.sdk.bean.ConversationBean;
import com.lorriria.sdk.bean.ExtraBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.UpdateTaskBean;
import com.lorriria.sdk.birepost.BiReport;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.postLog.OtherMessageBean;
import com.lorriria.sdk.postLog.PostLogUtil;
import com.lorriria.sdk.presenter.FbBindPresenter;
import com.lorriria.sdk.push.FCMBadgeUtil;
import com.lorriria.sdk.push.FCMNoticeUtil;
import com.lorriria.sdk.push.FCMPushManager;
import com.lorriria.sdk.ump.AdmobUmp;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.Md5Util;
import com.lorriria.sdk.util.PhoneUtils;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.SaveLoginUtil;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.metadata.MetaData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;
import zlc.season.rxdownload2.function.Utils;

public class MainActivity extends CheckPermissionsActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    private final String TAG = "MainActivitt";
    private static Locale mLocale;
    /**
     * Directory for the downloaded loading image, with a trailing slash. setloadPage sets it from
     * the app's external files directory and leaves it null when that directory is unavailable,
     * and in that case downLoadPage returns without downloading. Being static, the value outlives
     * a single activity instance.
     */
    private static String SAVE_LOADPAGE_PATH;
    /**
     * Fixed file name for the loading image, so each new download replaces the previous file
     * instead of adding another one.
     */
    private static final String LOADPAGE_IMAGE_NAME = "seaport_loading.jpg";
    // 已下载启动图地址的缓存 key
    private static final String LOADPAGE_SP_KEY = "load_page_sp";
    private RelativeLayout loading_pb;
    private ImageView loadingIv;
    private EgretNativeAndroid nativeAndroid;
    private RelativeLayout rl_content;
    private ScrollView scrollView;
    /**
     * Cap for mEgretErrorList. Once the list holds this many distinct engine error messages it is
     * cleared, which keeps it bounded and lets earlier messages be reported again.
     */
    private static final int MAX_ERROR_CACHE_COUNT = 50;
    /**
     * What codes handled by mHandler. SHOW and DISMISS toggle the loading spinner around the share
     * image download, FINISH_APP closes the two-second double-back window, and MODO_LOGIN carries
     * a delayed login request.
     */
    private final int SHOW = 8;
    private final int DISMISS = 9;
    private final int FINISH_APP = 4;
    private final int DELAY_TIME = 6;
    // 加载超时上报的消息
    private final int REPORT_DELAY_TIME = 40961;
    // 防止过多流程多次弹出登录界面。
    private final long DELAY_LOGIN_TIME = 200;
    /**
     * Same value as the EventBus code 7 that also leads to modoLogin, though the two arrive
     * through different channels.
     */
    private final int MODO_LOGIN = 7;
    /**
     * Default locale code until init replaces it with CommonUtil.getLocale; here it is only
     * logged.
     */
    int locale = 1;
    /**
     * Storage permission state sent with engine error reports through OtherMessageBean. It starts
     * true and is updated by the permission callbacks in requesPermission.
     */
    boolean isHaveWriteExtPermisson = true;
    Context mContext;
    public LogSocket mLogSocketClient;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Created in mLogin, so purchase queries, consumption and the pay handler have a billing
     * helper only after the first login; released in onDestroy.
     */
    private GooglePayUtil mGooglePayUtil;
    private String mAccountId, mRoleId, mOpenId, mChannelId, mGameId;
    /**
     * Guards modoLogin against running twice. It is set after a login is dispatched and cleared
     * when a fresh login is wanted: in onNewIntent, the EventBus relogin message, the loginRN
     * callbacks and initLoginSDK.
     */
    private boolean mIsLogin = false;
    // 是否是第一次登录
    private boolean isFirstLogin = true;
    /**
     * Set once permissions have been checked or requested; requestSdk refetches data only after
     * this is true.
     */
    private boolean isCheckPermission = false;
    // 用于支付
    private ConnectionBean mPayConnectionBean;
    /**
     * Icon for the guide and welcome cards. Its bounds are set in onCreate because
     * setCompoundDrawables draws a drawable at the bounds it already has.
     */
    private Drawable mShowGuideDrawble;
    private Vibrator vibrator;
    private MainView mMainView;
    /**
     * Bridge between the game engine and this activity. It is created in findView and used by many
     * callbacks to send results back to the game.
     */
    JConnectN mJConnectN;
    /**
     * Two distinct report helpers: mBiReport, from this package, sends loading-stage reports, and
     * biReport, from the sdk package, sends click reports. Both are created in queryAppConfig, so
     * they are null before app config is requested.
     */
    com.qualevia.gf.global.utils.BiReport mBiReport;
    private MaxAd mMaxAd;
    /**
     * True while a rewarded-ad load is in flight, so a second loadVideo request is ignored until
     * the first succeeds or fails.
     */
    private boolean mIsLoadVideo;
    /**
     * Login result of the React login flow, set in loginRN; roleLogin and certification read it.
     */
    private ModoUserinfo mModoUserinfo;
    BiReport biReport;
    // 用于登录
    private ConnectionBean mLoginConnnectionBean;
    // 分享
    private ConnectionBean mShareConnnectionBean;
    // 推送权限
    private ConnectionBean mNoticeConnnectionBean;
    /**
     * Preference key recording that the push-permission prompt check has already run on this
     * install.
     */
    private final String QUERY_MESSAGE_SWITCH = "query_message_switch";
    /**
     * True when a new game-info query may start. loginRN clears it before queryGameInfo and the
     * query sets it back when it returns, so repeated login successes during one query do not
     * start a second one.
     */
    private boolean reQueryGameInfo = true;
    private AdjustUtil mAdjustUtil;
    /**
     * Game-facing copy of the logged-in user. It is built in loginRN and passed to queryGameInfo
     * and JConnectN.loginSuccess.
     */
    Userinfo mUserinfo;
    /**
     * When true, the back key is sent to the game instead of leading to exit; it starts false.
     */
    boolean isAndroidBtnBack = false;
    // 获取google_id, 计费用
    private String googleId;
    /**
     * Passed to JConnectN.initCallback when the game sends its init request.
     */
    String mUrl;
    /**
     * Game info parsed in queryGameInfo. Its app id and url are needed before engine errors can be
     * reported.
     */
    InitBean mInitBean;
    /**
     * True from onCreate until the first loginSuc. That first call handles the notification that
     * launched the app, exactly once.
     */
    private boolean mIsOnCreate = false;
    /**
     * True when the load-timeout report may be armed. startReportDelay clears it and
     * shopReportDelay sets it back.
     */
    private boolean isStartReported = true;
    /**
     * Subscription of the loading-image download, disposed when the download completes.
     */
    private Disposable disposable;
    /**
     * Set when the timeout message fires before closeLoading, so closeLoading reports 2.1 instead
     * of 1.
     */
    private boolean isLoadingFail = false;
    SdkMaintenanceDialog sdkMaintenanceDialog;
    private String userLang;
    /**
     * Distinct engine error messages already posted. It is used to report each message once until
     * the list reaches MAX_ERROR_CACHE_COUNT.
     */
    private ArrayList<String> mEgretErrorList;
    private int mRequestPermissionCount;

    /**
     * Runtime permissions requested at startup; onCreate picks the set by API level.
     */
    private String[] mNeedPermissions;
    
    /**
     * Main-thread handler for delayed work. Returning false lets Handler.handleMessage run as
     * well, which does nothing for a plain Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW:
                    LoadingUtil.showLoading(MainActivity.this);
                    break;
                case DISMISS:
                    LoadingUtil.dismiss(MainActivity.this);
                    break;
                case FINISH_APP:
                    // Ends the two-second window opened by the first back press in onKeyDown, so
                    // the next press shows the toast again instead of exiting.
                    isExit = false;
                    break;
                case REPORT_DELAY_TIME:
                    // Reached only when runProgress armed the timer and closeLoading did not
                    // cancel it in time. It reports stage 2 and marks the load as failed for the
                    // later closeLoading report.
                    isLoadingFail = true;
                    Log.e("EgretNative", "runPrograss开始30s了，SDK还没回调closeLoading");
                    // 上报30s没有完成，过程中封包的错误
                    if(mBiReport != null) {
                        mBiReport.AppThirdLoadingReport(MainActivity.this, "2");
                    }
                    break;
                case MODO_LOGIN:
                    // Delayed login from onNewIntent or a repeated login request. modoLogin still
                    // checks mIsLogin, so a login already under way is not started again.
                    modoLogin((ConnectionBean) msg.obj);
                    break;
            }
            return false;
        }
    });
    /**
     * True during the two seconds after the first back press.
     */
    private boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageUtil.setAppLang(this);
        super.onCreate(savedInstanceState);
        
        // add hide statusBar 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View view = getLayoutInflater().inflate(R.layout.activity_main, null);
        //屏幕常亮
        view.setKeepScreenOn(true);

        setContentView(view);

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so it is
        // added to the request only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mNeedPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.POST_NOTIFICATIONS
            };
        } else {
            mNeedPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        // 隐藏虚拟按键
        hideNavigationBar();
        
        // mContext must be set before setloadPage, which reads it to find the external files
        // directory.
        mContext = this;
        isFirstLogin = true;
        // Registers onEvenMainThread for EventBus messages; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);

        setloadPage();

        mShowGuideDrawble = this.getResources().getDrawable(R.drawable.floatview);
        int dimen = PhoneUtils.dip2px(this, 35);
        mShowGuideDrawble.setBounds(0, 0, dimen, dimen);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mAdjustUtil = new AdjustUtil();

        //fb分享
        registerFb();

        // findView must run before initMAXSdk, because the SDK callback leads to init, which uses
        // the mJConnectN created there.
        findView();

        initMAXSdk(this);

        // Registers a login callback whose handlers all do nothing.
        ModoUtil.setSwitchCallback(new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void initFail() {

            }

            @Override
            public void loginInitFail() {

            }

            @Override
            public void showUmp() {

            }
            @Override
            public void fail() {

            }

            @Override
            public void success(ModoUserinfo modoUserinfo) {

            }
        });

        // 刘海屏手机，解决状态栏适配问题
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR)
                    .statusBarColor(R.color.translucent_background)
                    .navigationBarEnable(true).navigationBarColor(R.color.translucent_background)
                    .navigationBarWithKitkatEnable(true)
                    .navigationBarWithEMUI3Enable(true)
                    .init();
        }
    
        // From Android 11 the game root is placed in the ScrollView (see initEgret), and this
        // workaround is applied for the same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AndroidBug5497Workaround.assistActivity(this);
        }

        // remote config初始化
        initRemoteConfig();

        AdmobUmp.getInstance(this).init(this);
        
        mIsOnCreate = true;
        
        FlowMgr.getInstance().initReactEmpty(this);
        showSplashVideo();
    }
    
    /**
     * When the launching intent asks for it, plays the splash video through FlowMgr. Meanwhile the
     * loading view is hidden over a white background for 100 ms, after which the loading view and
     * the translucent background return.
     */
    private void showSplashVideo() {
        boolean showSplashVideo = getIntent().getBooleanExtra("showSplashVideo", false);
        
        if (showSplashVideo) {
            View loadingView = findViewById(R.id.loading_view);
            loadingView.setVisibility(View.INVISIBLE);
            rl_content.setBackgroundColor(getResources().getColor(R.color.modo_white));
            loadingView.postDelayed(() -> {
                loadingView.setVisibility(View.VISIBLE);
                rl_content.setBackgroundColor(getResources().getColor(R.color.translucent_background));
            }, 100);
            FlowMgr.getInstance().showSplashVideo(this, null);
        }
    }

    /**
     * Shows the last downloaded loading image if its file exists, or the bundled image otherwise.
     * In the fallback the saved URL is cleared, so the next game-info response downloads the image
     * again even when its URL has not changed.
     */
    private void setloadPage() {
        loadingIv = findViewById(R.id.loading_iv);

        if (mContext.getExternalFilesDir(null) != null){
            SAVE_LOADPAGE_PATH = mContext.getExternalFilesDir(null).getAbsolutePath() + "/";
        }
        File loadPageImgFile = new File(SAVE_LOADPAGE_PATH + LOADPAGE_IMAGE_NAME);

        if (SAVE_LOADPAGE_PATH != null && loadPageImgFile.exists()) {
            showLoadingImg(loadPageImgFile);
        } else {
            loadingIv.setImageResource(R.mipmap.loading_bg);
            SPUtil.getInstance(mContext).putString(LOADPAGE_SP_KEY, "");
        }
    }

    /**
     * @param value 要保留小数的数字
     * @param scale 小数点后保留的位数
     */
    private static double formatDouble(double value, int scale) {
        // Rounds half up on the exact binary value of the double: formatDouble(1.25, 1) gives 1.3
        // and formatDouble(1.24, 1) gives 1.2.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(scale, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Sets in-app defaults, then fetches and activates remote values. When the fetch succeeds and
     * the flag prediction_iap_and is true, one analytics event is logged. A setup exception is
     * printed and ignored, so startup continues without remote config.
     */
    private void initRemoteConfig() {
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {
                    boolean updated = mFirebaseRemoteConfig.getBoolean("prediction_iap_and");
                    if (updated) {
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
                        mFirebaseAnalytics.logEvent("prediction_payer_and", new Bundle());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the share dialog and routes its result to the game through mShareConnnectionBean.
     * Results arrive via callbackManager, which onActivityResult feeds, so both are needed for
     * share callbacks to fire.
     */
    private void registerFb() {
        try {
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    if (mShareConnnectionBean != null && mJConnectN != null) {
                        mJConnectN.shareCallback(mShareConnnectionBean, "success", "", "");
                    }
                }

                @Override
                public void onCancel() {
                    if (mShareConnnectionBean != null && mJConnectN != null) {
                        mJConnectN.shareCallback(mShareConnnectionBean, "cancel", "", "");
                    }
                }

                @Override
                public void onError(FacebookException exception) {
                    if (mShareConnnectionBean != null && mJConnectN != null) {
                        String message;
                        String errorCode;
                        // 1003 没有安装
                        // 1000 版本过低
                        // 1100 其他错误
                        boolean apkExist = PhoneUtils.checkApkExist(MainActivity.this, "com.facebook.katana");
                        // The installed-app check comes first, so a missing app always reports
                        // 1003 whatever the exception says. With the app installed, only that
                        // exact message text selects 1000 and every other case gives 1100.
                        if (apkExist) {
                            errorCode = "1100";
                            if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                                message = exception.getMessage();
                                if (message.contains("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.")) {
                                    errorCode = "1000";
                                }
                            } else {
                                message = "unkonwn";
                            }
                        } else {
                            errorCode = "1003";
                            message = "Facebook is not installed on the current device";
                        }
                        mJConnectN.shareCallback(mShareConnnectionBean, "fail", errorCode, message);
                        ConsoleLogUtil.logI("FacebookShare ：" + exception.getMessage(), "MainActivity", 0);
                        ModoLoginHttp.getInstance().recordFbBind(mContext, "", "", exception.getMessage(), 2, FbBindPresenter.fbcallback);
                    }
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles integer-coded Message events posted through EventBus, on the main thread; codes
     * without a case are ignored. Codes 52 to 55 go to FlowMgr with the React instance manager,
     * and 55 is also what invokeDefaultOnBackPressed posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(Message msg) {
        switch (msg.what) {
            // Ends the activity and then the whole process.
            case 4:
                finish();
                System.exit(0);
                break;
            case 38:
                if (mGooglePayUtil != null) {
                    mGooglePayUtil.queryAllPurchases();
                }
                break;
            // Forces a new login with the saved login request by clearing the guard first.
            case 7:
                mIsLogin = false;
                modoLogin(mLoginConnnectionBean);
                break;
            // Updates the floating ball, then finishes and relaunches this activity.
            case 6:
                showHideBall();
                finish();
                restartApp(this);
                break;
            case 33:
                ModoReactPersonInfoActivity.open(this, (String) msg.obj, null);
                break;
            case 4096:
                // arg1 of 1 maps to type 1 and any other value to 0. reloadApp closes the React
                // dialog and restarts; repair clears the game cache and restarts with the
                // clearcache extra.
                String type = msg.arg1 == 1 ? "1" : "0";
                ModoReactErrorToastActivity.open(this, (String) msg.obj, type, new ModoReactErrorToastActivity.ReactErrorToastCallback() {
                    @Override
                    public void reloadApp() {
                        DialogReact.dismiss();
                        finish();
                        restartApp(MainActivity.this);
                    }

                    @Override
                    public void repair() {
                        mJConnectN.doClearGameCache();
                        clearCacheReload();
                    }
                });
                break;
            case 37:
                if (mGooglePayUtil != null) {
                    mGooglePayUtil.consumeAllAsync(this,true);
                }
                break;
            case 19:
                showHideBall();
                break;
            case 96:
                // obj must be an Integer here; only the value 1 shows the consent form.
                if ((int) msg.obj == 1){
                    AdmobUmp.getInstance(this).showUmp(this, 0);
                }
                break;
            case 40:
                // Replies with code 41 carrying the floating view's current message count.
                requestRedPoint();
                break;
            case 48:
                updateReadPoint((UpdateTaskBean)msg.obj);
                break;
            case 35:
                successPush(msg);
                break;
            case 52:
            case 53:
            case 54:
            case 55:
                FlowMgr.getInstance().handleReactMessage(this, ((MyApplication) getApplication()).getReactNativeHost().getReactInstanceManager(), msg);
                break;
            case 18:
                if (rl_content != null){
                    // Opens the rating flow half a second later, and only while the content view
                    // exists.
                    rl_content.postDelayed(() -> showUpdate((ConnectionBean)msg.obj),500);
                }
                break;
        }
    }

    private void requestRedPoint(){
        Message msg = Message.obtain();
        msg.what = 41;
        msg.obj = FloatingView.get().getMsgCount();
        EventBus.getDefault().post(msg);
    }

    /**
     * Stores the new red-point count in the floating view and applies the count that call returns
     * as the launcher badge.
     */
    private void updateReadPoint(UpdateTaskBean updateTaskBean) {
        FCMBadgeUtil.applyBadgeCount(this, FloatingView.get().setMsgCount(updateTaskBean.redPoint));
    }

    /**
     * Puts the push device id from msg.obj into the equipment info saved by doJsReady and sends
     * the extra data to the game as updateAppInfo. It returns without action before doJsReady has
     * stored extra data, or when that data has no equipmentInfo.
     */
    private void successPush(Message msg) {
        if (mJConnectN != null) {
            Map<String, Object> extraData = FCMPushManager.getIntance().getExtraData();
            if (extraData == null || !extraData.containsKey("equipmentInfo")) {
                return;
            }
            ModoEquipmentInfoBean modoEquipmentInfoBean = (ModoEquipmentInfoBean) extraData.get("equipmentInfo");
            if (modoEquipmentInfoBean == null) {
                return;
            }
            modoEquipmentInfoBean.setPushDeviceId((String) msg.obj);
            mJConnectN.sdkOnEvent("updateAppInfo",extraData);
        }
    }

    private void showUpdate(ConnectionBean connectionBean) {
        ScoreActivity.rateNow(this);
    }

    /**
     * Finds the loading, debug and content views, wraps them in MainView and creates the JConnectN
     * bridge over it. The version string 1.3.8 and the saved device id are shown in the debug
     * view.
     */
    private void findView() {
        boolean hasNotchScreen = CommonUtil.hasNotchScreen(this);
        scrollView = findViewById(R.id.scrollView);
        rl_content = findViewById(R.id.content);
        RelativeLayout loadingView = findViewById(R.id.loading_view);
        // 1 滚动条
        SeekBar loadingBar = findViewById(R.id.seek_bar);
        // 2 进度数字
        TextView loadingTv = findViewById(R.id.progress_tv);
        // 3 加载提示
        TextView loadingInfo = findViewById(R.id.tips_tv);
        //Modo logo
        loading_pb = findViewById(R.id.loading_pb);
        // 调试-内存
        TextView ramTv = findViewById(R.id.tv_memory);
        // 调试--控制台按钮
        Button consoleBtn = findViewById(R.id.console_btn);
        // 清空缓存按钮
        Button clearCacheBtn = findViewById(R.id.btn_clear_cache);
        // 4 底部状态栏
        TextView loadingInfoTop = findViewById(R.id.loading_tv);
        mMainView = new MainView(this);
        mMainView.setLoadingView(loadingBar, loadingTv, loadingInfo, clearCacheBtn, loadingInfoTop);
        mMainView.setDebugView(ramTv, consoleBtn, "1.3.8", getSavedDeviceId());
        mMainView.setLogoView(loading_pb, null, hasNotchScreen);
        mJConnectN = new JConnectN(this, mMainView);
        setJCNCallback();
        mJConnectN.setLoadingView(loadingView);

        clearCacheBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ACME-REGULAR.TTF"));
        // The clear-cache button asks for confirmation first; only the reload choice clears the
        // game cache and restarts.
        clearCacheBtn.setOnClickListener(view -> {
            ModoReactPopupActivity.open(this, "cache", new ModoReactPopupActivity.PopupCallBack() {
                @Override
                public void reload() {
                    mJConnectN.doClearGameCache();
                    clearCacheReload();
                }

                @Override
                public void close() {

                }
            });
        });
    }

    /**
     * Starts the data chain once permissions are settled. It marks JConnectN initialised, reads
     * the locale, asks Adjust for the advertising id, requests app config, checks the store
     * version and logs the signing digest. googleId stays null until the Adjust callback arrives,
     * so pay and ad logs sent before then carry null.
     */
    private void init() {
        mJConnectN.setInit(true);
        locale = CommonUtil.getLocale(this);
        ConsoleLogUtil.logI("系统语言：" + locale, "login", 10000);
        // 请求google_id
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
                    @Override
                    public void onGoogleAdIdRead(String googleAdId) {
                        if (googleAdId != null) {
                            ConsoleLogUtil.logI("googleId ：" + googleAdId, "MainActivity", 0);
                            googleId = googleAdId;
                        }
                    }
                }
        );
        requestData();
        getAppVersionFromGooglePlay();
        logFbKey();

        if (LogcatFileManager.ENABLE_DEBUG) {
            LogcatFileManager.getInstance(this).init();
        }
        
        mMaxAd = new MaxAd(this);
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of the fixed package name. A missing
     * package or algorithm only logs the exception.
     */
    private void logFbKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.qualevia.guanfang.android", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                ConsoleLogUtil.logI("logFbKey KeyHash ：" + keyHash, "MainActivity", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ConsoleLogUtil.logI("logFbKey NameNotFoundException : " + e.toString(), "MainActivity", 0);
        } catch (NoSuchAlgorithmException e) {
            ConsoleLogUtil.logI("logFbKey NoSuchAlgorithmException : " + e.toString(), "MainActivity", 0);
        }
    }

    /**
     * Chooses the area for the app-config request: the cached area, or the cached game id when no
     * area is cached (area "" and game id "12" sends "12"). Saved login data is loaded on a pool
     * thread before queryAppConfig runs back on the UI thread.
     */
    private void requestData() {
        String areaCache = SPUtil.getInstance(mContext).getString("AREA_CACHE");
        String gameIdCache = SPUtil.getInstance(mContext).getString("GAMEID_CACHE");
        if (areaCache.equals("") && !gameIdCache.equals("")) {
            areaCache = gameIdCache;
        }
        loading_pb.setVisibility(View.VISIBLE);
        String finalAreaCache = areaCache;
        ExecutorMgr.getInstance().runWithPool(() -> {
            SaveLoginUtil.getUserData(this);
            runOnUiThread(() -> queryAppConfig(finalAreaCache));
        });
    }

    // 第一次打开封包上报
    public void appFirstLoadingReport(String code) {
        if(mBiReport != null) {
            mBiReport.AppFirstLoadingReport(this, code);
        }
    }

    /**
     * First network step. It creates both report helpers with the current session token, then
     * requests app config. A parsed response moves on to loginRN on the UI thread; a null parse or
     * a failed request shows data failure -1.
     */
    final void queryAppConfig(String area) {
        mJConnectN.startLoadingAppInfo();
        String token = ModoUtil.getSession0();
        biReport = BiReport.getInstance(this, token);
        mBiReport = com.qualevia.gf.global.utils.BiReport.getInstance(token);
        userLang = SPUtil.getInstance(mContext).getString("USER_LANG_CHCHE");
        InitHttp.queryAppConfig(mContext, CommonUtil.getSysLanguage(mContext), getSavedDeviceId(), area, userLang, token, new BaseHttp.RequestCallback() {
            @Override
            public void success(String msg) {
                runOnUiThread(() -> {
                    InitQueryAppBean initQueryAppBean = new Gson().fromJson(msg, InitQueryAppBean.class);
                    if (initQueryAppBean != null) {
                        loginRN(initQueryAppBean);
                    } else {
                        mJConnectN.getSdkDataFail("-1");
                    }
                });
            }

            @Override
            public void fail(String msg) {
                mJConnectN.getSdkDataFail("-1");
                ConsoleLogUtil.logI("queryAppConfig fail msg = : " + msg + ", area = " + area, "MainActivity", 0);
            }
        });
    }

    /**
     * Stores the app config, sets progress 19 and shows the React login. On success, progress
     * moves to 20. If no game-info query is pending, the user details are copied into mUserinfo
     * and the role login is recorded when user and union ids exist. Stage 50 is then reported and
     * queryGameInfo starts. initFail shows data failure -2, and loginInitFail shows an error
     * screen whose buttons restart or clear the cache.
     */
    final void loginRN(InitQueryAppBean initQueryAppBean) {
        mJConnectN.setLoadingAppInfo(19);
        ModoUtil.setQueryAppBean(this, initQueryAppBean);
        FlowMgr.getInstance().showReactLogin(this, new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void success(ModoUserinfo modoUserinfo) {
                mJConnectN.setLoadingAppInfo(20);
                if(reQueryGameInfo) {
                    reQueryGameInfo = false;
                    isFirstLogin = false;
                    mModoUserinfo = modoUserinfo;
                    mIsLogin = false;
                    // 获取用户信息用于传入游戏
                    mUserinfo = new Userinfo();
                    mUserinfo.setUserId(modoUserinfo.getUserId());
                    mUserinfo.setUserDeviceId(getSavedDeviceId());
                    mUserinfo.setUserName(modoUserinfo.getUserName());
                    mUserinfo.setBirthday(modoUserinfo.getBirthday());
                    mUserinfo.setCountry(modoUserinfo.getCountry());
                    mUserinfo.setGender(modoUserinfo.getGender());
                    mUserinfo.setRegisterTime(modoUserinfo.getRegisterTime());
                    mUserinfo.setNickName(modoUserinfo.getNickName());
                    mUserinfo.setHeadImage(modoUserinfo.getHeadImage());
                    mUserinfo.setUpdateTime(modoUserinfo.getUpdateTime());
                    if (modoUserinfo.getUserBind() != null) {
                        mUserinfo.setUserBind(modoUserinfo.getUserBind().toString());
                    }
                    if (modoUserinfo.getAppIdList() != null) {
                        mUserinfo.setAppIdList(modoUserinfo.getAppIdList().toString());
                    }
                    mUserinfo.setUserValue(modoUserinfo.getUserValue());
                    if (!TextUtils.isEmpty(mModoUserinfo.getUserId()) && !TextUtils.isEmpty(mModoUserinfo.getUnionId())) {
                        ModoUtil.addRoleLogin(MainActivity.this, getSavedDeviceId(), mModoUserinfo.getUserId(), null, mModoUserinfo.getUnionId(), null, modoUserinfo.getLoginType());
                    }
                    appFirstLoadingReport("50");
                    queryGameInfo(modoUserinfo);
                }
            }

            @Override
            public void fail() {
                mIsLogin = false;
                ConsoleLogUtil.logI("loginRN fail : ", "MainActivity", 0);
            }

            @Override
            public void initFail() {
                mJConnectN.getSdkDataFail("-2");
            }

            @Override
            public void showUmp() {
                AdmobUmp.getInstance(MainActivity.this).showUmp(MainActivity.this, 1);
            }

            @Override
            public void loginInitFail() {
                Log.d(TAG, "success: 第三步 RN登录初始化失败");
                String errorMsg = getResources().getString(R.string.init_fail);
                String errorAnalysis = "0";
                String errorCode = "-2";
                // Message text is init_fail followed by "-2-0".
                String msg = errorMsg + errorCode + "-" + errorAnalysis;
                ModoReactErrorToastActivity.open(MainActivity.this, msg, "0", new ModoReactErrorToastActivity.ReactErrorToastCallback() {
                    @Override
                    public void reloadApp() {
                        finish();
                        restartApp(MainActivity.this);
                    }

                    @Override
                    public void repair() {
                        mJConnectN.doClearGameCache();
                        clearCacheReload();
                    }
                });
            }
        });
    }

    /**
     * Sets progress 29 and fetches game info for mUserinfo. On success it sets 30, reports stage
     * 75 and continues with loginByAppId. A missing body or data shows -3. Both outcomes allow the
     * next query.
     */
    private void queryGameInfo(ModoUserinfo modoUserinfo) {

        mJConnectN.setLoadingAppInfo(29);
        InitHttp.queryGameInfo(mContext, mUserinfo, ModoUtil.getSession0(), new BaseHttp.RequestCallback() {
            @Override
            public void success(String msg) {
                runOnUiThread(() -> {
                    mJConnectN.setLoadingAppInfo(30);
                    Log.i("queryGameInfo", "msg == " + msg);
                    reQueryGameInfo = true;
                    loading_pb.setVisibility(View.VISIBLE);
                    mInitBean = new Gson().fromJson(msg, InitBean.class);
                    appFirstLoadingReport("75");
                    if (mInitBean != null && mInitBean.getData() != null) {
                        loginByAppId(modoUserinfo);
                        String remotePagePath = mInitBean.getData().getApp_load_page_url();
                        String sp_loadpage_path = SPUtil.getInstance(mContext).getString(LOADPAGE_SP_KEY);
                        // Downloads only for a non-empty URL that differs from the saved one:
                        // saved "" after a fallback and remote "x/" downloads, while saved "x/"
                        // and remote "x/" does not.
                        if (!remotePagePath.isEmpty()  && !remotePagePath.equals(sp_loadpage_path)) {
                            downLoadPage(remotePagePath);
                        }
                    } else {
                        mJConnectN.getSdkDataFail("-3");
                    }
                });
            }
            @Override
            public void fail(String msg) {
                reQueryGameInfo = true;
                mJConnectN.getSdkDataFail("-3");
                ConsoleLogUtil.logI("queryGameInfo fail msg = : " + msg, "MainActivity", 0);
            }
        });
    }

    /**
     * Sets progress 39 and logs in to the app id from mInitBean. On success the app id, user id
     * and game URL go to JConnectN, the user is added as a role and any pending payment bean is
     * dropped; failure shows -4.
     */
    private void loginByAppId(ModoUserinfo modoUserinfo) {
        mJConnectN.setLoadingAppInfo(39);
        ModoUtil.loginByAppId(this, mInitBean.data.appId,
                modoUserinfo.getPlatform(), ModoUtil.getClid(), "v1.3.8", getSavedDeviceId(),
                modoUserinfo.getToken(), new ModoUtil.InitLoginCallback() {
            @Override
            public void failureLogin(String code, String msg, String userId) {
                mJConnectN.getSdkDataFail("-4");
                ConsoleLogUtil.logI("loginRN failureLogin code ：" + code + "; msg : " + msg, "MainActivity", 0);
            }

            @Override
            public void initLoginSDK() {
                mIsLogin = false;
                // 设置游戏
                mJConnectN.getSdkDataSuccess(mInitBean.getData().getAppId(), modoUserinfo.getUserId(), mInitBean.getData().getUrl());
                ModoUtil.addRole(modoUserinfo.getUserId(), "");
                mPayConnectionBean = null;
            }
        });
    }

    /**
     * Sends device, advertising id and push token details. The response is ignored and failures
     * are only printed.
     */
    public void postDevice(String deviceId, String googleId, int source, String info, String pushToken) {
        ModoLoginHttp.getInstance().postDeviceRN(mContext, deviceId, googleId, source, info, pushToken,new Callback<ModoBaseJson>() {
                    @Override
                    public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {

                    }

                    @Override
                    public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                        if (t != null) {
                            t.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Called from closeLoading. It is skipped when notifications are already allowed or the check
     * has run before. When the server message is "open" the push-permission screen is shown. The
     * done flag is written only after a non-null response, so a failed or empty response lets the
     * check run again at the next closeLoading.
     */
    public void queryMessageSwitch() {
        if (FCMNoticeUtil.isPermissionOpen(MainActivity.this)) {
            return;
        }
        boolean hasQueried = SPUtil.getInstance(MainActivity.this).getBoolean(QUERY_MESSAGE_SWITCH);
        if (!hasQueried) {
            ModoLoginHttp.getInstance().queryMessageSwitch(mContext,
                    "v1.3.8", new Callback<ModoBaseJson>() {
                        @Override
                        public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                            ModoBaseJson msg = response.body();
                            if (msg == null) {
                                return;
                            }
                            if (TextUtils.equals(msg.getMsg(), "open")) {
                                ModoReactPushAuthActivity.open(MainActivity.this, new ModoReactPushAuthActivity.PushAuthListener() {
                                    @Override
                                    public void onCallback(String authFlag) {
                                    }
                                });
                            }
                            SPUtil.getInstance(MainActivity.this).putBoolean(QUERY_MESSAGE_SWITCH, true);
                        }

                        @Override
                        public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Reads the store version in the background; a non-empty result is saved and later compared in
     * isLocalDifferentServer.
     */
    private void getAppVersionFromGooglePlay() {
        new CheckVersionUtil(this, new CheckVersionUtil.OnVersionCallBack() {
            @Override
            public void getVersionSuccess(String version) {
                if (!TextUtils.isEmpty(version)) {
                    ModoUtil.setGoogleVersion(version);
                }
            }

            @Override
            public void getVersionFailure() {
                Log.d(TAG, "get version error");
            }
        }).execute();
    }

    @Override
    protected void onNewIntent(Intent data) {
        // If a login request is still pending (mLogin clears it once served), the guard is reset
        // and login is retried after 200 ms. The notification carried by the new intent is handled
        // either way.
        super.onNewIntent(data);
        if (mLoginConnnectionBean != null) {
            mIsLogin = false;
            Message message = Message.obtain();
            message.what = MODO_LOGIN;
            message.obj = mLoginConnnectionBean;
            // 防止过多流程多次弹出登录界面。
            mHandler.sendMessageDelayed(message, DELAY_LOGIN_TIME);
        }
        FCMNoticeUtil.handleNotificationOpen(this, data);
    }

    /**
     * initEgret
     *
     * @param nativeConfigBean 引擎配置
     * @param url 游戏地址
     * @param preloadPath 预加载目录
     */
    private void initEgret(final NativeConfigBean nativeConfigBean, final String url, final String preloadPath) {

        Log.i("fuhaozhilu", "url=== " + url);
        Log.i("fuhaozhilu", "preloadPath=== " + preloadPath);

        // The engine is created and given to JConnectN before the GL check, so JConnectN holds it
        // even when the method returns early.
        nativeAndroid = new EgretNativeAndroid(this);
        //注入外部接口类
        mJConnectN.setExternalInterface(nativeAndroid);
        //检查运行环境
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // These two settings apply in every case; the others, including preloadPath, are copied
        // only when a config bean is given.
        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.immersiveMode = true;
        if (nativeConfigBean != null) {
            nativeAndroid.config.showFPS = nativeConfigBean.showFPS;
            nativeAndroid.config.fpsLogTime = nativeConfigBean.fpsLogTime;
            nativeAndroid.config.disableNativeRender = nativeConfigBean.disableNativeRender;
            nativeAndroid.config.clearCache = nativeConfigBean.clearCache;

            // 如果是闪退页面清缓存
            boolean clearCache = getIntent().getBooleanExtra("clearcache", false);
            if (clearCache) {
                nativeAndroid.config.clearCache = clearCache;
            }

            nativeAndroid.config.loadingTimeout = nativeConfigBean.loadingTimeout;
            // An empty preloadPath keeps the engine's default.
            if (!TextUtils.isEmpty(preloadPath)) {
                nativeAndroid.config.preloadPath = preloadPath;
            }
        }

        ConsoleLogUtil.logI("加载的地址：" + url, "login", 2);
        // On failure the method returns before the engine view is added, so no game view appears.
        if (!nativeAndroid.initialize(url)) {
            ConsoleLogUtil.logE("原生引擎加载失败：" + url, "login", 2);
            ToastUtil.showMsg(this, "Failed to initialize game");
            return;
        }
        // Android 11 及以上把游戏界面放入 ScrollView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            scrollView.addView(nativeAndroid.getRootFrameLayout(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setVisibility(View.VISIBLE);
        } else {
            // Index 0 places the game before the other children of rl_content, which
            // RelativeLayout draws afterwards, so the loading overlay stays on top.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            FrameLayout view = nativeAndroid.getRootFrameLayout();
            view.setLayoutParams(lp);
            rl_content.addView(view, 0);
        }
        // Computes the total preload cache size on a pool thread once the game view is in place.
        ExecutorMgr.getInstance().runWithPool(() ->PreloadUtil.getTotalCacheSize(MainActivity.this));
    }

    /**
     * Serves one login request at a time. When the server marks a forced or weak update and the
     * store version differs from 1.3.8, the update screen is opened with the policy flag and calls
     * mLogin when done. If that screen is not shown, mLogin runs straight away. mIsLogin is set
     * after dispatch, so later calls are ignored until a path clears it.
     */
    private void modoLogin(ConnectionBean connectionBean) {
        if (mIsLogin) {
            return;
        }
        boolean isAgreePolicy = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
        if ((ModoUtil.isForceUpdate() || ModoUtil.isWeakUpdate()) && isLocalDifferentServer()) {
            connectionBean.isAgree = isAgreePolicy;
            boolean isShow = ModoReactUpdateActivity.open(this, connectionBean, () -> mLogin(connectionBean, isAgreePolicy));
            if (!isShow) {
                mLogin(connectionBean, isAgreePolicy);
            }
        } else {
            mLogin(connectionBean, isAgreePolicy);
        }
        mIsLogin = true;
    }

    /**
     * True only when the store version is known and differs from 1.3.8: "1.3.9" gives true, while
     * "1.3.8" or an empty version gives false.
     */
    private boolean isLocalDifferentServer() {
        return !"1.3.8".equals(ModoUtil.getGoogleVersion()) && !TextUtils.isEmpty(ModoUtil.getGoogleVersion());
    }

    /**
     * Completes the game login and clears the pending request. It then creates the billing helper,
     * shows the floating ball and asks for the account state to choose a popup card.
     */
    private void mLogin(ConnectionBean connectionBean, boolean isAgreePolicy) {
        mJConnectN.loginSuccess(connectionBean, mUserinfo);

        mLoginConnnectionBean = null;
        mGooglePayUtil = new GooglePayUtil(MainActivity.this, new GooglePayUtil.GooglePayCallBack() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Payment errors reach the game only after JS is ready and while a payment bean is
                // held; the bean is cleared so each error is reported once.
                if (mJConnectN != null && mJConnectN.mIsJsReady) {
                    if (mPayConnectionBean != null) {
                        mJConnectN.onPayErrorCallback(mPayConnectionBean, errorCode, errorMsg);
                        mPayConnectionBean = null;
                    }
                }
            }
        });

        showWindow();
        showHideBall();

        // 判断是否需要显示引导页
        ModoUtil.getAccount(this, (state, name) -> {
            // State 1 shows the set-password guide and 2 the welcome card. State 0 shows the
            // welcome card when the cached user language is "fra" and the guide otherwise. Other
            // states show nothing.
            switch (state) {
                        case 1:
                            showGuideSetPassword();
                            break;
                        case 2:
                    showWelcome(name);
                           break;
                        case 0:
                            if (userLang.equals("fra")) {
                                showWelcome(name);
                            } else {
                                showGuide();
                            }
                            break;
                    }
        });
    }

    /**
     * 创建或隐藏悬浮球
     */
    private void showHideBall() {
        // Only the stored value "0" attaches the ball; any other value, including an empty one,
        // detaches it.
        String isSwitchAccount = com.lorriria.sdk.util.SPUtil.getInstance(this).getString("isSwitchAccount");
        if ("0".equals(isSwitchAccount)) {
            FloatingView.get().attach(this);
        } else {
            FloatingView.get().detach(this);
        }
    }

    /**
     * 新用户会显示的引导页
     */
    private void showGuide() {
        // Builds the new-user guide card with two tappable links that open the personal info
        // screen, and shows it for 5 s.
        View guideView = getLayoutInflater().inflate(R.layout.view_guide, null);
        CardView cardView = guideView.findViewById(R.id.cardView);
        TextView guideTv = guideView.findViewById(R.id.tv_guide);
        guideTv.setCompoundDrawables(mShowGuideDrawble, null, null, null);

        String guideStr = getResources().getString(R.string.guide);
        SpannableString spannableInfo = new SpannableString(guideStr.replaceAll("#@", ""));

        // The text marks two links with pairs of #@. The markers are removed, and each index is
        // shifted left by the length of the markers before it. For "ab#@cd#@ef#@gh#@": start0=2,
        // end0=6, start1=10, end1=14. That gives spans 2..4 ("cd") and 6..8 ("gh") in "abcdefgh".
        int start0 = guideStr.indexOf("#@");
        int end0 = guideStr.indexOf("#@", start0 + 1);
        int start1 = guideStr.indexOf("#@", end0 + 1);
        int end1 = guideStr.indexOf("#@", start1 + 1);

        // Only start0 is checked, so the string must hold all four markers whenever it holds one.
        if (start0 > -1) {
            spannableInfo.setSpan(getClickableSpan(), start0, end0 - 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableInfo.setSpan(getClickableSpan(), start1 - 4, end1 - 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            guideTv.setMovementMethod(LinkMovementMethod.getInstance());
            guideTv.setHighlightColor(getResources().getColor(R.color.list_transparent));
        }
        guideTv.setText(spannableInfo);

        animCardView(cardView, 5000);
    }

    /**
     * Same card built from guide_1 with a single link, so one marker pair; its span runs from
     * start0 to end0 - 2.
     */
    private void showGuideSetPassword() {
        View guideView = getLayoutInflater().inflate(R.layout.view_guide, null);
        CardView cardView = guideView.findViewById(R.id.cardView);
        TextView guideTv = guideView.findViewById(R.id.tv_guide);
        guideTv.setCompoundDrawables(mShowGuideDrawble, null, null, null);

        String guideStr = getResources().getString(R.string.guide_1);
        SpannableString spannableInfo = new SpannableString(guideStr.replaceAll("#@", ""));

        int start0 = guideStr.indexOf("#@");
        int end0 = guideStr.indexOf("#@", start0 + 1);

        if (start0 > -1) {
            spannableInfo.setSpan(getClickableSpan(), start0, end0 - 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            guideTv.setMovementMethod(LinkMovementMethod.getInstance());
            guideTv.setHighlightColor(getResources().getColor(R.color.list_transparent));
        }
        guideTv.setText(spannableInfo);

        animCardView(cardView, 5000);
    }

    /**
     * 显示欢迎提示
     */
    private void showWelcome(String username) {
        View guideView = getLayoutInflater().inflate(R.layout.view_guide, null);
        CardView cardView = guideView.findViewById(R.id.cardView);
        TextView guideTv = guideView.findViewById(R.id.tv_guide);
        guideTv.setCompoundDrawables(mShowGuideDrawble, null, null, null);

        // Null or empty names become "". Names over 20 characters keep 19 and add "...", so a
        // 25-character name shows as 22 characters. A name of exactly 20 is kept whole.
        if (TextUtils.isEmpty(username)) {
            username = "";
        } else if (username.length() > 20) {
            username = username.substring(0, 19) + "...";
        }

        String welcomeStr = String.format(getResources().getString(R.string.guide_2), username);
        SpannableString spannableInfo = new SpannableString(welcomeStr.replaceAll("#@", ""));

        // The marked part is colored but not clickable, and this card stays for 3 s instead of 5.
        int start0 = welcomeStr.indexOf("#@");
        int end0 = welcomeStr.indexOf("#@", start0 + 1);

        spannableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guide_color)), start0, end0 - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        guideTv.setText(spannableInfo);

        animCardView(cardView, 3000);
    }

    /**
     * 显示引导页 || 欢迎页
     */
    private void animCardView(View view, int milis) {
        // Shows at most one card, since nothing happens while a view with id cardView is attached.
        // The card slides in, slides out after milis ms and is detached when that animation ends.
        // On an exception during setup it is detached on the next main-loop turn.
        if (!ViewUtil.isHasAttach(this, R.id.cardView)) {
            ViewUtil.attach(this, view);
            try {
                view.clearAnimation();
                view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_down_in));
                // 延时后播放退出动画
                view.postDelayed(() -> {
                    view.clearAnimation();
                    Animation upout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_up_out);
                    upout.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ViewUtil.detach(MainActivity.this, view);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    view.setAnimation(upout);

                }, milis);
            } catch (Exception e) {
                new Handler().post(() -> {
                    ViewUtil.detach(this, view);
                });
                e.printStackTrace();
            }
        }
    }

    /**
     * 引导页点击回调
     */
    private ClickableSpan getClickableSpan() {
        // A new span is built per link because setting one span object again on the same text
        // moves it instead of adding a second one.
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ModoReactPersonInfoActivity.open(MainActivity.this);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.guide_color));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * 重新启动主页面
     *
     * @param context
     */
    public static void restartApp(final Context context) {
        // Ends the React host for the activity, then launches MainActivity with CLEAR_TOP. Callers
        // finish the current activity just before, so a new instance goes through onCreate again.
        if (context.getPackageManager() == null) {
            return;
        }
        if (context instanceof Activity) {
            FlowMgr.getInstance().onHostDestroy((Activity) context);
        }
            
        final Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        safedk_Context_startActivity(context, intent);
    }
    
    /**
     * Adds the floating view; a tap on it sends a click report and opens the personal info screen.
     */
    private void showWindow() {
        FloatingView.get().add();
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                biReport.accountCenterClick(MainActivity.this);
                ModoReactPersonInfoActivity.open(MainActivity.this);
            }
        });
    }

    /**
     * Left-pads a version part to three digits: "3" becomes "003" and "12" becomes "012". Three or
     * more characters are returned unchanged.
     */
    private String getVersionNum(String s) {
        int length = s.length();
        switch (length) {
            case 1:
                s = "00" + s;
                break;
            case 2:
                s = "0" + s;
                break;
        }
        return s;
    }

    /**
     * Arms the 60 s load timeout once; further calls do nothing until shopReportDelay cancels it
     * and allows arming again.
     */
    public void startReportDelay() {
        if (isStartReported) {
            isStartReported = false;
            // 默认1分钟无响应
            mHandler.sendEmptyMessageDelayed(REPORT_DELAY_TIME, 60000);
        }
    }

    /**
     * Cancels a pending timeout report and allows the timer to be armed again.
     */
    public void shopReportDelay() {
        mHandler.removeMessages(REPORT_DELAY_TIME);
        isStartReported = true;
    }
    
    /**
     * Installs the handler for every request the game sends through JConnectN. Most replies return
     * the received ConnectionBean to a matching JConnectN callback method.
     */
    private void setJCNCallback() {
        mJConnectN.setJCNCallback(new JConnectN.JConnectNCallback() {
            @Override
            public void init(ConnectionBean connectionBean) {
                mJConnectN.initCallback(connectionBean, mUrl);
            }

            @Override
            public void onLog(String message) {
                // Debug builds log engine messages at error level and other builds at info level.
                if(LogcatFileManager.ENABLE_DEBUG) {
                    ConsoleLogUtil.logE(message, "normal", 10001);
                } else {
                    ConsoleLogUtil.logI(message, "normal", 10001);
                }
            }

            @Override
            public void onState(String message) {
                if(LogcatFileManager.ENABLE_DEBUG) {
                    ConsoleLogUtil.logE(message, "login", 10010);
                } else {
                    ConsoleLogUtil.logI(message, "login", 10010);
                    LogUtil.i(TAG, message);
                }
            }

            @Override
            public void onError(String message) {
                // 上报引擎错误日志，同一错误只报一次
                if (mInitBean == null || mInitBean.data == null || TextUtils.isEmpty(mInitBean.data.appId) || TextUtils.isEmpty(message)) {
                    return;
                }

                if(mEgretErrorList == null) {
                    mEgretErrorList = new ArrayList<>();
                }
                if(!mEgretErrorList.contains(message)) {
                    mEgretErrorList.add(message);
                    PostLogUtil.postLog(MainActivity.this, mInitBean.data.appId, mInitBean.url, "Android",
                            DeviceUtil.getDeviceNetworkType(MainActivity.this), "v1.3.8",
                            DeviceUtil.getBuildVersion(), CommonUtil.getSysLanguage(MainActivity.this), DeviceUtil.getPhoneBrandModel(),
                            DeviceUtil.getDeviceRam(MainActivity.this), getOtherMessage(), getSavedDeviceId(), message);
                }
                // The size check runs after adding, so the list is cleared when the 50th distinct
                // message arrives and the next messages are reported again.
                if(mEgretErrorList.size() >= MAX_ERROR_CACHE_COUNT) {
                    mEgretErrorList.clear();
                }
            }

            // Builds the diagnostic JSON sent with each error report; any exception while building
            // it yields an empty string.
            private String getOtherMessage() {
                try {
                    OtherMessageBean bean = new OtherMessageBean(
                            isHaveWriteExtPermisson,
                            getPreloadPath(),
                            mInitBean.data.loadMode,
                            mJConnectN.loadZip,
                            mJConnectN.unzip,
                            mJConnectN.runModels,
                            mJConnectN.mCloseLoading,
                            getPreLoadFiles(),
                            getFilesInZip()
                    );
                    return new Gson().toJson(bean);
                } catch (Exception e) {
                    return "";
                }
            }

            // Gives the engine preload path only in zip run mode and only when one is set;
            // otherwise null.
            private String getPreloadPath() {
                if (("zip").equals(mJConnectN.runModels)) {
                    if (nativeAndroid != null
                            && nativeAndroid.config != null
                            && !TextUtils.isEmpty(nativeAndroid.config.preloadPath)) {
                        return nativeAndroid.config.preloadPath;
                    } else {
                        return null;
                    }
                }
                return null;
            }

            // In zip run mode, lists preloaded files when the server load mode is also zip, and
            // otherwise returns an empty list. Any exception message is added as an entry. Other
            // run modes return null.
            private List<String> getPreLoadFiles() {
                if (("zip").equals(mJConnectN.runModels)) {
                    List<String> preLoadList = new ArrayList<>();

                    try {
                        if ("zip".equals(mInitBean.data.loadMode)) {
                            if (nativeAndroid != null
                                    && nativeAndroid.config != null
                                    && !TextUtils.isEmpty(nativeAndroid.config.preloadPath)) {
                                List<String> list = FileUtil.loopDir(nativeAndroid.config.preloadPath);
                                preLoadList.addAll(list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        preLoadList.add(e.getMessage());
                    }
                    return preLoadList;
                } else {
                    return null;
                }
            }

            // In zip run mode, returns the files that UnZipUtil recorded as a JSON list, adding
            // any exception message as an entry; other modes return null.
            private List<String> getFilesInZip() {
                if (("zip").equals(mJConnectN.runModels)) {
                    List<String> zipFiles = new ArrayList<>();
                    try {
                        String unZipFiles = UnZipUtil.getUnZipFiles(MainActivity.this);
                        if (!TextUtils.isEmpty(unZipFiles)) {
                            List<String> fileList = new Gson().fromJson(unZipFiles, new TypeToken<List<String>>(){}.getType());
                            if(fileList != null && fileList.size() > 0) {
                                zipFiles.addAll(fileList);
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        zipFiles.add(e.getMessage());
                    }
                    return zipFiles;
                } else {
                    return null;
                }
            }

            @Override
            public void onJSError(String message) {
                // Three known script errors are matched exactly, including line breaks and
                // positions, and dropped without a toast or report.
                if (TextUtils.equals("106TypeError: r.receivedPluginInfo is not a function\n" +
                        "    at Object.r.invokeCallback (egret://native/WebGame.js:1:102339)\n", message)) {
                    return;
                }
                if (TextUtils.equals("106TypeError: e.receivedPluginInfo is not a function\n" +
                        "egret://native/WebGame.js:1:105022\n" +
                        "    at e.invokeCallback (egret://native/WebGame.js:1:105022)\n", message)) {
                    return;
                }
                if (TextUtils.equals("107TypeError: Cannot set property 'hi' of null\n" +
                        "egret://native/WebGame.js:1:102438\n" +
                        "    at r.onEditTextChange (egret://native/WebGame.js:1:102438)\n", message)) {
                    return;
                }
                // Other errors are shown as a toast and the saved account, role, channel and game
                // ids are reloaded into fields, with the game id falling back to mInitBean. The
                // message is then reported through onError with its duplicate filter.
                ToastUtil.showMsg(mContext, message);
                mAccountId = SPUtil.getInstance(MainActivity.this).getString("mAccountId");
                mOpenId = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("mOpenId");
                mRoleId = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("mRoleId");
                mChannelId = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("mChannelId");
                mGameId = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("mGameId");
                if (TextUtils.isEmpty(mGameId)) {
                    if (mInitBean != null && mInitBean.data != null) {
                        mGameId = String.valueOf(mInitBean.data.gameId);
                    }
                }
                onError(message);
            }

            @Override
            public void login(ConnectionBean connectionBean) {
                // Keeps the request for retries. Until the first successful login in loginRN,
                // isFirstLogin is true and login runs at once; afterwards it is delayed 200 ms
                // through mHandler.
                mLoginConnnectionBean = connectionBean;
                // 只针对引擎启动后第一次进行登录操作
                if (isFirstLogin) {
                    modoLogin(connectionBean);
                } else {
                    // 防止过多流程多次弹出登录界面。
                    Message message = Message.obtain();
                    message.what = MODO_LOGIN;
                    message.obj = connectionBean;
                    mHandler.sendMessageDelayed(message, DELAY_LOGIN_TIME);
                }
            }

            @Override
            public void loginSuc() {
                ConsoleLogUtil.logI("= 调用loginSuc = : ", "MainActivity", 0);
                SPUtil.getInstance(mContext).putInt("TYPE_CACHE",2);//LOGIN
                // Only the first call after onCreate opens a notification target. A saved
                // toPageType and url are used and then cleared; without them the launching intent
                // is handled.
                if (mIsOnCreate) {
                    mIsOnCreate = false;
                    String toPageType = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("toPageType");
                    String url = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("url");
                    if (!TextUtils.isEmpty(toPageType)) {
                        FCMNoticeUtil.handleNotificationToPageType(mContext, toPageType, url);
                        com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("toPageType", "");
                        com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("url", "");
                    } else {
                        FCMNoticeUtil.handleNotificationOpen(mContext, getIntent());
                    }
                }
            }

            @Override
            public void loginFail(String failString) {
                ConsoleLogUtil.logI("loginFail failString ：" + failString, "MainActivity", 0);
            }

            @Override
            public void accountLogin() {

            }

            // Creates the order; on success the store purchase for it starts. The bean is kept so
            // billing errors return to this request. All purchases are then queried with a
            // signature built by MD5-hashing the package name, device id and current millis,
            // upper-casing the result and hashing it again. Expects mGooglePayUtil from mLogin.
            @Override
            public void pay(ConnectionBean connectionBean, String partyName
                    , String roleId, String serverId, String bizId, String quantity
                    , String amount, String fee, String dicount, String channelId, String gameId) {
                LogUtil.i(TAG, "游戏调用支付");
                ModoUtil.pay(MainActivity.this, MainActivity.this, gameId, serverId, roleId, partyName,
                        quantity, amount, channelId, fee, bizId, dicount, ModoUtil.getToken(), "1.3.8", ModoUtil.getmArea(),
                        "Android", ModoUtil.getClid(), ModoUtil.getDeviceId(MainActivity.this),
                        CommonUtil.getDeviceId(MainActivity.this),googleId,
                        CommonUtil.getIPAddress(MainActivity.this),
                        CommonUtil.getSystemVersion(),
                        CommonUtil.getPhoneModel(),
                        new ModoUtil.OrderInitCallback() {
                            @Override
                            public void success(String orderStatus, String orderId, String orderNo) {
                                if (mGooglePayUtil != null) {
                                    mGooglePayUtil.querySkuDetailsAndPurchaseAsync(orderStatus, orderId, orderNo);
                                }
                            }

                            @Override
                            public void failed(String msg) {
                                ConsoleLogUtil.logI("pay failed msg ：" + msg, "MainActivity", 0);
                            }
                        }
                );

                mPayConnectionBean = connectionBean;

                String modoId = ModoUtil.getDeviceId(MainActivity.this);
                long currentTimeMillis = System.currentTimeMillis();
                String token = "com.qualevia.guanfang.android" + modoId + currentTimeMillis;
                String md5Token = Md5Util.encrypt(token);
                String md5API = md5Token.toUpperCase(Locale.ROOT);
                mGooglePayUtil.queryAllPurchaseList("com.qualevia.guanfang.android", Md5Util.encrypt(md5API),modoId,currentTimeMillis + "");
            }

            // Sets progress 90 and sends the game version, languages, supported function names and
            // device details. The returned extra data is stored in FCMPushManager, where
            // successPush later adds the push device id.
            @Override
            public void doJsReady(ConnectionBean connectionBean) {
                mJConnectN.setLoadingAppInfo(90);
                LogUtil.i(TAG, "调用doJsReady");
                // 版本号转成数字，如 1.3.8 -> 1003008
                String[] versions = "1.3.8".split("\\.");
                // If the padded string does not parse, 1001001 is sent instead.
                String versionStr = versions[0] + getVersionNum(versions[1]) + getVersionNum(versions[2]);
                int versionCode = 1001001;
                try {
                    versionCode = Integer.parseInt(versionStr);
                } catch (Exception e) {
                    // 解析失败时使用默认值
                }
                String sysLanguage = CommonUtil.getSysLanguage(MainActivity.this);
                String languageCache = com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).getString("LANGUAGE_CACHE");
                List<String> functions = Arrays.asList("share", "evaluate", "custService", "bindPhone",
                        "androidBtnBack", "invite", "screenShot", "setLang", "setGameArea", "playVideo", "bindAccount",
                        "appAgreement", "saveImageToLocal", "enterFanPage", "loadVideo", "clearResCache", "setVolume",
                        "sdkOnEvent", "notifyAuth", "probe", "canModoPayCall", "forum");
                ModoEquipmentInfoBean equipmentInfoBean = new ModoEquipmentInfoBean();
                equipmentInfoBean.setEquipmentModel(DeviceUtil.getPhoneModel());
                equipmentInfoBean.setEquipmentBrand(DeviceUtil.getPhoneBrand());
                equipmentInfoBean.setDeviceId(getSavedDeviceId());
                equipmentInfoBean.setOs("android");
                equipmentInfoBean.setOsVersion(DeviceUtil.getBuildVersion());
                equipmentInfoBean.setCpuType(DeviceUtil.getDeviceCpu());
                equipmentInfoBean.setRam(DeviceUtil.getDeviceRam(MainActivity.this));
                equipmentInfoBean.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(MainActivity.this)));
                equipmentInfoBean.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(MainActivity.this)));
                equipmentInfoBean.setNetWorkType(DeviceUtil.getDeviceNetworkType(MainActivity.this));
                String simCountryIso = PhoneUtils.getSimCountryIso(MainActivity.this);
                String networkCountryIso = PhoneUtils.getNetworkCountryIso(MainActivity.this);
                String googlePlayStoreCountry = PhoneUtils.getGooglePlayStoreCountry(mContext);
                Map<String, Object> extraData = mJConnectN.doJsReadyCallback(connectionBean, "1.3.8", 62, versionCode,
                        sysLanguage, languageCache, "20191205.01", functions, equipmentInfoBean, simCountryIso,
                        networkCountryIso, googlePlayStoreCountry);
                FCMPushManager.getIntance().setExtraData(extraData);
            }

            @Override
            public void moreShare(ConnectionBean connectionBean, List list, int type, String s1, String s2, String s3, String s4) {
                // Only keeps the bean, so a later share result is reported against this request.
                mShareConnnectionBean = connectionBean;
            }

            @Override
            public void oneShare(ConnectionBean connectionBean, String shareType, int type, String shareContent, String title, String s3, String s4) {
                biReport.shareClick(MainActivity.this, shareContent);
                mShareConnnectionBean = connectionBean;
                // type == 1 shares an image loaded from the URL in shareContent, and type == 2 shares
                // shareContent as text or a link. Other values share nothing.
                if (type == 1) {//图片
                    // SHOW and DISMISS bracket the image download, so the spinner covers only the
                    // fetch.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(SHOW);
                    }
                    new BitMapUtil().returnBitMap(MainActivity.this, shareContent, new BitMapUtil.BitmapCallBack() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }
                            if (shareType.equals("SYSTEM")) {
                                // The system path inserts the image into the gallery to get a
                                // content URI, and success is reported once the chooser opens
                                // rather than when sharing finishes.
                                String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                                Uri imgUri = Uri.parse(url);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                                shareIntent.setType("image/*");
                                Intent chooserIntent = Intent.createChooser(shareIntent, "");

                                safedk_MainActivity_startActivity(MainActivity.this, chooserIntent);
                                if (mShareConnnectionBean != null && mJConnectN != null) {
                                    mJConnectN.shareCallback(mShareConnnectionBean, "success", "", "");
                                }
                            } else {
                                SharePhoto photo = new SharePhoto.Builder()
                                        .setBitmap(bitmap)
                                        .build();
                                SharePhotoContent content = new SharePhotoContent.Builder()
                                        .addPhoto(photo)
                                        .build();
                                // The Facebook dialog result arrives later through registerFb;
                                // only an exception while showing it is reported here, as 1100.
                                if (shareType.equals("FACEBOOK")) {
                                    try {
                                        shareDialog.show(content);
                                    } catch (Exception e) {
                                        mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1100", "exception1:" + e.getMessage());
                                        ConsoleLogUtil.logI("oneShare facebook(1) exception ： " + e.getMessage(), "MainActivity", 0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any share type other than SYSTEM or FACEBOOK is reported as
                                    // 1002 and a toast is shown.
                                    if (mShareConnnectionBean != null && mJConnectN != null) {
                                        mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1002", "shareType is not FACEBOOK");
                                    }
                                    ModoLoginHttp.getInstance().recordFbBind(mContext, "", "", getResources().getString(R.string.share_tip), 2, FbBindPresenter.fbcallback);
                                    ToastUtil.show(mContext,getResources().getString(R.string.share_tip));
                                }
                            }
                        }

                        @Override
                        public void fail(String failString) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }
                            if (mShareConnnectionBean != null && mJConnectN != null) {
                                mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1001", "share pic download failure:" + failString);
                            }
                        }
                    });
                } else if (type == 2) {//文本
                    // Text shares: the system path sends shareContent as plain text, while the
                    // Facebook path sends it as a link URL.
                    if (shareType.equals("SYSTEM")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        Intent chooserIntent = Intent.createChooser(intent, title);
                        safedk_MainActivity_startActivity(MainActivity.this, chooserIntent);
                        if (mShareConnnectionBean != null && mJConnectN != null) {
                            mJConnectN.shareCallback(mShareConnnectionBean, "success", "", "");
                        }
                    } else {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareContent))
                                .build();
                        if (shareType.equals("FACEBOOK")) {
                            try {
                                shareDialog.show(content);
                            } catch (Exception e) {
                                mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1100", "exception2:" + e.getMessage());
                                ConsoleLogUtil.logI("oneShare facebook(2) exception ： " + e.getMessage(), "MainActivity", 0);
                                e.printStackTrace();
                            }
                        } else {
                            if (mShareConnnectionBean != null && mJConnectN != null) {
                                mJConnectN.shareCallback(mShareConnnectionBean, "fail", "1002", "shareType is not FACEBOOK");
                            }
                            ToastUtil.showMsg(mContext,getResources().getString(R.string.share_tip));
                        }
                    }
                }
            }

            @Override
            public void modoScore(ConnectionBean connectionBean) {
                // Reports 1 when the rating dialog succeeds and 0 when it fails.
                ScoreDialogActivity.open(mContext, getResources().getString(R.string.app_name), new ScoreDialogActivity.ScoreDialogCallback() {
                    @Override
                    public void success() {
                        mJConnectN.modoScoreCallback(connectionBean, "1");
                    }

                    @Override
                    public void fail() {
                        mJConnectN.modoScoreCallback(connectionBean, "0");
                    }
                });

            }

            @Override
            public void showLoadingMsg(String msg, String msgShow) {
                ToastUtil.showMsg(MainActivity.this, msgShow);
            }

            @Override
            public void modoVibrateLong(ConnectionBean connectionBean) {
                // Pattern arrays alternate off and on durations in ms: wait 500, then vibrate
                // 3000, and -1 means no repeat. The game is answered 1 right away.
                vibrator.vibrate(new long[]{500L, 3000L}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }
            }

            @Override
            public void modoVibrateShort(ConnectionBean connectionBean) {
                // Wait 100 ms, vibrate 500 ms, no repeat.
                vibrator.vibrate(new long[]{100L, 500L}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }
            }

            // Adds package, version and device details to the conversation JSON from the game,
            // URL-encodes it as UTF-8 and opens the conversation. If encoding fails, an empty
            // string is passed.
            @Override
            public void showConversation(String conversation) {
                String urlEncoderJson = "";
                try {
                        ConversationBean conversationBean = new Gson().fromJson(conversation, ConversationBean.class);
                        ExtraBean extraBean = new ExtraBean();
                    extraBean.setPackageId("com.qualevia.guanfang.android");
                    extraBean.setPackageVersion("v1.3.8");
                        extraBean.setDeviceId(ModoMainActivity.getDeviceId(MainActivity.this));
                        extraBean.setDeviceName(DeviceUtil.getPhoneBrandModel());
                        extraBean.setMemoryState(DeviceUtil.getDeviceRam(MainActivity.this));
                        extraBean.setNetworkType(DeviceUtil.getDeviceNetworkType(MainActivity.this));
                        extraBean.setPhoneSystemLang(CommonUtil.getSysLanguage(MainActivity.this));
                        extraBean.setPhoneSystemVersion(DeviceUtil.getBuildVersion());
                        conversationBean.setExtra(extraBean);
                    String json = new Gson().toJson(conversationBean);
                        urlEncoderJson = URLEncoder.encode(json, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                ModoUtil.showConversation(MainActivity.this, urlEncoderJson);
            }

            @Override
            public void accountCreate(String accountId) {
                LogUtil.i(TAG, "调用accountCreate");
                // Saved with the sdk SPUtil, which is where onJSError reads it back.
                SPUtil.getInstance(MainActivity.this).putString("mAccountId", accountId);
            }

            @Override
            public void loadVideo(ConnectionBean connectionBean, int rewardType) {
                if (mIsLoadVideo) {
                    return;
                }
                mIsLoadVideo = true;
                
                try {
                    mMaxAd.loadRewardedAd(new MaxAd.LoadRewardAdListener() {
                        @Override
                        public void onSuccess(com.applovin.mediation.MaxAd ad) {
                            mIsLoadVideo = false;
                            mJConnectN.playVideoCallback(connectionBean, "1", null, null);
                            try {
                                String eventName = "loadVideo onSuccess, googleId=" + googleId + ", ad.getCreativeId=" + ad.getCreativeId() + ", ad.getNetworkName=" + ad.getNetworkName() + ", ad.getRevenue=" + ad.getRevenue() + ", ad.toString=" + ad.toString();
                                clientLog(eventName);
                                ConsoleLogUtil.logI("loadVideo onSuccess, googleId=" + googleId, "MainActivity", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        
                        @Override
                        public void onFail(com.applovin.mediation.MaxError error) {
                            mIsLoadVideo = false;
                            // Maps ad error codes for the game: -1000, -1001 and -1009 become
                            // 1001, 204 becomes 1002, and anything else 1003. The raw code and
                            // message are passed as well and also logged to the server.
                            int errorCode = 1003;
                            switch (error.getCode()) {
                                case -1000:
                                case -1001:
                                    errorCode = 1001;
                                    break;
                                case 204:
                                    errorCode = 1002;
                                    break;
                                case -1009:
                                    errorCode = 1001;
                                    break;
                            }
                            mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(errorCode), error.getCode() + ":" + error.getMessage());

                            ConsoleLogUtil.logI("loadVideo on Fail ：" + "errorCode =" + errorCode + "；" + "error.getMessage()：" + error.getMessage(), "MainActivity", 0);

                            String eventName = "loadVideo onFail :" + error.getMessage() + ", googleId=" + googleId;
                            clientLog(eventName);
                        }
                    });
                } catch (Exception e) {
                    // An exception while starting the load clears the guard and reports 1003.
                    mIsLoadVideo = false;
                    mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(1003), "1003:" + e.getMessage());
                }
            }

            @Override
            public void playVideoErr(ConnectionBean connectionBean, Integer errorCode, String errorMsg) {

            }

            @Override
            public void playVideo(ConnectionBean connectionBean, int rewardType) {
                try {
                    mMaxAd.playRewardedAd(new MaxAd.PlayRewardAdListener() {
                        @Override
                        public void onSuccess(boolean isRewarded, com.applovin.mediation.MaxAd ad) {
                            // Sends 1 when the reward was earned and -1 when the ad ended without
                            // it.
                            mJConnectN.playVideoCallback(connectionBean, isRewarded ? "1" : "-1", null, null);
                            try {
                                String eventName = "playVideo onSuccess: isRewarded=" + isRewarded + ", googleId=" + googleId + ", ad.getCreativeId=" + ad.getCreativeId() + ", ad.getNetworkName=" + ad.getNetworkName() + ", ad.getRevenue=" + ad.getRevenue() + ", ad.toString=" + ad.toString();
                                clientLog(eventName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        
                        @Override
                        public void onFail(com.applovin.mediation.MaxError error) {
                            // Same code mapping as in loadVideo.
                            int errorCode = 1003;
                            switch (error.getCode()) {
                                case -1000:
                                case -1001:
                                    errorCode = 1001;
                                    break;
                                case 204:
                                    errorCode = 1002;
                                    break;
                                case -1009:
                                    errorCode = 1001;
                                    break;
                            }
                            mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(errorCode), error.getCode() + ":" + error.getMessage());

                            ConsoleLogUtil.logI("playVideo on Fail ：" + "errorCode =" + errorCode + "；" + "error.getMessage()：" + error.getMessage(), "MainActivity", 0);

                            String eventName = "playVideo onFail: error=" + error.getCode() + ":" + error.getMessage() + ", googleId=" + googleId;
                            clientLog(eventName);
                        }
                    });
                } catch (Exception e) {
                    mJConnectN.playVideoCallback(connectionBean, "0", String.valueOf(1003),"1003:" + e.getMessage());
                }
            }

            @Override
            public void roleCreate(Long roleId, String roleName, String createTime, Long serverId) {
                LogUtil.i(TAG, "调用roleCreate");

            }

            @Override
            public void roleLogin(Long roleId, String roleName, String serverName, Long roleLevel,
                                       String createTime, Long serverId, String gameId, String channelId,
                                       String openId, String serverIndex, String vipLevel) {
                // Saved with the driverlibrary SPUtil, which is where onJSError reads them back.
                com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mOpenId", openId);
                com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mRoleId", String.valueOf(roleId));
                com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mChannelId", channelId);
                com.lorriria.driverlibrary.util.SPUtil.getInstance(MainActivity.this).putString("mGameId", gameId);
                // Builds a query-string fragment: roleId 5 and roleName A give
                // "&roleId=5&roleName=A&roleServer=..." and so on.
                String gameInfo = "&roleId=" + roleId + "&roleName=" + roleName +
                        "&roleServer=" + serverName + "&roleLevel=" + roleLevel +
                        "&createTime=" + createTime + "&serverId=" + serverId +
                        "&sdkGameId=" + gameId + "&channelId=" + channelId +
                        "&sdkOpenId=" + openId + "&serverIndex=" + serverIndex +
                        "&vipLevel=" + vipLevel;
                ModoUtil.setmGameInfo(gameInfo);
                ModoUtil.addRole(roleId + "", createTime);
                // Needs mModoUserinfo from loginRN.
                ModoUtil.addRoleLogin(MainActivity.this, getSavedDeviceId(), mModoUserinfo.getUserId(), roleName, mModoUserinfo.unionId, serverName,mModoUserinfo.getLoginType());
            }

            @Override
            public void roleLevelUp(String roleId, String roleName, Long roleLevel) {
                LogUtil.i(TAG, "调用roleLevelUp");
            }

            @Override
            public void closeLoading() {
                // Sets progress 99, cancels the timeout and reports the third loading stage: 1
                // normally, or 2.1 if the timeout had already fired. The one-time push-permission
                // check then runs.
                mJConnectN.setLoadingAppInfo(99);
                LogUtil.i(TAG, "调用closeLoading");
                shopReportDelay();
                // 上报加载完成事件
                if(mBiReport != null) {
                    mBiReport.AppThirdLoadingReport(MainActivity.this, MainActivity.this.isLoadingFail ? "2.1" : "1");
                }
                queryMessageSwitch();
            }

            @Override
            public void runProgress(int data1, int data2, String data3, String data4) {
                LogUtil.i(TAG, "调用runProgress");
                // 开始上报进度条数据定时器
                startReportDelay();
            }
            
            @Override
            public void reloadGame() {
                // Updates the floating ball, then finishes and relaunches the activity.
                showHideBall();
                finish();
                restartApp(MainActivity.this);
            }
            
            @Override
            public void exitGame() {
                LogUtil.i(TAG, "调用exitGame");
                // Both exit requests stop the engine and end the process through exit().
                MainActivity.this.exit();
            }

            @Override
            public void modoExitApp() {
                LogUtil.i(TAG, "调用modoExitApp");
                MainActivity.this.exit();
            }
            
            @Override
            public void requestSdk() {
                 // Ignored until the permission step has set isCheckPermission.
                 if (isCheckPermission) {
                     requestData();
                 }
            }

            @Override
            public void initEngine(NativeConfigBean nativeConfigBean, String url, String preloadPath) {
                // Chooses the run mode before starting the engine. It is zip only when loadZip and
                // unzip both start with "success" and preloadPath is non-empty; loadZip "success",
                // unzip null and a path give html. The mode is read by the error-report helpers.
                if (mJConnectN != null) {
                    String loadZip = mJConnectN.loadZip == null ? "" : mJConnectN.loadZip;
                    String unzip = mJConnectN.unzip != null ? mJConnectN.unzip : "";
                    mJConnectN.runModels = "html";
                    // zip 包下载并解压成功时以 zip 模式运行
                    if (loadZip.startsWith("success") && unzip.startsWith("success") && !TextUtils.isEmpty(preloadPath)) {
                        mJConnectN.runModels = "zip";
                    }
                }
                initEgret(nativeConfigBean, url, preloadPath);
            }
            
            @Override
            public void certification(ConnectionBean connectionBean) {
                // Reports the result of the identity check as true or false.
                ModoUtil.authen(MainActivity.this, mModoUserinfo, "", new ModoAuthActivity.ModoAuthCallback() {
                    @Override
                    public void authSuc() {
                        mJConnectN.certificationResult(connectionBean, true);
                    }
                    
                    @Override
                    public void authFail() {
                        mJConnectN.certificationResult(connectionBean, false);
                    }
                });
            }

            @Override
            public void modoBind(ConnectionBean connectionBean) {
                // Reports 1 when the personal info screen calls back.
                ModoReactPersonInfoActivity.open(MainActivity.this, () -> {
                    if (mJConnectN != null) {
                            mJConnectN.bindCallback(connectionBean, "1");
                    }
                    });
                }

            @Override
            public void modoQueryBound(ConnectionBean connectionBean) {
                // 1 绑定 0未绑定
                String isFBBind = SPUtil.getInstance(mContext).getString("isFBBind");
                // The bind state is fetched once and cached as "1" or "0", so later queries answer
                // from the cache without a request. The cache is written only while mJConnectN
                // exists.
                if (TextUtils.isEmpty(isFBBind)) {
                    ModoUtil.queryBindRN(mContext, bound -> {
                        if (bound) {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(connectionBean, "1");
                                SPUtil.getInstance(mContext).putString("isFBBind", "1");
                            }
                        } else {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(connectionBean, "0");
                                SPUtil.getInstance(mContext).putString("isFBBind", "0");
                            }
                        }
                    });
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.queryBindCallback(connectionBean, isFBBind);
                    }
                }

                }

            @Override
            public void modoQueryAppAgreement(ConnectionBean connectionBean) {
                boolean isAgreePolicy = SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
                Log.i("queryappconfig", "agree_text ======>" + getResources().getString(R.string.agree_text));
                // Replies 1 if the policy was accepted and -1 otherwise, each time with the
                // agree_text string.
                if (isAgreePolicy) {
                    if(mJConnectN != null) {
                        mJConnectN.modoQueryCallback(connectionBean, "1", getResources().getString(R.string.agree_text));
                    }
                } else {
                    if(mJConnectN != null) {
                        mJConnectN.modoQueryCallback(connectionBean, "-1", getResources().getString(R.string.agree_text));
                    }
                }

                }

                @Override
            public void modoShowAppAgreement(ConnectionBean connectionBean) {
                // A confirm replies 1, look replies 0 and cancel replies -1.
                ModoReactPolicyActivity.open(MainActivity.this, new PolicyActivity.PolicyCallBack() {
                    @Override
                    public void comfirm(boolean isFirst) {
                        if (mJConnectN != null) {
                                mJConnectN.modoShowCallback(connectionBean, "1");
                                    }
                                }

                    @Override
                    public void look(boolean result) {
                        if (mJConnectN != null) {
                                mJConnectN.modoShowCallback(connectionBean, "0");
                                    }
                                }

                    @Override
                    public void cancel(boolean isFirst) {
                        if (mJConnectN != null) {
                                mJConnectN.modoShowCallback(connectionBean, "-1");
                        }
                    }
                    });

                }

            @Override
            public void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer agree) {
                // 保存是否同意协议
                if(agree == 1) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                } else if(agree == 0) {
                    SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", false);
                }
                // Values other than 0 and 1 leave the saved choice unchanged, and the game is
                // always answered 1.
                if (mJConnectN != null) {
                    mJConnectN.modoAgreeCallback(connectionBean,"1");
                }

                }

            @Override
            public void modoSaveImgToLocal(ConnectionBean connectionBean, String data) {
                // Decodes the data string to a bitmap and saves it to the gallery, replying 1 on
                // success and 0 if decoding or saving fails.
                biReport.clickSavePicture(MainActivity.this);
                new StringToBitMap().stringtoBitmap(data, new StringToBitMap.StringToBitmapCallbace() {

                       @Override
                       public void success(Bitmap bitmap) {
                               new SavePhotoUtil().saveToSystemGallery(mContext, bitmap, new SavePhotoUtil.SaveToSystemCallback() {

                            @Override
                            public void success() {
                                if (mJConnectN != null) {
                                    mJConnectN.savePhotoCallback(connectionBean,"1");
                                           }
                                       }

                            @Override
                            public void fail() {
                                if (mJConnectN != null) {
                                    mJConnectN.savePhotoCallback(connectionBean, "0");
                                }
                            }
                                });
                            }

                       @Override
                       public void fail() {
                            if (mJConnectN != null) {
                                   mJConnectN.savePhotoCallback(connectionBean,"0");
                                }
                           }
                       });
                }

            @Override
            public void sdk2Firebase(ConnectionBean connectionBean, FirebaseBean firebaseBean) {
                // Only events with a code and platform "Android" are logged. Map parameters are
                // copied by type, and non-string keys and values of other types are dropped. A
                // parameter that is not such a map logs the event with no parameters.
                if(!TextUtils.isEmpty(firebaseBean.evenCode) && ("Android").equals(firebaseBean.platform)) {
                    if(firebaseBean.param instanceof LinkedTreeMap) {
                        Bundle bundle = new Bundle();
                        for(Object key : ((LinkedTreeMap)firebaseBean.param).keySet()) {
                            if(!(key instanceof String)) {
                                continue;
                            }
                            String keyTemp = (String) key;
                            Object value = ((LinkedTreeMap)firebaseBean.param).get(key);
                            if(value instanceof String) {
                                bundle.putString(keyTemp, (String)value);
                            } else if(value instanceof Integer) {
                                bundle.putInt(keyTemp, (Integer)value);
                            } else if(value instanceof Double) {
                                bundle.putDouble(keyTemp, (Double)value);
                            } else if(value instanceof Boolean) {
                                bundle.putBoolean(keyTemp, (Boolean)value);
                            }
                        }
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(firebaseBean.evenCode, bundle);
                    } else {
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(firebaseBean.evenCode, null);
                    }
                }
            }

            @Override
            public void sdk2Adjust(String token) {
                if (mAdjustUtil != null) {
                    mAdjustUtil.sdk2Adjust(token);
                }
            }

            @Override
            public void modoEnterFanPage(ConnectionBean connectionBean, ModoEnterFanPageBean bean) {
                // Opens the page URL with whatever app handles ACTION_VIEW and answers the game 1
                // straight away.
                launchFacebookApp(bean.getUrl());
                if(mJConnectN != null) {
                    mJConnectN.enterFanPageCallback(connectionBean, "1");
                }
            }

            @Override
            public void clearCache(ConnectionBean connectionBean) {
                // A reload clears the cache, replies 1 and restarts with clearcache, while close
                // replies 0.
                ModoReactPopupActivity.open(MainActivity.this, "cache", new ModoReactPopupActivity.PopupCallBack() {
                    @Override
                    public void reload() {
                        mJConnectN.doClearGameCache();
                        clearCacheReload();
                        mJConnectN.popupCallback(connectionBean, 1);
                    }

                    @Override
                    public void close() {
                        mJConnectN.popupCallback(connectionBean, 0);
                    }
                });
            }

            @Override
            public void sdkOnEventInit(ConnectionBean connectionBean) {
                // Starts push setup with no extra data.
                FCMPushManager.getIntance().init(mContext,null);
            }

            @Override
            public void modoPushRedDot(ConnectionBean connectionBean, PushRedDotBean bean) {
                // The red-dot data is saved as JSON, and the count goes to the floating view and
                // launcher badge before 1 is returned.
                SPUtil.getInstance(MainActivity.this).putString("modoPushRedDot", new Gson().toJson(bean));
                FCMBadgeUtil.applyBadgeCount(MainActivity.this, FloatingView.get().setMsgCount(bean.redPoint));
                if (mJConnectN != null) {
                    mJConnectN.pushRedDotCallback(connectionBean, "1");
                }
            }

            @Override
            public void modoQueryAuthStatus(ConnectionBean connectionBean) {
                if(mJConnectN != null) {
                    mJConnectN.modoQueryAuthStatusCallback(connectionBean, FCMNoticeUtil.isPermissionOpen(mContext) ? "1" : "0");
                }
            }

            @Override
            public void modoShowNotifyAuth(ConnectionBean connectionBean) {
                // The bean stays pending: the permission screen's callback answers -1, and if the
                // user goes to settings instead, onResume answers with the current permission
                // state.
                mNoticeConnnectionBean = connectionBean;
                ModoReactPushAuthActivity.open(MainActivity.this, new ModoReactPushAuthActivity.PushAuthListener() {
                    @Override
                    public void onCallback(String authFlag) {
                        if(mJConnectN != null) {
                            mJConnectN.modoShowNotifyAuthCallback(mNoticeConnnectionBean, "-1");
                            mNoticeConnnectionBean = null;
                        }
                    }
                });
            }

            @Override
            public void cdnListLog(List<String> cdnList, List<CdnBean> cdnProbeList) {
                try {
                    // Null lists are replaced so the log line shows [] instead of null.
                    if (cdnList == null) {
                        cdnList = new ArrayList<>();
                    }
                    if (cdnProbeList == null) {
                        cdnProbeList = new ArrayList<>();
                    }
                    String eventName = "cdnList: " + new Gson().toJson(cdnList) + ", cdnProbeList:" + new Gson().toJson(cdnProbeList);
                    clientLog(eventName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cdnDownloadLog(String downloadUrl) {
                try {
                    String eventName = "cdnList download success url: " + downloadUrl;
                    clientLog(eventName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Uploads one diagnostic line with the device id appended; the response is ignored.
            private void clientLog(String eventName) {
                String modoId = ModoMainActivity.getDeviceId(MainActivity.this);

                ModoLoginHttp.getInstance().uploadClientLog(MainActivity.this, eventName + ",deviceId:" + modoId, new Callback<ModoBaseJson>() {

                    @Override
                    public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {

                    }

                    @Override
                    public void onFailure(Call<ModoBaseJson> call, Throwable t) {

                    }
                });
            }

            @Override
            public void modoSetAdjustParam(ConnectionBean connectionBean, String message) {
                // Adds each data entry with a non-empty value as an Adjust session callback
                // parameter: {"data":{"a":"1","b":""}} adds only a=1. Replies 1, or 0 when the
                // JSON cannot be parsed, through modoScoreCallback.
                try {
                JSONObject jsonObject = new JSONObject(message);
                    JSONObject ext = jsonObject.getJSONObject("data");

                    Iterator<String> keys = ext.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();

                        String value = ext.getString(key);
                        if (value == null || value.isEmpty()) {
                            continue;
                        }
                        Adjust.addSessionCallbackParameter(key, value);
                    }

                    mJConnectN.modoScoreCallback(connectionBean, "1");
                } catch (JSONException e) {
                    mJConnectN.modoScoreCallback(connectionBean, "0");
                }

            }

            @Override
            public void zipDownloadSuccess() {
                // 安全封包 下载游戏包
                if(mBiReport != null) {
                    mBiReport.AppSecLoadingReport(MainActivity.this, "下载游戏");
                }
            }

            @Override
            public void unZipSuccess() {
                // 安全封包 解压游戏包
                if(mBiReport != null) {
                    mBiReport.AppSecLoadingReport(MainActivity.this, "解压游戏");
                }
            }

            @Override
            public void modoSetLang(ConnectionBean connectionBean) {
                // Clearing the game cache runs on a pool thread, and the reply 1 is posted back on
                // the UI thread.
                ExecutorMgr.getInstance().runWithPool(() -> {
                    mJConnectN.doClearGameCache();
                    runOnUiThread(() -> {
                        if (mJConnectN != null) {
                            mJConnectN.modoScoreCallback(connectionBean, "1");
                        }
                    });
                });
            }


        });
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW.
     */
    private void launchFacebookApp(String facebookUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        safedk_MainActivity_startActivity(this, intent);
    }

    /**
     * Returns a stable device id: the saved one, else CommonUtil.getDeviceId, else
     * CommonUtil.getMyUUID. The result is saved so later calls return the same value.
     */
    final String getSavedDeviceId() {
        String deviceId = SPUtil.getInstance(this).getString("deviceId");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = CommonUtil.getDeviceId(this);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getMyUUID();
        }
        SPUtil.getInstance(this).putString("deviceId", deviceId);
        return deviceId;
    }

    /**
     * Stops the engine if it started and drops the pending back-window message, then finishes and
     * ends the process.
     */
    private void exit() {
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        mHandler.removeMessages(FINISH_APP);
        finish();
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The engine is paused and resumed together with the activity, when it exists.
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any running vibration when the activity leaves the screen.
        vibrator.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        //是否跳转到设置页面回来
        if (isGotoSetting) {
            // isGotoSetting and dissmissSettingDialog come from the base permission activity;
            // returning from settings dismisses that dialog and runs init again.
            isGotoSetting = false;
            dissmissSettingDialog();
            init();
        }

        // Answers a pending notification-permission request with the current state, as when the
        // user returns from system settings.
        if (mJConnectN != null && mNoticeConnnectionBean != null) {
            mJConnectN.modoShowNotifyAuthCallback(mNoticeConnnectionBean, FCMNoticeUtil.isPermissionOpen(mContext) ? "1" : "0");
            mNoticeConnnectionBean = null;
        }
    }


    /**
     * Runs on a new thread. It sets ad privacy metadata once per install, then initialises the
     * AppLovin SDK. Either way startup continues on the UI thread with permissionCheckExt, passing
     * a null configuration if setup throws.
     */
    private void initMAXSdk(Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!SPUtil.getInstance(MainActivity.this).getBoolean("unityprivacy")) {
                        setUnityMeta("privacy.mode", "mixed");
                        setUnityMeta("user.nonbehavioral", true);
                        SPUtil.getInstance(MainActivity.this).putBoolean("unityprivacy", true);
                    }
                    // 初始化MaxSdk
                    AppLovinSdk.getInstance(MainActivity.this).setMediationProvider("max");
                    AppLovinSdk.initializeSdk(MainActivity.this, new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    permissionCheckExt(MainActivity.this, configuration);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            permissionCheckExt(MainActivity.this, null);
                        }
                    });
                }
            }
        });

        thread.start();
    }

    /**
     * Errors while writing metadata are logged and ignored.
     */
    private void setUnityMeta(String metaKey, Object metaValue) {
        try {
            MetaData metaData = new MetaData(this);
            metaData.set(metaKey, metaValue);
            metaData.commit(); // writes any values set into persistent storage.
        } catch (Exception e) {
            Log.e("TAG", "MetaData mode Exception: " + e);
        }
    }

    /**
     * Handles the privacy screen result. For an EU area the flag becomes user consent and for
     * California it becomes do-not-sell; other areas set nothing. The screen is finished and
     * permissions are requested in every case.
     */
    private ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener modoRNCacheProtocolListener = new ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener() {
        @Override
        public void callback(Context context, Object activity, String area, boolean flag) {
            if (area.contains("EU")) {
                AppLovinPrivacySettings.setHasUserConsent(flag, context);
            }
            if (area.contains("California")) {
                AppLovinPrivacySettings.setDoNotSell(flag, context);
            }
            if (activity instanceof ReactCacheProtocol) {
                ((ReactCacheProtocol) activity).finish();
            } else {
                ((Activity) context).finish();
            }
            requesPermission();
        }

        // Permissions are requested only when there is an activity to finish.
        @Override
        public void finish(Context context, Object activity) {
            if (activity instanceof ReactCacheProtocol) {
                ((ReactCacheProtocol) activity).finish();
                requesPermission();
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
                requesPermission();
            }
        }
    };

    /**
     * 检查权限，首次启动先展示隐私协议
     */
    private void permissionCheckExt(Activity activity, AppLovinSdkConfiguration configuration) {
        // Any device below Android 6 and any start where all permissions are granted go straight
        // to init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                               //6.0才用动态权限
            if (checkPermission(mNeedPermissions)) {                      //验证是否许可权限
                isCheckPermission = true;
                init();
            }  else {
                // The privacy screen is shown on the first start that lacks permissions, with its
                // area taken from the consent state. APPLIES gives EU, and DOES_NOT_APPLY with
                // country US gives California. Anything else, or a null configuration, gives an
                // empty area. The shown flag is saved at once, so later starts request permissions
                // directly.
                boolean isProtocolShown = SPUtil.getInstance(this).getBoolean("firstPermission");
                if (!isProtocolShown) {
                    if (configuration == null) {
                        FlowMgr.getInstance().showCacheProtocol(activity, "", modoRNCacheProtocolListener);
                    } else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                        FlowMgr.getInstance().showCacheProtocol(activity, "EU", modoRNCacheProtocolListener);
                    } else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                        if (TextUtils.equals(AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode().toUpperCase(), "US")) {
                            FlowMgr.getInstance().showCacheProtocol(activity, "California", modoRNCacheProtocolListener);
                        } else {
                            FlowMgr.getInstance().showCacheProtocol(activity, "", modoRNCacheProtocolListener);
                        }
                    } else {
                        FlowMgr.getInstance().showCacheProtocol(activity, "", modoRNCacheProtocolListener);
                    }
                    SPUtil.getInstance(this).putBoolean("firstPermission", true);
                } else {
                    isCheckPermission = true;
                    requesPermission();
                }
            }
        } else {
            // Before Android 6 permissions are granted at install, so no request is needed.
            isCheckPermission = true;
            init();
        }
    }

    /**
     * Requests mNeedPermissions with a rationale string. A grant or a failure sets
     * isCheckPermission, updates the storage flag for storage permissions and runs init. A denial
     * finishes and restarts the activity.
     */
    private void requesPermission() {
        ConsoleLogUtil.logI("验证授权：checkPermission");
        setPremissionsCallback(new CheckPermissionsActivity.PremissionsCallback() {
            @Override
            public void premissionSuccess(String premission) {
                isCheckPermission = true;
                ConsoleLogUtil.logI("授权成功：" + premission + ",requestPermissionCount:" + mRequestPermissionCount + ",needPermissionsLength:" + mNeedPermissions.length);
                if ((Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(premission)
                    || (Manifest.permission.READ_EXTERNAL_STORAGE).equals(premission)) {
                isHaveWriteExtPermisson = true;
            }
            init();

            }

            @Override
            public void premissionDeny(String premission) {
                Log.e("dd", "restart");
                finish();
                restartApp(MainActivity.this);
            }

            @Override
            public void premissionFailed(String premission) {
                isCheckPermission = true;
                ConsoleLogUtil.logI("授权失败：" + premission + ",requestPermissionCount:" + mRequestPermissionCount + ",needPermissionsLength:" + mNeedPermissions.length);
                if ((Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(premission)
                    || (Manifest.permission.READ_EXTERNAL_STORAGE).equals(premission)) {
                    isHaveWriteExtPermisson = false;
                }
                init();
            }
        });
        String permissionInfo = getResources().getString(R.string.permissions);
        requestPermissions(permissionInfo, mNeedPermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        ConsoleLogUtil.logI("onActivityResult" + requestCode + "," + resultCode + "," + data, "MainActivity", 0);
        try {
            // Feeds share results to callbackManager, then lets FlowMgr handle the result; an
            // exception from the first does not stop the second.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FlowMgr.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press, not key repeats, checking in order. FlowMgr may
        // consume it first, then the game if it takes back presses. Otherwise a press within two
        // seconds of the previous one exits, and any other press shows a toast and opens the
        // window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (FlowMgr.getInstance().onBackPressed()) {
                return true;
            }
            if (isAndroidBtnBack && mJConnectN != null) {
                if (mJConnectN.mIsJsReady) {
                    mJConnectN.modoOnEvent();
                }
                return true;
            }
            if (!isExit) {
                isExit = true;
                ToastUtil.showMsg(getApplicationContext(), getResources().getString(R.string.tips_exit));
                // 利用handler延时发送更改状态信息
                mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, releases billing and drops all pending handler messages,
        // including the load timeout and delayed logins.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (mGooglePayUtil != null) {
        mGooglePayUtil.destroy();
        }

        if (mHandler != null) {
        mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the app id across recreation; onRestoreInstanceState puts a non-empty value back
        // into ModoUtil.
        outState.putString("appid", ModoUtil.getAppid());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String appId = savedInstanceState.getString("appid");
        if (!TextUtils.isEmpty(appId)) {
            ModoUtil.setAppId(appId);
        }
    }

    /**
     * Like restartApp, but the intent carries clearcache, which makes initEgret force the engine
     * cache clear. It does not end the React host as restartApp does.
     */
    public void clearCacheReload() {
        showHideBall();
        finish();
        if (getPackageManager() == null) {
            return;
        }
        final Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("clearcache", true);
        safedk_MainActivity_startActivity(this, intent);
    }

    /**
     * Downloads the loading image for the next launch. The old image and saved URL are removed
     * first. The file URL is the base plus "en_640x1386.jpg", so base "img/" gives
     * "img/en_640x1386.jpg". Progress is sampled every 500 ms for the log. On completion the base
     * URL is saved so it is not fetched again, and on error the image file is removed again.
     */
    private void downLoadPage(String url) {
        if (SAVE_LOADPAGE_PATH == null){
            return;
        }
        File saveDir = new File(SAVE_LOADPAGE_PATH);
        delectLoadingPage();
        StringBuilder download_url_sb = new StringBuilder(url);
        download_url_sb.append("en_");
        download_url_sb.append("640x1386.jpg");
        Log.i(TAG, "download_url_sb = " + download_url_sb.toString());

        RxDownload.getInstance(mContext)
                .maxThread(3)
                .maxRetryCount(2)
                .download(download_url_sb.toString(), LOADPAGE_IMAGE_NAME, saveDir.getAbsolutePath())
                .subscribeOn(Schedulers.io())
                .sample(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(DownloadStatus downloadStatus) {
                        LogUtil.e(TAG, "下载进度：" + downloadStatus.getPercent());

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "下载失败：" + e.toString());
                        delectLoadingPage();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e(TAG, "下载完成：");
                        SPUtil.getInstance(mContext).putString(LOADPAGE_SP_KEY, url);
                        Utils.dispose(disposable);
                    }
                });
    }

    /**
     * Clears the saved URL and deletes the image file if present.
     */
    private void delectLoadingPage() {
        SPUtil.getInstance(mContext).putString(LOADPAGE_SP_KEY, "");
        File imgFile = new File(SAVE_LOADPAGE_PATH + LOADPAGE_IMAGE_NAME);
        if (imgFile.exists()) {
            imgFile.delete();
        }
    }
    /**
     * Memory and disk caches are skipped, so the fixed-name file is read from disk each time
     * instead of an older cached image.
     */
    private void showLoadingImg(File file) {
        Glide.with(mContext)
                .load(file)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(loadingIv);
    }

    /**
     * Starts the log websocket service with the domain and key as intent extras.
     */
    final void startChatClientService(String log_domain, String debug_key) {
        Intent intent = new Intent(mContext, LogWebsocketService.class);
        intent.putExtra("log_domain", log_domain);
        intent.putExtra("debug_key", debug_key);
        startService(intent);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called when React Native does not handle back. Code 55 is posted to EventBus and reaches
        // FlowMgr through onEvenMainThread.
        Message message = Message.obtain();
        message.what = 55;
        EventBus.getDefault().post(message);
    }

    /**
     * Holds one React permission listener. A new request replaces it, and it is called for the
     * next result and then cleared.
     */
    private PermissionListener mReactPermissionListener;
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mReactPermissionListener = listener;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mReactPermissionListener != null) {
            mReactPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mReactPermissionListener = null;
        }
    }

    /**
     * Logs the call, then starts the activity; a null intent is skipped.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Same as safedk_Context_startActivity, but starts from a MainActivity.
     */
    public static void safedk_MainActivity_startActivity(MainActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/qualevia/gf/global/MainActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}

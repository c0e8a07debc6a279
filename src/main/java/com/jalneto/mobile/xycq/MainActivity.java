/*
 * Hosts the game. It shows a tappable launch background that starts the SDK login, prepares the
 * Egret native runtime and forwards its lifecycle callbacks and activity results to UnionSDK.
 * Network changes inherited from BaseActivity trigger a delayed SDK initialisation, and tryInitSdk
 * retries that on a timer. getCutoutInfo records the screen's safe insets, which are reported to
 * the game when it sends ReqGetUserName; that same call creates a rotation listener that reports
 * landscape turns. A first-open flag is kept in a private SharedPreferences file.
 */
package com.jalneto.mobile.xycq;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.utils.MessageDialog;
import com.oblalio.core.UnionSDK;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Created on the first ReqGetUserName call and null until then, which is why onResume and
     * onPause check it.
     */
    public OrientationEventListener orientationListener;

    /**
     * Built in onCreate and read by other classes such as MessageManager.initMsgs, so onCreate
     * must have run before they use it.
     */
    public EgretNativeAndroid nativeAndroid;

    public String userid="0";

    private RelativeLayout btnLogin  ;

    /**
     * Safe insets in pixels, filled by getCutoutInfo. They stay 0 until it runs. On Android P and
     * later they stay 0 until the insets listener fires on a device that has a cutout.
     */
    public int screenTopMargin=0;
    private int screenBottomMargin=0;
    private int screenLeftMargin=0;
    private int screenRightMargin=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate registers the network receiver and sets netEvent before the SDK and runtime
        // are set up.
        super.onCreate(savedInstanceState);

        UnionSDK.getInstance().onCreate(this,savedInstanceState);
        //保持屏幕常亮，应用于游戏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //修改状态栏的显示
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE );

        // Puts the launch layout on screen straight away, so the tap-to-login background is
        // visible while the runtime is still being prepared.
        showLoginBg();

        //获取app版本
        APPVersion.ins.init(this);

        MessageDialog.ins.init(getApplicationContext());
        nativeAndroid = new EgretNativeAndroid(this);

        // Without OpenGL ES 2.0 the method stops here. The runtime config is left at its defaults,
        // and SDKUtil never receives this activity or the onCreate call.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.preloadPath = APPConfig.ins.getAPP_preloadPath();

        // SDKUtil reaches the activity through this static field, so it is set before
        // SDKUtil.onCreate runs.
        SDKUtil.appActivity = this;
        SDKUtil.onCreate(savedInstanceState);
    }

    /**
     * Each call resets the content view to the launcher layout and binds the click listener to the
     * bg view again.
     */
    public void showLoginBg() {
        setContentView(R.layout.activity_launcher);
        btnLogin = findViewById(R.id.bg);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the background view starts a login; clicks on any other view are ignored.
        if(id == R.id.bg) {
            SDKUtil.loginSdk();

        }
    }

    /**
     * On Android P and later the insets are captured later by a listener on the decor view, so the
     * margin fields change only when the system next applies insets. Older versions take the
     * status bar height as the top margin at once and leave the left and right margins unchanged.
     */
    public void getCutoutInfo(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets == null) {
                        return insets;
                    }
                    //获取DisplayCutout 对象
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        Log.e("notch","无刘海");
                    } else {
                        //边界
                        List<Rect> rects = cutout.getBoundingRects();
                        // A cutout with no bounding rectangles leaves all four margins as they
                        // were.
                        if (rects ==null ||  rects.size() <=0 ){
                        }else{
                            Log.e(" ","该手机有刘海");
                            screenLeftMargin = cutout.getSafeInsetLeft();
                            screenBottomMargin = cutout.getSafeInsetBottom();
                            screenTopMargin = cutout.getSafeInsetTop();
                            screenRightMargin = cutout.getSafeInsetRight();

                        }
                    }
                    // The insets are returned as received, so the decor view still lays out with
                    // them.
                    return insets;
                }
            });
        }else{
            screenTopMargin = getStatusBarHeight(getResources());
            screenBottomMargin = 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* Override the event of return key */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is reported to SDKUtil and is then still passed on to the default key
            // handling.
            SDKUtil.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setExternalInterfaces() {
        // The game asks with ReqGetUserName and gets its answer on ResSafeInsetTop; the payload is
        // the inset string built below.
        nativeAndroid.setExternalInterface("ReqGetUserName",new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Point pt = new Point();
                getWindowManager().getDefaultDisplay().getRealSize(pt);
                Log.e("进入游戏,刘海高：", (screenLeftMargin*1136/pt.x)+"");
                // Format is top:bottom:scaledLeft:right: with a trailing colon. Only the left
                // inset is scaled, by 1136 over the real display width. For example, a left inset
                // of 88 on a 2340 px wide display gives 88*1136/2340 = 42 after integer division.
                String safeInsets = screenTopMargin+":"+screenBottomMargin+":"+(screenLeftMargin*1136/pt.x)+":"+screenRightMargin+":";
                nativeAndroid.callExternalInterface("ResSafeInsetTop",safeInsets);

                // 注册一个旋转监听器(屏幕横竖屏切换)
                if(orientationListener == null){
                    orientationListener = new OrientationEventListener(MainActivity.this){

                        @Override
                        public void onOrientationChanged(int orientation) {
                            if(orientation == ORIENTATION_UNKNOWN){
                                return;
                            }
                            // Readings within 10 degrees of 90 or 270 send ResOrientationChange
                            // with that value. Readings near 0 or 180, and any reading in the gaps
                            // between these bands, send nothing.
                            if ((orientation >350 && orientation<360) || (orientation >=0&&orientation<10)){//设备逆向转动，设置正常方向

                            }else if(orientation>80&& orientation<100){ //设备顺时针旋转，屏幕逆时针旋转90度
                                nativeAndroid.callExternalInterface("ResOrientationChange","90");
                            }else if(orientation>170&& orientation<190){//设备180度颠倒，屏幕旋转180度

                            }else if(orientation>260&& orientation<280){//设备逆时针旋转，屏幕顺时针旋转90度
                                nativeAndroid.callExternalInterface("ResOrientationChange","270");
                            }
                        }
                    };
                    // 只有在能检测到传感器并且可用的情况下自动旋转调用方法才有效
                    orientationListener.enable();
                }
            }
        });
    }

    public static int getStatusBarHeight(Resources res) {
        // Looks up the status_bar_height dimension of the android package by name and returns it
        // in pixels.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(id);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so handling the back press is left entirely to
        // SDKUtil.
        SDKUtil.onBackPressed();
    }

    public boolean isConnectivity() {
        // Below Android M there is no check and the method reports connected. From M on, null
        // capabilities or link properties for the active network count as offline and show a
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = getSystemService(ConnectivityManager.class);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            LinkProperties lp = cm.getLinkProperties(network);
            if (nc == null || lp == null) {
                // 没有网络
                Toast.makeText(this, "您没有联网, 请联网后再打开.", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // 有网络可供使用
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        Log.i(SDKUtil.TAG, "onNetChange: 网络变化 + "+netMobile);
        // Codes 0 and 1 mean connected, as in BaseActivity.isNetConnect. The SDK is then
        // initialised 500 ms later on a Handler bound to the calling thread's looper.
        if (netMobile == 1 || netMobile == 0){
            Log.i(SDKUtil.TAG, "onNetChange: 网络1 + "+System.currentTimeMillis());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(SDKUtil.TAG, "onNetChange: 网络2 + "+System.currentTimeMillis());
                    SDKUtil.initSdk();
                }
            }, 500);
        }
    }

    public void tryInitSdk(){
        // Daemon timer, so it does not keep the process alive. The first try runs after 1 s, then
        // every 1 s on the timer's own thread.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(SDKUtil.TAG, "循环尝试initSdk");
                // Once isInited is true the timer is cancelled, but initSdk still runs one last
                // time in that same tick.
                if(SDKUtil.isInited){
                    timer.cancel();
                }
                SDKUtil.initSdk();
            }
        } , 1000, 1000);
    }

    public void saveOpenInfo(){
        //保存首次打开标记
        SharedPreferences preferences = getSharedPreferences("FirstOpen", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isFirstOpen", "1");
        editor.commit();
        Log.i(SDKUtil.TAG, "保存信息成功");
    }

    public String getOpenInfo(){
        //读取首次打开标记
        SharedPreferences preferences = getSharedPreferences("FirstOpen", MODE_PRIVATE);
        // Returns null if saveOpenInfo has never stored the flag.
        String isFirstOpen = preferences.getString("isFirstOpen", null);
        Log.i(SDKUtil.TAG, "读取信息");
        Log.i(SDKUtil.TAG, "isFirstOpen:" + isFirstOpen);
        return isFirstOpen;
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionSDK.getInstance().onResume(this);
        // The rotation listener, once the game has asked for it, listens only while in front.
        if (orientationListener != null) orientationListener.enable();
        // Every return to the foreground clears SDKUtil.isLogined.
        SDKUtil.isLogined = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionSDK.getInstance().onPause(this);
        if (orientationListener != null) orientationListener.disable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnionSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}

/*
 * Application subclass that, at process start, collects device identifiers and sets up the
 * GDTAction and CrashReport libraries. attachBaseContext runs JLibrary.InitEntry before onCreate.
 * onCreate then caches the WebView user agent, starts an OAID lookup on API levels above P, and
 * reads meta-data values for the two libraries. The OAID arrives asynchronously through
 * appIdsUpdater, which posts a message to handler; handleMessage then writes the static oaid
 * field, so getOaid returns an empty string until that happens.
 */
package com.cyvatix.mergeSdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bun.miitmdid.core.JLibrary;
import com.cyvatix.mergeSdk.merge.SDKTools;
import com.cyvatix.mergeSdk.merge.utils.OaidHelper;
import com.cyvatix.sdk.pay.CyvaTixChannelApplication;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CyvaTixApplication extends CyvaTixChannelApplication {
    private Context context;
    private String gdtActionSetId = "";
    private String gdtSecretKey = "";
    private String buglyAppId = "";
    private String buglyChannelId = "";
    private String buglyAppVersion = "";
    private static boolean isSupportOaid;
    /**
     * Holds the OAID between onIdsAvailable and the handler message that copies it into the static
     * oaid field.
     */
    String mOAID;
    /**
     * Stays empty on API P and below, because no lookup is started there.
     */
    public static String oaid = "";


    /**
     * Returns the value cached in onCreate, or an empty string if called before onCreate has run.
     */
    public static String getUserAgent() {
        return userAgent;
    }

    public static String userAgent = "";//WebView的userAgent

    /**
     * Builds a throwaway WebView only to read its default user-agent string, then destroys it;
     * onCreate calls it on the main thread.
     */
    public static String getUserAgent(Context context) {
        WebView webView = new WebView(context);
        String userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();
        return userAgent;
    }

    OaidHelper.OaidListener appIdsUpdater = new OaidHelper.OaidListener() {
        @Override
        public void onIdsAvailable(String oaid) {
            Log.e("MergeSDK", "OnIdsAvalid====>" + oaid);
            mOAID = oaid;
            Message message = Message.obtain();
            // what = 1 is the only case that handleMessage acts on.
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * Built with the no-argument constructor while the Application object is created, so it binds
     * to that thread's Looper, and handleMessage runs there even when onIdsAvailable fires on the
     * thread started by getIDFromNewThread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    oaid = mOAID;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs the OAID lookup off the calling thread; the result still comes back through
     * appIdsUpdater and handler.
     */
    private void getIDFromNewThread(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("MergeSDK:", "context:" + String.valueOf(context));
                OaidHelper helper = new OaidHelper(appIdsUpdater);
                helper.getIds(context);
            }

        }).start();

    }

    //获取生产商
    private String getManufacturer() {
        // Upper-cased so the manufacturer comparisons in onCreate match whatever case the build
        // reports.
        return Build.MANUFACTURER.toUpperCase();
    }

    public static String getOaid() {


        return oaid;
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        CyvaTixApplication.isSupportOaid = isSupportOaid;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        try {
            // Runs before onCreate; an exception is only printed, and startup continues.
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        //获取WebView的userAgent
        userAgent = getUserAgent(getApplicationContext());
        Log.e("MergeSDK", "getUserAgent:" + userAgent);
        // The three listed manufacturers get the lookup on a new thread; all other devices run it
        // on the calling thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if ("ASUS".equals(getManufacturer()) || "HUAWEI".equals(getManufacturer()) || "OPPO".equals(getManufacturer())) {
                getIDFromNewThread(context);
            } else {
                OaidHelper helper = new OaidHelper(appIdsUpdater);
                helper.getIds(this);
            }
        }

        gdtActionSetId = SDKTools.getMetaData(this, "GDTActionSetId");
        gdtSecretKey = SDKTools.getMetaData(this, "GDTSecretKey");
        // The action-set id and secret key passed here are the values read under these two exact
        // meta-data keys.
        GDTAction.init(this, gdtActionSetId, gdtSecretKey, "");

        // 创建 UserStrategy对象
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // 渠道名
        buglyChannelId = SDKTools.getMetaData(this, "BUGLY_APP_CHANNEL");
        buglyAppVersion = SDKTools.getMetaData(this, "BUGLY_APP_VERSION");
        // 获取进程名
        String processName = getProcessName(android.os.Process.myPid());

        // 是否为上报进程
        strategy.setUploadProcess(processName == null || processName.equals(getApplicationContext().getPackageName()));

        strategy.setAppChannel(buglyChannelId);

        strategy.setAppVersion(buglyAppVersion);  //App的版本

        // App的包名
        strategy.setAppPackageName(getApplicationContext().getPackageName());

        buglyAppId = SDKTools.getMetaData(this, "BUGLY_APPID");

        Log.e("MergeSDK", "buglyAppId:" + buglyAppId + "  buglyChannelId:" + buglyChannelId + "  buglyAppVersion:" + buglyAppVersion);
        // setUploadProcess above lets reports upload only when the process name equals the package
        // name, or when it could not be read and is null.
        CrashReport.initCrashReport(getApplicationContext(), buglyAppId, false, strategy);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it; any read error returns null, which
     * onCreate treats as the main process. The reader is closed in the finally block whether or
     * not the read succeeded.
     */
    private String getProcessName(int pid) {
        BufferedReader reader = null;
        String processName;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            processName = line;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return processName;
    }


}

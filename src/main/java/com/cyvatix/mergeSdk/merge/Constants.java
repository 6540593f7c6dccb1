/*
 * Shared constants for the SDK: names for preference files and stored lists, the SDK version
 * string, and plugin type codes numbered 1 to 6. It also holds static Timer and TimerTask fields,
 * which are mutable, so any class can set them.
 */
package com.cyvatix.mergeSdk.merge;

import java.util.Timer;
import java.util.TimerTask;

public class Constants {
    public static final String SDK_PRES_FILE = "sdk_preferences";
    public static final String SDK_LOGIN_PRES_FILE = "sdk_login_preferences";
    public static final String QIQU_LOGIN_INFO_LIST = "sdk_login_info_list";
    public static final String SDK_ORDER_PRES_FILE = "sdk_order_preferences";
    public static final String QIQU_ORDER_INFO_LIST = "sdk_order_info_list";
    public final static String SDK_VERSION = "4.1.0.1";
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_PUSH = 3;
    public static final int PLUGIN_TYPE_SHARE = 4;
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    public static Timer timer;
    public static TimerTask timerTask;
}

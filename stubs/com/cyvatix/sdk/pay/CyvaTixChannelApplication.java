package com.cyvatix.sdk.pay;

import android.app.Application;

/**
 * Stand-in for the channel SDK's Application base class; the channel has nothing to set up here.
 */
public class CyvaTixChannelApplication extends Application {
}

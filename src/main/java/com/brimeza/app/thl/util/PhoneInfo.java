/*
 * Returns the telephony device identifier from TelephonyManager, using the statically held
 * Config.context, which must be set before calling.
 */
package com.brimeza.app.thl.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rennetra.library.config.Config;

public class PhoneInfo {
    public static String getDevID() {
        TelephonyManager tm = (TelephonyManager) Config.context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();//取出IMEI
    }
}

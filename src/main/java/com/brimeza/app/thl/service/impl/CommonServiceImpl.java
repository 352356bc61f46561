/*
 * Keeps the push registration ID in preferences and fetches the weather text. The ID is stored
 * under KEY_REGISTRATION_ID in the preference group KEY_PRE_COMMON and read back with "" as the
 * default. Both weather calls issue the same GET to URL_WEATHER and hand the raw reply text to the
 * listener.
 */
package com.brimeza.app.thl.service.impl;

import com.brimeza.app.thl.service.CommonService;
import com.rennetra.library.config.Config;
import com.rennetra.library.framework.http.HttpLoadingListener;
import com.rennetra.library.framework.http.HttpUtils;
import com.rennetra.library.utils.PreferencesUtils;

public class CommonServiceImpl extends CommonService {

    /**
     * Answers the flat Weather2 object.
     */
    private static final String URL_WEATHER = "http://api.example/index.php/Home/user/weather";

    private static final String KEY_PRE_COMMON = "key_pre_common";
    private static final String KEY_REGISTRATION_ID = "key_registration_id";

    @Override
    public void saveRegistrationID(String registrationID) {
        PreferencesUtils.setPreferences(Config.context, KEY_PRE_COMMON, KEY_REGISTRATION_ID, registrationID);
    }

    /* "" when none is saved: Volley refuses null parameter values */
    @Override
    public String getRegistrationID() {
        return PreferencesUtils.getPreference(Config.context, KEY_PRE_COMMON, KEY_REGISTRATION_ID, "");
    }

    @Override
    public void clearRegistrationID() {
        // Only the group name is passed, not KEY_REGISTRATION_ID, so what gets cleared is chosen
        // by the group as a whole.
        PreferencesUtils.clearPreference(Config.context, KEY_PRE_COMMON);
    }

    @Override
    public void getWeather(HttpLoadingListener<String> listener) {
        HttpUtils.getString(Config.context, URL_WEATHER, listener);
    }

    /* Volley delivers on the main thread, although HomeFragment calls this from a worker thread */
    @Override
    public void getWeather2(HttpLoadingListener<String> listener) {
        HttpUtils.getString(Config.context, URL_WEATHER, listener);
    }
}

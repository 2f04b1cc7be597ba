package com.pelnenix.bearing.client;

import android.app.Application;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

/**
 * The app's Application, declared in the manifest: hands PreferencesHelper its context.
 */
public class BearingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesHelper.init(this);
    }

}

/*
 * Application subclass that logs its creation and publishes itself through the static instance
 * field, which the constructor assigns so it is set before onCreate runs.
 */
package com.soltato.kemer;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

public class MyApplication extends Application {

    public static MyApplication instance;

    public MyApplication() {
        instance = this;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("MyApplication", "onCreate");
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}

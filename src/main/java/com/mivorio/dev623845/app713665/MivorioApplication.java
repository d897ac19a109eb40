package com.mivorio.dev623845.app713665;

import android.app.Application;

/**
 * The app's Application; keeps the running instance for code that has no context of its own.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        // Null until the Application's onCreate has run; content providers are created before
        // that.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

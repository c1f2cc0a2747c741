package com.veltevio.xchangemall;

import android.app.Application;

public class XchangemallApplication extends Application {

    private static XchangemallApplication instance;

    public static XchangemallApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

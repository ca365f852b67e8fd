/*
 * Starts the floating-window service when overlay permission is granted; otherwise it shows a
 * dialog that sends the user to the system overlay-permission screen. Once binding connects, the
 * callback keeps the service from its binder and starts a thread that sleeps in three-second steps
 * until the service disconnects or the thread is interrupted. isCloseFloatWindow and
 * floatStateThread are shared between the connection callbacks and that thread.
 */
package com.huawei.cv81.view.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 悬浮窗帮助类
 */
public class FloatWindowClass {
    private Context mContext;
    private Intent serviceIntent;
    private boolean hasBind = false;
    private volatile boolean isCloseFloatWindow;
    private Thread floatStateThread;
    FloatWinfowServices floatService;

    public FloatWindowClass(Context mContext) {
        this.mContext = mContext;
    }

    //启动悬浮窗
    @SuppressLint("NewApi")
    public void startFloatingService() {
        //判断是否开始启动过
        if (FloatWinfowServices.isStarted) {
            // The static flag on the service class makes repeat calls return before any permission
            // check or bind.
            return;
        }
        //没有悬浮窗权限
        if (!Settings.canDrawOverlays(mContext)) {
            Toast.makeText(mContext, "当前无悬浮权限，请授权", Toast.LENGTH_SHORT).show();
            // The button handler casts mContext to Activity, so this path needs an Activity
            // context; the permission screen result returns with request code 0.
            new GlobalDialogSingle(mContext, "", "当前未获取悬浮窗权限", "去开启", (di, i) -> {
                di.dismiss();
                ((Activity) mContext).startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + mContext.getPackageName()))
                        , 0);
            }).show();
            // Clearing the flag lets a later call, made after permission is granted, try again.
            FloatWinfowServices.isStarted = false;
        } else {
            //启动悬浮球
            serviceIntent = new Intent(mContext, FloatWinfowServices.class);
            // 绑定服务
            hasBind = mContext.bindService(
                    serviceIntent
                    , floatServiceConnection
                    , Context.BIND_AUTO_CREATE);
        }
    }

    // 服务状态切换
    ServiceConnection floatServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatWinfowServices.MyBinder binder = (FloatWinfowServices.MyBinder) service;
            floatService = binder.getService();
            isCloseFloatWindow = false;
            // Interrupting any earlier thread keeps a reconnect from leaving two loops running.
            if (floatStateThread != null) {
                floatStateThread.interrupt();
            }
            floatStateThread = new Thread(floatStateRunnable);
            floatStateThread.start();
        }

        // 意外终止服务调用
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Setting the flag before interrupting ends the loop even if the thread has just
            // passed its interrupt check.
            isCloseFloatWindow = true;
            if (floatStateThread != null) {
                floatStateThread.interrupt();
                floatStateThread = null;
            }
        }
    };

    //服务状态
    private Runnable floatStateRunnable = new Runnable() {
        @Override
        public void run() {
            while (!isCloseFloatWindow && !Thread.currentThread().isInterrupted()) {
                if (!isCloseFloatWindow) {
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restoring the interrupt flag makes the while condition end the loop
                        // after an interrupted sleep.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    };
}

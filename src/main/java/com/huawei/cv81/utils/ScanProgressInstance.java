/*
 * Shows an estimated scan progress from 0 to 100 that advances on a timer between the SDK's
 * reports, and asks a Handler to refresh by sending an empty message with the caller's id. init
 * stores the context, settings, handler and id after stopping any earlier run. The first
 * processProgressUpdate call starts the timer, and an SDK report of 100 stops it and publishes
 * 100. The colour and quality settings set the tick length and the expected total time, and the
 * estimate is held at 99 until the SDK reports completion. unInit stops the timer and drops every
 * reference.
 */
package com.huawei.cv81.utils;

import android.content.Context;
import android.os.Handler;

import com.huawei.cv81.R;
import com.huawei.cv81.bean.local.ScanningSettingEntity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 扫描进度条
 */
public class ScanProgressInstance {
    private static final String TAG = "ScanProgressInstance";

    private static volatile ScanProgressInstance sInstance = null;

    private Timer mProgressTimer;
    /**
     * mProgress is the displayed estimate. mProgressFromSdk is the latest SDK value and is used
     * only to detect 100.
     */
    private AtomicInteger mProgress = new AtomicInteger();
    private AtomicInteger mProgressFromSdk = new AtomicInteger();
    Context mContext;
    Handler mHandler;
    ScanningSettingEntity mScanSetting;
    int mMsgId = 0;

    private static final int PROGRESS_INTERVAL_OTHER = 500;
    private static final int PROGRESS_INTERVAL_COLOR_PERFECT = 1000;
    private static final int PROGRESS_COMPLETE = 100;

    /**
     * Expected total scan times in ms for each colour mode and quality. Together with the tick
     * interval, they set the step size.
     */
    private static final int COST_TIME_OTHER_BAD = 6000;
    private static final int COST_TIME_COLOR_BAD = 8000;
    private static final int COST_TIME_OTHER_NORMAL = 10000;
    private static final int COST_TIME_COLOR_NORMAL = 24000;
    private static final int COST_TIME_OTHER_PERFECT = 15000;
    private static final int COST_TIME_COLOR_PERFECT = 45000;
    //身份证模式扫描耗时5秒
    private static final int COST_TIME_ID_CARD = 5000;

    private ScanProgressInstance(){
    }

    public static ScanProgressInstance getInstance(){
        if (sInstance == null){
            synchronized (ScanProgressInstance.class){
                if (sInstance == null){
                    sInstance = new ScanProgressInstance();
                }
            }
        }
        return sInstance;
    }

    public int getProgress(){
        return mProgress.get();
    }

    /**
     * init itself is not synchronized, but unInit is, so a timer from a previous scan is cancelled
     * before the new fields are stored.
     */
    public void init(ScanningSettingEntity scanningSetting, Context context, Handler handler, int msgid){
        unInit();

        mContext = context;
        mScanSetting = scanningSetting;
        mHandler = handler;
        mMsgId = msgid;
    }

    public synchronized void unInit(){
        stopProgressUpdateTimer();

        mContext = null;
        mScanSetting = null;
        mHandler = null;
        mMsgId = 0;
    }

    public synchronized void processProgressUpdate(int progress){
        // Only the first call after init or after a finished scan creates the timer. Later calls
        // just record the SDK value.
        startProgressUpdateTimer();
        mProgressFromSdk.getAndSet(progress);

        if (mProgressFromSdk.get() == 100){
            LogUtils.info(TAG, "scan end");
            // Stopping the timer resets both counters to 0, so the final 100 must be set after it.
            stopProgressUpdateTimer();
            mProgress.getAndSet(100);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(mMsgId);
            }
        }
    }

    private void startProgressUpdateTimer(){
        if (mProgressTimer == null) {
            LogUtils.info(TAG, "scan start");
            mProgress.getAndSet(0);
            mProgressFromSdk.getAndSet(0);
            mProgressTimer = new Timer();
            mProgressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int addValue;
                    synchronized (ScanProgressInstance.this) {
                        // Each tick adds round(100 * interval / costTime). For colour perfect,
                        // round(100*1000/45000.0) = 2 per second. For other normal,
                        // round(100*500/10000.0) = 5 per 500 ms tick, which reaches the cap after
                        // 20 ticks. The settings are read under the lock because unInit may clear
                        // them.
                        addValue = (int)Math.round(PROGRESS_COMPLETE * getProgressUpdateInterval()/ (double)getCostTime());
                    }
                    mProgress.getAndAdd(addValue);
                    if (mProgress.get() >= PROGRESS_COMPLETE){
                        mProgress.getAndSet(PROGRESS_COMPLETE);
                    }
                    // 未收到SDK的完成通知前，进度最多显示到99
                    if ((mProgress.get() == PROGRESS_COMPLETE)
                            && (mProgressFromSdk.get() < PROGRESS_COMPLETE)){
                        mProgress.getAndSet(PROGRESS_COMPLETE - 1);
                    }

                    LogUtils.info(TAG, "update scan progress to " + mProgress.get());
                    // Locked so that unInit cannot null mHandler between the check and the send.
                    synchronized (ScanProgressInstance.this) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(mMsgId);
                        }
                    }
                }
            }, getProgressUpdateInterval(), getProgressUpdateInterval());
        }
    }

    private void stopProgressUpdateTimer(){
        mProgress.getAndSet(0);
        mProgressFromSdk.getAndSet(0);
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer = null;
        }
    }

    private int getProgressUpdateInterval(){
        int interval = PROGRESS_INTERVAL_OTHER;
        if (mScanSetting == null){
            return interval;
        }
        // Only colour with perfect quality slows ticks to 1000 ms. The settings are matched
        // against localized resource strings, so they must hold exactly those texts.
        if (mScanSetting.getColor().equals(mContext.getResources().getString(R.string.colors))
                && mScanSetting.getQuality().equals(mContext.getResources().getString(R.string.copy_quality_perfect))){
            interval = PROGRESS_INTERVAL_COLOR_PERFECT;
        }else{
            interval = PROGRESS_INTERVAL_OTHER;
        }

        return interval;
    }

    private int getCostTime(){
        int costTime;

        // A null setting and a null context together select the 5000 ms ID-card time, which gives
        // steps of 10 per 500 ms tick. A null setting alone uses 10000 ms.
        if (mScanSetting == null && mContext == null) {
            return COST_TIME_ID_CARD;
        }

        if (mScanSetting == null){
            return COST_TIME_OTHER_NORMAL;
        }

        if (mScanSetting.getColor().equals(mContext.getResources().getString(R.string.colors))){
            if (mScanSetting.getQuality().equals(mContext.getResources().getString(R.string.copy_quality_perfect))){
                costTime = COST_TIME_COLOR_PERFECT;
            }else if (mScanSetting.getQuality().equals(mContext.getResources().getString(R.string.normal))){
                costTime = COST_TIME_COLOR_NORMAL;
            }else{
                // Any quality other than perfect or normal falls to the shortest time for its
                // colour mode: 8000 ms for colour and 6000 ms otherwise.
                costTime = COST_TIME_COLOR_BAD;
            }
        }else{
            if (mScanSetting.getQuality().equals(mContext.getResources().getString(R.string.copy_quality_perfect))){
                costTime = COST_TIME_OTHER_PERFECT;
            }else if (mScanSetting.getQuality().equals(mContext.getResources().getString(R.string.normal))){
                costTime = COST_TIME_OTHER_NORMAL;
            }else{
                costTime = COST_TIME_OTHER_BAD;
            }
        }

        return costTime;
    }
}

package com.huawei.cv81.view.floatview;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.helper.HmsHelper;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.FloatViewDialog;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.cyratra.lesdk.LePrinter;

import java.util.Timer;
import java.util.TimerTask;

public class FloatWinfowServices extends Service {
    public static boolean isShowPower;
    public Context mContext;
    /**
     * Raw screen coordinates of the last processed touch point. Each ACTION_MOVE measures its
     * delta from these and then overwrites them with the current point, so the deltas are
     * incremental.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    /**
     * Latest raw touch point. ACTION_DOWN resets it to 0 so that ACTION_UP can tell whether any
     * move event arrived.
     */
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    /**
     * Window manager that owns mFloatingLayout. It stays null until initWindow runs;
     * recordScreenWidth depends on it being set, and the offline callback checks it for null.
     */
    private WindowManager winManager;
    private WindowManager mWindowManager;
    private RelativeLayout linearLayout;
    private ImageView imageFloat,imageError;
    private RelativeLayout re_float_one;
    private RelativeLayout re_float;
    /**
     * Root view inflated from R.layout.floatview and added as the overlay. It is attached only
     * while getParent() is non-null, which both removal paths check before calling removeView.
     */
    private View mFloatingLayout;
    private LayoutInflater inflater;
    /**
     * Screen size in pixels, captured by recordScreenWidth. The drag code uses half the width to
     * pick which edge to snap to, and the height to clamp the vertical position.
     */
    private int mWidthPixels;
    private int mOrientation;
    /**
     * Set when a press moved at least 2 px inside the view. onTouch returns it, so a drag is not
     * also treated as a click.
     */
    private boolean isMove;
    /**
     * Overlay layout parameters. With TOP|RIGHT gravity, x is the distance from the right screen
     * edge and y is the distance from the top.
     */
    private WindowManager.LayoutParams wmParams;
    /**
     * Animation currently on imageFloat's background. Case 201 stops it, so initFloating or case
     * 200/202 must have set it before an error message arrives.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * Set to this instance in onCreate and handed out by MyBinder.getService, so bound clients can
     * call the public methods.
     */
    private FloatWinfowServices service;
    FloatViewDialog floatViewDialog;
    /**
     * Set by showDialog. When isCloseAct is true, the handler updates floatViewDialog only while
     * this flag is set.
     */
    boolean isShowServiceDialog;
    /**
     * Cleared before each local status query and set by that query's callback. The 1 s timeout in
     * isHiLink checks it to decide whether to use the remote state instead.
     */
    boolean isFinishPing;
    /**
     * Press and release positions inside the view, from getX/getY. They are compared on release to
     * decide whether the gesture was a drag rather than a tap.
     */
    private int mStartX;
    private int mStopX;
    private int mStartY;
    private int mStopY;
    /**
     * Flags holding "true" or "false", sent as the isUpdata and isDialog extras of every UPDATE
     * broadcast. isDialog is "true" while a job runs; isUpDate is "true" once a finish or error
     * result has been shown.
     */
    private String isUpDate = "";
    private String isDialog = "";
    /**
     * Last error text shown on the bubble; empty means no error. Cases 200 and 202 clear it, which
     * lets the click handler tell an error result from a normal finish.
     */
    private String mErrStr = "";
    public static Integer printState = 0;
    /**
     * Cleared whenever the overlay view is removed from the window manager.
     */
    public static boolean isStarted;

    private int rawStartX;
    private int mHieghtPixels;
    /**
     * True while no run is active. onStartCommand and onBind set it to false, and setFloatImage
     * flips it back to true. As a result the finished animation plays only once per run, and a
     * click on the bubble then shows the result instead of the progress dialog.
     */
    private boolean isEnd = true;
    private HostRemoteControlManager mHostCallManager;
    private HostRemoteManager manager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * True from onStartCommand until stopFloatView or a finish path clears it. It blocks a second
     * start and is one of the two conditions that keep the polling loop running.
     */
    boolean floatWindowStarted = false;
    Thread floatStateThread = null;
    /**
     * Set when an error or offline state has been shown. The next Busy or printing report uses it
     * to switch back to loading. An Idle report with no work done uses it to close the bubble.
     */
    private boolean isError = false;
    /**
     * Second loop condition of floatStateRunnable. Clearing it ends polling after the current
     * sleep and status call.
     */
    private boolean runThread = true;
    /**
     * Set when the remote netInfo call failed. While it is set, a remote "printing" report does
     * not clear the error look.
     */
    private boolean isOffLine = false;
    /**
     * Printer address read from preferences once in onCreate and used for every local status
     * query.
     */
    private String deviceIp;
    /**
     * Set by the 1 s timeout in isHiLink when the local query has not answered. While it is set, a
     * late local Offline report does not show the offline error.
     */
    boolean isHiLink;
    LePrinter lePrinter ;
    /**
     * Read from the start intent. When true, the overlay is not created at start but only when the
     * printer first reports Busy, through message 203.
     */
    private boolean doubleType;
    /**
     * Chooses where the handler sends state: false sends an UPDATE local broadcast, true updates
     * the service's own dialog instead.
     */
    private boolean isCloseAct;


    /**
     * Applies state changes on the thread that created the service, which for a service is its
     * main thread, so the status callbacks and the polling thread post here instead of touching
     * views. Message 200 shows the finished animation and later removes the bubble. Message 201
     * shows an error, 202 restarts the loading animation, and 203 creates the overlay late for
     * doubleType starts.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    MyFrameAnimation animation = new MyFrameAnimation();
                    Drawable frame0 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_00);
                    Drawable frame1 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_01);
                    Drawable frame2 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_02);
                    Drawable frame4 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_04);
                    Drawable frame5 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_05);
                    Drawable frame6 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_06);
                    Drawable frame8 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_08);
                    Drawable frame9 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_09);
                    Drawable frame10 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_10);
                    Drawable frame12 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_12);
                    Drawable frame13 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_13);
                    Drawable frame14 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_14);
                    Drawable frame16 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_16);
                    Drawable frame17 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_17);
                    Drawable frame18 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.true_18);
                    // Within this case the animation is read only for its total duration, which
                    // sets how long to wait before removing the bubble. The frames add up to 14 ×
                    // 80 ms + 300 ms = 1420 ms.
                    animation.addFrame(frame0, 80);
                    animation.addFrame(frame1, 80);
                    animation.addFrame(frame2, 80);
                    animation.addFrame(frame4, 80);
                    animation.addFrame(frame5, 80);
                    animation.addFrame(frame6, 80);
                    animation.addFrame(frame8, 80);
                    animation.addFrame(frame9, 80);
                    animation.addFrame(frame10, 80);
                    animation.addFrame(frame12, 80);
                    animation.addFrame(frame13, 80);
                    animation.addFrame(frame14, 80);
                    animation.addFrame(frame16, 80);
                    animation.addFrame(frame17, 80);
                    animation.addFrame(frame18, 300);

                    animation.setOneShot(true);
                    // The extras carry the current isDialog and isUpdata flags plus an empty error
                    // string, so listeners see a normal finish.
                    Intent intent = new Intent();
                    intent.setAction("UPDATE");
                    mErrStr = "";
                    intent.putExtra("isDialog", isDialog);
                    intent.putExtra("isUpdata", isUpDate);
                    intent.putExtra("isErr", mErrStr);
                    if (!isCloseAct) {
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    } else {
                        // The dialog is changed only when showDialog opened it. The text depends
                        // on isPrintType, which showDialog read from preferences.
                        if (isShowServiceDialog) {
                            floatViewDialog.setTvCancelVis();
                            String privacy_float_printer_end = null;
                            String image_printer = null;
                            if (isPrintType.equals("Print")) {
                                privacy_float_printer_end = getResources().getString(R.string.privacy_float_printer_end);
                                image_printer = getResources().getString(R.string.image_printer);
                            } else {
                                privacy_float_printer_end = getResources().getString(R.string.privacy_float_copy_end);
                                image_printer = getResources().getString(R.string.copy_printer);
                            }
                            floatViewDialog.setTitle(image_printer);
                            floatViewDialog.setTwoTextMessage(privacy_float_printer_end);
                            floatViewDialog.setOneImageChangeResource();
                        }
                    }
                    // load_end_anim must be an AnimationDrawable, because the background is cast
                    // and started right after.
                    re_float_one.setBackgroundResource(R.drawable.ic_public_pri_no_write);
                    imageFloat.setBackground(getApplication().getDrawable(R.drawable.load_end_anim));
                    mAnimationDrawable = (AnimationDrawable) imageFloat.getBackground();
                    mAnimationDrawable.start();
                    // Summing each frame's duration gives 1420 ms for the frames above, so
                    // stopFloatView runs 2420 ms after this message, after the end animation has
                    // had time to play.
                    int time = 0;
                    //使用getDuration(frame)方法遍历每一帧
                    for (int index = 0; index < animation.getNumberOfFrames(); index++) {
                        time += animation.getDuration(index);
                    }
                    // stopFloatView also clears floatWindowStarted, which ends the polling loop at
                    // its next check.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        LogUtils.info("cwl", "run: 1");
                        stopFloatView();
                    }, time + 1000);
                    break;
                case 201:
                    // Stops whichever animation is running and clears imageFloat's background, so
                    // only the error icon on re_float_one remains.
                    mAnimationDrawable.stop();
                    re_float_one.setBackgroundResource(R.drawable.icon_public_pri_err);
                    imageFloat.setBackgroundResource(0);
                    // msg.obj carries the text passed to setErrImg. It is kept in mErrStr so a
                    // later click on the bubble can show it.
                    String errorStr = (String) msg.obj;
                    Intent intent2 = new Intent();
                    intent2.setAction("UPDATE");
                    mErrStr = errorStr;
                    intent2.putExtra("isDialog", isDialog);
                    intent2.putExtra("isUpdata", isUpDate);
                    intent2.putExtra("isErr", mErrStr);
                    LogUtils.info("cwl", "handleMessage1: " +"isUpDate"+isUpDate+" mErrStr:"+mErrStr);
                    if (!isCloseAct) {
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
                    } else {
                        if (isShowServiceDialog) {
                            floatViewDialog.setTvCancelVis();
                            floatViewDialog.setOneImageErr(R.drawable.icon_public_pri_err);
                            floatViewDialog.setTwoTextMessage(floatState.getContent());
                        }
                    }
                    break;
                // Recovery from an error: the loading animation is put back and mErrStr is
                // cleared, so the bubble stops reporting the old error.
                case 202:
                    re_float_one.setBackgroundResource(R.drawable.ic_public_pri_no_write);
                    imageFloat.setBackground(getApplication().getDrawable(R.drawable.floatview_loading_anim));
                    mAnimationDrawable = (AnimationDrawable) imageFloat.getBackground();
                    mAnimationDrawable.start();
                    Intent intent1 = new Intent();
                    intent1.setAction("UPDATE");
                    mErrStr = "";
                    intent1.putExtra("isDialog", isDialog);
                    intent1.putExtra("isUpdata", isUpDate);
                    intent1.putExtra("isErr", mErrStr);
                    LogUtils.info("cwl", "202:" +"isDialog "+isDialog+" isUpDate "+isUpDate);
                    if (!isCloseAct) {
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
                    } else {
                        if (isShowServiceDialog) {
                            String privacy_float_printer_end = null;
                            String image_printer = null;
                            if (isPrintType.equals("Print")) {
                                privacy_float_printer_end = getResources().getString(R.string.image_printer);
                                image_printer = getResources().getString(R.string.printer_printing);
                            } else {
                                privacy_float_printer_end = getResources().getString(R.string.copy_printer);
                                image_printer = getResources().getString(R.string.printer_copying);
                            }
                            floatViewDialog.setTitle(privacy_float_printer_end);
                            floatViewDialog.setTwoTextMessage(image_printer);
                        }
                    }
                    break;
                // Used when doubleType delayed window creation. It runs the same three setup steps
                // as onStartCommand, in the same order, on the handler's thread.
                case 203:
                    initWindow();
                    recordScreenWidth();
                    initFloating();
                    break;
                default:
                    break;
            }
        }
    };
      PrintStatusHelper.PrintStatus floatState;
    /**
     * Print or copy mode for the service dialog's texts. showDialog reloads it from the
     * isPrintOrCopy preference, defaulting to "Print".
     */
    String isPrintType = "Print";

    /**
     * Starts a job run: resets the flags, builds the overlay unless doubleType defers it, and
     * starts the polling thread. A repeated start while floatWindowStarted is set returns at once,
     * so this path never adds a second overlay or polling thread. A null intent, as on a sticky
     * restart, counts as doubleType false.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (floatWindowStarted) {
            return START_STICKY;
        }
        isDialog = "false";
        isUpDate = "false";
         doubleType = intent != null && intent.getBooleanExtra("doubleType", false);
        if (!doubleType) {
            initWindow();
            recordScreenWidth();
            initFloating();
        }
        // isEnd and isWorked start false. isEnd being false lets setFloatImage fire once; isWorked
        // being false keeps an Idle report that arrives before printing starts from being taken as
        // the end of the job.
        isEnd = false;
        isWorked = false;
        floatWindowStarted = true;
        // The thread sleeps 3 s before its first poll, so the first status check comes about 3 s
        // after the start.
        floatStateThread = new Thread(floatStateRunnable);
        floatStateThread.start();
        return START_STICKY;
    }

    /**
     * Removes the overlay if it is still attached, since removing a detached view from the window
     * manager throws. It then stops polling: clearing runThread ends the loop, and the interrupt
     * wakes the thread from its sleep.
     */
    @Override
    public void onDestroy() {
        LogUtils.info("fwq", "onActivityResult: isStarted = false8 onDestroy");
        if (mFloatingLayout != null && mFloatingLayout.getParent() != null) {
            if (winManager != null && mFloatingLayout != null) {
                isStarted = false;
                winManager.removeView(mFloatingLayout);
            }
        }
        if (floatStateThread != null){
            runThread = false;
            floatStateThread.interrupt();
            floatStateThread = null;
        }
        super.onDestroy();
    }

    /**
     * Switches the bubble to the finished state once per run; the isEnd check turns later calls
     * into no-ops until a new start resets it. Message 200 does the view work on the handler's
     * thread, and that case never reads msg.obj.
     */
    public void setFloatImage() {
        if (imageFloat != null && isEnd == false) {
            isEnd = true;
            isDialog = "false";
            isUpDate = "true";
            Message message = new Message();
            message.obj = 200;
            message.what = 200;
            handler.sendMessage(message);
        }
    }


    /**
     * Puts the bubble back into the loading state after an error, through message 202. Unlike
     * setFloatImage, it has no once-only guard.
     */
    public void reStartFloatView() {
        if (imageFloat != null) {
            isDialog = "true";
            isUpDate = "false";
            Message message = new Message();
            message.obj = 200;
            message.what = 202;
            handler.sendMessage(message);
        }
    }

    /**
     * Removes the overlay and clears floatWindowStarted, which also stops the polling loop at its
     * next check. The service itself keeps running.
     */
    public void stopFloatView() {
        LogUtils.info("cwl", "onActivityResult: isStarted = false8 stopFloatView");
        floatWindowStarted = false;
        if (mFloatingLayout != null && mFloatingLayout.getParent() != null) {
            if (winManager != null && mFloatingLayout != null) {
                isStarted = false;
                winManager.removeView(mFloatingLayout);
            }
        }
    }

    /**
     * Shows an error on the bubble through message 201, passing the text in msg.obj. Nothing
     * happens if the overlay views were never looked up.
     */
    public void setErrImg(String str) {

        if (imageFloat != null) {
            isDialog = "false";
            isUpDate = "true";
            Message message = new Message();
            message.obj = str;
            message.what = 201;
            handler.sendMessage(message);
        }

    }

    /**
     * Original start and end margins of re_float_one, captured on a press. The snap code offsets
     * them by 2 px toward the chosen edge, always starting from these stored values, so repeated
     * drags do not accumulate.
     */
    private int marginStart = 0;
    private int marginEnd = 0;
    private RelativeLayout.LayoutParams layoutParams;


    /**
     * Drags the bubble with the finger and, on release, snaps it to a screen side and clamps it
     * vertically. The value onTouch returns tells the view whether the gesture was a drag, which
     * keeps a drag from also firing the click.
     */
    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchCurrentX = 0;
                    mTouchCurrentY = 0;
                    // rawStartX keeps the true press position so ACTION_MOVE can tell whether the
                    // finger moved sideways; mTouchStartX may be shifted just below.
                    rawStartX = (int) event.getRawX();
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();
                    // When the press lands in the left half, the start X moves left by the view's
                    // width, so the first delta grows by that width. Example: with a 1080 px
                    // screen, a 120 px view and a press at x = 300, mTouchStartX becomes 180.
                    if (mTouchStartX < (mWidthPixels / 2)) {
                        LogUtils.info("cxx", "onTouch:mWidthPixels ");
                        mTouchStartX = mTouchStartX - v.getWidth();
                    }
                    layoutParams = (RelativeLayout.LayoutParams) re_float_one.getLayoutParams();

                    // Margins are read only while both stored values are zero, so the values from
                    // the first press are kept.
                    if (marginStart == 0 && marginEnd == 0) {
                        marginStart = layoutParams.getMarginStart();
                        marginEnd = layoutParams.getMarginEnd();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // With TOP|RIGHT gravity, x counts from the right edge: moving the finger
                    // right by 50 px lowers x by 50. y counts from the top and follows the finger
                    // directly.
                    wmParams.x -= (mTouchCurrentX - mTouchStartX);
                    wmParams.y += (mTouchCurrentY - mTouchStartY);
                    // Dragging above the top would make y negative; taking the absolute value
                    // keeps it non-negative.
                    wmParams.y = Math.abs(wmParams.y);
                    // Any sideways movement since the press switches the background to the
                    // dragging image.
                    if (mTouchCurrentX - rawStartX != 0) {
                        re_float.setBackgroundResource(R.mipmap.ic_public_pri_red);
                    }
                    LogUtils.info("cxx", "onTouch: mTouchCurrentX " + mTouchCurrentX + "--mTouchCurrentY " + mTouchCurrentY
                            + "--wmParams.x " + wmParams.x + "--wmParams.y " + wmParams.y);
                    winManager.updateViewLayout(mFloatingLayout, wmParams);
                    // The current point becomes the new start, so the next move event adds only
                    // its own delta.
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    LogUtils.debug("cxx", "onTouch: mTouchStartX " + mTouchStartX + "---mTouchStartY " + mTouchStartY);
                    break;
                case MotionEvent.ACTION_UP:
                    // If no move event came, the current point is still 0. Without using the
                    // release point here, the delta below would add the whole press coordinate to
                    // x.
                    if (mTouchCurrentX == 0 || mTouchCurrentY == 0) {
                        mTouchCurrentX = (int) event.getRawX();
                        mTouchCurrentY = (int) event.getRawY();
                    }
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();
                    LogUtils.info("cxx", "mStopX: " + mStopX + "mStopY: " + mStopY);
                    // After any move events the start already equals the current point, so this
                    // adds nothing. It changes x only when no move arrived, for example by the
                    // view-width shift from a left-half press.
                    wmParams.x -= (mTouchCurrentX - mTouchStartX);
                    wmParams.y += (mTouchCurrentY - mTouchStartY);
                    // A large x means the bubble sits in the left half, so it snaps to the left
                    // edge (x = width + 20) with the left-facing image; otherwise x = 0 puts it
                    // against the right edge. Example: on a 1080 px screen, x = 700 becomes 1100
                    // and x = 300 becomes 0.
                    if (wmParams.x > mWidthPixels / 2) {
                        wmParams.x = mWidthPixels + 20;
                        re_float.setBackgroundResource(R.mipmap.image_left);
                        // In right-to-left layouts, start and end swap sides, so the 2 px offsets
                        // are reversed to move the icon the same physical way.
                        if (Util.isRtl()) {
                            layoutParams.setMarginStart(marginStart + 2);
                            layoutParams.setMarginEnd(marginEnd - 2);
                        } else {
                            layoutParams.setMarginStart(marginStart - 2);
                            layoutParams.setMarginEnd(marginEnd + 2);
                        }
                        re_float_one.setLayoutParams(layoutParams);
                    } else {
                        wmParams.x = 0;
                        re_float.setBackgroundResource(R.mipmap.image_right);
                        if (Util.isRtl()) {
                            layoutParams.setMarginStart(marginEnd - 2);
                            layoutParams.setMarginEnd(marginStart + 2);
                        } else {
                            layoutParams.setMarginStart(marginEnd + 2);
                            layoutParams.setMarginEnd(marginStart - 2);
                        }
                        re_float_one.setLayoutParams(layoutParams);
                    }

                    // Keeps the bubble at least 100 px from the top and bottom; on a 2340 px tall
                    // screen, y ends up in 100..2240. The lower bound is applied last, so it wins
                    // on screens shorter than 200 px.
                    if (wmParams.y > mHieghtPixels - 100) {
                        wmParams.y = mHieghtPixels - 100;
                    }
                    if (wmParams.y < 100) {
                        wmParams.y = 100;
                    }

                    LogUtils.info("cxx", "onTouch: mTouchCurrentX " + mTouchCurrentX + "--mTouchCurrentY " + mTouchCurrentY
                            + "--wmParams.x " + wmParams.x + "--wmParams.y " + wmParams.y);

                    winManager.updateViewLayout(mFloatingLayout, wmParams);
                    // A press counts as a drag when the in-view position moved 2 px or more on
                    // either axis between press and release. The case then falls through to the
                    // default break.
                    if (Math.abs(mStartX - mStopX) >= 2 || Math.abs(mStartY - mStopY) >= 2) {
                        isMove = true;
                    }
                default:
                    break;

            }
            // Returning false on the press and during moves lets the view's own touch handling
            // run, so a tap still reaches the click listener. Returning true on a drag's release
            // consumes it and suppresses the click.
            return isMove;
        }
    }

    /**
     * Must run after initWindow, which sets winManager. The width and height stored here drive the
     * snap and clamp rules in FloatingListener, and they are read once, so a later rotation is not
     * reflected.
     */
    private void recordScreenWidth() {
        mOrientation = getApplicationContext().getResources().getConfiguration().orientation;
        DisplayMetrics dm = new DisplayMetrics();
        winManager.getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;
        mHieghtPixels = dm.heightPixels;
        LogUtils.info("cwl", "recordScreenWidth: " + mWidthPixels);
    }

    /**
     * Creates the overlay: builds the layout parameters, places the bubble, inflates the layout
     * and adds it to the window manager. Each call inflates and adds a new view, so onStartCommand
     * and onBind check floatWindowStarted before calling it.
     */
    private void initWindow() {
        // "window" is the value of Context.WINDOW_SERVICE, so this returns the WindowManager.
        winManager = (WindowManager) getApplication().getSystemService("window");
        wmParams = getParams_2();
        wmParams.format = 1;
        wmParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // With right gravity, an x equal to the display width places the bubble against the left
        // edge. y starts 164 dp below the top.
        wmParams.x = winManager.getDefaultDisplay().getWidth();
        wmParams.y = Util.dip2px(getApplicationContext(), 164);
        inflater = LayoutInflater.from(getApplicationContext());
        // Inflated without a parent because the window manager becomes its parent on addView.
        // Adding a window of this overlay type requires the app to hold the permission to draw
        // over other apps.
        mFloatingLayout = inflater.inflate(R.layout.floatview, null);
        winManager.addView(mFloatingLayout, wmParams);
    }

    /**
     * Builds the overlay parameters and also stores them in wmParams. Android 8.0 and later accept
     * only TYPE_APPLICATION_OVERLAY for app overlays, so TYPE_SYSTEM_ALERT is used only on older
     * versions.
     */
    private WindowManager.LayoutParams getParams_2() {
        wmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The window never takes focus, and touches outside its bounds pass to the apps below, so
        // only the bubble itself is touchable. The layout flags let it be positioned relative to
        // the whole screen.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return wmParams;
    }

    /**
     * Finds the bubble's views in mFloatingLayout, so initWindow must have run first. It then
     * wires a click handler that opens a progress or result dialog, starts the layout's initial
     * loading animation and attaches the drag listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initFloating() {
        LogUtils.info("cwl", "initFloating");
        linearLayout = mFloatingLayout.findViewById(R.id.line1);
        imageFloat = mFloatingLayout.findViewById(R.id.image_float);
        re_float_one = mFloatingLayout.findViewById(R.id.re_float_one);
        re_float = mFloatingLayout.findViewById(R.id.re_float);
        imageError =  mFloatingLayout.findViewById(R.id.image_error);

        linearLayout.setOnClickListener(l -> {
            // isEnd true means the run has finished, so the click shows the stored error or the
            // finished text on an existing dialog.
            if (isEnd) {
                isDialog = "false";
                isUpDate = "true";
                if (!TextUtils.isEmpty(mErrStr) && floatViewDialog != null) {
                    floatViewDialog.setTvCancelVis();
                    floatViewDialog.setOneImageErr(R.drawable.icon_public_pri_err);
                    floatViewDialog.setTwoTextMessage(mErrStr);
                } else {
                    if (floatViewDialog != null) {
                        floatViewDialog.setTvCancelVis();
                        String privacy_float_printer_end = null;
                        String image_printer = null;
                        if (SharedPreferencesUtils.getString(mContext, "isPrintOrCopy").equals("Print")) {
                            privacy_float_printer_end = getResources().getString(R.string.privacy_float_printer_end);
                            image_printer = getResources().getString(R.string.image_printer);
                        } else {
                            privacy_float_printer_end = getResources().getString(R.string.privacy_float_copy_end);
                            image_printer = getResources().getString(R.string.copy_printer);
                        }
                        floatViewDialog.setTitle(image_printer);
                        floatViewDialog.setTwoTextMessage(privacy_float_printer_end);
                        floatViewDialog.setOneImageChangeResource();
                        // The finished dialog closes itself after 3000 ms. The timer cancels
                        // itself, so its thread ends after this one task.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                floatViewDialog.dismiss();
                            }
                        }, 3000);
                    }
                }
            } else {
                // The job is still running, so the click opens a fresh progress dialog, given an
                // overlay window type so it can appear over other apps from a service context.
                isDialog = "true";
                isUpDate = "false";
                floatViewDialog = FloatViewDialog.getFloatViewDialog(mContext);
                int type;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //大于8.0
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    //小于8.0
                    type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                floatViewDialog.getWindow().setType(type);
                floatViewDialog.setTitle(mContext.getResources().getString(R.string.image_printer));
                String FILENAME = SharedPreferencesUtils.getString(mContext, "FILENAME");
                // Without a stored file name, the dialog is prepared but never shown, and no
                // listeners are attached.
                if (FILENAME == null) {
                    return;
                };
                floatViewDialog.setOneTextMessage(FILENAME);
                // For any mode other than Print or Copy, the title is left empty and the message
                // shows the stored mode text itself.
                String string = SharedPreferencesUtils.getString(mContext, "isPrintOrCopy");
                String image_printer = "";
                String privacy_float_printer_end = string;
                if (string.equals("Print")) {
                    image_printer = getResources().getString(R.string.image_printer);
                    privacy_float_printer_end = getResources().getString(R.string.printer_printing);
                } else if (string.equals("Copy")) {
                    image_printer = getResources().getString(R.string.copy_printer);
                    privacy_float_printer_end = getResources().getString(R.string.printer_copying);
                }
                floatViewDialog.setTitle(image_printer);
                floatViewDialog.setTwoTextMessage(privacy_float_printer_end);
                floatViewDialog.setOneImageResource(R.mipmap.icon_copying);
                floatViewDialog.setTwoImageResource(R.mipmap.float_err);
                floatViewDialog.setWholeBackground();
                floatViewDialog.setCancelable(false);
                floatViewDialog.setTvCancelNoVis();
                LogUtils.info("cwl", "updateUI: " + mErrStr);
                // An error already received during the job replaces the progress text and makes
                // the cancel button visible.
                if (!TextUtils.isEmpty(mErrStr)) {
                    LogUtils.info("cwl", "updateUI: " + mErrStr);
                    floatViewDialog.setTvCancelVis();
                    floatViewDialog.setOneImageErr(R.drawable.icon_public_pri_err);
                    floatViewDialog.setTwoTextMessage(mErrStr);
                }
                // Cancel removes the bubble as well as the dialog; the other button only closes
                // the dialog.
                floatViewDialog.setOnCancelListener((View.OnClickListener) t -> {
                    stopFloatView();
                    floatViewDialog.dismiss();
                });
                floatViewDialog.setOnTwoListener(t -> {
                    floatViewDialog.dismiss();
                });
                floatViewDialog.show();
            }
        });
        // The background of image_float in the layout must be an AnimationDrawable. It runs as the
        // loading animation before any status arrives.
        mAnimationDrawable = (AnimationDrawable) imageFloat.getBackground();
        mAnimationDrawable.start();
        // FloatingListener's return value decides whether a gesture reaches the click handler set
        // above.
        linearLayout.setOnTouchListener(new FloatingListener());
    }

    /**
     * Gives bound clients the service instance stored in service.
     */
    public class MyBinder extends Binder {
        public FloatWinfowServices getService() {
            return service;
        }
    }


    /**
     * Reads the printer address once and prepares the remote managers before any start or bind, so
     * the later status paths can use deviceIp, mHostCallManager and manager.
     */
    @Override
    public void onCreate() {
        LogUtils.info("cwl","Services onCreate");
        mContext = getApplicationContext();
        deviceIp = SharedPreferencesUtils.getString(mContext, "printIp");
        mHostCallManager = HostRemoteControlManager.getInstance();
        manager = HostRemoteManager.getInstance(mContext);
        manager.init();
        // service is set only once, so MyBinder always hands out this instance.
        if (service == null) {
            service = this;
        }
        super.onCreate();
    }

    /**
     * Shows the bubble for a bound client unless a run is already active. Unlike onStartCommand,
     * it does not start floatStateThread.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.info("cwl", "onBind: ");
        if (floatWindowStarted){
            return new MyBinder();
        }
        isDialog = "false";
        isUpDate = "false";
        initWindow();
        isEnd = false;
        recordScreenWidth();
        initFloating();
        return new MyBinder();
    }

    /**
     * Opens the service-owned progress dialog unless one is already showing. isShowServiceDialog
     * is set even then, so the handler keeps updating the existing dialog when isCloseAct is true.
     * The texts follow the stored Print or Copy mode, defaulting to Print.
     */
    public void showDialog() {
        isShowServiceDialog = true;
        if (floatViewDialog != null) {
            if (floatViewDialog.isShowing()) {
                return;
            }
        }
        floatViewDialog = FloatViewDialog.getFloatViewDialog(getApplicationContext());
        isPrintType = SharedPreferencesUtils.getString(getApplicationContext(), "isPrintOrCopy", "Print");
        if (isPrintType.equals("Print")) {
            floatViewDialog.setTitle(getResources().getString(R.string.image_printer));
            floatViewDialog.setTwoTextMessage(getResources().getString(R.string.printer_printing));
        } else {
            floatViewDialog.setTitle(getResources().getString(R.string.copy_printer));
            floatViewDialog.setTwoTextMessage(getResources().getString(R.string.printer_copying));
        }
        String FILENAME = SharedPreferencesUtils.getString(getApplicationContext(), "FILENAME");
        floatViewDialog.setOneTextMessage(FILENAME);
        floatViewDialog.setWholeBackground();
        floatViewDialog.setCancelable(false);
        // Cancel ends the visible run: it removes the bubble, stops the handler from updating the
        // dialog, and clears isWorked so a later Idle report is not taken as a finished job.
        floatViewDialog.setOnCancelListener((View.OnClickListener) t -> {
            stopFloatView();
            isShowServiceDialog = false;
            floatViewDialog.dismiss();
            isWorked = false;
        });
        floatViewDialog.setOnTwoListener(t -> {
            isShowServiceDialog = false;
            floatViewDialog.dismiss();
        });
        floatViewDialog.show();
    }

    /**
     * Checks reachability through the remote netInfo query, only when a network is available and
     * it is Wi-Fi. A non-empty success clears the offline mark and, if the device had been
     * offline, sets isWorked so a later online report counts as the end of the job. A failure
     * shows the offline error and sets isError and isOffLine.
     */
    public void isOffLine() {
        if (NetUtil.isNetworkAvailable(mContext) && NetUtil.isWifi(mContext)) {
            String huaweiJsonParamNetInfo = HmsHelper.getHMSInfoParam(
                    SharedPreferencesUtils.getString(mContext, "accessId"),
                    SharedPreferencesUtils.getString(mContext, "deviceId"), "netInfo");
            if (huaweiJsonParamNetInfo == null) {
                return;
            }
            mHostCallManager.call(huaweiJsonParamNetInfo, new ICallback() {
                @Override
                public void onSuccess(int code, String msg, String response) {
                    // An empty response counts neither as online nor as a failure, so the flags
                    // stay unchanged.
                    if (!TextUtils.isEmpty(response)) {
                        if (isOffLine) {
                            isWorked = true;
                        }
                        isOffLine = false;
                    }
                }

                @Override
                public void onFailure(int code, String msg, String response) {
                    // No overlay has been created yet, so there is no bubble to mark offline.
                    if (winManager == null) {
                        return;
                    }
                    setErrImg(
                            getApplicationContext().getResources().getString(R.string.device_offline));
                    isError = true;
                    isOffLine = true;
                }
            });
        }
    }

        /**
         * Runs one status poll; floatStateRunnable calls it every 3 s. It first schedules a 1 s
         * timeout on handler, then asks the printer at deviceIp for its local status. If the local
         * reply has not arrived when the timeout runs, isHiLink is set and checkCloudState is used
         * instead. The local reply moves the bubble between the loading, error and finished states
         * using isWorked and isError.
         */
        public void isHiLink() {
        isFinishPing = false;
        isHiLink = false;
        handler.postDelayed(() -> {
            if (isFinishPing == false) {
                isHiLink = true;
                checkCloudState();
            }
        },1000);
         lePrinter = new LePrinter("HuaWei-Print", deviceIp);
        lePrinter.status((printerState, status) -> {
            // Marks the local reply as received, so the timeout, if it has not yet run, does not
            // also query the remote state.
            isFinishPing = true;
            switch (printerState) {
                case Idle:
                    LogUtils.info("cwl", "本地状态: Idle");
                    // Idle counts as the end of the job only after Busy has been seen (isWorked).
                    // The bubble plays its finished animation, and 500 ms later the dialog closes
                    // and the service stops itself.
                    if (floatWindowStarted && isWorked) {
                        setFloatImage();
                        handler.postDelayed(() -> {
                            LogUtils.info("cwl", "本地状态: Idle  解绑");
                            if (floatViewDialog != null) {
                                floatViewDialog.dismiss();
                            }
                            stopSelf();
                        }, 500);
                        isWorked = false;
                    }
                    // Idle after an error with no work done removes the bubble and ends polling.
                    // This also runs right after the finish branch above if isError is still set,
                    // because that branch clears isWorked.
                    if (!isWorked && isError) {
                        stopFloatView();
                        runThread = false;
                        isError = false;
                    }
                    break;
                case Busy:
                    // For doubleType starts, the overlay is created on the first Busy report;
                    // isWorked is false only until this case sets it, so later Busy reports skip
                    // this.
                    if (doubleType && !isWorked){
                        Message message = new Message();
                        message.obj = 200;
                        message.what = 203;
                        handler.sendMessage(message);
                    }
                    // A Busy report after an error switches the bubble back to loading.
                    if (isError){
                        isError = false;
                        reStartFloatView();
                    }
                    isWorked = true;
                    break;
                case Error:
                    // Maps the local status value to its error text and shows it on the bubble.
                    setErrImg(PrintStatusHelper.getLocationErrorState(mContext, status).getContent());
                    LogUtils.info("cwl", "checkLocationFloaltState:本地Error  错误状态 " + isStarted);
                    isError = true;
                    break;
                case Offline:
                    // A local Offline report is shown only when this poll has not switched to the
                    // remote fallback and the run is still active.
                    if (!isHiLink && floatWindowStarted) {
                        setErrImg(
                                getApplicationContext().getResources().getString(R.string.device_offline));
                        isError = true;
                    }
                    break;
                default:
                    break;
            }
            return null;
        });
    }

    /**
     * Remote fallback for one poll. It refreshes the offline mark through isOffLine, then requests
     * the device's fault state and compares the parsed status text with the localized online,
     * sleep and printing strings. Online or sleep after work without an error finishes the run and
     * stops polling, while printing marks the job as working. A failed request is ignored, so the
     * next poll tries again.
     */
    public void checkCloudState() {
        isOffLine();
        manager.newGetCloudState(
                SharedPreferencesUtils.getString(mContext, "accessId"),
                SharedPreferencesUtils.getString(mContext, "deviceId"),
                "faultDetection", 1, new ICallback() {
                    @Override
                    public void onSuccess(int code, String msg, String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                HostRemoteManager.DeviceNewState state =
                                        new Gson().fromJson(response, HostRemoteManager.DeviceNewState.class);
                                PrintStatusHelper.PrintStatus status =
                                        PrintStatusHelper.getPrintHiLinkStatus(mContext, state);
                                // Error codes take priority over the text checks below.
                                if (status.isErrorCode()) {
                                    setErrImg(status.getContent());
                                    isError = true;
                                } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_online)) || status.getContent().contains(mContext.getResources().getString(R.string.print_state_sleep))) {
                                    // Unlike the local Idle path, this does not stop the service.
                                    // It plays the finished animation, whose handler later removes
                                    // the bubble, and clears the flags that keep polling alive.
                                    if (floatWindowStarted && isWorked && !isError) {
                                        setFloatImage();
                                        handler.postDelayed(() -> {
                                            if (floatViewDialog != null) {
                                                floatViewDialog.dismiss();
                                            }
                                        },500);
                                        floatWindowStarted = false;
                                        isWorked = false;
                                        runThread = false;
                                    }
                                } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_printing))) {
                                    // The error look stays while the netInfo check still reports
                                    // the device offline.
                                    if (isError && !isOffLine) {
                                        reStartFloatView();
                                        isError = false;
                                    }
                                    isWorked = true;
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String response) {

                    }
                });
    }

    /**
     * Another single poll that queries the local status and, when the printer reports Offline,
     * requests the remote fault state directly. Its finish paths stop the service after 500 ms and
     * interrupt floatStateThread.
     */
    private void checkFloaltState() {
        // Without a stored printer address no local query can be made, so the poll is skipped.
        if (TextUtils.isEmpty(deviceIp)) {
            return;
        }
        lePrinter = new LePrinter("HuaWei-Print", deviceIp);
        lePrinter.status((printerState, status) -> {
                    switch (printerState) {
                        case Idle:
                            LogUtils.info("cwl", "本地状态: Idle");
                            if (floatWindowStarted && isWorked) {
                                // floatWindowStarted is cleared before the message is posted,
                                // which ends the polling loop at its next check.
                                floatWindowStarted = false;
                                setFloatImage();
                                handler.postDelayed(() -> {
                                    LogUtils.info("cwl", "本地状态: Idle  解绑");
                                    if (floatViewDialog != null) {
                                        floatViewDialog.dismiss();
                                    }
                                    stopSelf();
                                    if (!floatStateThread.isInterrupted()) {
                                        floatStateThread.interrupt();
                                    }
                                }, 500);
                                isWorked = false;
                            }
                            break;
                        // Busy only records that the job has started; the view does not change.
                        case Busy:
                            isWorked = true;
                            break;
                        case Error:
                            setErrImg(PrintStatusHelper.getLocationErrorState(getApplicationContext(), status).getContent());
                            LogUtils.info("cwl", "checkLocationFloaltState:本地Error  错误状态 " + isStarted);
                            break;
                        // A local Offline report falls back to the remote fault state, through a
                        // manager obtained and initialized here.
                        case Offline:
                            Context context = getApplicationContext();
                            HostRemoteManager manager = HostRemoteManager.getInstance(context);
                            manager.init();
                            manager.newGetCloudState(
                                    SharedPreferencesUtils.getString(context, "accessId"),
                                    SharedPreferencesUtils.getString(context, "deviceId"),
                                    "faultDetection", 1, new ICallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, String response) {
                                            LogUtils.info("cxx", "newGetCloudState afloat-onSuccess: " + msg + "---" + response + "----");
                                            if (!TextUtils.isEmpty(response)) {
                                                HostRemoteManager.DeviceNewState state =
                                                        new Gson().fromJson(response, HostRemoteManager.DeviceNewState.class);
                                                PrintStatusHelper.PrintStatus status =
                                                        PrintStatusHelper.getPrintHiLinkStatus(context, state);
                                                // Online or sleep after work ends the run the same
                                                // way as the local Idle case.
                                                if (status.getContent().contains(context.getResources().getString(R.string.printer_state_online)) || status.getContent().contains(context.getResources().getString(R.string.print_state_sleep))) {
                                                    if (floatWindowStarted && isWorked) {
                                                        floatWindowStarted = false;
                                                        setFloatImage();
                                                        handler.postDelayed(() -> {
                                                            if (floatViewDialog != null) {
                                                                floatViewDialog.dismiss();
                                                            }
                                                            stopSelf();
                                                            if (!floatStateThread.isInterrupted()) {
                                                                floatStateThread.interrupt();
                                                            }
                                                        },500);
                                                        isWorked = false;
                                                    }
                                                } else if (!status.isErrorCode()) {
                                                    // Any other non-error status counts as the job still
                                                    // running.
                                                    isWorked = true;
                                                    try {
                                                        HostRemoteManager.DeviceNewState state1 =
                                                                new Gson().fromJson(response, HostRemoteManager.DeviceNewState.class);
                                                        PrintStatusHelper.PrintStatus status1 =
                                                                PrintStatusHelper.getPrintHiLinkStatus(context, state1);
                                                        if (status1.getContent().contains(context.getResources().getString(R.string.printer_state_online)) || status1.getContent().contains(context.getResources().getString(R.string.print_state_sleep))) {
                                                            if (floatWindowStarted && isWorked) {
                                                                setFloatImage();
                                                                handler.postDelayed(() -> {
                                                                    if (floatViewDialog != null) {
                                                                        floatViewDialog.dismiss();
                                                                    }
                                                                    stopSelf();
                                                                    if (!floatStateThread.isInterrupted()) {
                                                                        floatStateThread.interrupt();
                                                                    }
                                                                },500);
                                                                isWorked = false;
                                                            }
                                                        } else if (!status1.isErrorCode()) {
                                                            isWorked = true;
                                                        }
                                                    } catch (JsonSyntaxException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg, String response) {
                                            LogUtils.info("cxx", "newGetCloudState afloat-onFailure: " + msg + "---" + response + "----");
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
            return null;
                }
        );
    }


    Thread stateThread;
    /**
     * Polling loop for floatStateThread: it sleeps 3 s, runs one isHiLink poll, and repeats while
     * both runThread and floatWindowStarted are set. An interrupt during the sleep is caught and
     * the loop conditions then decide, so a flag must be cleared before interrupting to actually
     * stop it.
     */
    private Runnable floatStateRunnable = new Runnable() {
        @Override
        public void run() {
            if (floatWindowStarted){
                // runThread is reset because an earlier run may have cleared it, which would
                // otherwise end the new thread at once.
                runThread = true;
                while (runThread && floatWindowStarted) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isHiLink();
                }
            }
        }
    };

    /**
     * Set once the printer has reported Busy or printing during this run. Idle, online or sleep
     * reports finish the run only while it is set, so an idle printer before the job starts does
     * not close the bubble.
     */
    Boolean isWorked = false;
}

/*
 * Turns a press-and-hold on a plus or minus control into repeated actions, and counts taps to show
 * a long-press hint. When startOnLongClick is set, doAddOrMulti starts doActionOfTouch on
 * ACTION_DOWN or on an in-view move. doActionOfTouch schedules a Timer that posts minusRunnable
 * (viewId 0) or addRunnable (viewId 1) to the view's handler every 150 ms. Leaving the view,
 * lifting the finger or cancelling stops the timer and resets the state.
 */
package com.huawei.cv81.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance holds one press's state, so each control pair should use its own helper.
 */
public class LongClickHelper {

    private static final String TAG = "LongClickHelper";
    /**
     * Used only for preferences and the hint toast.
     */
    private Context mContext;

    public LongClickHelper(Context context,Runnable addRunnable,Runnable minusRunnable) {
        this.mContext = context;
        this.addRunnable = addRunnable;
        this.minusRunnable = minusRunnable;
        timer = new Timer();
    }
    private boolean needToast;
    /**
     * True means the next showOnLongClickToast call opens a new counting window.
     */
    private boolean startClick = true;
    private long startToastTime = 0;
    private float lastX = 0;
    private float lastY = 0;
    private float moveX = 0;
    private float moveY = 0;
     private  Timer timer;
     private Runnable addRunnable;
     private Runnable minusRunnable;
    //运动状态 0-暂停；1-运行
    private int state = 0;
/**
 * Long.MAX_VALUE marks "no press in progress". It makes the elapsed time in ACTION_MOVE negative,
 * so repeating cannot start before an ACTION_DOWN.
 */
private     long startTime = Long.MAX_VALUE;
    /**
     * 是否开启长按计时
     */
    private boolean startOnLongClick = false;
    /**
     * Taps counted on the same toastId within the current window.
     */
    private int clickNum = 0;
    private int toastId = 0;



    /**
     * The task currently scheduled on timer; stopTimer cancels and clears it.
     */
    TimerTask timerTask;

    /**
     * Returns true when the event is consumed. ACTION_DOWN returns true only when it started
     * repeating, and in-view moves return true.
     */
    public boolean doAddOrMulti(int viewId, MotionEvent motionEvent, View view) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //起始点
                lastX = motionEvent.getRawX();
                lastY = motionEvent.getRawY();
                startTime = System.currentTimeMillis();
                LogUtils.info(TAG, " onTouchListener down: "+lastY + "  " +lastX+"   "+startTime);
                // Starts only if the caller enabled long-press repeating and nothing is running
                // yet. doActionOfTouch then sets state to 1, so later moves do not restart the
                // timer.
                if (startOnLongClick&&state ==0){
                    doActionOfTouch(viewId,0,view);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // The offset from the down point is kept in moveX and moveY, which are exposed
                // through their getters.
                moveX = motionEvent.getRawX() - lastX;
                moveY = motionEvent.getRawY() - lastY;
                float len = (float) Math.sqrt(moveX * moveX + moveY * moveY);
                long time = System.currentTimeMillis() - startTime;
                boolean touch = isTouchPointInView(view, motionEvent.getRawX(), motionEvent.getRawY());
                LogUtils.info(TAG, " onTouchListener move isTouch: "+touch +"  "+time);
                if (touch && time > 0 && startOnLongClick&&state ==0) {
                    doActionOfTouch(viewId,0,view);
                }else {
                    // Moving outside the view stops the repeat and returns false, leaving the
                    // event to other handlers.
                    if (!touch){
                        // 移出控件范围，停止计时
                        stopTimer();
                        state=0;
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtils.info(TAG, " onTouchListener up ");
                // Also clears startOnLongClick, so the caller must enable it again before the next
                // press can repeat.
                lastX=0;
                lastY=0;
                state=0;
                stopTimer();
                startTime = Long.MAX_VALUE;
                if (startOnLongClick){
startOnLongClick= false;
                }
                return false;
        }
        return true;
    }

    /**
     * operate is only logged. viewId 0 repeats minusRunnable and viewId 1 repeats addRunnable; any
     * other id, or a null view, returns false without changing state.
     */
    public boolean doActionOfTouch(int viewId,long operate,View view) {
        LogUtils.info(TAG, " onTouchListener doActionOfTouch: "+operate);
        if (view == null) {
            return false;
        }

        switch (viewId) {
            case 0: {
                LogUtils.info(TAG, " onTouchListener layout_number_minus: "+1);
                // stopTimer runs before scheduling, so only one repeat timer exists at a time. A
                // new Timer is needed because a cancelled java.util.Timer cannot schedule further
                // tasks.
                state=1;
                stopTimer();
                timer= new Timer();
                timerTask= new TimerTask() {
                    @Override
                    public void run() {
                        LogUtils.info(TAG, " onTouchListener layout_number_minus: ");
                        // run executes on the Timer's thread; posting through the view's handler
                        // makes minusRunnable run on that handler's thread.
                        view.getHandler().post(minusRunnable);
                    }
                };
                // Fires immediately, then every 150 ms. Holding for one second therefore posts the
                // runnable about 7 times (at 0, 150, ..., 900 ms).
                timer.schedule(timerTask, 0, 150);
                return true;
            }
            case 1: {
                LogUtils.info(TAG, " onTouchListener layout_number_add: ");

                state=1;
                stopTimer();
                timer= new Timer();
                timerTask= new TimerTask() {
                    @Override
                    public void run() {
                        LogUtils.info(TAG, " onTouchListener layout_number_add: "+1);

                        view.getHandler().post(addRunnable);

                    }
                };

                timer.schedule(timerTask, 0, 150);
                return true;
            }
        }
        return false;
    }

    /**
     * Null-checks both fields, so calling it repeatedly or before any timer exists does nothing
     * extra.
     */
    public void stopTimer() {
        LogUtils.info(TAG, " stopTimer "+1);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 显示长按Toast
     */
    public void showOnLongClickToast(int id) {
        // Counts how many times the hint has been shown; -1 is treated as 0. Once the count
        // reaches 3 the method returns early, so the hint appears at most three times.
        int count = SharedPreferencesUtils.getInt(mContext, "SHOW_LONG_CLICK_TOAST");
        count = count == -1 ? 0 : count;
        if (count == 3) {
            return;
        }
        // The first call of a window records the id and start time, then falls through and is
        // counted as tap 1.
        if (startClick) {
            toastId = id;
            startClick = false;
            startToastTime = System.currentTimeMillis();
        }
        // A tap on a different id restarts the count at 1 with a new start time.
        if (toastId != id) {
            toastId = id;
            clickNum = 1;
            startToastTime = System.currentTimeMillis();
            return;
        }
        clickNum++;
        // Checked on the sixth counted tap. If it falls within 4000 ms of the first, the hint is
        // shown and the stored count is incremented. Either way the window resets.
        if (clickNum == 6) {
            if (System.currentTimeMillis() - startToastTime < 4000) {
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.show_long_press_toast));
                SharedPreferencesUtils.putInt(mContext, "SHOW_LONG_CLICK_TOAST", count + 1);
            }
            clickNum = 0;
            startClick = true;
        }
    }

    /**
     * Compares screen coordinates from getLocationOnScreen and the measured size with
     * getRawX/getRawY, with edges included. For a view at (100, 200) measuring 50 by 40, the point
     * (150, 240) is inside.
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        LogUtils.info(TAG, " isTouchPointInView return: false");

        return false;
    }

    /**
     * Lets a caller reset state to 0 so a later touch can start repeating again.
     */
    public void setState(int state) {
        this.state = state;
    }

    public  int getState( ) {
        return this.state;
    }


    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public boolean isNeedToast() {
        return needToast;
    }

    public void setNeedToast(boolean needToast) {
        this.needToast = needToast;
    }

    public boolean isStartClick() {
        return startClick;
    }

    public void setStartClick(boolean startClick) {
        this.startClick = startClick;
    }

    public long getStartToastTime() {
        return startToastTime;
    }

    public void setStartToastTime(long startToastTime) {
        this.startToastTime = startToastTime;
    }

    public float getLastX() {
        return lastX;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public void setLastY(float lastY) {
        this.lastY = lastY;
    }

    public float getMoveX() {
        return moveX;
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }


    public int getToastId() {
        return toastId;
    }

    public void setToastId(int toastId) {
        this.toastId = toastId;
    }

    public boolean isStartOnLongClick() {
        return startOnLongClick;
    }

    /**
     * Must be set to true before a press for that press to repeat. ACTION_UP or ACTION_CANCEL sets
     * it back to false.
     */
    public void setStartOnLongClick(boolean startOnLongClick) {
        this.startOnLongClick = startOnLongClick;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

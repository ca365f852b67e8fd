/*
 * A PopupWindow that wraps caller content in a BubbleRelativeLayout and places it next to an
 * anchor view. setBubbleView must be called before show, because show and the measure helpers use
 * bubbleView and the content view. show maps the requested gravity to a leg on the opposite side
 * of the bubble and toggles: if the popup is already showing, the call dismisses it. Otherwise it
 * computes a screen position from the anchor's on-screen location and the content's unconstrained
 * measured size.
 */
package com.huawei.cv81.view.bubblepop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.Util;

public class BubblePopupWindow extends PopupWindow {

    private Context context;
    /**
     * This stays null until setBubbleView runs, and show() dereferences it.
     */
    private BubbleRelativeLayout bubbleView;

    public BubblePopupWindow(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);//超出屏幕范围禁止裁剪
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去除默认阴影
    }

    //设置内容布局
    public void setBubbleView(View contentView) {
        // Each call wraps the content in a new bubble layout. The content view must not already
        // have a parent, or addView throws IllegalStateException.
        bubbleView = new BubbleRelativeLayout(context);
        bubbleView.setBackgroundColor(Color.TRANSPARENT);
        bubbleView.addView(contentView);
        setContentView(bubbleView);
    }

    /**
     * These replace the WRAP_CONTENT size from the constructor, but the measure helpers still
     * report the content's natural size.
     */
    public void setParam(int w, int h) {
        setWidth(w);
        setHeight(h);
    }

    public void show(Activity activity, View targetView) {
        // The default offset is half the measured width, which centers the leg. For example, a 300
        // px wide content gives an offset of 150.
        show(activity, targetView, Gravity.TOP, getMeasuredWidth() >> 1);
    }

    public void show(Activity activity, View targetView, int gravity) {
        show(activity, targetView, gravity, getMeasuredWidth() >> 1);
    }

    /**
     * 通过弹框形状确定对应的三角形角标距离居中还是居左或居右
     *
     * @param targetView View aciton
     * @param gravity    View location
     * @param offset     View location
     */
    public void show(Activity activity, View targetView, int gravity, float offset) {
        // The leg points back toward the anchor: a popup above the anchor (TOP) gets its leg on
        // its bottom side. START and any other value fall to LEFT.
        BubbleRelativeLayout.BubbleLegOrientation orientation;
        switch (gravity) {
            case Gravity.TOP:
                orientation = BubbleRelativeLayout.BubbleLegOrientation.BOTTOM;
                break;
            case Gravity.BOTTOM:
                orientation = BubbleRelativeLayout.BubbleLegOrientation.TOP;
                break;
            case Gravity.END:
                orientation = BubbleRelativeLayout.BubbleLegOrientation.RIGHT;
                break;
            default:
                orientation = BubbleRelativeLayout.BubbleLegOrientation.LEFT;
                break;
        }
        // Calling show while the popup is visible only dismisses it, so a second call hides the
        // popup rather than moving it.
        if (isShowing()) {
            dismiss();
        } else {
            // 设置三角形形状
            bubbleView.setBubbleParams(orientation, offset);
            int[] location = new int[2];
            //得到目标View左上角的座标
            targetView.getLocationOnScreen(location);
            switch (gravity) {
                case Gravity.TOP:
                    // The left edge lines up with the anchor and the bottom edge with the anchor's
                    // top. For example, an anchor at y = 800 with content 200 px tall gives y =
                    // 600.
                    showAtLocation(targetView, Gravity.NO_GRAVITY, location[0], location[1] - getMeasureHeight());
                    break;
                case Gravity.START:
                    // START places the popup just right of the anchor, with its leg on the left,
                    // and raises it by half the anchor's height.
                    showAtLocation(targetView, Gravity.NO_GRAVITY, location[0] + targetView.getWidth(), location[1] - targetView.getHeight() / 2);
                    break;
                case Gravity.END:
                    // END places the popup just left of the anchor, using the popup's own measured
                    // width.
                    showAtLocation(targetView, Gravity.NO_GRAVITY, location[0] - getMeasuredWidth(), location[1] - targetView.getHeight() / 2);
                    break;
                case Gravity.BOTTOM:
                    // BOTTOM starts from calculatePopWindowPos, which right-aligns the popup to
                    // the screen.
                    int[] location1 = calculatePopWindowPos(activity, targetView, bubbleView);

                    // In RTL, x is reduced by (x + half the anchor width - offset). For example, x
                    // = 700, anchor width 100 and offset 150 give x = 100; in LTR the same x would
                    // become 550.
                    if (Util.isRtl() || Util.isLayoutRtl(targetView)) {
                        int imgView = location1[0] + targetView.getWidth() / 2;
                        location1[0] -= (imgView - offset);
                    } else {
                        location1[0] -= offset;
                    }
                    // The bubble receives the x value before it is clamped, so it may be negative.
                    // Only the window position is then clamped to 0, and it is pushed 20 px
                    // further down.
                    bubbleView.setOffset(location1[0]);
                    location1[0] = Math.max(location1[0], 0);
                    location1[1] += 20;
                    showAtLocation(targetView, Gravity.START | Gravity.TOP, location1[0], location1[1]);
                    break;
                default:
                    break;
            }
        }
    }

    //弹框内容布局的总高度
    public int getMeasureHeight() {
        // measure(0, 0) uses UNSPECIFIED for both sides, giving the content's natural height. It
        // needs a content view already set.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    //弹框内容布局的总宽度
    public int getMeasuredWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }

    /**
     * The decor view's measured size stands in for the screen. The popup is always right-aligned.
     * It opens upward when the space below the anchor is less than its height: with a screen
     * height of 2000, an anchor at y = 1700 with height 100, and a window height of 300, the 200
     * px left is too small, so y = 1400.
     */
    private static int[] calculatePopWindowPos(Activity activity, View anchorView, View contentView) {
        int windowPos[] = new int[2];
        int anchorPos[] = new int[2];
        anchorView.getLocationOnScreen(anchorPos);

        final int anchorHeight = anchorView.getHeight();
        final int screenWidth = activity.getWindow().getDecorView().getMeasuredWidth();
        final int screenHeight = activity.getWindow().getDecorView().getMeasuredHeight();
        LogUtils.d("cxx", "screenWidth:" + screenWidth + " screenHeight:" + screenHeight);

        // windowPos
        contentView.measure(0, 0);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        LogUtils.d("cxx", "windowWidth:" + windowWidth + " windowHeight:" + windowHeight);
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorPos[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorPos[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorPos[1] + anchorHeight;
        }
        return windowPos;
    }
}

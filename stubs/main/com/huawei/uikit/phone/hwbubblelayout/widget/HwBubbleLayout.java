/*
 * Stand-in for HwBubbleLayout of the Huawei UI kit (com.huawei.uikit), which no public registry
 * serves. Own code written from the plug-in's calls: a container drawn as a rounded bubble with an
 * arrow on its top edge near its end corner, placed by the caller through the bubble radius.
 */
package com.huawei.uikit.phone.hwbubblelayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout drawn as a white bubble with a grey outline, corner radius getBubbleRadius() px and
 * an upward arrow. The arrow's centre lies (2 - sqrt 2) * 2 * radius + 11 dp + the arrow position
 * from the end edge (the right one, or the left one in a right-to-left layout). The padding keeps
 * children inside the bubble.
 */
public class HwBubbleLayout extends FrameLayout {
    private final int bubbleRadius;
    private final float arrowHalfWidth;
    private final float arrowHeight;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path arrowPath = new Path();
    private int arrowPosition;

    public HwBubbleLayout(Context context) {
        this(context, null);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        bubbleRadius = (int) (8 * density);
        arrowHalfWidth = 11 * density;
        arrowHeight = 8 * density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(0xFFCCCCCC);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        setWillNotDraw(false);
        int padding = (int) (12 * density);
        setPadding(padding, padding + (int) arrowHeight, padding, padding);
    }

    public int getBubbleRadius() {
        return bubbleRadius;
    }

    public void setArrowPosition(int position) {
        arrowPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = strokePaint.getStrokeWidth() / 2;
        RectF body = new RectF(inset, inset + arrowHeight, getWidth() - inset, getHeight() - inset);
        float fromEnd = (float) ((2 - Math.sqrt(2.0)) * 2 * bubbleRadius) + arrowHalfWidth + arrowPosition;
        float centre = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? body.left + fromEnd : body.right - fromEnd;
        arrowPath.reset();
        arrowPath.moveTo(centre - arrowHalfWidth, body.top);
        arrowPath.lineTo(centre, body.top - arrowHeight);
        arrowPath.lineTo(centre + arrowHalfWidth, body.top);
        arrowPath.close();
        path.reset();
        path.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);
        path.op(arrowPath, Path.Op.UNION);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        super.onDraw(canvas);
    }
}

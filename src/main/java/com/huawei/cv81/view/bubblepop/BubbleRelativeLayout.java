package com.huawei.cv81.view.bubblepop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout drawn as a speech bubble: a rounded white panel with a grey outline and a
 * triangular leg on one side. The leg's centre lies offset px along its edge (from the left for
 * TOP and BOTTOM, from the top for LEFT and RIGHT), kept clear of the corners. The padding leaves
 * room for the leg, so children sit inside the panel.
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public enum BubbleLegOrientation {
        TOP, BOTTOM, LEFT, RIGHT
    }

    private final float legLength;
    private final float legHalfWidth;
    private final float cornerRadius;
    private final int contentPadding;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    private final Path legPath = new Path();
    private BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
    private float legOffset;
    private float windowShift;

    public BubbleRelativeLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        legLength = 8 * density;
        legHalfWidth = 8 * density;
        cornerRadius = 8 * density;
        contentPadding = (int) (12 * density);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(0xFFCCCCCC);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        setWillNotDraw(false);
        updatePadding();
    }

    /**
     * Puts the leg on the given side, its centre offset px along that edge.
     */
    public void setBubbleParams(BubbleLegOrientation orientation, float offset) {
        this.orientation = orientation;
        this.legOffset = offset;
        this.windowShift = 0;
        updatePadding();
        invalidate();
    }

    /**
     * Takes the window's intended x on screen. A window that would start left of the screen is
     * shown at 0 instead, which moves it right by -x; the leg of a TOP or BOTTOM bubble moves back
     * by as much, so it still points where it was meant to.
     */
    public void setOffset(int x) {
        windowShift = Math.min(x, 0);
        invalidate();
    }

    private void updatePadding() {
        setPadding(contentPadding + (orientation == BubbleLegOrientation.LEFT ? (int) legLength : 0),
                contentPadding + (orientation == BubbleLegOrientation.TOP ? (int) legLength : 0),
                contentPadding + (orientation == BubbleLegOrientation.RIGHT ? (int) legLength : 0),
                contentPadding + (orientation == BubbleLegOrientation.BOTTOM ? (int) legLength : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = strokePaint.getStrokeWidth() / 2;
        RectF body = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        boolean horizontalEdge = orientation == BubbleLegOrientation.TOP || orientation == BubbleLegOrientation.BOTTOM;
        float edgeLength = horizontalEdge ? body.width() : body.height();
        float min = cornerRadius + legHalfWidth;
        float position = legOffset + (horizontalEdge ? windowShift : 0);
        position = Math.max(min, Math.min(edgeLength - min, position));
        legPath.reset();
        switch (orientation) {
            case TOP:
                body.top += legLength;
                legPath.moveTo(position - legHalfWidth, body.top);
                legPath.lineTo(position, body.top - legLength);
                legPath.lineTo(position + legHalfWidth, body.top);
                break;
            case BOTTOM:
                body.bottom -= legLength;
                legPath.moveTo(position - legHalfWidth, body.bottom);
                legPath.lineTo(position, body.bottom + legLength);
                legPath.lineTo(position + legHalfWidth, body.bottom);
                break;
            case LEFT:
                body.left += legLength;
                legPath.moveTo(body.left, position - legHalfWidth);
                legPath.lineTo(body.left - legLength, position);
                legPath.lineTo(body.left, position + legHalfWidth);
                break;
            default:
                body.right -= legLength;
                legPath.moveTo(body.right, position - legHalfWidth);
                legPath.lineTo(body.right + legLength, position);
                legPath.lineTo(body.right, position + legHalfWidth);
                break;
        }
        legPath.close();
        bubblePath.reset();
        bubblePath.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        bubblePath.op(legPath, Path.Op.UNION);
        canvas.drawPath(bubblePath, fillPaint);
        canvas.drawPath(bubblePath, strokePaint);
        super.onDraw(canvas);
    }
}

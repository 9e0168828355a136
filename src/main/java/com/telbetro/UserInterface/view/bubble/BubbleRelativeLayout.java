/*
 * Draws a white rounded rectangle with a triangular leg on one side behind its children.
 * setBubbleParams chooses the side and the leg's position along it, reserves padding on that side
 * so children stay inside the rectangle, and requests a redraw. onDraw builds the rectangle from
 * the padding and merges the leg into it.
 */
package com.telbetro.UserInterface.view.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * 气泡背景布局：圆角矩形加一个指向锚点的小三角
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public enum BubbleLegOrientation {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private static final float LEG = 20;
    private static final float CORNER = 12;

    private BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
    private float legOffset = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public BubbleRelativeLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this call the bubble would never be painted.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        setBubbleParams(orientation, legOffset);
    }

    /**
     * @param offset 小三角沿所在边的位置（像素）
     */
    public void setBubbleParams(BubbleLegOrientation orientation, float offset) {
        this.orientation = orientation;
        this.legOffset = offset;
        int leg = (int) LEG;
        // Only the leg side gets LEG pixels of padding and the other three sides get zero,
        // replacing any padding set before.
        setPadding(orientation == BubbleLegOrientation.LEFT ? leg : 0, orientation == BubbleLegOrientation.TOP ? leg : 0,
                orientation == BubbleLegOrientation.RIGHT ? leg : 0, orientation == BubbleLegOrientation.BOTTOM ? leg : 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The padded area becomes the rectangle body, so the leg fills the LEG-wide strip between
        // the body and the view edge.
        rect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        path.reset();
        path.addRoundRect(rect, CORNER, CORNER, Path.Direction.CW);
        Path leg = new Path();
        switch (orientation) {
            case LEFT:
                // legOffset is the center of the leg along its side, and the leg's base is LEG
                // wide; for example, LEFT with offset 50 gives the triangle (20,40), (0,50),
                // (20,60).
                leg.moveTo(rect.left, legOffset - LEG / 2);
                leg.lineTo(0, legOffset);
                leg.lineTo(rect.left, legOffset + LEG / 2);
                break;
            case RIGHT:
                leg.moveTo(rect.right, legOffset - LEG / 2);
                leg.lineTo(w, legOffset);
                leg.lineTo(rect.right, legOffset + LEG / 2);
                break;
            case TOP:
                leg.moveTo(legOffset - LEG / 2, rect.top);
                leg.lineTo(legOffset, 0);
                leg.lineTo(legOffset + LEG / 2, rect.top);
                break;
            default:
                leg.moveTo(legOffset - LEG / 2, rect.bottom);
                leg.lineTo(legOffset, h);
                leg.lineTo(legOffset + LEG / 2, rect.bottom);
                break;
        }
        leg.close();
        // The union makes a single outline, so the leg and the rectangle are filled as one shape.
        path.op(leg, Path.Op.UNION);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}

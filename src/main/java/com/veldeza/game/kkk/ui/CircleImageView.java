/*
 * Clips an ImageView's drawing to a rectangle whose chosen corners are rounded. Each setter
 * changes one corner flag and invalidates, so the next onDraw rebuilds the clip path with the new
 * radii. All four corners start square.
 */
package com.veldeza.game.kkk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with the chosen corners rounded.
 */
public class CircleImageView extends ImageView {

    private boolean leftTop;
    private boolean rightTop;
    private boolean leftBottom;
    private boolean rightBottom;
    private final Path path = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftTop(boolean round) {
        leftTop = round;
        invalidate();
    }

    public void setRightTop(boolean round) {
        rightTop = round;
        invalidate();
    }

    public void setLeftBottom(boolean round) {
        leftBottom = round;
        invalidate();
    }

    public void setRightBottom(boolean round) {
        rightBottom = round;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a fifth of the shorter side. For example, a 200x100 view gets 20px
        // corners.
        float r = Math.min(getWidth(), getHeight()) / 5f;
        // addRoundRect takes x,y radius pairs clockwise from the top-left: top-left, top-right,
        // bottom-right, bottom-left. That is why rightBottom comes before leftBottom.
        float[] radii = {leftTop ? r : 0, leftTop ? r : 0, rightTop ? r : 0, rightTop ? r : 0,
                rightBottom ? r : 0, rightBottom ? r : 0, leftBottom ? r : 0, leftBottom ? r : 0};
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // save and restore bracket the clip, so it limits only the image drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}

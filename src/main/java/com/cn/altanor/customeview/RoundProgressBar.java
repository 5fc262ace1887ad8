/*
 * Draws a light grey full ring with a coloured arc over it, both sized to the view. setProgress
 * clamps the value and asks for a redraw, and onDraw reuses one stroke paint, switching its colour
 * between the two arcs.
 */
package com.cn.altanor.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speed ring of the dashboard: a grey circle with an arc for the progress out of max.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double max = 20;
    private double progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(double progress) {
        // Clamps into 0..max (max is 20), so 25 becomes 20 and -3 becomes 0, and the arc never
        // sweeps past a full turn.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        // Starts at the top (-90 degrees) and sweeps clockwise; progress 5 gives 360 * 5 / 20 = 90
        // degrees, a quarter ring.
        canvas.drawArc(oval, -90, (float) (360 * progress / max), false, paint);
    }
}

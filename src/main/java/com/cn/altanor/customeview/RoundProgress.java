/*
 * Recomputes every size from the view's bounds on each draw. setProgress clamps the value and
 * requests a redraw, so progress is the only state that changes.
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
 * Diagnose ring: the failed items out of 5, drawn as an arc with the count in the middle.
 */
public class RoundProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 5;
    private int progress;

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0..max: 7 shows as 5/5 and -1 as 0/5.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 120 px view gets a 10 px stroke. Insetting the oval by a full stroke leaves a margin,
        // because the stroke is centred on the oval's edge.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.RED);
        // Starts at -90°, the top, and sweeps clockwise; 2 of 5 gives 144°.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(oval.height() / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        // The baseline sits a third of the text size below the centre, which centres the digits
        // vertically.
        canvas.drawText(progress + "/" + max, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}

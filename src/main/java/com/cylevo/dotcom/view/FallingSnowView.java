/*
 * onSizeChanged scatters every flake at a random height over the new size, and onDraw draws, moves
 * and, through place, recycles each one. placed keeps onDraw idle until the view has a positive
 * width and height. Flake i lives in slot i of the five parallel arrays.
 */
package com.cylevo.dotcom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Snowflakes falling over the shell's pages in the days the shell shows them: white dots of random
 * size that fall at random speeds and drift sideways, each starting again at the top once it
 * leaves the bottom. It draws only while shown.
 */
public class FallingSnowView extends View {
    private static final int FLAKES = 60;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    private final float[] radius = new float[FLAKES];
    private final float[] speed = new float[FLAKES];
    private final float[] drift = new float[FLAKES];
    private boolean placed = false;

    public FallingSnowView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < FLAKES; i++) {
            place(i, w, random.nextFloat() * h);
        }
        placed = w > 0 && h > 0;
    }

    private void place(int i, int width, float top) {
        // Sizes are in dp. At density 2 a radius runs from 3 to under 9 px, a fall from 2 to under
        // 8 px per frame, and a drift from -1 to under 1 px.
        float density = getResources().getDisplayMetrics().density;
        x[i] = random.nextFloat() * width;
        y[i] = top;
        radius[i] = (1.5f + random.nextFloat() * 3f) * density;
        speed[i] = (1f + random.nextFloat() * 3f) * density;
        drift[i] = (random.nextFloat() - 0.5f) * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!placed) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < FLAKES; i++) {
            canvas.drawCircle(x[i], y[i], radius[i], paint);
            y[i] += speed[i];
            x[i] += drift[i];
            // A flake is reset once it is wholly below the bottom or past either side. Placing it
            // at top -radius makes it enter just above the view.
            if (y[i] - radius[i] > height || x[i] < -radius[i] || x[i] > width + radius[i]) {
                place(i, width, -radius[i]);
            }
        }
        // Each frame asks for the next, so a flake moves by the same amount every frame. The loop
        // stops while the view is not shown.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}

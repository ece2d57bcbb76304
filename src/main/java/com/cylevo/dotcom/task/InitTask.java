package com.cylevo.dotcom.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.animation.TranslateAnimation;

import com.cylevo.dotcom.DotComActivity;

import java.lang.ref.WeakReference;

/**
 * The shell's start-up splash: off the main thread it gets the splash's two images (foreground
 * and background), then has the shell show them, the background sliding across the screen, or
 * the shell's launcher image when there are none. This version keeps no splash images for the
 * legacy shell (its own splash, SplashActivity, loads its own), so none are got and the shell
 * shows its launcher image.
 */
@SuppressWarnings("deprecation")
public class InitTask extends AsyncTask<Void, Void, Bitmap[]> {
    private final WeakReference<DotComActivity> activity;

    public InitTask(DotComActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    protected Bitmap[] doInBackground(Void... params) {
        return new Bitmap[]{null, null};
    }

    @Override
    protected void onPostExecute(Bitmap[] images) {
        DotComActivity shell = activity.get();
        if (shell == null || shell.isFinishing()) {
            return;
        }
        TranslateAnimation slide = null;
        if (images[0] != null && images[1] != null) {
            int width = shell.getResources().getDisplayMetrics().widthPixels;
            slide = new TranslateAnimation(0, width - images[1].getWidth(), 0, 0);
            slide.setDuration(1500L);
            slide.setFillAfter(true);
        }
        shell.showSplashImages(images[0], images[1], slide);
    }
}

/*
 * Background countdown that fades out a YkCircleFlowIndicator after a delay. doInBackground ticks
 * every 5 ms until the tick count equals the indicator's fadeOutTime, and onPostExecute then runs
 * the platform fade-out animation on the UI thread. For example, a fadeOutTime of 200 gives at
 * least one second (200 × 5 ms). The task reads and writes the indicator's animation field and
 * hands it the indicator's own animationListener.
 */
package com.selneria.yuikemallanlib.control;

import com.selneria.yuikemallanlib.R;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

class FadeOutTask extends AsyncTask<Void, Void, Void> {
    final YkCircleFlowIndicator indicator;
    private int ticks = 0;
    boolean running = true;

    FadeOutTask(YkCircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runCountdown(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        fadeOut(result);
    }

    /**
     * Restarts the countdown from zero while the task is still looping, so the fade is pushed back
     * by a full fadeOutTime.
     */
    public void reset() {
        ticks = 0;
    }

    protected Void runCountdown(Void... params) {
        while (running) {
            try {
                Thread.sleep(5);
                ++ticks;

                // The loop stops on exact equality, and clearing running ends it on the next
                // check.
                if (ticks == indicator.fadeOutTime) {
                    running = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    protected void fadeOut(Void result) {
        // Runs on the UI thread and stores the loaded animation on the indicator before starting
        // it.
        indicator.animation = AnimationUtils.loadAnimation(indicator.getContext(),
                android.R.anim.fade_out);
        indicator.animation.setAnimationListener(indicator.animationListener);
        indicator.startAnimation(indicator.animation);
    }
}

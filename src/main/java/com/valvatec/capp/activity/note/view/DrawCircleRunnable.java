package com.valvatec.capp.activity.note.view;

import android.os.Handler;
import android.os.Message;

import com.valvatec.capp.activity.note.util.RecordUtil;

/**
 * One step of the ring that pulses around the record button: grows or shrinks the ring from
 * the radius the previous step ended at to this step's radius in a short animation, then sends
 * message 3 (arg1 = the end radius) to the voice-note screen's handler, which starts the next
 * queued step through {@link CircleManage}.
 */
public class DrawCircleRunnable implements Runnable {

    /** Message telling the screen that the step has finished. */
    private static final int MSG_CIRCLE_FINISHED = 3;

    private static final int FRAMES = 8;
    private static final long FRAME_MS = 20;

    private final Handler mHandler;
    private final int mEndRadius;
    private int mStartRadius;

    public DrawCircleRunnable(Handler handler, int radius) {
        mHandler = handler;
        mEndRadius = radius;
        mStartRadius = radius;
    }

    /** The radius the animation starts from (where the previous step ended). */
    public void setStartRadious(int startRadius) {
        mStartRadius = startRadius > 0 ? startRadius : RecordUtil.START_RADIUS;
    }

    @Override
    public void run() {
        for (int i = 1; i <= FRAMES; i++) {
            int radius = mStartRadius + (mEndRadius - mStartRadius) * i / FRAMES;
            RecordUtil.showRing(radius);
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_CIRCLE_FINISHED, mEndRadius, 0);
            mHandler.sendMessage(msg);
        }
    }
}

package it.para.tempotest.views.resellers;

import android.view.MotionEvent;

/**
 * Callback interface that reports a single tap with its triggering MotionEvent.
 */
public interface OnSingleTapListener {
    /**
     * A callback to notify when a single tap occurs.
     *
     * @param e MotionEvent that triggered the callback.
     * @return true if the event is consumed, false otherwise.
     */
    boolean onSingleTap(MotionEvent e);
}

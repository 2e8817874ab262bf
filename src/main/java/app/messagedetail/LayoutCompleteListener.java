/*
 * Waits for the first layout pass of the root view, then unregisters itself and asks
 * MessageDetailActivity to check the read status, so the check runs once after layout.
 */
package app.messagedetail;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bravaren.focus.bravirex.messagedetail.MessageDetailActivity;

public class LayoutCompleteListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View rootView;
    public final MessageDetailActivity activity;

    public LayoutCompleteListener(final MessageDetailActivity activity, final View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // make sure we don't get any more global layout events
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Runs after the listener is removed, so layouts caused by this check do not call it
        // again.
        MessageDetailActivity.checkReadStatus(activity);
    }
}

/*
 * Reacts to progress events from an RxJava stream by managing one progress dialog held in the
 * activity's retainedFragment field. Event type 3 only dismisses the current dialog. Types 1 and 2
 * dismiss it and show a new ProgressDialogFragment carrying the event as an argument. Other types
 * do nothing. Exceptions in either branch are caught, so accept does not throw for them.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import io.reactivex.functions.Consumer;

import app.progress.ProgressEvent;

public class SpinnerEventHandler implements Consumer<Object> {
    public final BaseFocusActivity handle;

    public SpinnerEventHandler(BaseFocusActivity handle) {
        this.handle = handle;
    }

    @Override
    public void accept(Object o) throws Exception {
        ProgressEvent progEvent = (ProgressEvent) o;
        String tag = "ProgressSpinner event received: " + progEvent;
        int type = progEvent.eventType;
        if (type == 3) {
            try {
                BaseFocusActivity activity = handle;
                DialogFragment dialog = activity.retainedFragment;
                if (dialog != null) {
                    // dismissAllowingStateLoss lets the dismiss go through even after the activity
                    // has saved its state, where a plain dismiss would throw.
                    dialog.dismissAllowingStateLoss();
                    // Cleared so a later event does not try to dismiss the same dialog again.
                    activity.retainedFragment = null;
                }
            }
            catch (Exception e) {
                //do nothing
            }
        }
        else if (type == 1 || type == 2) {
            try {
                BaseFocusActivity activity = handle;
                DialogFragment dialog = activity.retainedFragment;
                if (dialog != null) {
                    // Removing the old dialog first keeps a single tracked dialog; otherwise the
                    // earlier one would stay on screen with no reference left to dismiss it.
                    dialog.dismissAllowingStateLoss();
                    activity.retainedFragment = null;
                }

                BaseFocusActivity.ProgressDialogFragment dialogFragment = new BaseFocusActivity.ProgressDialogFragment();
                Bundle args = new Bundle();
                // Passed through fragment arguments, which the fragment manager restores when the
                // fragment is recreated.
                args.putParcelable("event", progEvent);
                dialogFragment.setArguments(args);

                // Stored before showing, so the next event can find and dismiss this dialog.
                handle.retainedFragment = dialogFragment;

                // show the dialog through a new transaction on the activity's fragment manager
                DialogFragment fragment = handle.retainedFragment;
                // show commits a transaction and throws IllegalStateException after the activity
                // has saved its state; the catch below swallows that.
                fragment.show(handle.getSupportFragmentManager(), "RetainedFragment");
            }
            catch (Exception e) {
                //do nothing
            }
        }
    }
}

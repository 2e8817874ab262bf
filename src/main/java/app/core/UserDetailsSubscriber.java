/*
 * Applies fetched user details. On success it updates the UserSession and, when the details carry
 * app update data, stores that on the manager's appUpdateData field. A null update leaves the
 * previous value in place, and errors are ignored.
 */
package app.core;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.bravaren.focus.bravirex.net.model.AppUpdateData;
import com.bravaren.focus.bravirex.net.model.MobileUserDetails;

public class UserDetailsSubscriber implements SingleObserver<Object> {
    public final BraviRexManager manager;

    public UserDetailsSubscriber(BraviRexManager braviRexManager) {
        manager = braviRexManager;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onSuccess(Object responseData) {
        // The cast throws ClassCastException if the Single emits anything other than
        // MobileUserDetails.
        MobileUserDetails details = (MobileUserDetails) responseData;
        UserSession.getInstance().updateDetails(details);
        AppUpdateData updateData = details.getAppUpdateData();
        if (updateData != null) {
            manager.appUpdateData = updateData;
        }
    }

    @Override
    public void onError(Throwable exception) {
    }
}

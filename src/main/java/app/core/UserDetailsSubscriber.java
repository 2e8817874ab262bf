package app.core;

import com.bravaren.focus.bravirex.net.model.AppUpdateData;
import com.bravaren.focus.bravirex.net.model.MobileUserDetails;

public class UserDetailsSubscriber implements c.a.j {
    public final BraviRexManager manager;

    public UserDetailsSubscriber(BraviRexManager braviRexManager) {
        manager = braviRexManager;
    }

    @Override
    public void a(c.a.k.b_2 disposable) {
    }

    @Override
    public void a(Object responseData) {
        MobileUserDetails details = (MobileUserDetails) responseData;
        // Session details are updated for every response, whether or not it carries update data.
        UserSession.getInstance().updateDetails(details);
        AppUpdateData updateData = details.getAppUpdateData();
        // A response without update data keeps the earlier appUpdateData rather than clearing it.
        if (updateData != null) {
            manager.appUpdateData = updateData;
        }
    }

    @Override
    public void a(Throwable exception) {
    }
}

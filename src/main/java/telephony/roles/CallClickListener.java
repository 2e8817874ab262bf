/*
 * Forwards a click on a row's call button to the adapter's listener with that row's model, reading
 * the listener at click time.
 */
package telephony.roles;

import android.view.View;

import com.bravaren.focus.bravirex.view.model.TelephonyViewModel;

class CallClickListener implements View.OnClickListener {
    private final RoleAdapter adapter;
    private final TelephonyViewModel model;

    public void onClick(View view) {
        this.adapter.listener.onCallPhoneNumber(this.model);
    }

    CallClickListener(RoleAdapter adapter, TelephonyViewModel model) {
        this.adapter = adapter;
        this.model = model;
    }
}

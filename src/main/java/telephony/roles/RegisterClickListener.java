/*
 * On a register click, records the row's role as the adapter's selected role before asking the
 * listener to assign a phone number, so a bind while registration is pending puts the spinner on
 * that row.
 */
package telephony.roles;

import android.view.View;

import com.bravaren.focus.bravirex.view.model.TelephonyViewModel;

class RegisterClickListener implements View.OnClickListener {
    private final RoleAdapter adapter;
    private final TelephonyViewModel model;

    public void onClick(View view) {
        this.adapter.selectedRole = this.model.roleName;
        this.adapter.listener.onAssignPhoneNumber(this.model);
    }
    RegisterClickListener(RoleAdapter adapter, TelephonyViewModel model) {
        this.adapter = adapter;
        this.model = model;
    }
}

/*
 * Backs a RecyclerView with one row per role that a RoleProvider supplies. Each row shows the
 * role's phone contact and the register, unregister and call buttons that the current user and
 * device may use. Each bind builds a TelephonyViewModel from the provider's flight attributes and
 * the user session, then resets and styles the recycled row from it. Clicks go through small
 * listener objects that record selectedRole and call back into RoleActionListener. selectedRole
 * and the provider's pending flag together decide which row shows the spinner.
 */
package telephony.roles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.source.FlightDataView;
import app.core.BraviRexManager;
import app.core.UserSession;
import app.bravirex.sections.RoleProvider;
import app.theme.ColorPalette;

import com.google.common.base.Strings;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.view.model.TelephonyViewModel;

import java.util.List;

public class RoleAdapter extends RecyclerView.Adapter {
    private RoleProvider roles = null;
    /**
     * Click listeners are attached only when this is non-null at bind time.
     */
    RoleActionListener listener = null;
    ColorPalette colors = null;

    /**
     * Role whose register or unregister button was pressed last; set by the click listeners and
     * read during bind to place the pending spinner.
     */
    String selectedRole = null;

    /**
     * Callbacks receive the model captured at bind time for the clicked row.
     */
    public interface RoleActionListener {
        void onClearPhoneNumber(TelephonyViewModel model);

        void onCallPhoneNumber(TelephonyViewModel model);

        void onAssignPhoneNumber(TelephonyViewModel model);
    }

    @Override
    public int getItemCount() {
        // Counts the roles afresh on each call; onBindViewHolder reads the same list, so positions
        // stay valid only while both see the same size.
        return this.roles.getRoles().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.list_item_telephony_role,
                viewGroup,
                false);

        return new RoleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoleViewHolder vh = (RoleViewHolder) holder;
        TelephonyViewModel model = null;
        List<String> roles = this.roles.getRoles();

        // A position past the role list binds nothing, so the recycled row keeps its earlier
        // content.
        if (position < roles.size()) {
            String roleName = roles.get(position);
            RoleProvider provider = this.roles;

            // Without flight attributes no model is built, and the row shows only the role name.
            if (provider.attributes != null) {
                model = new TelephonyViewModel();
                model.roleName = roleName;
                model.name = provider.getPhoneName(roleName);

                // Each key is a prefix plus the role name, so role X reads Phone.Number.X; an
                // empty value counts as missing.
                String number = ((FlightDataView) provider.attributes).getAttributeValue("Phone.Number." + roleName);
                if (number != null && number.length() > 0) {
                    model.phoneNumber = number;
                    model.name = provider.getPhoneName(roleName);
                }

                // Fall back to the land line when the role has no phone number
                if (model.phoneNumber == null || model.phoneNumber.length() == 0) {
                    // The land line's own name attribute replaces the role's phone name, and may
                    // set the name to null.
                    String landLine = ((FlightDataView) provider.attributes).getAttributeValue("Phone.LandLineNumber." + roleName);
                    if (landLine != null && landLine.length() > 0) {
                        model.phoneNumber = landLine;
                        model.name = ((FlightDataView) provider.attributes).getAttributeValue("Phone.LandLineName." + roleName);
                        model.isLandLine = true;
                    }
                }

                // Any current role on the provider counts as flight registration, whichever row is
                // being bound.
                model.isUserRegisteredToFlight = provider.findCurrentRole() != null;
                model.isDeviceRegisteredToFlight = BraviRexManager.getInstance().isDeviceRegisteredToFlight(provider.attributes);

                String userName = UserSession.getInstance().getFocusUsername();
                // Matching is by exact equality with the role's Phone.User attribute; a null
                // session username never matches.
                model.isUserRegisteredToRole = userName != null
                        && provider.attributes != null
                        && userName.equals(((FlightDataView) provider.attributes).getAttributeValue("Phone.User." + roleName));

                List<String> userRoles = UserSession.getInstance().readList("KEY_ROLES");
                // Only roles listed under the session's KEY_ROLES entry may be registered to; a
                // missing list allows none.
                model.canUserRegisterToRole = userRoles != null && userRoles.contains(roleName);
                model.isRegistrationPending = provider.registrationPending;
            }

            ColorPalette palette = this.colors;
            String selectedRole = this.selectedRole;

            // Holders are recycled, so every visibility, enabled state and colour is reset before
            // styling. Without this reset, buttons or the burgundy background from an earlier row
            // would remain.
            vh.callButton.setVisibility(View.GONE);
            vh.registerButton.setVisibility(View.GONE);
            vh.unregisterButton.setVisibility(View.GONE);
            vh.progressView.setVisibility(View.GONE);
            vh.setCallEnabled(false);

            vh.registerButton.setEnabled(false);
            vh.unregisterButton.setEnabled(false);

            int textColor = palette.black;
            int backColor = palette.white;

            vh.roleText.setTextColor(textColor);
            vh.roleText.setTypeface(null, Typeface.BOLD);
            vh.usernameText.setTextColor(textColor);

            vh.itemView.setBackgroundColor(backColor);

            if (model != null) {
                vh.roleText.setText(model.roleName);
                // The phone number is the default text, or empty without one; the name replaces it
                // when Strings.isNullOrEmpty is false for the name.
                String name = (model.phoneNumber != null) ? model.phoneNumber : "";

                if (!Strings.isNullOrEmpty(model.name))
                    name = model.name;

                // With the flight or device registered, the row shows the contact name, plus
                // unregister for the user's own role and call for the others.
                if (model.isUserRegisteredToFlight || model.isDeviceRegisteredToFlight) {
                    vh.usernameText.setText(name);

                    if (model.isUserRegisteredToRole) {
                        /** At this point we should render a colored row
                         *  and show the Unregister button.
                         */
                        textColor = backColor;
                        // Inverts the row: the text takes the white background colour and the
                        // background turns dark burgundy.
                        backColor = palette.darkBurgundy;

                        vh.roleText.setTextColor(textColor);
                        vh.usernameText.setTextColor(textColor);
                        vh.itemView.setBackgroundColor(backColor);

                        vh.unregisterButton.setVisibility(View.VISIBLE);
                        vh.unregisterButton.setEnabled(true);
                    } else {
                        vh.callButton.setVisibility(View.VISIBLE);
                        // Call is enabled only when Strings.isNullOrEmpty is false for the phone number.
                        vh.setCallEnabled(!Strings.isNullOrEmpty(model.phoneNumber));
                    }
                } else {
                    // Unregistered rows hide the contact and show only the label_is_registered
                    // text when a number exists.
                    vh.usernameText.setText("");

                    if (!Strings.isNullOrEmpty(model.phoneNumber))
                        vh.usernameText.setText(R.string.label_is_registered);

                    // A role the user may take offers register; otherwise a disabled call button
                    // is shown.
                    if (model.canUserRegisterToRole) {
                        vh.registerButton.setVisibility(View.VISIBLE);
                        vh.registerButton.setEnabled(true);
                    } else {
                        vh.callButton.setVisibility(View.VISIBLE);
                        vh.setCallEnabled(false);
                    }
                }

                // While registration is pending, every row has its buttons disabled. Only the
                // selected role's row swaps register and unregister for the spinner, and INVISIBLE
                // keeps their layout space so the row does not shift.
                if (model.isRegistrationPending) {
                    if (model.roleName.equals(selectedRole)) {
                        // One full turn about the view's centre per second, at linear speed,
                        // repeating indefinitely.
                        RotateAnimation rotate = new RotateAnimation(
                                0, 360,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f
                        );

                        rotate.setDuration(1000);
                        rotate.setInterpolator(new LinearInterpolator());
                        rotate.setRepeatMode(Animation.RESTART);
                        rotate.setRepeatCount(Animation.INFINITE);

                        vh.registerButton.setVisibility(View.INVISIBLE);
                        vh.unregisterButton.setVisibility(View.INVISIBLE);

                        vh.progressView.setVisibility(View.VISIBLE);
                        vh.progressView.startAnimation(rotate);
                    }

                    vh.setCallEnabled(false);
                    vh.registerButton.setEnabled(false);
                    vh.unregisterButton.setEnabled(false);
                }
            } else {
                vh.roleText.setText(roleName);
                vh.usernameText.setText("");
            }

            // New listener objects are attached on each bind so they carry this row's current
            // model.
            if (model != null && this.listener != null) {
                vh.callButton.setOnClickListener(new CallClickListener(this, model));
                vh.registerButton.setOnClickListener(new RegisterClickListener(this, model));
                vh.unregisterButton.setOnClickListener(new UnregisterClickListener(this, model));
            }
        }
    }

    public RoleAdapter(RoleProvider roles, RoleActionListener listener, ColorPalette colors) {
        this.roles = roles;
        this.listener = listener;
        this.colors = colors;
    }
}

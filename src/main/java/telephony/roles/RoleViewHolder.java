/*
 * Holds the views of one role row, found by id in the inflated row layout, and redraws the call
 * icon to match its enabled state.
 */
package telephony.roles;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.R;

public class RoleViewHolder extends RecyclerView.ViewHolder {

    public TextView roleText;
    public TextView usernameText;
    public ImageButton callButton;
    public Button registerButton;
    public Button unregisterButton;
    public View progressView;

    /**
     * The icon is reloaded on every call, so enabling restores the untinted image after an earlier
     * disable. When disabling, mutate gives this copy its own state, so the multiply tint with
     * translucent white dims only this button and not other users of the drawable.
     */
    public final void setCallEnabled(boolean enabled) {
        this.callButton.setEnabled(enabled);

        Drawable draw = ContextCompat.getDrawable(FocusApp.instance,
                R.drawable.button_call);

        if (!enabled) {
            if (draw != null) {
                draw = DrawableCompat.wrap(draw.mutate());
                draw.setTint(ContextCompat.getColor(FocusApp.instance, R.color.color_white_transparent));
                draw.setTintMode(PorterDuff.Mode.MULTIPLY);
                draw = DrawableCompat.unwrap(draw);
            }
        }

        this.callButton.setImageDrawable(draw);
    }

    public RoleViewHolder(View view) {
        super(view);

        // Each id must exist in the inflated layout; otherwise findViewById returns null and the
        // first use of that field fails.
        this.roleText = view.findViewById(R.id.textViewRole);
        this.usernameText = view.findViewById(R.id.textViewUsername);
        this.callButton = view.findViewById(R.id.btnCall);
        this.registerButton = view.findViewById(R.id.btnRegister);
        this.unregisterButton = view.findViewById(R.id.btnUnregister);
        this.progressView = view.findViewById(R.id.prgRegister);
    }
}

/*
 * Holds the register-for-flight text view, found by id, and sets its text color to white once at
 * creation.
 */
package app.ui.flight;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * View holder for 'register this flight' button.
 */
public class RegisterViewHolder extends SectioningAdapter.ItemViewHolder {

    public TextView registerView;

    public RegisterViewHolder(View itemView) {
        super(itemView);

        this.registerView = itemView.findViewById(R.id.textViewRegisterForFlight);
        registerView.setTextColor(Color.WHITE);
    }
}

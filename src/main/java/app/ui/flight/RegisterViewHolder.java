package app.ui.flight;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import f.a.a.b_2;

/**
 * View holder for 'register this flight' button.
 */
public class RegisterViewHolder extends b_2.e_2 {

    public TextView registerView;

    public RegisterViewHolder(View itemView) {
        super(itemView);

        this.registerView = itemView.findViewById(R.id.textViewRegisterForFlight);
        // Set once at creation, not per bind, so a color set later stays when the holder is
        // reused.
        registerView.setTextColor(Color.WHITE);
    }
}

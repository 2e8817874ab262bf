/*
 * Holds the three text views of a changed flight attribute row, for the attribute name, its new
 * value and its previous value. They are looked up once by id at creation for binding code to
 * fill.
 */
package app.ui.flight;

import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * View holder for change of a flight attribute value
 */
public class ValueChangeViewHolder extends SectioningAdapter.ItemViewHolder {

    public TextView nameView;
    public TextView valueView;
    public TextView previousValueView;

    public ValueChangeViewHolder(View itemView) {
        super(itemView);

        this.nameView = itemView.findViewById(R.id.textViewName);
        this.valueView = itemView.findViewById(R.id.textViewValue);
        this.previousValueView = itemView.findViewById(R.id.textViewPreviousValue);
    }
}

/*
 * Holds a message row's title text and icon image, found by id at creation, plus the Context
 * passed in by whoever creates the holder.
 */
package app.ui.flight;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

public class MessageViewHolder extends SectioningAdapter.ItemViewHolder {

    public Context context;
    public TextView titleView;

    public ImageView iconView;

    public MessageViewHolder(View itemView, Context context) {
        super(itemView);

        titleView = itemView.findViewById(R.id.textViewMessages);
        iconView = itemView.findViewById(R.id.imageView);

        this.context = context;
    }

}

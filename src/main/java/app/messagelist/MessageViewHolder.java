/*
 * Holds the views of one message row, found once when the holder is created so each bind can set
 * them without searching the layout again.
 */
package app.messagelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import airport.timezone.ZoneFormatter;

import com.bravaren.focus.bravirex.R;

import java.util.TimeZone;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Built once for the default time zone when the class loads and shared by every holder; a
     * later change of the default zone is not picked up.
     */
    public static final ZoneFormatter DATE_FORMATTER = ZoneFormatter.forZone(TimeZone.getDefault());

    public TextView senderView, publishedView, titleView, bodyView;
    public ImageView chevronView;

    /**
     * Constructor
     */
    public MessageViewHolder(View itemView) {
        super(itemView);

        senderView = itemView.findViewById(R.id.messageSender);
        publishedView = itemView.findViewById(R.id.messagePublished);
        titleView = itemView.findViewById(R.id.messageTitle);
        bodyView = itemView.findViewById(R.id.messageBody);
        chevronView = itemView.findViewById(R.id.imageViewChevron);
    }
}

/*
 * Holds one timeline row's event label, time text and vertical progress view. They are looked up
 * once when the row is created, so TimelineAdapter can fill recycled rows directly.
 */
package app.turnaround.timeline;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.turnaround.VerticalProgressView;

public class EventViewHolder extends RecyclerView.ViewHolder {

    public TextView eventText;
    public TextView timeText;
    public VerticalProgressView progressView;

    public EventViewHolder(View itemView) {

        super(itemView);
        eventText = (TextView) itemView.findViewById(R.id.textViewEvent);
        timeText = (TextView) itemView.findViewById(R.id.textViewTime);
        progressView = (VerticalProgressView) itemView.findViewById(R.id.verticalProgressView);
    }
}

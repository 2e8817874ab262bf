/*
 * Shows flight legs as message rows in a RecyclerView. Lists passed to submitList go to an
 * AsyncListDiffer, which compares them through DIFF_CALLBACK and tells this adapter which rows
 * changed; getItemCount and onBindViewHolder read the differ's current list. Each bind turns a leg
 * into a LocalizedRecord, fills the row, colors unread rows, routes clicks to the click listener
 * and records a title action with BraviRexManager.
 */
package app.messagelist;

import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.BraviRexManager;
import app.flight.model.FlightLeg;
import app.cache.source.LocalizedRecord;
import app.domain.airport.Message;
import app.domain.airport.MessageContent;
import app.domain.airport.NotificationTarget;
import app.theme.ColorPalette;

import com.bravaren.focus.bravirex.R;

import java.util.Date;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MessageListAdapterContract {

    public LifecycleOwner lifecycleOwner;
    public MessageListViewModel viewModel;
    public ColorPalette theme;

    /**
     * Listener for clicks on messages
     */
    public MessageClickListener clickListener;

    // touch the manager singleton during class initialization
    static {
        // Obtains the manager singleton when the class loads, ahead of the recordAction calls made
        // while binding.
        BraviRexManager.getInstance();
    }

    /**
     * Diff Callback for Flights
     */
    public static final DiffUtil.ItemCallback<FlightLeg> DIFF_CALLBACK = new DiffUtil.ItemCallback<FlightLeg>() {

        // Legs count as unchanged when their records have equal sort dates; any exception, such as
        // a null sort date, leaves the result false, so the row is rebound.
        @Override
        public boolean areContentsTheSame(FlightLeg oldItem, FlightLeg newItem) {
            boolean result = false;
            try {
                LocalizedRecord r1 = oldItem.createPair();
                LocalizedRecord r2 = newItem.createPair();

                if (r1.getSortDate().compareTo(r2.getSortDate()) == 0) result = true;
            } catch(Exception ex) {

            }

            return result;
        }

        // Identity is the flight number under times: "A100" and "A100" match, "A100" and "A101" do
        // not, one missing and one present do not, both missing match.
        @Override
        public boolean areItemsTheSame(FlightLeg oldItem, FlightLeg newItem) {
            boolean result = false;

            String thisFlightNumber = null;
            if (oldItem.times != null) {
                thisFlightNumber = oldItem.times.flightNumber;
            }
            String thatFlightNumber = null;
            if (newItem.times != null) {
                thatFlightNumber = newItem.times.flightNumber;
            }

            if (thisFlightNumber != null && thatFlightNumber != null) {
                // both flight objects have a flight number => compare
                if (thisFlightNumber.equals(thatFlightNumber)) {
                    result = true;
                }
            } else if (thisFlightNumber == null && thatFlightNumber == null) {
                // both flight objects do not have a flight number => must be equal
                result = true;
            }

            return result;
        }
    };

    /**
     * Helper for building the differences between lists of flights asynchronously
     */
    public AsyncListDiffer<FlightLeg> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    /**
     * Submit a new list of flights to this list adapter
     */
    public void submitList(List<FlightLeg> list) {
        // The diff runs off the main thread; the new list reaches getItemCount and binding only
        // once the differ applies it.
        differ.submitList(list);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The parent supplies layout params, but the view is not attached, because RecyclerView
        // attaches it itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_item_message_list, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        // A new record is built from the leg on every bind and serves as the Message for all
        // fields below.
        final LocalizedRecord record = differ.getCurrentList().get(position).createPair();
        final Message message = record;
        MessageViewHolder holder = (MessageViewHolder)h;

        ColorPalette theme = this.theme;

        // set message title default color (which can still be
        // overwritten by unread color further below)
        holder.titleView.setTextColor(theme.black);

        // get localized content
        final MessageContent content = message.getContent();

        boolean unread = !message.isRead();

        // bind lines to UI
        holder.senderView.setText(message.getSender());
        Date date = message.getPublishedDate();
        // A missing published date clears the text instead of leaving a recycled row's old date.
        holder.publishedView.setText(date != null ? MessageViewHolder.DATE_FORMATTER.formatTimeOrDate(date) : null);
        if (content != null) {
            holder.titleView.setText(content.getTitle());
            holder.bodyView.setText(content.getPlainTextContent());

            // if this is an unread message, we use a special color
            if (unread) holder.titleView.setTextColor(theme.darkSkyBlue);
        } else {
            // Clearing both views keeps a recycled holder from showing another message's title and
            // body.
            holder.titleView.setText(null);
            holder.bodyView.setText(null);
        }
        // Unread rows get a darkSkyBlue chevron, read rows lightGrey.
        ImageViewCompat.setImageTintList(holder.chevronView, ColorStateList.valueOf(unread ? theme.darkSkyBlue: theme.lightGrey));

        // set click listener for this individual item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Uses the message captured for this bind; each bind replaces the handler on a
                // recycled view.
                clickListener.onMessageClick(message);
            }
        });

        // Runs on every bind, so a row scrolled away and back records the action again.
        BraviRexManager.getInstance().recordAction(NotificationTarget.title, record, record.getId());
    }

    /**
     * Constructor
     */
    public MessageListAdapter(LifecycleOwner lifecycleOwner, final MessageClickListener clickListener, final MessageListViewModel viewModel, final ColorPalette theme) {
        this.lifecycleOwner = lifecycleOwner;
        this.clickListener = clickListener;
        this.viewModel = viewModel;
        // The theme must be set before the first bind, since onBindViewHolder reads its colors
        // directly.
        this.theme = theme;
    }
}

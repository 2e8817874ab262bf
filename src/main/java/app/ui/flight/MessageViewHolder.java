package app.ui.flight;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import f.a.a.b_2;

public class MessageViewHolder extends b_2.e_2 {

    public Context context;
    public TextView messagesView;

    public ImageView imageView;

    /**
     * Stores the given context next to the views; it need not be the item view's own context.
     */
    public MessageViewHolder(View itemView, Context context) {
        super(itemView);

        messagesView = itemView.findViewById(R.id.textViewMessages);
        imageView = itemView.findViewById(R.id.imageView);

        this.context = context;
    }

}

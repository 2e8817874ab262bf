package app.messagedetail;

import a.m.t;
import a.m.u;

import com.bravaren.focus.bravirex.messagedetail.MessageDetailActivity;

/**
 * Always produces a MessageDetailViewModel; the activity passed in is not kept.
 */
public class MessageDetailViewModelFactory implements u {

    public MessageDetailViewModelFactory(final MessageDetailActivity activity) {
    }

    /**
     * Returns a new MessageDetailViewModel whatever class is requested, so the cast is unchecked.
     */
    @Override
    public <T extends t> T a(final Class<T> modelClass) {
        // noinspection unchecked
        return (T) new MessageDetailViewModel();
    }
}

/*
 * Builds the message detail view model for ViewModelProvider through its no-argument constructor;
 * the activity argument is not stored.
 */
package app.messagedetail;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bravaren.focus.bravirex.messagedetail.MessageDetailActivity;

public class MessageDetailViewModelFactory implements ViewModelProvider.Factory {

    public MessageDetailViewModelFactory(final MessageDetailActivity activity) {
    }

    /**
     * Whatever class is requested, the result is a new MessageDetailViewModel cast to T.
     */
    @Override
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // noinspection unchecked
        return (T) new MessageDetailViewModel();
    }
}

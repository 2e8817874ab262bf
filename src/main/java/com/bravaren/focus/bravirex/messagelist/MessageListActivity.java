/*
 * Lists the messages whose ids arrive in the "messageIds" extra, newest published first, and opens
 * the detail screen for a tapped row. getAdapter lazily builds one MessageListAdapter bound to an
 * activity-scoped MessageListViewModel, and both parts of onCreate share that single instance.
 * onCreate replaces the view model's messages LiveData with a Room query over those ids, which
 * runs again when any of three tables changes, and passes each emitted list to submitList. Without
 * the extra no query is set up and the list stays empty.
 */
package com.bravaren.focus.bravirex.messagelist;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseFocusActivity;
import app.flights.data.DatabaseHolder;
import app.flight.dao.MessageDao;
import app.flight.dao.NotificationLoader;
import app.flight.model.FlightLeg;
import app.domain.airport.Message;
import app.messagelist.MessageClickListener;
import app.messagelist.MessageListAdapter;
import app.messagelist.MessageListAdapterContract;
import app.messagelist.MessageListViewModel;
import app.theme.ColorPalette;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.messagedetail.MessageDetailActivity;

import java.util.List;

public class MessageListActivity extends BaseFocusActivity implements MessageClickListener {

    /**
     * Stays null when the extra is absent.
     */
    public String[] messageIds;
    public RecyclerView recyclerView;
    public MessageListAdapterContract adapter;

    /**
     * Creates the adapter on first call and returns the same one afterwards, so the query setup
     * and the RecyclerView both use one instance.
     */
    public final MessageListAdapterContract getAdapter() {
        if (adapter == null) {
            ColorPalette colors = ColorPalette.fromResources(getResources());
            ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
                @Override
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    // Ignores modelClass and always builds a MessageListViewModel; it is used here
                    // only for that class.
                    return (T) new MessageListViewModel();
                }
            };
            String canonicalName = MessageListViewModel.class.getCanonicalName();
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            // Matches the key ViewModelProvider uses by default, so the same view model comes back
            // across configuration changes.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            ViewModel viewModel = new ViewModelProvider(this, factory).get(key, MessageListViewModel.class);
            adapter = new MessageListAdapter(
                    this,
                    this,
                    (MessageListViewModel) viewModel,
                    colors);
        }
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("messageIds")) {
                messageIds = bundle.getStringArray("messageIds");
                MessageListAdapter listAdapter = (MessageListAdapter) getAdapter();
                String[] ids = messageIds;

                // Replace the observed query with one for the given ids
                LiveData<List<FlightLeg>> previousMessages = listAdapter.viewModel.messages;
                if (previousMessages != null) {
                    // Detaches the old query's observers, so only the new id list reaches the
                    // adapter.
                    previousMessages.removeObservers(listAdapter.lifecycleOwner);
                }
                MessageListViewModel listViewModel = listAdapter.viewModel;
                LiveData messages;
                // A null array gives an empty MutableLiveData that never emits.
                if (ids != null) {
                    MessageDao dao = (MessageDao) DatabaseHolder.getInstance(listViewModel.getApplication()).database.gateDao();
                    StringBuilder builder = new StringBuilder();
                    builder.append("SELECT ");
                    builder.append("*");
                    builder.append(" FROM messages WHERE msg_id IN (");
                    int length = ids.length;
                    // Appends one "?" per id, for example three ids give "IN (?,?,?)" with three
                    // bind arguments.
                    StringUtil.appendPlaceholders(builder, length);
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(") ORDER BY published DESC").toString(), length + 0);
                    // SQLite bind indexes start at 1, following the placeholder order.
                    int index = 1;
                    for (String id : ids) {
                        if (id == null) {
                            // A NULL argument never matches in an IN list, so a null id adds no
                            // row.
                            query.bindNull(index);
                        } else {
                            query.bindString(index, id);
                        }
                        index++;
                    }
                    // Room runs NotificationLoader again whenever messages, message_contents or
                    // flights change, and emits the new list.
                    messages = dao.database.getInvalidationTracker().createLiveData(new String[]{"message_contents", "flights", "messages"}, false,
                            new NotificationLoader(dao, query));
                } else {
                    messages = new MutableLiveData<>();
                }
                listViewModel.messages = messages;
                LiveData currentMessages = listAdapter.viewModel.messages;
                if (currentMessages != null) {
                    // Each emitted list goes to submitList; the observer is tied to the adapter's
                    // lifecycle owner.
                    currentMessages.observe(listAdapter.lifecycleOwner, (Observer<List>) list -> listAdapter.submitList(list));
                }
            }
        }

        recyclerView = findViewById(R.id.recyclerView);

        // Attaching must use the same adapter that already observes the query, which getAdapter
        // guarantees.
        recyclerView.setAdapter((MessageListAdapter) getAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setHasFixedSize(true);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Durations are in milliseconds: adds and removes take 80, changes and moves take 120.
        recyclerView.getItemAnimator().setAddDuration(80L);
        recyclerView.getItemAnimator().setChangeDuration(120L);
        recyclerView.getItemAnimator().setMoveDuration(120L);
        recyclerView.getItemAnimator().setRemoveDuration(80L);
    }

    @Override
    public void onMessageClick(Message message) {
        Intent intent = new Intent(this, MessageDetailActivity.class);
        // The key must match the "messageId" extra that the detail activity reads.
        intent.putExtra("messageId", message.getId());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Loads the message named by the id extra through a Room LiveData query that runs again whenever
 * the messages, message_contents or flights tables change. Each emission rebuilds the content
 * sections, the title and the confirm button, and records a body view. The fields openedDate,
 * markedAsRead and message are shared by the observer, the scroll listener, the lifecycle
 * callbacks and markAsReadIfVisible. The auto-read action is recorded at most once per activity
 * instance, the first time the confirm button is found on screen. onStart and onStop measure each
 * visible stretch and submit its length as a low-priority task.
 */
package com.bravaren.focus.bravirex.messagedetail;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;

import app.core.BaseFocusActivity;
import app.core.CoordinateTask;
import app.core.BraviRexManager;
import app.core.MessageAccessTracker;
import app.core.TraceContext;
import app.cache.source.LocalizedRecord;
import app.flight.dao.MessageBundleQuery;
import app.flight.dao.MessageDao;
import app.data.executor.TaskPriority;
import app.flight.model.FlightLeg;
import app.domain.airport.Message;
import app.domain.airport.MessageContent;
import app.domain.airport.NotificationTarget;
import app.messagedetail.LayoutCompleteListener;
import app.messagedetail.MessageDetailViewModel;
import app.messagedetail.MessageDetailViewModelFactory;
import app.support.TaskRunner;
import app.theme.ColorPalette;

import com.bravaren.focus.bravirex.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one message, picked by the "messageId" extra, with its contents and flight, and records
 * opening, reading, confirming and time spent through BraviRexManager.
 */
public class MessageDetailActivity extends BaseFocusActivity {

    public static final String TAG = MessageDetailActivity.class.getSimpleName();

    public NestedScrollView scrollView;
    public LinearLayout messageContainer;
    public Button confirmButton;

    public MessageDetailViewModel viewModel;
    public ColorPalette colors;
    public String messageId;
    /**
     * Stays null until the first emission, so onStart and onStop do nothing with it before a
     * message has loaded.
     */
    public Date openedDate;
    /**
     * Latches to true the first time the message counts as read, which stops any later auto-read
     * record.
     */
    public boolean markedAsRead = false;
    /**
     * Stays null until the first emission, so a confirm tap or a read check before that passes
     * null to recordAction.
     */
    public Message message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        scrollView = findViewById(R.id.scrollView);
        messageContainer = findViewById(R.id.messageContainer);
        confirmButton = findViewById(R.id.btnConfirm);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("messageId")) {
                messageId = bundle.getString("messageId");
            }
        }

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!markedAsRead) {
                    View scrollViewChild = v.getChildAt(0);
                    int heightDiff = scrollViewChild.getHeight() - v.getMeasuredHeight();
                    // Checks visibility when the scroll moved less than 10 px, reached the bottom
                    // or is back at the top. For a 2000 px child in an 800 px viewport, heightDiff
                    // is 1200, so scrollY 1200 triggers the check.
                    if (Math.abs(scrollY - oldScrollY) < 10 || scrollY >= heightDiff || scrollY == 0) {
                        markAsReadIfVisible();
                    }
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BraviRexManager.getInstance().recordAction(NotificationTarget.confirmation, message, messageId);
                // Disabled right after recording, so one tap records one confirmation; the next
                // emission re-enables it only if no confirmation date is stored.
                confirmButton.setEnabled(false);
            }
        });

        colors = ColorPalette.fromResources(getResources());

        // Without an id no ViewModel or observer is created, and the screen stays empty.
        if (messageId != null) {
            MessageDetailViewModelFactory factory = new MessageDetailViewModelFactory(this);
            String canonicalName = MessageDetailViewModel.class.getCanonicalName();
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            // Uses the same key ViewModelProvider builds for get(Class), so this returns the
            // instance that survives configuration changes.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            viewModel = new ViewModelProvider(this, factory).get(key, MessageDetailViewModel.class);

            // Observe the message with its contents and flight
            String id = messageId;
            MessageDao dao = (MessageDao) viewModel.database.gateDao();
            // Takes one bind argument, filled at index 1 below.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE msg_id = ?", 1);
            if (id == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, id);
            }
            // The first argument lists the tables whose invalidation makes Room run
            // MessageBundleQuery again and push a new FlightLeg to observers.
            viewModel.message = dao.database.getInvalidationTracker().createLiveData(new String[]{"message_contents", "flights", "messages"}, false,
                    new MessageBundleQuery(dao, query));

            LiveData messageData = viewModel.message;
            if (messageData != null) {
                messageData.observe(this, (Observer<FlightLeg>) flightLeg -> {
                    LocalizedRecord record = flightLeg.createPair();
                    message = record;

                    String title = getString(R.string.title_activity_message_list);

                    if (record.getCategory() != null) {
                        title = record.getCategory().getLabel() + " " + title;
                    }

                    getSupportActionBar().setTitle(title);

                    // Set only on the first emission, so later refreshes of the same message don't
                    // restart the timing.
                    if (openedDate == null) {
                        openedDate = new Date();
                    }

                    // Runs on every emission, including refreshes caused by table changes.
                    BraviRexManager.getInstance().recordAction(NotificationTarget.body, record, messageId);

                    // Clears the old sections first, so a refresh does not append a second copy.
                    messageContainer.removeAllViews();

                    // A message without contents gets no sections.
                    if (record.getContents() != null)
                    for (MessageContent messageContent : record.getContents()) {
                        View messageSection = getLayoutInflater()
                                .inflate(R.layout.list_item_message_detail, messageContainer, false);
                        messageContainer.addView(messageSection);
                        TextView messageTitle = messageSection.findViewById(R.id.messageTitle);
                        TextView messageBody = messageSection.findViewById(R.id.messageBody);
                        messageTitle.setTextColor(colors.black);
                        messageBody.setTextColor(colors.lightGrey);
                        if (messageContent != null) {
                            messageTitle.setText(messageContent.getTitle());
                            messageBody.setText(messageContent.getPlainTextContent());
                            // Unread messages get darkSkyBlue titles and read ones black; a null
                            // content entry leaves an empty section.
                            if(record.isRead()) {
                                messageTitle.setTextColor(colors.black);
                            } else {
                                messageTitle.setTextColor(colors.darkSkyBlue);
                            }
                        } else {
                            messageTitle.setText(null);
                            messageBody.setText(null);
                        }
                    }

                    // INVISIBLE keeps the button's layout space, unlike GONE.
                    confirmButton.setVisibility(View.INVISIBLE);
                    if (record.requiresConfirmation()) {
                        confirmButton.setVisibility(View.VISIBLE);
                        // Enabled only while no confirmation date is stored for this message.
                        confirmButton.setEnabled(record.getDateForTarget(NotificationTarget.confirmation) == null);
                    }
                    // Checks again after rebuilding, so a message can be marked read without any
                    // scroll event.
                    markAsReadIfVisible();
                });
            }
        }

        final View contentView = findViewById(R.id.scrollView);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCompleteListener(this, contentView));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each visit is recorded on its own: the repository adds every recorded time to the total.
        if (openedDate != null) {
            openedDate = new Date();
        }
    }

    @Override
    public void onStop() {
        // Records the seconds since the first emission or, after a return, since the last start.
        if (openedDate != null && message != null) {
            // Seconds as a fraction, for example a start at 10:00:00.000 and a stop at
            // 10:00:42.500 give 42.5.
            double duration = (new Date().getTime() / 1000.0) - (openedDate.getTime() / 1000.0);
            BraviRexManager manager = BraviRexManager.getInstance();
            String id = message.getId();
            // Hands the manager, the duration and the message id to a CoordinateTask queued at low
            // priority.
            TaskRunner.submit(TaskPriority.LOW, new CoordinateTask(manager, duration, id));
        }
        // Runs on every stop, even when no message has loaded, and queues a MessageAccessTracker
        // with an empty list, 50 and a TraceContext callback.
        AsyncTask.execute(() -> {
            BraviRexManager manager = BraviRexManager.getInstance();
            TraceContext callback = new TraceContext(manager);
            ArrayList list = new ArrayList<>();
            TaskRunner.submit(TaskPriority.LOW, new MessageAccessTracker(manager, list, 50, callback));
        });
        super.onStop();
    }

    /**
     * Static entry point that lets code holding only the activity run the read check.
     */
    public static void checkReadStatus(MessageDetailActivity activity) {
        activity.markAsReadIfVisible();
    }

    public final void markAsReadIfVisible() {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        // markedAsRead is set before recording, so repeated calls from scrolling, emissions or
        // layout record the auto action only once.
        if (confirmButton.getLocalVisibleRect(scrollBounds) && !markedAsRead) {
            markedAsRead = true;
            BraviRexManager.getInstance()
                    .recordAction(NotificationTarget.auto, message, messageId);
        }
    }
}

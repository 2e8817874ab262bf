package com.bravaren.focus.bravirex.messagelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.cache.source.EmptyDataSource;
import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.core.UserSession;
import app.domain.airport.Message;
import app.domain.airport.NotificationTarget;
import app.flights.data.BraviRexRepository;
import app.flights.data.DatabaseHolder;
import app.status.RequestStatus;
import app.theme.ColorPalette;

import com.bravaren.focus.bravirex.BackgroundWork;
import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.messagedetail.MessageDetailActivity;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.standin.FocusBackend;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A flight's messages from the stand-in: listed, one read and confirmed, its trace posted. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Every shared singleton is reset first, so no session, manager or start count is left over
     * from an earlier test.
     */
    @Before
    public void signIn() throws Exception {
        FocusBackend.startForTests();
        UserSession.instance = null;
        BraviRexManager.instance = new BraviRexManager();
        BaseFocusActivity.startCount.set(0);
        UserSession session = UserSession.getInstance();
        session.username = "gate.agent";
        session.sessionId = "boarding1";
        assertEquals(RequestStatus.OK, FocusBackendService.login());
        session.focusUsername = "gate.agent";
        session.phoneNumber = "+49 221 5550101";
        session.currentAirportCode = "CGN";
        session.save();
    }

    @After
    public void stopPolling() throws InterruptedException {
        BackgroundWork.stop();
    }

    /** Runs the main looper and waits for background work until the condition holds (at most 30 s). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds of 100 ms; after the loop the condition is called once more so a
        // timeout fails with an assertion instead of passing quietly.
        for (int i = 0; i < 300 && !holds(condition); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** A row or a stored message that is being rebuilt is not there yet. */
    private static boolean holds(Callable<Boolean> condition) throws Exception {
        // Only a NullPointerException counts as not ready yet; any other exception from the
        // condition ends the test.
        try {
            return condition.call();
        } catch (NullPointerException notYet) {
            return false;
        }
    }

    /** M1001 as stored (Room refuses the main thread). */
    private static Message stored() throws InterruptedException {
        // The one-element array carries the result out of the lambda, whose captured locals must
        // be effectively final.
        Message[] found = new Message[1];
        Thread reader = new Thread(() -> found[0] = new BraviRexRepository(
                DatabaseHolder.getInstance(FocusApp.instance).database, new EmptyDataSource()).getFlightRecord("M1001"));
        reader.start();
        // Joining waits for the read, so the array holds the record, or null when it is not stored
        // yet, which holds turns into not ready.
        reader.join();
        return found[0];
    }

    @Test
    public void aMessageIsListedUnreadThenReadConfirmedAndTraced() throws Exception {
        // the screen's poller stores CGN's flights from the stand-in, with M1001 on XY1102
        Intent open = new Intent(FocusApp.instance, MessageListActivity.class)
                .putExtra("messageIds", new String[]{"M1001"});
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        await(() -> list.recyclerView.getChildCount() == 1);
        View row = list.recyclerView.getChildAt(0);
        TextView title = row.findViewById(R.id.messageTitle);
        assertFalse(title.getText().toString().isEmpty());
        // Dark sky blue is expected as the text color of an unread message; the last step expects
        // black once it is read.
        assertEquals(ColorPalette.fromResources(list.getResources()).darkSkyBlue, title.getCurrentTextColor());

        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MessageDetailActivity> detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup();
        MessageDetailActivity screen = detail.get();
        await(() -> screen.confirmButton.getVisibility() == View.VISIBLE && screen.confirmButton.isEnabled());
        // One child for each language of the message.
        assertEquals(2, screen.messageContainer.getChildCount()); // en and de
        // the first completed layout pass checks that the message was read to its end
        screen.findViewById(R.id.scrollView).getViewTreeObserver().dispatchOnGlobalLayout();
        // The layout pass sets the date for the auto target, which is stored in the background, so
        // the test polls for it.
        await(() -> stored().getDateForTarget(NotificationTarget.auto) != null);
        // M1001 needs an explicit confirmation: read to its end is not read yet
        assertFalse(stored().isRead());
        screen.confirmButton.performClick();
        // The button is disabled as soon as it is tapped, before the stored confirmation date
        // appears.
        assertFalse(screen.confirmButton.isEnabled());
        await(() -> stored().getDateForTarget(NotificationTarget.confirmation) != null);
        // leaving the screen records the reading time and posts the access traces
        detail.pause().stop();
        // read, confirmed, reading time (getScore) added, trace acknowledged (getUpdatedDate, code in getType)
        await(() -> {
            Message read = stored();
            return read.isRead() && read.getDateForTarget(NotificationTarget.confirmation) != null
                    && read.getScore() > 0 && read.getUpdatedDate() != null;
        });
        // 200 is the code the test expects in getType once the trace was acknowledged.
        assertEquals(200, stored().getType());
        // back on the list the message is no longer marked unread
        await(() -> ((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.messageTitle))
                .getCurrentTextColor() == ColorPalette.fromResources(list.getResources()).black);
    }
}

/*
 * Stores a flight on a background thread and saves an announcement model, then opens the list
 * screen with the flight's date, code, origin and destination as extras. Both screens fill their
 * content asynchronously, so a helper sleeps and idles the main looper until the text holds the
 * flight's values. The text-to-speech shadow is then initialised by hand, and the test checks the
 * spoken text and the pitch and rate parameters recorded on the engine.
 */
package com.bravaren.focus.bravirex.airportannouncement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.TtsSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.airport.announcement.AnnouncementCache;
import app.cache.source.EmptyDataSource;
import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.core.UserSession;
import app.flights.data.BraviRexRepository;
import app.flights.data.DatabaseHolder;

import com.bravaren.focus.bravirex.BackgroundWork;
import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.net.model.FlightData;
import com.bravaren.focus.standin.FocusBackend;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** An announcement of the stored model, listed and rendered for a stored flight, then handed to text-to-speech. */
@RunWith(RobolectricTestRunner.class)
public class AirportAnnouncementActivityTest {

    /**
     * The replace turns the single quotes into real JSON quotes before saving. The escaped quotes
     * around 1.2 become \", so they stay inside the text string. The English text wraps its
     * placeholders in a prosody element, while the German text has none.
     */
    private static final String MODEL = "{'groups':[{'title':'Boarding','sortIndex':1,'announcements':[{'title':'Start',"
            + "'sortIndex':1,'contents':{'en':{'language':'en','text':'<prosody pitch=\\'1.2\\'>Flight ${FlightNumber} to ${Destination}, gate ${DepartureGate}.</prosody>'},"
            + "'de':{'language':'de','text':'Flug ${FlightNumber} nach ${Destination}.'}}}]}]}";

    @After
    public void stopPolling() throws InterruptedException {
        BackgroundWork.stop();
    }

    /** The first content text of the list once the flight's values are in it. */
    private static TextView await(RecyclerView list) throws InterruptedException {
        TextView text = null;
        // Each round sleeps 100 ms and runs the main looper so that posted loads and binds happen,
        // for up to 100 rounds. If Munich never appears, the last view found is returned and may
        // be null or still unfilled.
        for (int i = 0; i < 100 && (text == null || !text.getText().toString().contains("Munich")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            text = list.findViewById(R.id.textViewContent);
        }
        return text;
    }

    @Test
    public void theFlightFillsThePlaceholdersInTheListAndTheDetailAndTheTextIsSpoken() throws Exception {
        FocusBackend.startForTests();
        UserSession.instance = null;
        BraviRexManager.instance = new BraviRexManager();
        BaseFocusActivity.startCount.set(0);
        FlightData flight = new Gson().fromJson("{'code':'XY1234','date':'20240301','orig':'CGN','dest':'MUC',"
                + "'attr':{'dep.gte':{'v':'A7'}}}", FlightData.class);
        Thread writer = new Thread(() -> new BraviRexRepository(DatabaseHolder.getInstance(FocusApp.instance).database,
                new EmptyDataSource()).flightFor(flight, UserSession.getInstance())); // Room refuses the main thread
        writer.start();
        // join makes sure the flight is stored before either screen queries it.
        writer.join();
        AnnouncementCache.getInstance().saveModel(
                new ByteArrayInputStream(MODEL.replace('\'', '"').getBytes("UTF-8")), null);

        Intent open = new Intent(FocusApp.instance, AirportAnnouncementActivity.class)
                .putExtra("flightDate", "20240301").putExtra("flightCode", "XY1234")
                .putExtra("origin", "CGN").putExtra("destination", "MUC");
        AirportAnnouncementActivity list = Robolectric.buildActivity(AirportAnnouncementActivity.class, open).setup().get();
        TextView item = await(list.recyclerView);
        // The prosody markup is gone from the shown text. The code is shown without its carrier
        // (1234), the destination MUC as Munich, and the gate A7 from dep.gte.
        assertEquals("Flight 1234 to Munich, gate A7.", item.getText().toString());
        ((View) item.getParent()).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        // Clicking the first item starts the detail screen with itemIndex 0.
        assertEquals(0, next.getIntExtra("itemIndex", -1));
        AirportAnnouncementDetailActivity screen =
                Robolectric.buildActivity(AirportAnnouncementDetailActivity.class, next).setup().get();
        TextView english = await(screen.recyclerView);
        assertEquals("Flight 1234 to Munich, gate A7.", english.getText().toString());
        TtsSpan[] spans = ((Spanned) english.getText()).getSpans(0, english.length(), TtsSpan.class);
        // The flight number carries a digits span, so it is read out digit by digit.
        assertEquals(TtsSpan.TYPE_DIGITS, spans[0].getType());

        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // The test marks US English available and then calls the init listener itself with
        // SUCCESS, so the engine is ready before the text is clicked.
        shadowOf(screen.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        english.performClick();

        assertEquals("Flight 1234 to Munich, gate A7.", shadowOf(screen.tts).getLastSpokenText());
        // The engine's parameters are read from its private mParams field by reflection. Both
        // values are scaled by 100: the prosody pitch 1.2 appears as 120 and the rate 0.9 as 90.
        Bundle params = ReflectionHelpers.getField(screen.tts, "mParams");
        assertEquals(120, params.getInt("pitch")); // from the SSML
        assertEquals(90, params.getInt("rate")); // English is spoken at 0.9
    }
}

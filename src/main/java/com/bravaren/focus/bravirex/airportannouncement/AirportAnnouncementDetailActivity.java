/*
 * Shows one announcement picked by group and item index and speaks its content on tap. onCreate
 * reads the flight keys and indices from the intent and asks BraviRexManager to load the flight
 * asynchronously. It then builds the presenter, selected announcement, text-to-speech engine and
 * list adapter without waiting for that load. When the flight arrives, the callback pushes the
 * flight and both airports into the shared AnnouncementLookup and rebinds the list. Taps toggle
 * speech, which only starts once the engine has initialised. Speech stops on pause, and the engine
 * is released on destroy.
 */
package com.bravaren.focus.bravirex.airportannouncement;

import androidx.recyclerview.widget.DividerItemDecoration;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.airport.announcement.AnnouncementCache;
import app.airport.announcement.AnnouncementDetailAdapter;
import app.airport.announcement.AnnouncementLookup;
import app.airport.announcement.DoublePair;
import app.airport.announcement.SpannableSpeech;
import app.cache.model.AirportInfo;
import app.cache.model.FlightRecord;
import app.cache.source.AirportSnapshot;
import app.cache.source.FlightBundle;
import app.cache.source.FlightDataView;
import app.bravirex.sections.AnnouncementTextProvider;
import app.theme.ColorPalette;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.net.model.Announcement;
import com.bravaren.focus.bravirex.net.model.AnnouncementGroup;
import com.bravaren.focus.bravirex.net.model.AnnouncementModel;

import java.util.List;
import java.util.Locale;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class AirportAnnouncementDetailActivity extends BaseFocusActivity
        implements AnnouncementDetailAdapter.ContentClickListener
{

    public static final String TAG = AirportAnnouncementDetailActivity.class.getSimpleName();

    /**
     * The activity fields are set before getAnnouncementHelper is called, so a lookup created here
     * for the first time is built from the new values. An existing lookup has its three entries
     * overwritten instead. When no flight bundle is found, all three are set to null.
     */
    public static void bindAnnouncements(
            AirportAnnouncementDetailActivity activity,
            FlightRecord flightPriority,
            AirportInfo firstAnnouncementSource,
            AirportInfo secondAnnouncementSource)
    {
        activity.priority = flightPriority;
        activity.firstAnnouncementSource = firstAnnouncementSource;
        activity.secondAnnouncementSource = secondAnnouncementSource;
        activity.getAnnouncementHelper().voiceSource = flightPriority;
        activity.getAnnouncementHelper().primaryEntry = firstAnnouncementSource;
        activity.getAnnouncementHelper().secondaryEntry = secondAnnouncementSource;
    }

    /** Detail view header fields. */
    public AnnouncementDetailAdapter adapter;
    public RecyclerView recyclerView;

    /** Display data source for this presenter. */
    public FlightRecord priority;
    public AirportInfo firstAnnouncementSource;
    public AirportInfo secondAnnouncementSource;

    /** The announcement provider for this presenter. */
    public AnnouncementLookup announcementHelper = null;
    public AnnouncementTextProvider announcementPresenter = null;

    public String flightDate = null;
    public String flightCode = null;
    public String origin = null;
    public String destination = null;

    /**
     * Both indices stay 0 when the intent has no flightCode extra, which selects the first
     * announcement of the first group.
     */
    public int groupIndex = 0;
    public int itemIndex = 0;

    /** Text to speech engine object. */
    public TextToSpeech tts;
    /**
     * Set only after onInit reports success and never cleared, so taps are ignored until the
     * engine is usable.
     */
    public boolean ttsReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_airport_announcement_detail);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("flightCode")){
            this.flightDate = extras.getString("flightDate");
            this.flightCode = extras.getString("flightCode");
            this.origin = extras.getString("origin");
            this.destination = extras.getString("destination");

            String headline = extras.getString("headline");

            // getInt returns 0 for a missing key, so an absent index also selects the first entry.
            groupIndex = extras.getInt("groupIndex");
            itemIndex = extras.getInt("itemIndex");
        }

        final BraviRexManager braviRex = BraviRexManager.getInstance();
        // The callback may arrive after onCreate has finished, so it only updates the lookup and
        // asks the adapter on the UI thread to redraw every section.
        BraviRexManager.ResultCallback callback = new BraviRexManager.ResultCallback() {
            @Override
            public void onResult(Object value, Throwable error) {
                FlightBundle bundle = (FlightBundle)value;
                if (bundle != null)
                {
                    bindAnnouncements(AirportAnnouncementDetailActivity.this,
                            new FlightDataView(bundle.flight, true),
                            new AirportSnapshot(bundle.origin),
                            new AirportSnapshot(bundle.destination));

                }
                else
                {
                    bindAnnouncements(AirportAnnouncementDetailActivity.this, null, null, null);
                }
                // Rows bound before the flight arrived are bound again with its values.
                runOnUiThread(() -> adapter.notifyAllSectionsDataSetChanged());
            }
        };

        braviRex.loadFlightData(this.flightDate,
                this.flightCode,
                this.origin,
                this.destination,
                callback);

        // Building the presenter creates the lookup, normally before the flight has loaded, so its
        // flight and airport entries start as null until bindAnnouncements fills them.
        if (announcementPresenter == null)
        {
            announcementPresenter= new AnnouncementTextProvider(getAnnouncementHelper());
        }

        announcementPresenter = announcementPresenter;

        // select the announcement at the given group and item index
        final AnnouncementTextProvider presenter = announcementPresenter;
        AnnouncementGroup announcementGroup = presenter.getGroup(groupIndex);
        Announcement announcement = null;

        if(announcementGroup != null){
            List<?> announcements = announcementGroup.getOrderedAnnouncements();
            // itemIndex must lie within the group's ordered list, or get throws. When the group is
            // null, the presenter gets a null announcement.
            announcement = (Announcement) announcements.get(itemIndex);
        }

        presenter.announcement = announcement;

        final String preferredTtsEngine = "com.google.android.tts";
        final Context appContext = getApplicationContext();
        final TextToSpeech.OnInitListener ttsListener = new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    ttsReady = true;
                }
            }
        };
        // The engine initialises asynchronously, and onInit sets ttsReady. English is only the
        // default, because each tap switches to the language of the tapped content.
        tts = new TextToSpeech(appContext, ttsListener, preferredTtsEngine);

        final ColorPalette palette = ColorPalette.fromResources(getResources());
        // The adapter reads the announcement chosen above from the presenter, so the selection
        // must be set first.
        adapter = new AnnouncementDetailAdapter(presenter, this, palette);

        // attach the detail view controller to the list adapter
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);

        // Setting the layoutManager
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }

        onBackPressed();
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // stop speaker if we switch away from this page while speaking
        if (tts != null)
        {
            // Stopping here cuts off any utterance in progress when the page loses focus, but the
            // engine is kept so speech can resume after onResume.
            tts.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // release the text-to-speech engine so we don't hold on to resources
        if (tts != null)
        {
            // The engine is shut down after super.onDestroy, and only if it was created, because a
            // null engine needs no release.
            tts.shutdown();
        }
    }
    /**
     * Handles clicks on content of the detail page.
     * @param speech is the content to speak, optionally carrying prosody settings.
     * @param languageCode is the language code to use for synthesis.
     */
    @Override
    public void onContentClick(SpannableSpeech speech, String languageCode)
    {
        // Taps that arrive before initialisation succeeds do nothing and show no toast.
        if (tts != null && ttsReady)
        {
            final Context context = getApplicationContext();

            // stop speaker if we click the text while speaking
            if (!tts.isSpeaking())
            {
                // If the engine is not speaking, a tap on non-empty text starts speech; a tap
                // while speaking goes to the stop branch below. Empty text or an empty language
                // code are ignored silently.
                if (speech != null && !speech.toString().isEmpty())
                {
                    if (languageCode != null && !languageCode.isEmpty())
                    {
                        final Locale locale = new Locale(languageCode);
                        final int langAvail = tts.isLanguageAvailable(locale);
                        // Only an exact LANG_AVAILABLE result counts. The country-level results
                        // LANG_COUNTRY_AVAILABLE and LANG_COUNTRY_VAR_AVAILABLE are treated as
                        // unavailable, like missing data.
                        if (langAvail == TextToSpeech.LANG_AVAILABLE)
                        {
                            tts.setLanguage(locale);
                            // Quality must be above QUALITY_LOW, for example QUALITY_NORMAL or
                            // higher. Otherwise the tap only shows a toast.
                            final Voice voice = tts.getVoice();

                            // only actually speak if we have proper text-to-speech for the language
                            if (voice.getQuality() > Voice.QUALITY_LOW)
                            {
                                // apply the prosody of the speech fragment if present
                                final DoublePair prosody = speech.prosody;
                                try
                                {
                                    if (prosody != null)
                                    {
                                        // Pitch and rate persist on the engine. A later fragment
                                        // without prosody is therefore spoken with the last values
                                        // set, and 1.0 is the normal value for both.
                                        tts.setPitch(prosody.lower.floatValue());
                                        tts.setSpeechRate(prosody.upper.floatValue());
                                    }
                                }
                                catch (Exception ex)
                                {
                                    // keep the previous prosody if it cannot be applied
                                }
                                // QUEUE_FLUSH drops any queued utterance, so only the tapped
                                // content plays.
                                tts.speak(speech, TextToSpeech.QUEUE_FLUSH, null, null);
                                Toast.makeText(context, "Speaking", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // just show a toast but do nothing if there is no good engine
                                Toast.makeText(context, "Not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            // the language is not available
                            Toast.makeText(context, "Not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            else
            {
                // A tap during speech stops it, whatever content was tapped, so a second tap is
                // needed to start new text.
                tts.stop();
                Toast.makeText(context, "Stop", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a lazy instance of the announcement helper presenter.
     * @return the announcement helper.
     */
    public final AnnouncementLookup getAnnouncementHelper()
    {
        // The lookup is built once, from the cached announcement model and whatever flight and
        // airport fields are set at that moment; later changes go through bindAnnouncements.
        if (announcementHelper == null)
        {
            BraviRexManager braviRex = BraviRexManager.getInstance();
            AnnouncementModel model = AnnouncementCache.getInstance().loadModel();
            announcementHelper = new AnnouncementLookup(
                    model,
                    priority,
                    firstAnnouncementSource,
                    secondAnnouncementSource);
        }
        return announcementHelper;
    }
}

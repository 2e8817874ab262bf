package com.bravaren.focus.bravirex.airportannouncement;

import androidx.recyclerview.widget.DividerItemDecoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.airport.announcement.AnnouncementCache;
import app.airport.announcement.AnnouncementGroupAdapter;
import app.airport.announcement.AnnouncementLookup;
import app.cache.model.AirportInfo;
import app.cache.model.FlightRecord;
import app.cache.source.AirportSnapshot;
import app.cache.source.FlightBundle;
import app.cache.source.FlightDataView;
import app.bravirex.sections.AnnouncementTextProvider;
import app.theme.ColorPalette;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.net.model.AnnouncementModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * Activity showing all announcements available for a given flight.
 */
public class AirportAnnouncementActivity extends BaseFocusActivity
        implements AnnouncementGroupAdapter.AnnouncementClickListener
{

    /**
     * Stores the flight and its two airports both on the activity and on the announcement helper.
     * The helper captures these values when first created, so updating only the activity fields
     * would not reach an existing helper. Passing nulls clears all three.
     */
    public static void bindAnnouncements(
            AirportAnnouncementActivity activity,
            FlightRecord flightPriority,
            AirportInfo firstAnnouncementSource,
            AirportInfo secondAnnouncementSource)
    {
        activity.flightPriority = flightPriority;
        activity.firstAnnouncementSource = firstAnnouncementSource;
        activity.secondAnnouncementSource = secondAnnouncementSource;
        activity.getAnnouncementHelper().voiceSource = flightPriority;
        activity.getAnnouncementHelper().primaryEntry = firstAnnouncementSource;
        activity.getAnnouncementHelper().secondaryEntry = secondAnnouncementSource;
    }

    /** Sticky sections header fields. */
    public AnnouncementGroupAdapter adapter;
    public RecyclerView recyclerView;

    /** Display data source for this presenter. */
    public FlightRecord flightPriority;
    public AirportInfo firstAnnouncementSource;
    public AirportInfo secondAnnouncementSource;

    public String flightDate = null;
    public String flightCode = null;
    public String origin = null;
    public String destination = null;

    /** The announcement provider for this presenter. */
    public AnnouncementLookup announcementHelper = null;
    public AnnouncementTextProvider announcementPresenter = null;

    /** Text to speech engine object. */
    public TextToSpeech tts;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_announcement);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // The four flight keys are read only when flightCode is present; otherwise they stay null
        // and are passed as null to loadFlightData.
        if (extras != null && extras.containsKey("flightCode")){
            this.flightDate = extras.getString("flightDate");
            this.flightCode = extras.getString("flightCode");
            this.origin = extras.getString("origin");
            this.destination = extras.getString("destination");
        }

        final BraviRexManager braviRex = BraviRexManager.getInstance();
        BraviRexManager.ResultCallback callback = new BraviRexManager.ResultCallback()
        {
            @Override
            public void onResult(Object value, Throwable error)
            {
                // The error argument is not inspected; only a null value leads to the null binding
                // below.
                FlightBundle bundle = (FlightBundle) value;
                if (bundle != null)
                {
                    bindAnnouncements(AirportAnnouncementActivity.this,
                            new FlightDataView(bundle.flight, true),
                            new AirportSnapshot(bundle.origin),
                            new AirportSnapshot(bundle.destination));

                }
                else
                {
                    bindAnnouncements(AirportAnnouncementActivity.this, null, null, null);
                }
                // Rows bound before the flight arrived are bound again with its values.
                runOnUiThread(() -> adapter.notifyAllSectionsDataSetChanged());
            }
        };
        // Flight data is requested before the presenter is built; a later result updates the same
        // helper instance that the presenter receives.
        braviRex.loadFlightData(
                flightDate,
                flightCode,
                origin,
                destination,
                callback);
        final ColorPalette palette = ColorPalette.fromResources(getResources());

        // create the presenter used to fetch the announcements for the selected flight
        if (announcementPresenter == null)
        {
            // Created once per activity instance, sharing the lazily created helper.
            announcementPresenter = new AnnouncementTextProvider(getAnnouncementHelper());
        }

        // assign the presenter to the sticky header controller
        final AnnouncementTextProvider provider = announcementPresenter;
        adapter = new AnnouncementGroupAdapter(provider, this, palette);

        // attach the sticky header controller to the list adapter
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);

        // Setting the layoutManager
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());

        // If this engine package is not installed, TextToSpeech uses the default engine.
        final String preferredTtsEngine = "com.google.android.tts";
        final Context appContext = getApplicationContext();
        final TextToSpeech.OnInitListener ttsListener = new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                // Voices can only be queried after a successful init, so the missing-language
                // check runs here and not in onCreate.
                if (status != TextToSpeech.ERROR)
                {
                    tts.setLanguage(Locale.ENGLISH);
                    collectLanguagesWithMissingTtsLibraries(provider);
                }
            }
        };
        // The application context keeps the engine from holding a reference to this activity.
        tts = new TextToSpeech(appContext, ttsListener, preferredTtsEngine);
    }

    @Override
    public void onDestroy()
    {
        if (tts != null)
        {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar home button is handled here; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }

        onBackPressed();
        return true;
    }

    /**
     * Opens the detail page for the clicked announcement.
     * @param groupPosition is the index of the announcement group.
     * @param childPosition is the index of the announcement within the group.
     */
    @Override
    public void onAnnouncementClick(int groupPosition, int childPosition){
        // The same four flight keys are forwarded so the detail page loads the same flight; the
        // group and item positions pick the announcement there.
        String flightDate = this.flightDate;
        String flightCode = this.flightCode;
        String origin = this.origin;
        String destination = this.destination;

        Intent intent = new Intent(this, AirportAnnouncementDetailActivity.class);
        intent.putExtra("flightDate", flightDate);
        intent.putExtra("flightCode", flightCode);
        intent.putExtra("origin", origin);
        intent.putExtra("destination", destination);
        intent.putExtra("headline", "Test");
        intent.putExtra("groupIndex", groupPosition);
        intent.putExtra("itemIndex", childPosition);

        startActivity(intent);
    }

    /**
     * Creates a lazy instance of the announcement helper presenter.
     * @return the announcement helper.
     */
    public final AnnouncementLookup getAnnouncementHelper()
    {
        // Created on first call with whatever flight and airport fields are set at that moment;
        // later values arrive through bindAnnouncements.
        if (announcementHelper == null)
        {
            final BraviRexManager braviRex = BraviRexManager.getInstance();
            final AnnouncementModel model = AnnouncementCache.getInstance().loadModel();
            announcementHelper = new AnnouncementLookup(
                    model,
                    flightPriority,
                    firstAnnouncementSource,
                    secondAnnouncementSource);
        }

        return announcementHelper;
    }

    /**
     * Collects the languages of the model that have no high quality voice installed
     * and records them with the ground ops manager.
     * @param provider is the presenter that contains the information we're looking for.
     */
    private void collectLanguagesWithMissingTtsLibraries(final AnnouncementTextProvider provider)
    {
        // fetch the list of languages available in the model
        final ArrayList<String> languageCodes = provider.getAvailableLanguages();
        final BraviRexManager braviRex = BraviRexManager.getInstance();

        // collect the languages of the installed voices
        final HashSet<Voice> availableLanguages = (HashSet<Voice>) tts.getVoices();
        final HashSet<String> installableLanguages = new HashSet<>();

        // Only voices above QUALITY_LOW count, so a language with only low quality voices is
        // reported as missing.
        for (Voice voice : availableLanguages)
        {
            // filter the voice objects for high quality languages first
            if (voice.getQuality() > Voice.QUALITY_LOW)
            {
                installableLanguages.add(voice.getLocale().getLanguage());
            }
        }

        // now iterate the languages model and build a list of languages that are not yet supported by Android
        for (String code : languageCodes)
        {
            // make sure we have only language, not a country as well
            final Locale locale = provider.toLocale(code);
            // Compared by language alone, e.g. a locale for de-AT compares as "de".
            final String languageCode = locale.getLanguage();
            if (!installableLanguages.contains(languageCode))
            {
                // Empty codes are skipped and each code is added only once, even across repeated
                // calls.
                if (languageCode != null && !languageCode.isEmpty()
                        && !braviRex.missingTtsLanguages.contains(languageCode))
                {
                    braviRex.missingTtsLanguages.add(languageCode);
                }
            }
        }
    }

}

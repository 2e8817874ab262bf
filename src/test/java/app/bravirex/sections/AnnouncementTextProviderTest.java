/*
 * Under Robolectric with the de-DE locale, builds an announcement that has French, British English
 * and German texts. The test empties the shared configuration's language filter before asking
 * which languages are available. The old filter is put back in finally because later tests share
 * that configuration.
 */
package app.bravirex.sections;

import static org.junit.Assert.assertEquals;

import app.airport.announcement.AnnouncementLookup;

import com.bravaren.focus.bravirex.configuration.model.AnnouncementConfiguration;
import com.bravaren.focus.bravirex.net.model.AnnouncementModel;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class AnnouncementTextProviderTest {

    @Test
    public void anEmptyLanguageFilterPassesEveryLanguageAndNoMissingEnglishIsAdded() {
        // Gson's fromJson reads leniently, so the single-quoted JSON parses.
        AnnouncementModel model = new Gson().fromJson("{'groups':[{'announcements':[{'contents':"
                + "{'fr':{'text':'Bonjour'},'en-GB':{'text':'Hello'},'de':{'text':'Hallo'}}}]}]}", AnnouncementModel.class);
        // A lookup over the model alone, with its other three arguments null.
        AnnouncementTextProvider provider = new AnnouncementTextProvider(new AnnouncementLookup(model, null, null, null));
        // The announcement has to be chosen before getAvailableLanguages can list its languages.
        provider.announcement = provider.getGroup(0).getOrderedAnnouncements().get(0);
        AnnouncementConfiguration configuration = FocusConfigurationManager.sharedConfiguration().getAnnouncementConfiguration();
        List<String> filter = configuration.getLanguageFilter();
        // An empty list lets every language through, so all three languages must come back.
        configuration.setLanguageFilter(new ArrayList<>());
        try {
            // the device language first, the others in the model's order
            assertEquals(Arrays.asList("de", "fr", "en-GB"), provider.getAvailableLanguages());
        } finally {
            configuration.setLanguageFilter(filter);
        }
    }
}

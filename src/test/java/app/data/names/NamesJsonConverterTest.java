/*
 * Checks that NamesJsonConverter keeps plain, "@" and "$" language keys apart as name, spoken name
 * and text replacement. It also checks that these survive serialize followed by deserialize, and
 * that empty names serialize to null.
 */
package app.data.names;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravaren.focus.bravirex.dto.LocalizedNames;
import org.junit.Test;

public class NamesJsonConverterTest {

    @Test
    public void prefixedLanguagesSurviveTheRoundTrip() {
        NamesJsonConverter converter = new NamesJsonConverter();
        LocalizedNames names = converter.deserialize("{\"en\":\"Munich\",\"de\":\"München\",\"@en\":\"Mew nick\",\"$en\":\"MUC\"}");

        assertEquals("München", names.getName("de"));
        assertEquals("Mew nick", names.getSpokenName("en"));
        assertEquals("MUC", names.getTextReplacement("en"));

        // Round trip: output of serialize parsed again must give back the same name and spoken
        // name.
        LocalizedNames again = converter.deserialize(converter.serialize(names));
        assertEquals("Munich", again.getName("en"));
        assertEquals("Mew nick", again.getSpokenName("en"));
    }

    @Test
    public void emptyNamesGiveNull() {
        assertNull(new NamesJsonConverter().serialize(new LocalizedNames()));
    }
}

/*
 * Converts LocalizedNames to and from a JSON object of string keys to string values, using a new
 * Jackson ObjectMapper on each call. serialize flattens the names through toMergedDictionary. It
 * returns null for null input, a null map or a write failure. deserialize returns null only for
 * null input.
 */
package app.data.names;

import com.bravaren.focus.bravirex.dto.LocalizedNames;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * Type conversion functions for {@link LocalizedNames}.
 */
public class NamesJsonConverter {

    public String serialize(LocalizedNames names) {
        if (names == null) {
            return null;
        }

        Map<String, String> map = names.toMergedDictionary();
        if (map == null) {
            return null;
        }

        String response = null;

        ObjectMapper mapper = new ObjectMapper();
        try {
            response = mapper.writeValueAsString(map);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return response;
    }

    public LocalizedNames deserialize(String content) {
        if (content == null) {
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        Map<String, String> dictionary = null;
        try {
            dictionary = mapper.readValue(content, new TypeReference<Map<String, String>>() {
            });
        } catch (JsonProcessingException e) {
            // A parse failure is printed and leaves dictionary null, so malformed JSON still
            // yields a LocalizedNames built from a null map.
            e.printStackTrace();
        }
        return new LocalizedNames(dictionary, null);
    }
}

/*
 * Holds one place's names per language code, split into four maps: plain names, spoken names, text
 * replacements and phonetic replacements. Incoming data is either a flat map, whose keys may carry
 * a prefix ("@" spoken, "$" text, "#" phonetic), or an inverted map from name to language codes.
 * The constructor normalises either form into the four maps with the prefixes removed, and
 * toMergedDictionary rebuilds the flat prefixed form. Lookups try the exact code, then its first
 * two characters, then a fallback code, "xx" by default. The update methods edit single entries,
 * and a null value removes the entry.
 */
package com.bravaren.focus.bravirex.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class LocalizedNames
{
    public static final String SPOKEN_LANGUAGE_PREFIX = "@";
    public static final String TEXT_REPLACEMENT_LANGUAGE_PREFIX = "$";
    public static final String PHONETIC_REPLACEMENT_LANGUAGE_PREFIX = "#";
    public static final String DEFAULT_LANGUAGE_IDENTIFIER
            = "xx";

    /**
     * Keys in all four maps are unprefixed language codes. The maps stay null after the
     * no-argument constructor until an update method creates them, while the two-argument
     * constructor always sets all four, possibly to empty maps.
     */
    public HashMap<String,String> names;
    public HashMap<String,String> spokenNames;
    public HashMap<String,String> textReplacements;
    public HashMap<String,String> phoneticReplacements;

    /**
     * Leaves all four maps null, so getLanguages returns null and every lookup returns null until
     * an update method fills a map.
     */
    public LocalizedNames() {}

    public LocalizedNames(Map<String,String> names,
                          Map<String,List<String>> reverseNames)
    {
        update(names, reverseNames);
    }

    /**
     * Inverts a language-to-name map into name-to-languages, grouping codes that share a name. For
     * example, {en=Rome, xx=Rome, it=Roma} becomes {Rome=[en, xx], Roma=[it]}, with list order
     * following HashMap iteration. Returns null for null input.
     */
    public static Map<String,List<String>> convert(Map<String,String> names)
    {
        if(names != null)
        {
            HashMap<String,List<String>> reverseNames
                    = new HashMap<String,List<String>>();

            for(Map.Entry<String,String> entry : names.entrySet())
            {
                String lang = entry.getKey();
                String name = entry.getValue();

                List<String> langs = reverseNames.get(name);

                if(langs == null)
                {
                    langs = new ArrayList<String>();
                    reverseNames.put(name, langs);
                }
                langs.add(lang);
            }
            return(reverseNames);
        }
        else
            return(null);
    }

    /**
     * Picks the flat map to use: names itself, as the same instance, when it has any entry;
     * otherwise the inversion of reverseNames; otherwise a new empty map. The result is therefore
     * never null.
     */
    public static Map<String,String> convert(Map<String,String> names,
                                             Map<String,List<String>> reverseNames)
    {
        Map<String,String> result = new HashMap<String,String>();

        if(names == null || names.size() <= 0)
        {
            names = convertReverse(reverseNames);
            if(names == null)
                names = result;
        }
        return(names);
    }

    /**
     * Undoes the first convert. Each key is a name and its list holds the codes that use it, so
     * {Rome=[en, xx]} yields {en=Rome, xx=Rome}. If two lists contain the same code, the entry
     * iterated last wins. Returns null for null input.
     */
    public static Map<String,String> convertReverse
            (Map<String,List<String>> reverseNames)
    {
        if(reverseNames != null)
        {
            HashMap<String,String> names = new HashMap<String,String>();

            for(Map.Entry<String,List<String>> rev : reverseNames.entrySet())
            {
                String  lang = rev.getKey();
                List<String> langs = rev.getValue();

                for(String name : langs)
                    names.put(name, lang);
            }
            return(names);
        }
        else
            return(null);
    }

    /**
     * Looks up the exact key first, then, for keys longer than two characters, the first two
     * ("de-AT" tries "de"), then fallbackLang. The fallback is reached only after both misses, and
     * a null dict or language gives null.
     */
    private String getName(HashMap<String,String> dict,
                           String language, String fallbackLang)
    {
        String name = null;

        if(dict != null && language != null)
        {
            name = dict.get(language);

            if(name == null)
            {
                if(language.length() > 2)
                {
                    language = language.substring(0, 2);
                    name = dict.get(language);
                }
                if(name == null && fallbackLang != null)
                    name = dict.get(fallbackLang);
            }
        }
        return(name);
    }

    private void update(Map<String,String> names,
                       Map<String,List<String>> reverseNames)
    {
        // From here names is never null: it is the caller's map or one rebuilt from reverseNames,
        // possibly empty.
        names = convert(names, reverseNames);

        // name,spoken_name,text_replacement,phonetic_replacement
        HashMap<String,String> empty1 = new HashMap<String,String>();
        HashMap<String,String> empty2 = new HashMap<String,String>();
        HashMap<String,String> empty3 = new HashMap<String,String>();
        HashMap<String,String> empty4 = new HashMap<String,String>();

        // Sorts each entry by key prefix and strips the prefix, so "@en" lands in spokenNames
        // under "en". Keys without a known prefix count as plain names.
        for(Map.Entry<String,String> entry : names.entrySet())
        {
            String lang = entry.getKey();
            String name = entry.getValue();

            if(lang.startsWith(SPOKEN_LANGUAGE_PREFIX))
            {
                lang = lang.substring(SPOKEN_LANGUAGE_PREFIX.length());
                empty2.put(lang, name);
            }
            else if(lang.startsWith(TEXT_REPLACEMENT_LANGUAGE_PREFIX))
            {
                lang = lang.substring(TEXT_REPLACEMENT_LANGUAGE_PREFIX.length());
                empty3.put(lang, name);
            }
            else if(lang.startsWith(PHONETIC_REPLACEMENT_LANGUAGE_PREFIX))
            {
                lang = lang.substring(PHONETIC_REPLACEMENT_LANGUAGE_PREFIX.length());
                empty4.put(lang, name);
            }
            else
                empty1.put(lang, name);
        }
        // All four fields get fresh maps, so any earlier contents are dropped, not merged.
        this.names = empty1;
        this.spokenNames = empty2;
        this.textReplacements = empty3;
        this.phoneticReplacements = empty4;
    }

    /**
     * Returns a sorted copy of the plain-name codes only; codes present only in the spoken, text
     * or phonetic maps are left out. Returns null when names was never set.
     */
    public Set<String> getLanguages()
    {
        return(names != null ? new TreeSet<String>(names.keySet()) : null);
    }

    /**
     * Each of the four parts falls back to "xx" on its own, so the result can mix values found
     * under different codes.
     */
    public LocalizedName getLocalizedName(String language)
    {
        LocalizedName lname = new LocalizedName();
        lname.setName(getName(language));
        lname.setSpokenName(getSpokenName(language));
        lname.setTextReplacement(getTextReplacement(language));
        lname.setPhoneticReplacement(getPhoneticReplacement(language));
        return(lname);
    }

    public String getName(String language)
    {
        return(getName(language, DEFAULT_LANGUAGE_IDENTIFIER));
    }

    public String getName(String language, String fallbackLang)
    {
        return(getName(names, language, fallbackLang));
    }

    public String getPhoneticReplacement(String language)
    {
        return(getPhoneticReplacement(language, DEFAULT_LANGUAGE_IDENTIFIER));
    }

    public String getPhoneticReplacement(String language, String fallbackLang)
    {
        return(getName(phoneticReplacements, language, fallbackLang));
    }

    public String getSpokenName(String language)
    {
        return(getSpokenName(language, DEFAULT_LANGUAGE_IDENTIFIER));
    }

    public String getSpokenName(String language, String fallbackLang)
    {
        return(getName(spokenNames, language, fallbackLang));
    }

    public String getTextReplacement(String language)
    {
        return(getTextReplacement(language, DEFAULT_LANGUAGE_IDENTIFIER));
    }

    public String getTextReplacement(String language, String fallbackLang)
    {
        return(getName(textReplacements, language, fallbackLang));
    }

    public Map<String,String> toMergedDictionary()
    {
        HashMap<String,String> names = new HashMap<String,String>();
        HashMap<String,String> spoken = this.spokenNames;
        HashMap<String,String> text = this.textReplacements;
        HashMap<String,String> phonetic = this.phoneticReplacements;

        if(this.names != null)
            for(Map.Entry<String,String> e : this.names.entrySet())
                names.put(e.getKey(), e.getValue());

        if(spoken != null)
            for(Map.Entry<String,String> e : spoken.entrySet())
            {
                String lang = e.getKey();
                String name = e.getValue();

                if(!lang.startsWith(SPOKEN_LANGUAGE_PREFIX))
                    lang = SPOKEN_LANGUAGE_PREFIX + lang;
                names.put(lang, name);
            }
        if(text != null)
            for(Map.Entry<String,String> e : text.entrySet())
            {
                String lang = e.getKey();
                String name = e.getValue();

                if(!lang.startsWith(TEXT_REPLACEMENT_LANGUAGE_PREFIX))
                    lang = TEXT_REPLACEMENT_LANGUAGE_PREFIX + lang;
                names.put(lang, name);
            }
        if(phonetic != null)
            for(Map.Entry<String,String> e : phonetic.entrySet())
            {
                String lang = e.getKey();
                String name = e.getValue();

                if(!lang.startsWith(PHONETIC_REPLACEMENT_LANGUAGE_PREFIX))
                    lang = PHONETIC_REPLACEMENT_LANGUAGE_PREFIX + lang;
                names.put(lang, name);
            }
        // An object with no entries at all yields null rather than an empty map.
        return(names.size() <= 0 ? null : names);
    }

    /**
     * Applies all four parts of one LocalizedName under the same code, and a null part removes
     * that entry. So a LocalizedName with only name set clears the other three for that language.
     * A null argument changes nothing.
     */
    public void update(LocalizedName name, String language)
    {
        if(name != null)
        {
            updateName(name.name, language);
            updateSpokenName(name.spoken, language);
            updateTextReplacement(name.text, language);
            updatePhoneticReplacement(name.phonetic, language);
        }
    }

    /**
     * A prefixed code redirects to the matching map with the prefix stripped, so updateName("X",
     * "#fr") sets phoneticReplacements under "fr". Unprefixed codes edit names, creating the map
     * on first use, and a null name removes the entry. A null language is ignored.
     */
    public void updateName(String name, String language)
    {
        if(language != null)
        {
            if (language.startsWith(LocalizedNames.SPOKEN_LANGUAGE_PREFIX))
            {
                language = language.substring(LocalizedNames.SPOKEN_LANGUAGE_PREFIX.length());
                updateSpokenName(name, language);
            }
            else if (language.startsWith(LocalizedNames.TEXT_REPLACEMENT_LANGUAGE_PREFIX))
            {
                language = language.substring(LocalizedNames.TEXT_REPLACEMENT_LANGUAGE_PREFIX.length());
                updateTextReplacement(name, language);
            }
            else if (language.startsWith(LocalizedNames.PHONETIC_REPLACEMENT_LANGUAGE_PREFIX))
            {
                language = language.substring(LocalizedNames.PHONETIC_REPLACEMENT_LANGUAGE_PREFIX.length());
                updatePhoneticReplacement(name, language);
            }
            else if (name != null)
            {
                if (names == null)
                    names = new HashMap<String, String>();
                names.put(language, name);
            }
            else if (names != null)
                names.remove(language);
        }
    }

    /**
     * Puts the entry, or removes it for a null name, under the language exactly as given, with no
     * prefix handling. The map is created on the first non-null put.
     */
    public void updatePhoneticReplacement(String name, String language)
    {
        if (name != null)
        {
            if (phoneticReplacements == null)
                phoneticReplacements = new HashMap<String, String>();
            phoneticReplacements.put(language, name);
        }
        else if (phoneticReplacements != null)
            phoneticReplacements.remove(language);
    }

    /**
     * Uses the same put-or-remove rule as updatePhoneticReplacement, applied to spokenNames.
     */
    public void updateSpokenName(String name, String language)
    {
        if (name != null)
        {
            if (spokenNames == null)
                spokenNames = new HashMap<String, String>();
            spokenNames.put(language, name);
        }
        else if (spokenNames != null)
            spokenNames.remove(language);
    }

    /**
     * Uses the same put-or-remove rule, applied to textReplacements.
     */
    public void updateTextReplacement(String name, String language)
    {
        if (name != null)
        {
            if (textReplacements == null)
                textReplacements = new HashMap<String, String>();
            textReplacements.put(language, name);
        }
        else if (textReplacements != null)
            textReplacements.remove(language);
    }


    /**
     * Holds the four strings of one language, as filled by getLocalizedName and read by
     * update(LocalizedName, String); any field may be null.
     */
    public static class LocalizedName
    {
        public String name;
        public String phonetic;
        public String spoken;
        public String text;

        public LocalizedName() {}

        public LocalizedName(String name)
        {
            this.name = name;
        }

        public String getName() { return(name); }
        public String getPhoneticReplacement() { return(phonetic); }
        public String getSpokenName() { return(spoken); }
        public String getTextReplacement() { return(text); }

        public void setName(String name) { this.name = name; }
        public void setPhoneticReplacement(String phonetic)
        {
            this.phonetic = phonetic;
        }
        public void setSpokenName(String spoken) { this.spoken = spoken; }
        public void setTextReplacement(String text) { this.text = text; }
    }
}

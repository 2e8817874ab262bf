/*
 * Static helpers that join strings and values, either into a new String or into a StringBuilder.
 * Methods given a StringBuilder append to it and return its whole content as a String, including
 * anything it held before.
 */
package app.text;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class StringAppender {
    public static String appendClassName(Class<?> clazz, StringBuilder sb, String suffix) {
        sb.append(clazz.getName());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The simple name is written twice, around prefix: a class Foo with "(" and ")" yields
     * "Foo(Foo)".
     */
    public static String appendSimpleNames(Class<?> clazz, StringBuilder sb, String prefix, String suffix) {
        sb.append(clazz.getSimpleName());
        sb.append(prefix);
        sb.append(clazz.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * String concatenation writes the fragment's toString(), or "null" when fragment is null.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendPair(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Returns the builder so callers keep appending; BaseFocusActivity builds its SQL query and
     * the quoted etag this way.
     */
    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder startBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder startBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static String concatIntSuffix(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }
}

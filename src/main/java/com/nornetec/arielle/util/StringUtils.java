/*
 * Static string helpers: null-tolerant emptiness checks, formatters that print "null" for missing
 * values, joining a range of an array or list with a separator, escaping control characters onto
 * one line, capitalizing sentences, and masking part of a dash-separated key. The array join
 * overloads wrap the array as a list and pass down to the four-argument list overload, which does
 * all the joining.
 */
package com.nornetec.arielle.util;

import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    
    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean isEmptyOrNull(CharSequence charSeq) {
        return charSeq == null || charSeq.length() == 0;
    }

    /**
     * Returns the text "null" rather than a null reference, so the result can be put straight into
     * a message.
     */
    public static <T> String countOrNull(Collection<T> col) {
        return col == null ? "null" : String.valueOf(col.size());
    }
    
    public static String nullOrToString(Object obj) {
        return obj == null ? "null" : obj.toString();
    }

    public static String join(String separator, String[] coll) {
        return join(separator, coll, 0);
    }

    public static String join(String separator, String[] coll, int fromIdx) {
        return join(separator, Arrays.asList(coll), fromIdx);
    }

    public static String join(String separator, String[] coll, int fromIdx, int count) {
        return join(separator, Arrays.asList(coll), fromIdx, count);
    }

    public static String join(String separator, List<String> coll) {
        return join(separator, coll, 0);
    }

    public static String join(String separator, List<String> coll, int fromIdx) {
        // The count defaults to everything from fromIdx to the end of the list.
        return join(separator, coll, fromIdx, coll.size()-fromIdx);
    }

    /**
     * Appends the element at fromIdx without a separator, then a separator and an element for each
     * later index below fromIdx + count. For example, ["a","b","c"] with "," from 1 and count 2
     * gives "b,c". When fromIdx is at or past the size, the result is "".
     */
    public static String join(String separator, List<String> coll, int fromIdx, int count) {
        StringBuilder sb = new StringBuilder();
        if (coll.size() > fromIdx) {
            sb.append(coll.get(fromIdx));
            for (int idx = fromIdx + 1;idx < fromIdx + count;idx++) {
                sb.append(separator);
                sb.append(coll.get(idx));
            }
        }
        return sb.toString();
    }

    public static String singleLine(String s) {
        if (s == null) {
            return "";
        }
        else {
            // Each pattern is the literal control character, and the replacement "\\\\t" yields a
            // backslash followed by t, so a tab becomes the two characters \t; the other control
            // characters are escaped the same way.
            return s.replaceAll("\t", "\\\\t").replaceAll("\n", "\\\\n").replaceAll("\r", "\\\\r").
                    replaceAll("\f", "\\\\f").replaceAll("\b", "\\\\b");
        }
    }

    public static String capitalizeSentences( String string ) {
        String capitalizedString = string;
        if ( string != null && !string.isEmpty() ) {
            StringBuilder builder = new StringBuilder( string );
            // Starts true so the first non-whitespace character is uppercased. Only a period
            // rearms it, so "a. b.c" becomes "A. B.C".
            boolean previousWasWhiteSpace = true;
            for ( int index = 0; index < builder.length(); index++ ) {
                if ( builder.charAt( index ) == '.' ) {
                    previousWasWhiteSpace = true;
                } else {
                    if ( previousWasWhiteSpace && !Character.isWhitespace( builder.charAt( index ) ) ) {
                        builder.setCharAt( index, Character.toUpperCase( builder.charAt( index ) ) );
                        previousWasWhiteSpace = false;
                    }
                }
            }
            capitalizedString = builder.toString();
        }
        return capitalizedString;
    }

    /**
     * Masks the middle part of a license key with asterisks.
     * @return Scrambled key or original if formatting is not matched
     **/
    public static String scrambleLicenseKey( String originalKey ) {

        // find() lets the key match anywhere in the string. Only the span of group 3 is replaced,
        // with one '*' per character, so the key keeps its length.
        Pattern pattern = Pattern.compile(  "(.{2,8}-.{2,8}-)(.{2,8}-)?(.{2,8}-.{2,8}-.{2,8})-.{2,8}" );
        String scrambledKey = originalKey;
        Matcher matcher = pattern.matcher( originalKey );
        try {
            if ( matcher.find() ) {
                // mask the range captured by group 3
                int front = matcher.start( 3 ); // start index of group number 3
                int back = matcher.end( 3 );
                scrambledKey = new StringBuilder( originalKey ).replace( front, back, Strings.repeat( "*", back - front ) )
                        .toString();
            }
        } catch ( Exception ignored ) {}
        return scrambledKey;
    }


}

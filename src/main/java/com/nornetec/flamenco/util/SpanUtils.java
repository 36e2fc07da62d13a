/*
 * Builds styled text by attaching Android spans to a copy of a source string. applyTo starts a
 * Builder whose SpannableStringBuilder is seeded with the source, and each style method funnels
 * through its overloads into applySpan. applySpan uses a factory to make a fresh span, either for
 * the whole current text or for every occurrence of a substring. Substring matches come from the
 * private indexOf, which searches the original source and never text added later by append. build
 * hands back the same builder that every call has been changing.
 */
package com.nornetec.flamenco.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.nornetec.flamenco.observable.Func0;

import java.util.ArrayList;
import java.util.List;

public class SpanUtils {

    public static Builder applyTo(CharSequence source) {
        return new Builder(source);
    }

    public static class Builder {
        private final CharSequence source;

        /**
         * Receives every span and every appended text; build returns this instance itself, so
         * Builder calls made after build still change the returned text.
         */
        private final SpannableStringBuilder ss;

        public Builder(CharSequence source) {
            this.source = source;
            this.ss = new SpannableStringBuilder(source);
        }

        /**
         * Appended text is covered by later whole-text spans, but it is never searched when a
         * style method is given a substring.
         */
        public Builder append(CharSequence text) {
            ss.append(text);
            return this;
        }

        public Builder absoluteSize(int size) {
            return absoluteSize(null, size, false);
        }

        public Builder absoluteSize(int size, boolean dip) {
            return absoluteSize(null, size, dip);
        }

        public Builder absoluteSize(CharSequence str, int size, boolean dip) {
            return absoluteSize(str, size, dip, 0);
        }

        /**
         * dip true makes size count as density-independent pixels instead of raw pixels, as
         * AbsoluteSizeSpan defines it.
         */
        public Builder absoluteSize(CharSequence str, int size, boolean dip, int flags) {
            applySpan(() -> new AbsoluteSizeSpan(size, dip), str, flags);
            return this;
        }

        public Builder relativeSize(float size) {
            return relativeSize(null, size);
        }

        public Builder relativeSize(CharSequence str, float size) {
            return relativeSize(str, size, 0);
        }

        public Builder relativeSize(CharSequence str, float size, int flags) {
            applySpan(() -> new RelativeSizeSpan(size), str, flags);
            return this;
        }

        public Builder foregroundColor(int color) {
            return foregroundColor(null, color);
        }

        public Builder foregroundColor(CharSequence str, int color) {
            return foregroundColor(str, color, 0);
        }

        public Builder foregroundColor(CharSequence str, int color, int flags) {
            applySpan(() -> new ForegroundColorSpan(color), str, flags);
            return this;
        }

        public Builder boldStyle() {
            return boldStyle(null);
        }

        public Builder boldStyle(CharSequence str) {
            return boldStyle(str, 0);
        }

        public Builder boldStyle(CharSequence str, int flags) {
            applySpan(() -> new StyleSpan(Typeface.BOLD), str, flags);
            return this;
        }

        public Builder italicStyle() {
            return italicStyle(null);
        }

        public Builder italicStyle(CharSequence str) {
            return italicStyle(str, 0);
        }

        public Builder italicStyle(CharSequence str, int flags) {
            applySpan(() -> new StyleSpan(Typeface.ITALIC), str, flags);
            return this;
        }

        public Builder boldItalicStyle() {
            return boldItalicStyle(null);
        }

        public Builder boldItalicStyle(CharSequence str) {
            return boldItalicStyle(str, 0);
        }

        public Builder boldItalicStyle(CharSequence str, int flags) {
            applySpan(() -> new StyleSpan(Typeface.BOLD_ITALIC), str, flags);
            return this;
        }

        public Builder normalStyle() {
            return normalStyle(null);
        }

        public Builder normalStyle(CharSequence str) {
            return normalStyle(str, 0);
        }

        public Builder normalStyle(CharSequence str, int flags) {
            applySpan(() -> new StyleSpan(Typeface.NORMAL), str, flags);
            return this;
        }

        /**
         * A factory is used because calling setSpan again with the same object would move that
         * span rather than add a second range, so each match needs its own instance. The created
         * spans are returned so callers can hand them to removeSpan; the list is empty when
         * nothing was styled.
         */
        public List<Object> applySpan(Func0<Object> factory, CharSequence str, int flags) {
            List<Object> spans = new ArrayList<>();
            if (str == null) {
                // With no substring, an empty builder gets no span and the factory is never
                // called.
                if (ss.length() <= 0) {
                    return spans;
                }
                Object span = factory.call();
                ss.setSpan(span, 0, ss.length(), flags);
                spans.add(span);
            } else if (str.length() <= 0) {
                return spans;
            } else {
                int start = 0;
                while (true) {
                    // Matches are positions in source, and they stay valid in ss because append
                    // only adds at the end, leaving the source characters at the same indices.
                    int index = indexOf(source, str, start);
                    if (index < 0) {
                        break;
                    }
                    // The search resumes right after each match, so matches never overlap: "aaa"
                    // searched for "aa" is styled only over 0 to 2.
                    start = index + str.length();
                    Object span = factory.call();
                    ss.setSpan(span, index, start, flags);

                    spans.add(span);
                }
            }
            return spans;
        }

        /**
         * Meant for a span returned by applySpan; SpannableStringBuilder ignores an object that is
         * not attached.
         */
        public void removeSpan(Object whatNeedsToBeRemoved) {
            ss.removeSpan(whatNeedsToBeRemoved);
        }

        public SpannableStringBuilder build() {
            return ss;
        }
    }

    private static int indexOf(CharSequence s, CharSequence word) {
        return indexOf(s, word, 0);
    }

    /**
     * Plain substring search over any CharSequence, returning the first index at or after start
     * where word occurs, or -1. Trace: s "abcab", word "ab", start 2 gives max 3; the scan skips
     * 'c' to i=3, compares s[4]='b' with word[1] and returns 3.
     */
    private static int indexOf(CharSequence s, CharSequence word, int start) {
        int sLen = s.length();
        int wordLen = word.length();

        // A start at or past the end mirrors String.indexOf: an empty word is found at sLen, and
        // anything else is not found.
        if (start >= sLen) {
            return (wordLen == 0 ? sLen : -1);
        }

        if (start < 0) {
            start = 0;
        }

        if (wordLen == 0) {
            return start;
        }

        char firstWordChar = word.charAt(0);
        // Last index where word can still fit; if word is longer than s this is negative and the
        // loop is skipped, giving -1.
        int max = sLen - wordLen;

        int i = start;

        outer:
        while (i <= max) {
            // Jumps ahead to the next position holding word's first character, or past max if
            // there is none.
            if (s.charAt(i) != firstWordChar) {
                while (++i <= max && s.charAt(i) != firstWordChar) {
                }
            }

            if (i <= max) {
                int j = i + 1;
                // end is i + wordLen, so j walks i+1 to i+wordLen-1 while k walks 1 to wordLen-1
                // over word; a one-character word skips the loop and matches at once.
                int end = (j + wordLen) - 1;

                for (int k = 1; j < end; j++, k++) {
                    if (s.charAt(j) != word.charAt(k)) {
                        i++;
                        continue outer;
                    }
                }

                return i;
            }
        }

        return -1;
    }
}

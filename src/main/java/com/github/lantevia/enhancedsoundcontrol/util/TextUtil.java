package com.github.lantevia.enhancedsoundcontrol.util;

import java.util.Locale;
import java.util.StringJoiner;

public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Splits the text on the regex, drops empty pieces and capitalises each word, joined with
     * spaces: "note_block.harp" with "[._]" gives "Note Block Harp".
     */
    public static String titleCaseWords(String text, String separatorRegex) {
        StringJoiner words = new StringJoiner(" ");
        // split keeps leading and inner empty pieces, as "_a" or "a__b" give, so the check below
        // skips them.
        for (String word : text.split(separatorRegex)) {
            if (!word.isEmpty()) {
                // Locale.ROOT keeps the capital letter the same whatever the user's locale is.
                words.add(word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1));
            }
        }
        return words.toString();
    }
}

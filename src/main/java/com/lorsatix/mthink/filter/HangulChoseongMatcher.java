/*
 * Tests whether a keyword occurs in a source string, where an initial-consonant letter in the
 * keyword matches any Hangul syllable that begins with that consonant. Each source window the
 * keyword's length is compared character by character, and the first full match ends the search.
 */
package com.lorsatix.mthink.filter;

public class HangulChoseongMatcher {
    /**
     * The 19 initial-consonant letters, ordered so that a syllable's index from getChoseong
     * selects its own initial.
     */
    private static final char[] CHOSEONG_TABLE = {
        0x3131, 0x3132, 0x3134, 0x3137, 0x3138,
        0x3139, 0x3141, 0x3142, 0x3143, 0x3145,
        0x3146, 0x3147, 0x3148, 0x3149, 0x314A,
        0x314B, 0x314C, 0x314D, 0x314E
    };

    private static boolean isChoseong(char candidate) {
        boolean contains = false;
        for(char choseong : CHOSEONG_TABLE) {
            if(choseong == candidate) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    private static char getChoseong(char candidate) {
        // Under Unicode, 588 syllables (21 medials times 28 finals) share each initial. For
        // example, 0xAC00 + 1176 gives index 2.
        int code = (candidate - 0xAC00) / 588;
        return CHOSEONG_TABLE[code];
    }

    private static boolean isHangulSyllable(char c) {
        return 0xAC00 <= c && c <= 0xD7A3;
    }

    public static boolean matchesChoseong(String source, String keyword) {
        boolean matches = false;
        int max = source.length() - keyword.length();
        int keywordLen = keyword.length();
        // A keyword longer than the source never matches. An empty keyword matches any source,
        // because count starts equal to keywordLen.
        if(max >= 0) {
            outer: for(int i = 0; i <= max; i++) {
                int count = 0;
                while(true) {
                    if(count >= keywordLen)
                        break;

                    // A consonant letter in the keyword is compared with the source syllable's
                    // initial. Anything else must be identical and also be a Hangul syllable, so
                    // Latin letters or digits never match, even when they are equal.
                    if(isChoseong(keyword.charAt(count)) &&
                       isHangulSyllable(source.charAt(i + count)))
                    {
                        if(getChoseong(source.charAt(i + count)) != keyword.charAt(count)) {
                            break;
                        }
                    } else if(!(source.charAt(i + count) == keyword.charAt(count) &&
                              isHangulSyllable(source.charAt(i + count))))
                    {
                        break;
                    }

                    count++;
                }
                if(count == keywordLen) {
                    matches = true;
                    break outer;
                }
            }
        }
        return matches;
    }
}

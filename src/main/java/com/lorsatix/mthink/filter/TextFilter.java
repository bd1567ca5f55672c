package com.lorsatix.mthink.filter;

import android.text.Html;
import android.text.TextUtils;

/**
 * HTML 본문에서 표시용 평문을 뽑아내는 필터
 */
public class TextFilter {

    /**
     * Turns HTML into plain text: script and style blocks are dropped, the remaining tags are
     * removed and entities decoded, so "<p>a&amp;b</p>" gives "a&b" (block tags leave line breaks,
     * which the caller may collapse). Embedded objects such as images leave nothing behind.
     * Null or empty input is returned unchanged.
     */
    public static String filter(String html) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }

        String body = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1\\s*>", "");
        // Html.fromHtml marks each image with U+FFFC, which has no meaning as text.
        return Html.fromHtml(body).toString().replace("\uFFFC", "");
    }
}

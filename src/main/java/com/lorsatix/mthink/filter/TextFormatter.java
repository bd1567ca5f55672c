package com.lorsatix.mthink.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Patterns;

import com.lorsatix.mthink.StringResourceIds;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

/**
 * 날짜, 크기, 건수 등의 표시 문자열과 식별자 생성, 네트워크 상태 확인을 모은 유틸리티 클래스
 */
public class TextFormatter {

    /**
     * Separates the owner (the id a message id was generated for) from the time and sequence part.
     * An MQTT client id such as "m-101" contains no '_', so the last one always marks the split.
     */
    private static final char MSG_ID_SEPARATOR = '_';

    private static final AtomicInteger msgSequence = new AtomicInteger();

    /** Badges show at most this number, larger counts as "999+". */
    private static final int MAX_BADGE_COUNT = 999;

    /** Same colour the detail web views use to highlight a search (HiliteColor yellow). */
    private static final int HIGHLIGHT_COLOR = Color.YELLOW;

    private static final String ELLIPSIS = "...";

    private static final int FLAGS_TIME = DateUtils.FORMAT_SHOW_TIME;
    private static final int FLAGS_DATE = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
    private static final int FLAGS_DATE_WEEKDAY = FLAGS_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
            | DateUtils.FORMAT_ABBREV_WEEKDAY;
    private static final int FLAGS_NUMERIC_DATE = FLAGS_DATE | DateUtils.FORMAT_NUMERIC_DATE;
    private static final int FLAGS_SHORT_DATE = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
            | DateUtils.FORMAT_ABBREV_MONTH;

    // ---------------------------------------------------------------------------------------
    // Time and date
    // ---------------------------------------------------------------------------------------

    /**
     * Time of day only, in the user's 12/24-hour setting, e.g. "오후 3:05" or "15:05".
     */
    public static String formatTime(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, FLAGS_TIME);
    }

    public static String formatTime(Context context, Date date) {
        return formatTime(context, date.getTime());
    }

    /**
     * List label of a time seen from the reference time now (usually when the screen was
     * created): the time of day for the same day, the localized "yesterday" for the day before,
     * month and day within the same year, and a numeric date with year otherwise.
     */
    public static String formatTime(Context context, long millis, long now) {
        int days = daysBetween(millis, now);
        if (days == 0) {
            return formatTime(context, millis);
        }
        if (days == 1) {
            return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.DAY_IN_MILLIS).toString();
        }
        if (isSameYear(millis, now)) {
            return DateUtils.formatDateTime(context, millis, FLAGS_SHORT_DATE);
        }
        return DateUtils.formatDateTime(context, millis, FLAGS_NUMERIC_DATE);
    }

    /**
     * Time of day; with showDate the numeric date with year comes first, as logs need it.
     */
    public static String formatTime(Context context, long millis, boolean showDate) {
        if (showDate) {
            return DateUtils.formatDateTime(context, millis, FLAGS_NUMERIC_DATE | FLAGS_TIME);
        }
        return formatTime(context, millis);
    }

    /**
     * Same as formatTime(Context, long): the time of day of a millisecond value.
     */
    public static String formatTimeMillis(Context context, long millis) {
        return formatTime(context, millis);
    }

    /**
     * Time of day of a stored timestamp, such as the do-not-disturb start and end.
     */
    public static String format(Context context, long millis) {
        return formatTime(context, millis);
    }

    /**
     * Full date with year and short weekday, e.g. "2025년 1월 1일 (수)".
     */
    public static String formatDate(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, FLAGS_DATE_WEEKDAY);
    }

    public static String formatDate(Context context, Date date) {
        return formatDate(context, date.getTime());
    }

    /**
     * Date with year; with showTime the time of day follows.
     */
    public static String formatDate(Context context, long millis, boolean showTime) {
        return DateUtils.formatDateTime(context, millis, showTime ? FLAGS_DATE | FLAGS_TIME : FLAGS_DATE);
    }

    /**
     * List label seen from the reference time now; see formatTime(Context, long, long).
     */
    public static String formatDate(Context context, long millis, long now) {
        return formatTime(context, millis, now);
    }

    /**
     * List label seen from the reference time now; see formatTime(Context, long, long).
     */
    public static String formatListTime(Context context, long millis, long now) {
        return formatTime(context, millis, now);
    }

    /**
     * Date and time of day. The year is shown when it is not the current one.
     */
    public static String formatDateTime(Context context, long millis) {
        return formatDateTime(context, millis, false);
    }

    public static String formatDateTime(Context context, Date date) {
        return formatDateTime(context, date.getTime());
    }

    /**
     * Date and time of day; with showYear the year is always shown, otherwise only when it is
     * not the current year.
     */
    public static String formatDateTime(Context context, long millis, boolean showYear) {
        int flags = DateUtils.FORMAT_SHOW_DATE | FLAGS_TIME;
        if (showYear || !isSameYear(millis, System.currentTimeMillis())) {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        } else {
            flags |= DateUtils.FORMAT_NO_YEAR;
        }
        return DateUtils.formatDateTime(context, millis, flags);
    }

    /**
     * Fixed "yyyy-MM-dd HH:mm:ss" form for logs, which have no context at hand.
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * Day label of an event seen from now: the localized "today", "yesterday" or "tomorrow" for
     * those days, otherwise the date with weekday (year only when it differs from now's).
     */
    public static String formatRelativeDate(Context context, long millis, long now) {
        int days = daysBetween(millis, now);
        if (days >= -1 && days <= 1) {
            return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.DAY_IN_MILLIS).toString();
        }
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY;
        flags |= isSameYear(millis, now) ? DateUtils.FORMAT_NO_YEAR : DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(context, millis, flags);
    }

    /**
     * Day separator line of the chat list: full date with year and weekday.
     */
    public static String formatTimeLine(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, FLAGS_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /**
     * Time left, in whole days from one day on, in whole hours from one hour on, and otherwise in
     * minutes rounded up (so 30 seconds gives 1). Nothing left, or a negative value, gives 0
     * minutes.
     */
    public static String formatRemainingTime(Context context, long millis) {
        Resources res = context.getResources();
        if (millis >= DateUtils.DAY_IN_MILLIS) {
            return res.getString(StringResourceIds.poll_format_day_left, (int) (millis / DateUtils.DAY_IN_MILLIS));
        }
        if (millis >= DateUtils.HOUR_IN_MILLIS) {
            return res.getString(StringResourceIds.poll_format_hour_left, (int) (millis / DateUtils.HOUR_IN_MILLIS));
        }
        long minutes = millis <= 0 ? 0 : (millis + DateUtils.MINUTE_IN_MILLIS - 1) / DateUtils.MINUTE_IN_MILLIS;
        return res.getString(StringResourceIds.poll_format_min_left, (int) minutes);
    }

    /**
     * Calendar days from millis to now: 0 the same day, 1 the day before, -1 the day after.
     * Rounding absorbs 23 and 25 hour days at daylight saving changes.
     */
    private static int daysBetween(long millis, long now) {
        return (int) Math.round((startOfDay(now) - startOfDay(millis)) / (double) DateUtils.DAY_IN_MILLIS);
    }

    private static long startOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static boolean isSameYear(long millis, long now) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int year = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(now);
        return year == cal.get(Calendar.YEAR);
    }

    // ---------------------------------------------------------------------------------------
    // Counts and sizes
    // ---------------------------------------------------------------------------------------

    /**
     * Count with the locale's grouping, e.g. 1234 gives "1,234".
     */
    public static String formatCount(int count) {
        return NumberFormat.getIntegerInstance().format(count);
    }

    /**
     * Badge text: the number itself up to 999, "999+" above.
     */
    public static String formatBadgeCount(int count) {
        if (count > MAX_BADGE_COUNT) {
            return MAX_BADGE_COUNT + "+";
        }
        return Integer.toString(count);
    }

    /**
     * Badge text; see formatBadgeCount.
     */
    public static String format(int count) {
        return formatBadgeCount(count);
    }

    /**
     * Byte count in B, KB, MB or GB (1024 steps), with one decimal above bytes, e.g. 1536 gives
     * "1.5 KB".
     */
    public static String formatFileSize(float bytes) {
        if (bytes < 1024f) {
            return String.format(Locale.US, "%d B", (int) Math.max(bytes, 0f));
        }
        String[] units = { "KB", "MB", "GB" };
        float value = bytes / 1024f;
        int unit = 0;
        while (value >= 1024f && unit < units.length - 1) {
            value /= 1024f;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * Same as formatFileSize.
     */
    public static String formatSize(float bytes) {
        return formatFileSize(bytes);
    }

    // ---------------------------------------------------------------------------------------
    // Identifiers
    // ---------------------------------------------------------------------------------------

    /**
     * New random key, used as the fileKey that ties uploaded files to the request they belong to.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /**
     * New random key; see generateId.
     */
    public static String generateUniqueId() {
        return generateId();
    }

    /**
     * New upload key; see generateId.
     */
    public static String format() {
        return generateId();
    }

    /**
     * New message id for the given owner (the MQTT client id): the owner, '_', the current time in
     * milliseconds and a three digit sequence, e.g. "m-101_1700000000000042". Up to 1000 ids made
     * within one millisecond stay distinct; receivers and the store use them only as keys.
     */
    public static String generateMsgId(String owner) {
        int sequence = (msgSequence.getAndIncrement() & Integer.MAX_VALUE) % 1000;
        return owner + MSG_ID_SEPARATOR + System.currentTimeMillis() + String.format(Locale.US, "%03d", sequence);
    }

    /**
     * New message id; see generateMsgId.
     */
    public static String generateMessageId(String owner) {
        return generateMsgId(owner);
    }

    /**
     * New message id; see generateMsgId.
     */
    public static String createMessageId(String owner) {
        return generateMsgId(owner);
    }

    /**
     * What a read-leave message of the leaving member would carry: the owner part of msgId (the
     * client id it was generated for, see generateMsgId). An id without that part gives senderId.
     */
    public static String buildLeaveMessage(String senderId, String msgId) {
        int separator = (msgId == null) ? -1 : msgId.lastIndexOf(MSG_ID_SEPARATOR);
        if (separator > 0) {
            return msgId.substring(0, separator);
        }
        return senderId;
    }

    /**
     * Same as buildLeaveMessage.
     */
    public static String format(String senderId, String msgId) {
        return buildLeaveMessage(senderId, msgId);
    }

    // ---------------------------------------------------------------------------------------
    // Text
    // ---------------------------------------------------------------------------------------

    /**
     * One-line summary text: each run of line breaks becomes one space and the ends are trimmed,
     * e.g. "a\r\nb " gives "a b". Null stays null.
     */
    public static String format(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("[\\r\\n]+", " ").trim();
    }

    /**
     * Input text as it is sent: null gives "", otherwise leading and trailing whitespace is
     * removed.
     */
    public static String normalizeText(String text) {
        if (text == null) {
            return "";
        }
        return text.trim();
    }

    /**
     * Room name used when sending: trimmed, or the empty-room label when nothing is left.
     */
    public static String formatTitle(Context context, String name) {
        if (name == null || TextUtils.isEmpty(name.trim())) {
            return context.getResources().getString(StringResourceIds.chatt_zone_room_empty_name);
        }
        return name.trim();
    }

    /**
     * Same as formatTitle.
     */
    public static String formatRoomName(Context context, String name) {
        return formatTitle(context, name);
    }

    public static boolean isValidEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /**
     * Language code of the app's configuration, e.g. "ko", for the User-Language header.
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    /**
     * Same as getLanguage.
     */
    public static String getUserLanguage(Context context) {
        return getLanguage(context);
    }

    /**
     * Same as getLanguage.
     */
    public static String formatLanguage(Context context) {
        return getLanguage(context);
    }

    /**
     * Marks every occurrence of keyword in text, ignoring case, with the search highlight. An
     * empty keyword leaves the text unmarked; null text gives "".
     */
    public static CharSequence highlightMatch(String keyword, String text) {
        if (text == null) {
            return "";
        }
        SpannableString styled = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return styled;
        }
        int length = keyword.length();
        int index = indexOfIgnoreCase(text, keyword, 0);
        while (index >= 0) {
            styled.setSpan(new BackgroundColorSpan(HIGHLIGHT_COLOR), index, index + length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = indexOfIgnoreCase(text, keyword, index + length);
        }
        return styled;
    }

    /**
     * Same as highlightMatch.
     */
    public static CharSequence highlightSearch(String keyword, String text) {
        return highlightMatch(keyword, text);
    }

    /**
     * Same as highlightMatch.
     */
    public static CharSequence highlightKeyword(String keyword, String text) {
        return highlightMatch(keyword, text);
    }

    /**
     * highlightMatch on an excerpt of at most maxLength characters. When the first match would
     * fall outside the opening part, the excerpt starts a quarter of maxLength before it. "..."
     * marks text cut at either end.
     */
    public static CharSequence highlightText(String keyword, String text, int maxLength) {
        if (text == null) {
            return "";
        }
        String excerpt = text;
        if (maxLength > 0 && text.length() > maxLength) {
            int start = 0;
            int first = TextUtils.isEmpty(keyword) ? -1 : indexOfIgnoreCase(text, keyword, 0);
            if (first >= 0 && first + keyword.length() > maxLength) {
                start = Math.max(0, Math.min(first - maxLength / 4, text.length() - maxLength));
            }
            int end = start + maxLength;
            excerpt = (start > 0 ? ELLIPSIS : "") + text.substring(start, end)
                    + (end < text.length() ? ELLIPSIS : "");
        }
        return highlightMatch(keyword, excerpt);
    }

    private static int indexOfIgnoreCase(String text, String keyword, int from) {
        int length = keyword.length();
        for (int i = from; i + length <= text.length(); i++) {
            if (text.regionMatches(true, i, keyword, 0, length)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Prepares message HTML for the detail web view: web addresses and e-mail addresses in the
     * text become links (http:// is added when no scheme is given, e-mail gets mailto:), and raw
     * line breaks become &lt;br&gt;. Tags, entities and text already inside a link are kept as
     * they are. Null or empty input is returned unchanged.
     */
    public static String toDisplayHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        StringBuilder out = new StringBuilder(html.length() + 64);
        int anchorDepth = 0;
        int pos = 0;
        int length = html.length();
        while (pos < length) {
            char c = html.charAt(pos);
            if (c == '<' && pos + 1 < length && isTagStart(html.charAt(pos + 1))) {
                int close = html.indexOf('>', pos);
                if (close < 0) {
                    // An unterminated tag is kept as it was.
                    out.append(html, pos, length);
                    break;
                }
                String tag = html.substring(pos, close + 1);
                if (isTagNamed(tag, "<a")) {
                    anchorDepth++;
                } else if (isTagNamed(tag, "</a") && anchorDepth > 0) {
                    anchorDepth--;
                }
                out.append(tag);
                pos = close + 1;
            } else if (c == '&' && entityEnd(html, pos) > 0) {
                int end = entityEnd(html, pos);
                out.append(html, pos, end);
                pos = end;
            } else {
                int end = pos + 1;
                while (end < length && html.charAt(end) != '<' && html.charAt(end) != '&') {
                    end++;
                }
                String text = html.substring(pos, end);
                if (anchorDepth == 0) {
                    text = linkify(text);
                }
                out.append(text.replaceAll("\\r\\n|\\r|\\n", "<br>"));
                pos = end;
            }
        }
        return out.toString();
    }

    /**
     * Same as toDisplayHtml.
     */
    public static String fromHtml(String html) {
        return toDisplayHtml(html);
    }

    private static boolean isTagStart(char c) {
        return Character.isLetter(c) || c == '/' || c == '!';
    }

    private static boolean isTagNamed(String tag, String prefix) {
        if (!tag.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return false;
        }
        char next = tag.charAt(prefix.length());
        return next == '>' || Character.isWhitespace(next);
    }

    /** End (exclusive) of an entity such as "&nbsp;" or "&#39;" starting at pos, or -1. */
    private static int entityEnd(String html, int pos) {
        int i = pos + 1;
        while (i < html.length() && i - pos <= 10) {
            char c = html.charAt(i);
            if (c == ';') {
                return i > pos + 1 ? i + 1 : -1;
            }
            if (!Character.isLetterOrDigit(c) && c != '#') {
                return -1;
            }
            i++;
        }
        return -1;
    }

    private static String linkify(String text) {
        Matcher email = Patterns.EMAIL_ADDRESS.matcher(text);
        Matcher web = Patterns.WEB_URL.matcher(text);
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (pos < text.length()) {
            int emailStart = email.find(pos) ? email.start() : -1;
            int webStart = web.find(pos) ? web.start() : -1;
            if (emailStart < 0 && webStart < 0) {
                break;
            }
            // An address wins over the web match its domain part would give.
            boolean isEmail = emailStart >= 0 && (webStart < 0 || emailStart <= webStart);
            Matcher match = isEmail ? email : web;
            String found = match.group();
            String href;
            if (isEmail) {
                href = "mailto:" + found;
            } else {
                String lower = found.toLowerCase(Locale.US);
                boolean hasScheme = lower.startsWith("http://") || lower.startsWith("https://")
                        || lower.startsWith("rtsp://");
                href = hasScheme ? found : "http://" + found;
            }
            out.append(text, pos, match.start());
            out.append("<a href=\"").append(href.replace("\"", "&quot;")).append("\">").append(found).append("</a>");
            pos = match.end();
        }
        out.append(text, pos, text.length());
        return out.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Network
    // ---------------------------------------------------------------------------------------

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Same as isNetworkConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Videos play without asking only on Wi-Fi; see isWifiConnected.
     */
    public static boolean isVideoPlayable(Context context) {
        return isWifiConnected(context);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }
}

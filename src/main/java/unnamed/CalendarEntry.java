/*
 * Parses calendar start and end strings into epoch milliseconds and formats them for display. The
 * end comes from an explicit end string or, when that is null, from the start plus an ISO-style
 * duration. An unknown end is stored as -1. Date strings of length 8 mark an all-day value, which
 * changes both the time zone used to parse it and the format used by describe. Other fields are
 * stored as given and passed to the inherited append helpers in a fixed order.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a calendar entry.
 */
public final class CalendarEntry extends Describable {

    /**
     * Capture groups 1 to 5 hold weeks, days, hours, minutes and seconds in that order. For
     * example, "P1DT2H" fills group 2 with 1 and group 3 with 2. "P" alone also matches, giving a
     * zero duration.
     */
    private static final Pattern DURATION_PATTERN = Pattern.compile("P(?:(\\d+)W)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");
    /**
     * Index i is the millisecond size of capture group i+1, so this order must match the pattern's
     * group order. For "P1DT2H": 86400000 + 2 * 3600000 = 93600000.
     */
    private static final long[] DURATION_FIELD_UNITS = {
            604800000L, // Weeks
            86400000L, // Days
            3600000L, // Hours
            60000L, // Minutes
            1000L, // Seconds
    };

    /**
     * Accepts exactly three lengths: 8 (date only), 15 (date and local time) and 16 (trailing Z).
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("[0-9]{8}(T[0-9]{6}Z?)?");

    private final String location;
    private final long startMillis;
    private final long endMillis;
    private final boolean startIsDateOnly;
    private final boolean endIsDateOnly;
    private final String rawValue;
    private final String summary;
    private final String[] categories;
    private final String uid;
    private final double latitude;
    private final double longitude;

    public CalendarEntry(String location, String startStr, String endStr, String durationStr, String rawValue, String summary,
                         String[] categories, String uid, double latitude, double longitude) {
        super(ParsedResultType.CALENDAR);
        this.location = location;

        try {
            startMillis = parseDate(startStr);
        } catch (ParseException pe) {
            throw new IllegalArgumentException(pe.toString());
        }
        if (endStr == null) {
            // A null or non-matching duration gives -1, so the end becomes the -1 marker that
            // getEndDate and formatDate treat as absent. A duration of "P" gives an end equal to
            // the start.
            long durationMillis = parseDuration(durationStr);
            endMillis = durationMillis < 0
                    ? -1L
                    : startMillis + durationMillis;
        } else {
            try {
                endMillis = parseDate(endStr);
            } catch (ParseException pe) {
                throw new IllegalArgumentException(pe.toString());
            }
        }
        startIsDateOnly = startStr.length() == 8;
        // False whenever the end was derived from a duration, even if the start is date-only.
        endIsDateOnly = endStr != null && endStr.length() == 8;

        this.rawValue = rawValue;
        this.summary = summary;
        this.categories = categories;
        this.uid = uid;

        this.latitude = latitude;
        this.longitude = longitude;
    }

    private static long parseDuration(CharSequence durationString) {
        if (durationString == null) {
            return -1L;
        }
        Matcher m = DURATION_PATTERN.matcher(durationString);
        if (!m.matches()) {
            return -1L;
        }
        long durationMillis = 0L;
        for (int i = 0; i < DURATION_FIELD_UNITS.length; i++) {
            String fieldString = m.group(i + 1);
            if (fieldString != null) {
                // A field beyond the int range throws NumberFormatException, which escapes the
                // constructor unwrapped.
                long fieldValue = Integer.parseInt(fieldString);
                durationMillis += DURATION_FIELD_UNITS[i] * fieldValue;
            }
        }
        return durationMillis;
    }

    private static long parseLocalDateTime(String localDate) throws ParseException {
        // No zone is set, so the text is read in the JVM default time zone.
        DateFormat parser = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
        return parser.parse(localDate).getTime();
    }

    private static long parseDate(String dateString) throws ParseException {
        if (!DATE_PATTERN.matcher(dateString).matches()) {
            throw new ParseException(dateString, 0);
        }
        if (dateString.length() == 8) {
            // Date only, no time
            DateFormat parser = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            // Date-only values become midnight GMT, independent of the default zone.
            parser.setTimeZone(TimeZone.getTimeZone("GMT"));
            return parser.parse(dateString).getTime();
        }
        // else YYYYMMDDTHHmmss
        if (dateString.length() == 16 && dateString.charAt(15) == 'Z') {
            long milliseconds = parseLocalDateTime(dateString.substring(0, 15));
            Calendar calendar = new GregorianCalendar();
            milliseconds += calendar.get(Calendar.ZONE_OFFSET);
            // The daylight offset is looked up at the already shifted instant.
            calendar.setTime(new Date(milliseconds));
            milliseconds += calendar.get(Calendar.DST_OFFSET);
            return milliseconds;
        }
        // A 15-character value without Z stays in the default zone.
        return parseLocalDateTime(dateString);
    }

    private static String formatDate(boolean dateOnly, long milliseconds) {
        // Any negative value, including the -1 end marker, yields null.
        if (milliseconds < 0L) {
            return null;
        }
        // Uses the default locale and zone, so the output differs between devices.
        DateFormat format = dateOnly
                ? DateFormat.getDateInstance(DateFormat.MEDIUM)
                : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        return format.format(milliseconds);
    }

    /**
     * The start date may be all-day in which case only the day matters and the time is
     * not specified, and this returns {@code true}. If the time is specified, this
     * returns {@code false}
     *
     * @return {@code true} if the start date is all-day event with no time
     */
    public boolean isAllDayStart() {
        return startIsDateOnly;
    }

    /**
     * True only when an explicit 8-character end string was given.
     */
    public boolean isAllDayEnd() {
        return endIsDateOnly;
    }

    public String getLocation() {
        return location;
    }

    /**
     * @return start time as Java Date
     * @see #getStartMillis()
     */
    @Deprecated
    public Date getStartDate() {
        return new Date(startMillis);
    }

    public long getStartMillis() {
        return startMillis;
    }

    public String getSummary() {
        return summary;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCategoriesText() {
        StringBuilder result = new StringBuilder();
        appendLines(categories, result);
        return result.toString();
    }

    public double getLongitude() {
        return longitude;
    }


    /**
     * @return end time as Java Date
     * @see #getEndMillis()
     */
    @Deprecated
    public Date getEndDate() {
        // Maps the -1 marker to null instead of a Date before the epoch.
        return endMillis < 0L ? null : new Date(endMillis);
    }

    /**
     * @return event end, in milliseconds since the epoch
     */
    public long getEndMillis() {
        return endMillis;
    }

    public String getUidText() {
        return uid;
    }

    public String[] getCategories() {
        return categories;
    }

    @Override
    public String describe() {
        // Lines are appended in this order: location, start, end, raw value, summary, categories,
        // uid. A missing end reaches appendLine as null.
        StringBuilder result = new StringBuilder(100);
        appendLine(location, result);
        appendLine(formatDate(startIsDateOnly, startMillis), result);
        appendLine(formatDate(endIsDateOnly, endMillis), result);
        appendLine(rawValue, result);
        appendLine(summary, result);
        appendLines(categories, result);
        appendLine(uid, result);
        return result.toString();
    }

}

/*
 * Converts java.util.Date to and from ISO-8601-style strings for JSON: createGson builds a Gson
 * whose Date adapter writes through formatDate and reads through the Joda-Time ISO parser.
 */
package vn.com.cyretro.cukcukdib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import app.ui.AppUtils;

public class GsonHelper {
    public static String datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    public static String formatDate(Date value) {
        if (value == null) return null;
        // The date part is formatted in the default time zone and an offset suffix is then
        // appended; if building the offset fails, the string is returned without it.
        String data = new SimpleDateFormat(datePattern).format(value);
        try {
            String timeZoneOffset;
            SimpleDateFormat timezoneFormat = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
            // The offset is that of the current moment, not of value, so it can differ from the
            // date's own offset across a daylight-saving change.
            timeZoneOffset = timezoneFormat.format(System.currentTimeMillis());
            data += timeZoneOffset;
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        return data;
    }

    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new WcfCalendarDeserializer());
        return builder.create();
    }

    public static class WcfCalendarDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                String value = json.getAsString();
                // An empty string gives null, and so does an unparsable one after it is logged;
                // strings without an offset are read as default-zone local time.
                if (value != null && value.length() > 0) {
                    final DateTimeFormatter formatter = ISODateTimeFormat.dateTimeParser().withZone(DateTimeZone.getDefault());
                    return formatter.parseDateTime(value).toDate();
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
            return null;
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(formatDate(src));
        }
    }
}

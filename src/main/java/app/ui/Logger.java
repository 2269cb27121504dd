/*
 * Picks a log tag, which is the caller's simple class name or defaultTag when the caller is null,
 * and passes it with the text to logMessage.
 */
package app.ui;

public class Logger {
    public static String defaultTag = "fast-sdk";

    public static void logWithTag( Object obj, String content) {
        String tag = Logger.defaultTag;

        if (obj != null) {
            tag = obj.getClass().getSimpleName();
        }

        Logger.logMessage(tag, content);
    }

    public static void logMessage(String tag, String content) {
    }
}

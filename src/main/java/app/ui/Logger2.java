package app.ui;

public class Logger2 {
    public static String defaultTag = "fast-sdk";

    public static void logWithTag( Object obj, String content) {
        String tag = Logger2.defaultTag;

        if (obj != null) {
            tag = obj.getClass().getSimpleName();
        }

        Logger2.logMessage(tag, content);
    }

    public static void logMessage(String tag, String content) {
    }
}

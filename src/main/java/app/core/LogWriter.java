/*
 * Turns written characters into debug log lines. Characters gather in a buffer, and each newline
 * sends the buffered text to Log.d under the given tag; flush and close send any unfinished line.
 */
package app.core;

import android.util.Log;

import java.io.Writer;

public class LogWriter extends Writer {
    private final String tag;
    private StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    /**
     * An empty buffer is skipped, so consecutive newlines produce no blank log lines.
     */
    private void flushBuffer() {
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void write(char[] cbuffer, int off, int len) {
        for (int i = 0; i < len; i++) {
            char c = cbuffer[off + i];
            if (c == '\n') {
                flushBuffer();
            } else {
                buffer.append(c);
            }
        }
    }

    @Override
    public void flush() {
        flushBuffer();
    }

    @Override
    public void close() {
        flushBuffer();
    }
}

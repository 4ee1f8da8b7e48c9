/*
 * Defines the logging contract: a level threshold, a tag setter that returns the logger for
 * chaining, and four severity methods (v, i, w, e). Each severity method accepts JSON, plain text,
 * a throwable, or a format string with arguments. The contract also covers stack-trace printing, a
 * raw Loggable entry point and log deletion.
 */
package com.brinorix.android.log;

import com.brinorix.android.json.JsonElement;

public interface Logger {
    void setLevel(Level level);
    Level getLevel();

    Logger tag(final String tag);

    void v(JsonElement json);
    void i(JsonElement json);
    void w(JsonElement json);
    void e(JsonElement json);

    void v(String formatString);
    void i(String formatString);
    void w(String formatString);
    void e(String formatString);

    void v(Throwable e);
    void i(Throwable e);
    void w(Throwable e);
    void e(Throwable e);

    void v(String formatString, Object... args);
    void i(String formatString, Object... args);
    void w(String formatString, Object... args);
    void e(String formatString, Object... args);

    void printStackTrace();
    void log(Loggable loggable);
    void deleteLogs();
}

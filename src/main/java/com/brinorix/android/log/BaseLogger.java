/*
 * Provides the shared front end for loggers. Each of the sixteen severity methods first checks the
 * threshold, then wraps its input in a matching Printable and stamps it with app version, time and
 * the pending tag. The resulting Loggable is passed to log, which fills any missing version, level
 * or time and hands the entry to logLevel, the only method a concrete subclass must supply. The
 * tag lives in one field and is cleared by the next message that passes the level check. The
 * deprecated write-style methods forward to the INFO or per-level methods.
 */
package com.brinorix.android.log;

import com.brinorix.android.json.JsonElement;
import com.brinorix.android.log.printable.FormattedPrintable;
import com.brinorix.android.log.printable.JsonElementPrintable;
import com.brinorix.android.log.printable.StackTracePrintable;
import com.brinorix.android.log.printable.StringPrintable;
import com.brinorix.android.log.printable.ThrowablePrintable;

import java.util.Date;
import java.util.concurrent.ExecutorService;

public abstract class BaseLogger implements Logger {
    /**
     * Threshold used by isAboveLevel. It starts at VERBOSE, and setLevel never stores null, so it
     * always holds a level.
     */
    private Level level = Level.VERBOSE;
    /**
     * Pending tag for the next message that passes the level check; consumeTag reads it and clears
     * it.
     */
    private String tag;
    /**
     * Stamped onto every entry built here and used by log to fill entries that arrive without a
     * version. It stays null if the no-argument constructor is used and setAppVersion is never
     * called.
     */
    private String appVersion;

    public BaseLogger() {
    }

    public BaseLogger(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public void setLevel(Level level) {
        // A null argument is ignored, so the current threshold stays in place.
        if (level != null) {
            this.level = level;
        }
    }

    @Override
    public Level getLevel() {
        return level;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public Logger tag(String tag) {
        // Returns this so calls can be chained, e.g. tag("Net").w("slow"); the tag is meant for
        // that one following message.
        saveTag(tag);
        return this;
    }

    private void saveTag(String tag) {
        this.tag = tag;
    }

    /**
     * Reads and clears the tag in one step so it applies to a single message. It is called only
     * inside a passing level check, so after tag("A") followed by a call that isAboveLevel
     * rejects, "A" stays and attaches to the next call that does pass.
     */
    private String consumeTag() {
        String result = tag;
        tag = null;
        return result;
    }

    @Override
    public void v(JsonElement json) {
        // The level check comes first, so a rejected call builds nothing, creates no Date and
        // leaves the pending tag untouched.
        if (isAboveLevel(Level.VERBOSE)) {
            // Every per-level method below repeats this shape, differing only in the Level and the
            // Printable type: JsonElementPrintable, StringPrintable, ThrowablePrintable or
            // FormattedPrintable.
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.VERBOSE)
                .printable(new JsonElementPrintable(json))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void i(JsonElement json) {
        if (isAboveLevel(Level.INFO)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.INFO)
                .printable(new JsonElementPrintable(json))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void w(JsonElement json) {
        if (isAboveLevel(Level.WARNING)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.WARNING)
                .printable(new JsonElementPrintable(json))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void e(JsonElement json) {
        if (isAboveLevel(Level.ERROR)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.ERROR)
                .printable(new JsonElementPrintable(json))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    /**
     * The one-argument String overloads wrap the text in StringPrintable; only the overloads that
     * also take args use FormattedPrintable.
     */
    @Override
    public void v(String formatString) {
        if (isAboveLevel(Level.VERBOSE)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.VERBOSE)
                .printable(new StringPrintable(formatString))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void i(String formatString) {
        if (isAboveLevel(Level.INFO)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.INFO)
                .printable(new StringPrintable(formatString))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void w(String formatString) {
        if (isAboveLevel(Level.WARNING)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.WARNING)
                .printable(new StringPrintable(formatString))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void e(String formatString) {
        if (isAboveLevel(Level.ERROR)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.ERROR)
                .printable(new StringPrintable(formatString))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void v(Throwable throwable) {
        if (isAboveLevel(Level.VERBOSE)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.VERBOSE)
                .printable(new ThrowablePrintable(throwable))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void i(Throwable throwable) {
        if (isAboveLevel(Level.INFO)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.INFO)
                .printable(new ThrowablePrintable(throwable))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void w(Throwable throwable) {
        if (isAboveLevel(Level.WARNING)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.WARNING)
                .printable(new ThrowablePrintable(throwable))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void e(Throwable throwable) {
        if (isAboveLevel(Level.ERROR)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.ERROR)
                .printable(new ThrowablePrintable(throwable))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    /**
     * The format string and its arguments are handed together to FormattedPrintable, and the
     * arguments are not inspected here.
     */
    @Override
    public void v(String formatString, Object... args) {
        if (isAboveLevel(Level.VERBOSE)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.VERBOSE)
                .printable(new FormattedPrintable(formatString, args))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void i(String formatString, Object... args) {
        if (isAboveLevel(Level.INFO)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.INFO)
                .printable(new FormattedPrintable(formatString, args))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void w(String formatString, Object... args) {
        if (isAboveLevel(Level.WARNING)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.WARNING)
                .printable(new FormattedPrintable(formatString, args))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void e(String formatString, Object... args) {
        if (isAboveLevel(Level.ERROR)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.ERROR)
                .printable(new FormattedPrintable(formatString, args))
                .time(new Date())
                .tag(consumeTag())
                .build());
        }
    }

    @Override
    public void printStackTrace() {
        // Stack traces are filtered at ERROR and get an empty tag instead of consuming the pending
        // one, so a tag set beforehand survives this call.
        if (isAboveLevel(Level.ERROR)) {
            log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.ERROR)
                .printable(new StackTracePrintable())
                .time(new Date())
                .tag("")
                .build());
        }
    }

    @Override
    public void log(Loggable loggable) {
        // Entries built by the methods above pass isAboveLevel twice, while entries from outside
        // callers are filtered only here. An entry with a null level always passes this check and
        // is then given INFO below.
        if (isAboveLevel(loggable.getLevel())) {
            // A null or empty version is replaced by this logger's appVersion, which may itself be
            // null.
            if (loggable.getAppVersion() == null || loggable.getAppVersion().isEmpty()) {
                loggable.setAppVersion(appVersion);
            }
            if (loggable.getLevel() == null) {
                loggable.setLevel(Level.INFO);
            }
            if (loggable.getTime() == null) {
                loggable.setTime(new Date());
            }
            // Reached only by entries that passed the check and now have a level and a time.
            logLevel(loggable);
        }
    }

    /**
     * Subclasses write the finished entry here. Level and time are always set when log calls it,
     * but the version and tag may still be null.
     */
    public abstract void logLevel(Loggable loggable);

    /**
     * A null level passes so that log can default it to INFO afterwards. Whether a level equal to
     * the threshold passes is decided by Level.isAbove.
     */
    protected boolean isAboveLevel(final Level level) {
        if (this.level == null) {
            return false;
        }
        if (level == null) {
            return true;
        }
        return level.isAbove(this.level);
    }

    @Deprecated
    public void write(Level level, String msg) {
        // A null level makes this enum switch throw NullPointerException, and values without a
        // case are dropped.
        switch (level) {
            case VERBOSE:
                v(msg);
                break;
            case INFO:
                i(msg);
                break;
            case WARNING:
                w(msg);
                break;
            case ERROR:
                e(msg);
                break;
        }
    }

    @Deprecated
    public void write(Throwable e) {
        // Forwards to e(Throwable), so the throwable is logged at ERROR and consumes the pending
        // tag.
        e(e);
    }

    @Deprecated
    public void writeLine(String input) {
        // Logs at INFO through the one-argument String path.
        i(input);
    }

    /**
     * Does nothing with the executor; no code in this class runs on one.
     */
    @Deprecated
    public void setExecutor(ExecutorService executor) {
    }

    @Deprecated
    public void writeString(String input) {
        // Same as writeLine: logs at INFO through the one-argument String path.
        i(input);
    }

    /**
     * Does nothing here; subclasses that keep stored logs can override it.
     */
    @Override
    public void deleteLogs() {

    }
}

/*
 * Implements Logger with empty bodies, so every call is accepted and produces no output and no
 * stored state. It can be passed wherever a Logger is required. It also carries no-op copies of
 * BaseLogger's deprecated write-style methods, so code calling those names on this type still
 * compiles.
 */
package com.brinorix.android.log;

import com.brinorix.android.json.JsonElement;

import java.util.concurrent.ExecutorService;

public class StubLogger implements Logger {
    @Override
    public void setLevel(Level level) {
    }

    @Override
    public Level getLevel() {
        // Returns null rather than a Level, so callers that read the level from this logger must
        // handle null.
        return null;
    }

    @Override
    public Logger tag(String tag) {
        // Returns this so chained calls such as tag("x").e(msg) still work; both calls do nothing.
        return this;
    }

    @Override
    public void v(JsonElement json) {
    }

    @Override
    public void i(JsonElement json) {
    }

    @Override
    public void w(JsonElement json) {
    }

    @Override
    public void e(JsonElement json) {
    }

    @Override
    public void v(String formatString) {
    }

    @Override
    public void i(String formatString) {
    }

    @Override
    public void w(String formatString) {
    }

    @Override
    public void e(String formatString) {
    }

    @Override
    public void v(Throwable e) {
    }

    @Override
    public void i(Throwable e) {
    }

    @Override
    public void w(Throwable e) {
    }

    @Override
    public void e(Throwable e) {
    }

    @Override
    public void v(String formatString, Object... args) {
    }

    @Override
    public void i(String formatString, Object... args) {
    }

    @Override
    public void w(String formatString, Object... args) {
    }

    @Override
    public void e(String formatString, Object... args) {
    }

    @Override
    public void printStackTrace() {
    }

    @Override
    public void log(Loggable loggable) {
    }

    /**
     * These extra methods match the signatures of BaseLogger's deprecated write, writeLine,
     * setExecutor and writeString. They are not part of Logger and, like the rest of this class,
     * do nothing.
     */
    public void write(Level level, String msg) {
    }

    public void write(Throwable e) {
    }

    public void writeLine(String input) {
    }

    public void setExecutor(ExecutorService executor) {
    }

    public void writeString(String input) {
    }

    /**
     * Nothing is ever stored, so there is nothing to delete.
     */
    @Override
    public void deleteLogs() {

    }
}

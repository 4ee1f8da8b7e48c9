package com.brinorix.android.system_log;

import com.brinorix.android.log.BaseLogger;
import com.brinorix.android.log.Loggable;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Console sink: writes each line of an entry to System.out (on a device, logcat's System.out),
 * prefixed with time, level, tag, app version and the printable's name, e.g.
 * "2024-05-01 10:00:00.000 INFO/File 1.0.403 StringPrintable: opened a.txt".
 */
public class SystemOutputLogger extends BaseLogger {
    @Override
    public void logLevel(Loggable loggable) {
        String tag = loggable.getTag() == null || loggable.getTag().isEmpty() ? "" : "/" + loggable.getTag();
        String head = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(loggable.getTime())
                + " " + loggable.getLevel().name() + tag
                + " " + loggable.getAppVersion()
                + " " + loggable.getPrintable().getName() + ": ";
        StringBuilder builder = new StringBuilder();
        for (String line : loggable.getPrintable().toLines()) {
            builder.append(head).append(line).append('\n');
        }
        // One print per entry, so lines of entries from several threads do not interleave.
        PrintStream out = System.out;
        out.print(builder);
    }
}

/*
 * Supplies slf4j with a factory whose loggers drop TRACE and DEBUG, and turn each INFO, WARN or
 * ERROR call into one timestamped text entry passed to InPlaceRollingLogFile.append. The factory
 * keeps one RollingLogger per name, so repeated getLogger calls for a name share one instance.
 * Messages are built by slf4j's MessageFormatter, which fills {} placeholders from the arguments
 * and treats a trailing Throwable as the exception whose stack trace follows the message.
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;
import org.slf4j.spi.LoggerFactoryBinder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The slf4j binding of the app (and of the command-line exporter): INFO and above go to
 * {@link InPlaceRollingLogFile}, or to standard error while it has no location.
 */
public final class StaticLoggerBinder implements LoggerFactoryBinder {

    // slf4j reads this field to check that the binding fits its API version.
    public static String REQUESTED_API_VERSION = "1.7";

    /**
     * Created when the class loads; slf4j reaches the binder only through getSingleton.
     */
    private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    private final ILoggerFactory factory = new ILoggerFactory() {
        // computeIfAbsent on a ConcurrentHashMap lets threads asking for the same name at once end
        // up with the same single logger.
        private final Map<String, Logger> loggers = new ConcurrentHashMap<>();

        @Override
        public Logger getLogger(String name) {
            return loggers.computeIfAbsent(name, RollingLogger::new);
        }
    };

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        return factory;
    }

    @Override
    public String getLoggerFactoryClassStr() {
        return RollingLogger.class.getName();
    }

    private static final class RollingLogger extends MarkerIgnoringBase {

        RollingLogger(String name) {
            // name is the field inherited from slf4j's named-logger base, which getName returns.
            this.name = name;
        }

        private void log(String level, String format, Object... args) {
            // For example, format "took {} ms" with argument 42 gives "took 42 ms"; a Throwable as
            // last argument becomes the tuple's throwable.
            FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
            // A new SimpleDateFormat per call, because that class is not thread-safe and one
            // logger instance is shared by all threads. An entry reads like "<timestamp> WARN Foo:
            // took 42 ms".
            StringBuilder line = new StringBuilder()
                    .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                    .append(' ').append(level).append(' ').append(name).append(": ").append(tuple.getMessage());
            Throwable t = tuple.getThrowable();
            if (t != null) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                // The stack trace follows on its own lines, so one entry can span several lines of
                // the log file.
                line.append('\n').append(trace);
            }
            // append is synchronized, so entries from different threads never interleave within
            // the file.
            InPlaceRollingLogFile.append(line.toString());
        }

        /**
         * TRACE and DEBUG report as disabled and their calls discard everything, so callers that
         * check first skip building the message.
         */
        @Override public boolean isTraceEnabled() { return false; }
        @Override public void trace(String msg) { }
        @Override public void trace(String format, Object arg) { }
        @Override public void trace(String format, Object arg1, Object arg2) { }
        @Override public void trace(String format, Object... arguments) { }
        @Override public void trace(String msg, Throwable t) { }
        @Override public boolean isDebugEnabled() { return false; }
        @Override public void debug(String msg) { }
        @Override public void debug(String format, Object arg) { }
        @Override public void debug(String format, Object arg1, Object arg2) { }
        @Override public void debug(String format, Object... arguments) { }
        @Override public void debug(String msg, Throwable t) { }
        @Override public boolean isInfoEnabled() { return true; }
        @Override public void info(String msg) { log("INFO", msg); }
        @Override public void info(String format, Object arg) { log("INFO", format, arg); }
        @Override public void info(String format, Object arg1, Object arg2) { log("INFO", format, arg1, arg2); }
        @Override public void info(String format, Object... arguments) { log("INFO", format, arguments); }
        /**
         * The Throwable is passed as the only argument, and MessageFormatter takes a trailing
         * Throwable as the exception whose trace gets appended.
         */
        @Override public void info(String msg, Throwable t) { log("INFO", msg, t); }
        @Override public boolean isWarnEnabled() { return true; }
        @Override public void warn(String msg) { log("WARN", msg); }
        @Override public void warn(String format, Object arg) { log("WARN", format, arg); }
        @Override public void warn(String format, Object arg1, Object arg2) { log("WARN", format, arg1, arg2); }
        @Override public void warn(String format, Object... arguments) { log("WARN", format, arguments); }
        @Override public void warn(String msg, Throwable t) { log("WARN", msg, t); }
        @Override public boolean isErrorEnabled() { return true; }
        @Override public void error(String msg) { log("ERROR", msg); }
        @Override public void error(String format, Object arg) { log("ERROR", format, arg); }
        @Override public void error(String format, Object arg1, Object arg2) { log("ERROR", format, arg1, arg2); }
        @Override public void error(String format, Object... arguments) { log("ERROR", format, arguments); }
        @Override public void error(String msg, Throwable t) { log("ERROR", msg, t); }
    }
}

/*
 * Process-wide holder of the current Logger, starting as a LoggerDefault and replaceable through
 * the static setter.
 */
package com.huawei.cv81.photoview.log;

public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }

}

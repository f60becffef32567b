package io.lanrara.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionUtil {

    private static final Logger log = LoggerFactory.getLogger(ExceptionUtil.class);

    /**
     * Writes the throwable and its stack trace to the log.
     */
    public static void printStackTrace(Throwable throwable) {
        // valueOf turns a null message into the text "null".
        log.error(String.valueOf(throwable.getMessage()), throwable);
    }
}

package dc.common;

import java.util.Arrays;

/**
 * Plain-Java log lines: one line per call, the tag and then the values.
 */
public class Logger {

    public static void w(String tag, Object... values) {
        System.err.println("W/" + tag + ": " + Arrays.toString(values));
    }
}

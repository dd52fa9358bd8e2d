/*
 * Returns wall-clock time in milliseconds since the Unix epoch.
 */
package timeutils;

public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }
}

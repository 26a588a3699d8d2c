/*
 * Holds a volatile stop signal shared across threads.
 */
package app.util;

public final class StopFlag {

    public volatile boolean stopped = false;

}

/*
 * Creates threads that take prefix as their full name, with no counter added, and the daemon flag
 * given at construction.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final String prefix;
    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.prefix = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.prefix);
        // Daemon threads do not keep the JVM alive once all non-daemon threads have ended.
        thread.setDaemon(this.daemon);
        return thread;
    }
}

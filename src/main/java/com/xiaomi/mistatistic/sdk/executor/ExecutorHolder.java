/*
 * Holds one shared pool of two threads, and because its work queue is unbounded, extra tasks wait
 * in the queue instead of starting more threads.
 */
package com.xiaomi.mistatistic.sdk.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
    private static int corePoolSize = 2;
    private static int maxPoolSize = 2;
    private static int keepAliveSeconds = 2;
    private static BlockingQueue workQueue = new LinkedBlockingQueue();
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
            workQueue);

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }
}

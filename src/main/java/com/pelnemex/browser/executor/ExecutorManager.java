/*
 * Hands out a shared default pool, or one pool per reason string. Each pool is created on first
 * request and cached in the map, so later calls with the same reason get the same instance.
 */
package com.pelnemex.browser.executor;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务管理者
 */


public class ExecutorManager {

    private static Map executors = new HashMap();
    private static Object lock = new Object();

    /**
     * 得到默认的ThreadPool
     *
     * @return
     */
    public static ThreadPool getDefaultExecutor() {
        return DefaultExecutorHolder.defaultExecutor;
    }

    /**
     * 得到ThreadPool  会同步  了所以 这是单线程模型
     *
     * @param reason
     * @return
     */
    public static ThreadPool getExecutor(String reason) {
        synchronized (lock) {
            ThreadPool executor = (ThreadPool) executors.get(reason);
            if (executor == null) {
                // One core and one maximum thread with an unbounded FIFO queue, so tasks under one
                // reason run one at a time in submission order.
                executor = new ThreadPool(1, 1, 5);
                executors.put(reason, executor);
            }
            return executor;
        }
    }

}

/*
 * Holds the shared five-thread pool, built when this class first loads.
 */
package com.pelnemex.browser.executor;

/**
 * 线程池 单例模式
 */

class DefaultExecutorHolder {
    public static final ThreadPool defaultExecutor = new ThreadPool(5, 5, 5);
}

package com.pelnemex.browser.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Wraps a ThreadPoolExecutor that is built lazily on the first execute call, and again after it
 * has been shut down.
 */
public class ThreadPool {

    private int corePoolSize;               //核心池的大小
    private int maximumPoolSize;        //最大的线程池的大小
    private long keepAliveTime;          //保活的时间

    /**
     * public ThreadPoolExecutor(int corePoolSize,
     * int maximumPoolSize,
     * long keepAliveTime,
     * TimeUnit unit,
     * BlockingQueue<Runnable> workQueue,
     * ThreadFactory threadFactory,
     * RejectedExecutionHandler handler)
     * 1.corePoolSize：线程池的基本大小
     * 2.maximumPoolSize：线程池最大数量
     * 3.keepAliveTime：线程活动保持时间
     * 4.TimeUnit：线程活动保持时间的单位
     * 5.BlockingQueue：任务队列
     * 6.ThreadFactory：线程工厂
     * 7.RejectedExecutionHandler：饱和策略
     * <p>
     * 5.缓存任务可以采用存储未处理任务的队列，继承自BlockingQueue类的实现类，
     * BlockingQueue接口一共有如下几个实现类：
     * 1)有界队列——ArrayBlockingQueue
     * 2)无界列队——LinkedBlockingQueue
     * 3)同步移交队列，不存储任务，专门用于分配——SynchronousQueue
     * 4)优先任务队列——PriorityBlockingQueue，根据优先级决定任务执行的顺序
     * <p>
     * 6.新创建线程采用ThreadFactory，允许你干一些自定义的动作。
     * <p>
     * 7.饱和策略采用RejectedExecutionHandler，JAVA线程池一共有四种饱和策略：
     * 1)AbortPolicy不允许再接受任务，并且抛出RejectedExecutionException异常
     * 2)CallerRunsPolicy把任务退回给调用者
     * 3)DiscardPolicy静默地丢掉任务
     * 4)DiscardOldestPolicy将最旧的未处理任务删除，并执行新来的任务
     */


    private ThreadPoolExecutor executor;

    /**
     * 接受三个参数 分别为  corePoolSize 核心池大小，maximumPoolSize 最大的线程池大小，keepAliveTime 保活的时间(毫秒)
     *
     * @param corePoolSize
     * @param maximumPoolSize
     * @param keepAliveTime
     */
    ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        // Only stores the settings. No thread starts until execute is called.
        this.corePoolSize = corePoolSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    /**
     * 同步方法，线程池为空或已关闭时重新创建
     *
     * @param r  接受一个Runnable 任务
     */
    public synchronized void execute(Runnable r) {
        // A null task is ignored here, where ThreadPoolExecutor would throw NullPointerException.
        if (r == null) {
            return;
        } else if (executor == null || executor.isShutdown()) {
            // With an unbounded queue the pool never grows past corePoolSize. Because of that,
            // maximumPoolSize and keepAliveTime (milliseconds) have no effect, and AbortPolicy
            // rejects only after shutdown.
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        }
        executor.execute(r);
    }



}

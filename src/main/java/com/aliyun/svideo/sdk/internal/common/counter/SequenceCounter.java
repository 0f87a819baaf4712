/*
 * Thread-safe int counter that starts at 0x10000; increment and decrement return the new value, so
 * the first increment returns 0x10001.
 */
package com.aliyun.svideo.sdk.internal.common.counter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 计数器<br/>
 * 依赖包：java.util.concurrent.atomic.AtomicInteger
 *
 */
@SuppressWarnings("unused")
public final class SequenceCounter {

    public SequenceCounter(){
        initialValue = 0x10000;
        counter = new AtomicInteger(initialValue);
    }

    public AtomicInteger counter;

    /**
     * Read only by the constructor to seed counter; changing it later has no effect.
     */
    public int initialValue;

    /**
     * counts加一
     *
     * @return 加一后的值
     */
    public synchronized int increment() {
        return counter.incrementAndGet();
    }

    /**
     * counts减一
     *
     * @return 减一后的值
     */
    public synchronized int decrement() {
        return counter.decrementAndGet();
    }

}

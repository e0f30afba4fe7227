/*
 * Checks that LazyLoadBase's get returns null while a load still runs on its thread and then gives
 * the loaded value. It also checks that unload makes the next get load again.
 */
package com.tortaren.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.Semaphore;

import org.junit.jupiter.api.Test;

class LazyLoadBaseTest {

    /** Each load waits for a permit, so the test decides when it ends. */
    static class Counter extends LazyLoadBase<Integer> {
        final Semaphore permits = new Semaphore(0);
        int loads;

        @Override
        protected void load() {
            // Blocking here keeps the load unfinished, so the get right after unload must see
            // null. The counter makes the second load visible as 2 rather than 1.
            permits.acquireUninterruptibly();
            cache = ++loads;
        }

        /**
         * Releases exactly one permit before joining, so one blocked load can finish; joining
         * without the release would wait forever on the acquire.
         */
        Integer loaded() throws InterruptedException {
            permits.release();
            thread.join();
            return get();
        }
    }

    @Test
    void getLoadsAsyncAndLoadsAgainAfterUnload() throws InterruptedException {
        Counter counter = new Counter();
        counter.unload();
        assertNull(counter.get());
        assertEquals(1, counter.loaded());

        counter.unload();
        assertNull(counter.get());
        assertEquals(2, counter.loaded());
    }
}

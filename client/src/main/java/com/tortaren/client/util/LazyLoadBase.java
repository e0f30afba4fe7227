package com.tortaren.client.util;

/**
 * Values come from load() on a virtual thread; get() returns whatever cache holds at that moment,
 * so callers see null until a value is stored.
 */
public abstract class LazyLoadBase<T> {

    protected T cache;

    protected Thread thread;

    /**
     * Gets the cached value. If miss, load async.
     *
     * @return Cached value (null on 1st call)
     */
    public T get() {
        if (cache == null) {
            // Use virtual thread
            thread = Thread.ofVirtual().name(LazyLoadBase.class.getSimpleName()).start(this::load);
        }
        return cache;
    }

    protected abstract void load();

    /**
     * Unload stored cache
     */
    public void unload() {
        synchronized (this) {
            cache = null;
        }
    }
}

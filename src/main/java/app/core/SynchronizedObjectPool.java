/*
 * Wraps both pool operations in one private lock, so the duplicate check and the insert in release
 * happen together when several threads share the pool.
 */
package app.core;

/**
 * Thread safe object pool.
 */
public class SynchronizedObjectPool<T> extends SimpleObjectPool<T> {
    private final Object lock = new Object();

    public SynchronizedObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}

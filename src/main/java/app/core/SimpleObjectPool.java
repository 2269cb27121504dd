/*
 * Fixed-capacity pool with no locking that keeps released instances in an array used as a stack.
 * acquire returns the most recently released instance, or null when the pool is empty.
 */
package app.core;

/**
 * Simple object pool.
 */
public class SimpleObjectPool<T> implements ObjectPool<T> {

    private final Object[] items;

    /**
     * Count of pooled instances; slots below it are filled, and slots from it upward are null.
     */
    private int size;

    public SimpleObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }

        items = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    public T acquire() {
        if (size > 0) {
            int lastPooledIndex = size - 1;

            @SuppressWarnings("unchecked")
            T instance = (T) items[lastPooledIndex];
            items[lastPooledIndex] = null;
            size--;

            return instance;
        }

        return null;
    }

    /**
     * Returns false and keeps nothing when full; e.g. with capacity 2, releasing a, b, c gives
     * true, true, false.
     */
    public boolean release(T instance) {
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }

        if (size < items.length) {
            items[size] = instance;
            size++;

            return true;
        }

        return false;
    }

    /**
     * Compares by identity in a linear scan, so releasing the same instance twice throws.
     */
    private boolean isInPool(T instance) {
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                return true;
            }
        }
        return false;
    }
}

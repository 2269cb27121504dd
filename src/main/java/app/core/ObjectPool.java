/*
 * Contract for reusing instances: acquire one, then release it back afterwards.
 */
package app.core;

public interface ObjectPool<T> {
    T acquire();

    boolean release(T object);
}

/*
 * Takes binders as varargs and returns the endpoint that chooses among them.
 */
package vn.com.cyretro.cukcukdib.util.multitype;

import binder.ItemViewBinder;

public interface OneToManyFlow<T> {

    OneToManyEndpoint<T> to(ItemViewBinder<T, ?>... binder);
}

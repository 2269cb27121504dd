/*
 * Callback for one request: either a typed result, or an error type with a message.
 */
package vn.com.cyretro.cukcukdib.network;

import app.network.ErrorType;

public interface  IRequestListener<T> {

    void onResponse(T response);

    void onError(ErrorType type, String message);

}

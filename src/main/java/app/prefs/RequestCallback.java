/*
 * Passes a request result on to onSuccess or onError(String) only when the owner's isAcceptRequest
 * is true at the moment of delivery; otherwise the result is dropped without any call.
 */
package app.prefs;

import app.network.ErrorType;
import vn.com.cyretro.cukcukdib.app.IRequestOwner;
import vn.com.cyretro.cukcukdib.network.IRequestListener;

/**
 * Request listener that delivers the result only while its owner still accepts requests.
 */
public abstract class RequestCallback<T> implements IRequestListener<T> {
    private final IRequestOwner owner;

    public RequestCallback(IRequestOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(T response) {
        if (owner.isAcceptRequest()) {
            onSuccess(response);
        }
    }

    @Override
    public void onError(ErrorType type, String message) {
        // The ErrorType is discarded here, so subclasses see only the message.
        if (owner.isAcceptRequest()) {
            onError(message);
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onError(String errorMessage);
}

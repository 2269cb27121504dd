/*
 * Converts arrays of RemoteInputHelper into platform RemoteInput arrays, one element at a time
 * through toRemoteInput.
 */
package app.navigation;

import android.app.RemoteInput;

public final class RemoteInputHelper {
    /**
     * A null array gives null and an empty array gives an empty array; otherwise elements are
     * converted in order into a result of equal length.
     */
    static RemoteInput[] toRemoteInputs(RemoteInputHelper[] remoteInputHelpers) {
        if (remoteInputHelpers == null) {
            return null;
        }
        RemoteInput[] remoteInputs = new RemoteInput[remoteInputHelpers.length];
        for (int i = 0; i < remoteInputHelpers.length; i++) {
            RemoteInputHelper remoteInputHelper = remoteInputHelpers[i];
            remoteInputs[i] = toRemoteInput(remoteInputHelper);
        }
        return remoteInputs;
    }

    /**
     * Conversion is not available; always throws a NullPointerException.
     */
    static RemoteInput toRemoteInput(RemoteInputHelper remoteInputHelper) {
        throw null;
    }
}

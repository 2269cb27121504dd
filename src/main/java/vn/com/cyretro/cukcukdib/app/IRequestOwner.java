/*
 * Declares what a request owner supplies: a Context, and whether it currently accepts requests.
 */
package vn.com.cyretro.cukcukdib.app;

import android.content.Context;

public interface IRequestOwner {
    Context getUsedContext();
    boolean isAcceptRequest();
}

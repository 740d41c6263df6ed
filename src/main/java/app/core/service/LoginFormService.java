package app.core.service;

import android.app.Activity;

/**
 * Collects what the login form sends besides account and password.
 */
public interface LoginFormService {

    /** The push registration id of this device, or null. */
    String collect(Activity activity);
}

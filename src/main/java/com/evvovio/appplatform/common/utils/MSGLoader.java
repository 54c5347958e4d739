package com.evvovio.appplatform.common.utils;

/**
 * Loader of the message screen's media, shared by the whole app; the screen stops it when it
 * closes.
 */
public class MSGLoader {

    private static MSGLoader instance;

    private MSGLoader() {
    }

    /**
     * Lazy and synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized MSGLoader getInstance() {
        if (instance == null) {
            instance = new MSGLoader();
        }
        return instance;
    }

    /**
     * Stops loading. No load is started through this loader in the app, so there is nothing to
     * cancel.
     */
    public void stopLoader() {
    }
}

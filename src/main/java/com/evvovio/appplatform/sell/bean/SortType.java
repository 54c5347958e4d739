package com.evvovio.appplatform.sell.bean;

/**
 * Sort keys sent to the server; the constant names are the values sent.
 */
public enum SortType {
    /**
     * Renaming a constant changes the value sent to the server.
     */
    popularity, desc
}

package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * Base information of a portal (its logo).
 */
public class EPortalBaseInfo implements Serializable {

    /**
     * Null when absent. Nothing here supplies a default.
     */
    private String eportalLogo;

    public String getEportalLogo() {
        return eportalLogo;
    }
}

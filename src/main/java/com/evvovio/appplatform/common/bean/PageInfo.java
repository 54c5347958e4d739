/*
 * The three paging counters returned with a list, as in ProductListResult. It has getters only, so
 * the values are read exactly as received.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * Paging state of a list result.
 */
public class PageInfo implements Serializable {

    private int currentPage;
    private int totalPages;
    private int totalRecords;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}

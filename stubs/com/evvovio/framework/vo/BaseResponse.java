// Stand-in for the maker's framework library (not to be had): the base of the answer beans.
package com.evvovio.framework.vo;

import java.io.Serializable;

/**
 * Base class of the beans that server answers are parsed onto. It carries no fields of its own.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}

package com.evvovio.appplatform.sell.bean;

/**
 * One slide of the mall home carousel; the same fields as the portal's banner.
 */
public class Banner extends com.evvovio.appplatform.common.bean.Banner {
}

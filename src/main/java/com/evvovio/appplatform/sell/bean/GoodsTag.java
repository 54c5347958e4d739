package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One tag of a goods item.
 */
public class GoodsTag implements Serializable {

}

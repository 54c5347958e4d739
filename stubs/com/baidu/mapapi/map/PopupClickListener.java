// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the click listener of a
// PopupOverlay.
package com.baidu.mapapi.map;

/**
 * Told when the shown popup is clicked.
 */
public interface PopupClickListener {

    void onClickedPopup();
}

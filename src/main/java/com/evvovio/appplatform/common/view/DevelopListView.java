package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the common list screens (id common_listview).
 */
public class DevelopListView extends ListView {

    /**
     * Only the XML constructor exists, so this view can only be inflated from a layout.
     */
    public DevelopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

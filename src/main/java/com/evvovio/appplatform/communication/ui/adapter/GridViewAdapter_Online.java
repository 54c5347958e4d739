/*
 * Supplies the two cells of the chat "more" panel, built from parallel icon and label arrays.
 * Position 0 is the gallery cell and position 1 is the camera cell.
 */
package com.evvovio.appplatform.communication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.hncshi.R;

/**
 * 聊天“更多”面板：0 从图库选图，1 拍照
 */
public class GridViewAdapter_Online extends BaseAdapter {

    /**
     * ICONS and TEXTS are read at the same index, so they must stay the same length, since
     * getCount uses only ICONS.length.
     */
    private static final int[] ICONS = { R.drawable.chat_more_image, R.drawable.chat_more_camera };
    private static final int[] TEXTS = { R.string.chat_more_image, R.string.chat_more_camera };
    private final Context context;

    public GridViewAdapter_Online(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only inflation is skipped for recycled views. The icon and label are rebound on
            // every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_online_more, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.more_icon)).setImageResource(ICONS[position]);
        ((TextView) convertView.findViewById(R.id.more_text)).setText(TEXTS[position]);
        return convertView;
    }
}

/*
 * Fills one page of the face grid: NUM face cells taken from the face map's values in iteration
 * order, followed by a delete cell. Cell position maps to list index page*NUM + position, and
 * cells past the end of the list stay blank, so the last page can be partly empty.
 */
package com.evvovio.appplatform.communication.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页表情：前 BaseApplication.NUM 格是第 page 页的表情，最后一格是删除键
 */
public class FaceAdapter extends BaseAdapter {

    private final Context context;
    private final int page;
    private final List<Integer> faces;

    public FaceAdapter(Context context, int page) {
        this.context = context;
        this.page = page;
        // Each adapter copies values() on its own, so the faces line up across pages only while
        // the map keeps the same iteration order.
        faces = new ArrayList<Integer>(BaseApplication.getInstance().getFaceMap().values());
    }

    @Override
    public int getCount() {
        // The extra cell beyond NUM is the delete key.
        return BaseApplication.NUM + 1;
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
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            int size = Utils.dip2px(context, 36);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // For example, if NUM were 20, page 1 position 3 gives index 23.
        int index = page * BaseApplication.NUM + position;
        // The delete cell is checked first, so it always comes last whatever the index.
        if (position == BaseApplication.NUM) {
            view.setImageResource(R.drawable.face_delete);
        } else if (index < faces.size()) {
            view.setImageResource(faces.get(index));
        } else {
            // The drawable is cleared because a recycled view may still show a face.
            view.setImageDrawable(null);
        }
        return view;
    }
}

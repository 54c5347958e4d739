/*
 * Supplies a list with one row per Photo, showing its image and title, and reuses rows through a
 * ViewHolder kept in each row's tag. The image is loaded asynchronously by the application's
 * shared ImageLoader. The theme is read once at construction and can recolour the row background
 * and title. The photo list is held by reference, so changes to it appear only after the owner
 * calls notifyDataSetChanged.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.hncshi.R;

import java.util.List;

public class AlbumDetailAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference; null makes getCount report zero rows.
     */
    private final List<Photo> datas;
    private final LayoutInflater mInflater;
    private final ImageLoader imageLoader;
    private final ThemeStyle themeStyle;

    public AlbumDetailAdapter(Context context, List<Photo> datas) {
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
        this.imageLoader = BaseApplication.getInstance().getImageLoader();
        // Read once here, so a theme change made later does not reach rows drawn by this adapter.
        themeStyle = BaseApplication.getInstance().getThemeStyle();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Photo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Photo p = getItem(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_item_photo, null);
            viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.item_photo_image);
            viewHolder.photoTitle = (TextView) convertView.findViewById(R.id.item_photo_title);
            viewHolder.photoLayout = (LinearLayout) convertView.findViewById(R.id.item_photo_layout);

            // Storing the holder in the tag lets a recycled row skip the three findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // A null theme or an empty colour string leaves the colour from the layout in place.
        if(themeStyle != null){
            //设置背景色
            if(!TextUtils.isEmpty(themeStyle.getListitembgcolor())){
                viewHolder.photoLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListitembgcolor()));
            }
            //设置标题颜色
            if(!TextUtils.isEmpty(themeStyle.getListitemtitlecolor())){
                viewHolder.photoTitle.setTextColor(Utils.getSimpleColor(themeStyle.getListitemtitlecolor()));
            }
        }

        // Utils builds the URL from the photo path and the target ImageView; displayImage then
        // loads into the reused view, replacing whatever the recycled row showed.
        String url = Utils.createImageUrl(p.getPicUrl(), viewHolder.photoImage);
        imageLoader.displayImage(url, viewHolder.photoImage);
        viewHolder.photoTitle.setText(p.getTitle());

        return convertView;
    }

    /**
     * Caches the three child views of one inflated photo row.
     */
    class ViewHolder {

        private LinearLayout photoLayout;
        private ImageView photoImage;
        private TextView photoTitle;
    }

}

/*
 * Binds panorama beans to photo rows in a list, reusing each row's views through a ViewHolder kept
 * in the row's tag. Each row loads a thumbnail URL built from the bean's litpic and the screen
 * width through the shared image loader, and shows the title. The theme read once at construction
 * sets the row background and title color when it supplies them. refreshData swaps in a new list
 * and redraws.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Panoramic;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 全景列表适配器: each panorama row shows its thumbnail and title, tinted by the app theme.
 */
public class PanorAdapter extends BaseListAdapter<Panoramic> {

    /**
     * Replaced whole by refreshData; null is allowed and reads as zero rows in getCount.
     */
    private List<Panoramic> datas;
    private final LayoutInflater mInflater;
    private final ImageLoader imageLoader;
    /**
     * Read once here, so a theme change shows only in adapters built after it; null leaves every
     * row in layout colors.
     */
    private final ThemeStyle themeStyle;

    public PanorAdapter(Context context, List<Panoramic> datas) {
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
        this.imageLoader = BaseApplication.getInstance().getImageLoader();
        themeStyle = BaseApplication.getInstance().getThemeStyle();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Panoramic getItem(int position) {
        // Relies on a non-null list and a position below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when refreshData installs a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Panoramic p = getItem(position);

        ViewHolder viewHolder;
        // A new row is inflated and its three views are looked up once; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_item_photo, null);
            viewHolder.photoLayout = (LinearLayout) convertView.findViewById(R.id.item_photo_layout);
            viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.item_photo_image);
            viewHolder.photoTitle = (TextView) convertView.findViewById(R.id.item_photo_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty or missing theme color leaves the layout's own color in place for that view.
        if (themeStyle != null) {
            //设置背景色
            if (!TextUtils.isEmpty(themeStyle.getListitembgcolor())) {
                viewHolder.photoLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListitembgcolor()));
            }
            //设置标题颜色
            if (!TextUtils.isEmpty(themeStyle.getListitemtitlecolor())) {
                viewHolder.photoTitle.setTextColor(Utils.getSimpleColor(themeStyle.getListitemtitlecolor()));
            }
        }

        String url = Utils.createImageUrl(p.getLitpic(), BaseApplication.getInstance().getScreenWidth());
        imageLoader.displayImage(url, viewHolder.photoImage);
        viewHolder.photoTitle.setText(p.getTitle());
        return convertView;
    }

    @Override
    public void refreshData(List<Panoramic> list) {
        this.datas = list;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        private LinearLayout photoLayout;
        private ImageView photoImage;
        private TextView photoTitle;
    }

}

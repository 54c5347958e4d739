/*
 * Binds photo albums to list rows that show the album title, a formatted count of its photos and,
 * as cover, the first photo loaded at screen width. Row views are looked up once and kept in a
 * ViewHolder on the row's tag. The theme fetched at construction colors the background, title and
 * subtitle when it names those colors. refreshData replaces the backing list and redraws the rows.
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
import com.evvovio.appplatform.news.bean.Album;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 图集列表适配器: each album row shows its first photo as cover, its title and its photo count,
 * tinted by the app theme like ColumnAlbumAdapter.
 */
public class PhotoAlbumAdapter extends BaseListAdapter<Album> {

    /**
     * May be null, which getCount reports as an empty list; refreshData swaps it whole.
     */
    private List<Album> datas;
    private final LayoutInflater mInflater;
    private final ImageLoader imageLoader;
    /**
     * Fetched once in the constructor; null skips all three color steps in getView.
     */
    private final ThemeStyle themeStyle;

    public PhotoAlbumAdapter(Context context, List<Album> datas) {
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
    public Album getItem(int position) {
        // Assumes a non-null list and a position below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift when refreshData installs a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Album album = getItem(position);

        ViewHolder viewHolder;
        // Only a new row inflates news_item_photo_album and finds its five views; reuse reads the
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_item_photo_album, null);
            viewHolder.photoLayout = (LinearLayout) convertView.findViewById(R.id.item_photo_layout);
            viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.item_photo_image);
            viewHolder.photoTitle = (TextView) convertView.findViewById(R.id.item_photo_title);
            viewHolder.photoDesc = (TextView) convertView.findViewById(R.id.item_photo_desc);
            viewHolder.photoCount = (TextView) convertView.findViewById(R.id.item_photo_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each color is applied only when the theme gives a non-empty string for it.
        if (themeStyle != null) {
            //设置背景色
            if (!TextUtils.isEmpty(themeStyle.getListitembgcolor())) {
                viewHolder.photoLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListitembgcolor()));
            }
            //设置标题颜色
            if (!TextUtils.isEmpty(themeStyle.getListitemtitlecolor())) {
                viewHolder.photoTitle.setTextColor(Utils.getSimpleColor(themeStyle.getListitemtitlecolor()));
            }
            //设置副标题颜色
            if (!TextUtils.isEmpty(themeStyle.getListitemdesccolor())) {
                viewHolder.photoDesc.setTextColor(Utils.getSimpleColor(themeStyle.getListitemdesccolor()));
            }
        }

        viewHolder.photoTitle.setText(album.getTitle());
        List<Photo> photos = album.getAlbumImgs();
        // A null photo list counts as 0, so the count text still renders: photo_count is formatted
        // with 0, and with 7 photos it is formatted with 7.
        int count = photos != null ? photos.size() : 0;
        viewHolder.photoCount.setText(convertView.getContext().getString(R.string.photo_count, count));
        // The cover is the album's first photo; an empty album keeps the layout's image.
        if (count > 0) {
            // Index 0 exists because count is above 0; with 3 photos only the first one's picUrl
            // is loaded, at the screen width.
            String url = Utils.createImageUrl(photos.get(0).getPicUrl(),
                    BaseApplication.getInstance().getScreenWidth());
            imageLoader.displayImage(url, viewHolder.photoImage);
        }
        return convertView;
    }

    @Override
    public void refreshData(List<Album> list) {
        this.datas = list;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        private LinearLayout photoLayout;
        private ImageView photoImage;
        private TextView photoTitle;
        private TextView photoCount;
        private TextView photoDesc;
    }

}

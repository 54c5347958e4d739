/*
 * Lists ArticleList album entries as photo-album tiles that show a cover image and a title. The
 * cover is requested at screen width and loaded asynchronously by the shared ImageLoader. The
 * theme is read once at construction and can recolour the tile background, title and description.
 * Tiles are reused through a ViewHolder stored in the row tag. refreshData swaps the backing list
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
import com.evvovio.appplatform.news.bean.ArticleList;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 栏目图集适配器
 */
public class ColumnAlbumAdapter extends BaseListAdapter<ArticleList> {

    /**
     * Not final, unlike the other fields, because refreshData replaces it; null gives zero rows.
     */
    private List<ArticleList> datas;
    private final LayoutInflater mInflater;
    private final ImageLoader imageLoader;
    /**
     * Captured once; null skips all theming in getView.
     */
    private final ThemeStyle themeStyle;


    public ColumnAlbumAdapter(Context context, List<ArticleList> datas) {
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
    public ArticleList getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleList article = getItem(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Album tiles use their own layout, which adds description and count views to the
            // photo row.
            convertView = mInflater.inflate(R.layout.news_item_photo_album, null);

            viewHolder.photoLayout = (LinearLayout) convertView.findViewById(R.id.item_photo_layout);
            viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.item_photo_image);
            viewHolder.photoTitle = (TextView) convertView.findViewById(R.id.item_photo_title);
            viewHolder.photoDesc = (TextView) convertView.findViewById(R.id.item_photo_desc);
            viewHolder.photoCount = (TextView) convertView.findViewById(R.id.item_photo_count);
            // The count label is hidden once, at inflation, and nothing shows it again, so every
            // tile keeps it hidden, recycled ones included.
            viewHolder.photoCount.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each colour is applied only when its theme string is non-empty; otherwise the layout's
        // own colour stays.
        if(themeStyle != null){
            //设置背景色
            if(!TextUtils.isEmpty(themeStyle.getListitembgcolor())){
                viewHolder.photoLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListitembgcolor()));
            }
            //设置标题颜色
            if(!TextUtils.isEmpty(themeStyle.getListitemtitlecolor())){
                viewHolder.photoTitle.setTextColor(Utils.getSimpleColor(themeStyle.getListitemtitlecolor()));
            }

            //设置副标题颜色
            if(!TextUtils.isEmpty(themeStyle.getListitemdesccolor())){
                // The description colour follows the theme's description colour, separate from the
                // title colour.
                viewHolder.photoDesc.setTextColor(Utils.getSimpleColor(themeStyle.getListitemdesccolor()));
            }
        }

        // The URL is built from the article thumbnail path and the screen width, not from the
        // ImageView as in the single-photo adapter.
        String url = Utils.createImageUrl(article.getLitpic(), BaseApplication.getInstance().getScreenWidth());
        imageLoader.displayImage(url, viewHolder.photoImage);
        viewHolder.photoTitle.setText(article.getTitle());
		
        return convertView;
    }

	

    /**
     * Holds one tile's views; photoCount is kept only so it can be hidden.
     */
    class ViewHolder {

        private LinearLayout photoLayout;
        private ImageView photoImage;
        private TextView photoTitle;
        private TextView photoCount;
        private TextView photoDesc;
    }

	@Override
	public void refreshData(List<ArticleList> list) {
		// Replaces the list by reference and redraws; passing null makes getCount return zero.
		this.datas = list; 
		this.notifyDataSetChanged();
	}

}

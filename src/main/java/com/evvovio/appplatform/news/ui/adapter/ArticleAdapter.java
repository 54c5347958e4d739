/*
 * Binds ArticleList entries to CommonItemView rows. The row template is chosen once, in the
 * constructor, from static type fields on NewsCommonListActivity and ListViewFragment. Each row
 * shows a thumbnail requested at screen width, a title and a description. refreshData swaps the
 * backing list and redraws.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.fragment.ListViewFragment;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CommonItemView;
import com.evvovio.appplatform.news.bean.ArticleList;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;

import java.util.List;

public class ArticleAdapter extends BaseListAdapter<ArticleList> {

    private Context ctx;
    private List<ArticleList> articleList;
    private ImageLoader imageLoader;
    /**
     * Template name handed to every CommonItemView this adapter creates.
     */
    private String type;

    /**
     * Leaves every field null, so getCount reports zero rows.
     */
    public ArticleAdapter() {
        super();
    }

    public ArticleAdapter(Context ctx, List<ArticleList> articleList) {
        super();
        this.ctx = ctx;
        this.articleList = articleList;
        imageLoader = BaseApplication.getInstance().getImageLoader();
        // The activity's type is tried first, then the fragment's, then the common template. The
        // result stays fixed for this adapter's life.
        if(NewsCommonListActivity.type != "listview_template_common"){
            type = NewsCommonListActivity.type;
        } else if(ListViewFragment.type != "listview_template_common"){
            type = ListViewFragment.type;
        } else {
            type = "listview_template_common";
        }
    }

    @Override
    public int getCount() {
        return articleList != null ? articleList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleList a = articleList.get(position);

        CommonItemView view = null;
        if (convertView == null) {
            view = new CommonItemView(ctx, type);
            convertView = view;
            // The row is its own tag, so the reuse branch gets the same CommonItemView back.
            convertView.setTag(view);
        } else {
            view = (CommonItemView) convertView.getTag();
        }

        // The thumbnail URL is sized by the screen width rather than by the image view.
        imageLoader.displayImage(Utils.createImageUrl(a.getLitpic(), BaseApplication
                .getInstance().getScreenWidth()),
                view.getImageView());
        view.setTitleText(a.getTitle());
        view.setDescText(a.getDesc());
        return convertView;
    }

    @Override
    public void refreshData(List<ArticleList> list) {
        // Replaces the reference without copying; passing null makes the list show zero rows.
        this.articleList = list;
        this.notifyDataSetChanged();
    }

}

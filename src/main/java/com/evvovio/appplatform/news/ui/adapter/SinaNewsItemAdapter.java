/*
 * Adapts a list of ArticleListV2 items to rows holding a title and a promotion mark. The mark is
 * visible only when the item's type is exactly "promotion"; every other type, null included, hides
 * it. Views are found once per inflated row and reused through a ViewHolder in the tag, and
 * refreshData replaces the list and redraws.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.news.bean.ArticleListV2;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * Rows of the Sina-style news list: the title, with a "推广" mark on promotion rows.
 */
public class SinaNewsItemAdapter extends BaseListAdapter<ArticleListV2> {

    /**
     * Null means no rows; refreshData may replace it at any time.
     */
    private List<ArticleListV2> articleList;
    private final LayoutInflater mInflater;

    public SinaNewsItemAdapter(Context ctx, List<ArticleListV2> articleList) {
        super();
        this.articleList = articleList;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return articleList != null ? articleList.size() : 0;
    }

    @Override
    public ArticleListV2 getItem(int position) {
        // Assumes a non-null list and a position below getCount.
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_item_sina, null);
            holder.title = (TextView) convertView.findViewById(R.id.sina_item_title);
            holder.promotion = (TextView) convertView.findViewById(R.id.sina_item_promotion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleListV2 item = getItem(position);
        holder.title.setText(item.getTitle());
        // The constant comes first so a null type compares false instead of throwing. Visibility
        // is set on every bind because a recycled row may still carry the previous item's mark.
        holder.promotion.setVisibility("promotion".equals(item.getType()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public void refreshData(List<ArticleListV2> list) {
        this.articleList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView title;
        private TextView promotion;
    }

}

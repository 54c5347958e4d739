/*
 * Shows article reviews as rows of review text, user name and time. Each row is inflated from a
 * review layout and reused through a ViewHolder. The list is read by reference; refreshData
 * replaces it and triggers a redraw.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.news.bean.ARTIReview;
import com.evvovio.hncshi.R;

import java.util.List;

public class ArticleReviewAdapter extends BaseListAdapter<ARTIReview> {

    private Context ctx;
    private List<ARTIReview> reviewList;
    private  LayoutInflater mInflater;

    /**
     * Leaves every field null, so getCount reports zero rows.
     */
    public ArticleReviewAdapter() {
        super();
    }

    /**
     * The inflater is created once from ctx and reused for every new row.
     */
    public ArticleReviewAdapter(Context ctx, List<ARTIReview> reviewList) {
        super();
        this.ctx = ctx;
        this.reviewList = reviewList;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return reviewList != null ? reviewList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return reviewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_item_review, null);
            viewHolder.mReviewView = (TextView) convertView.findViewById(R.id.review_text);
            viewHolder.mUserView = (TextView) convertView.findViewById(R.id.user_text);
            viewHolder.mTimeView = (TextView) convertView.findViewById(R.id.review_time);
            // Keeps the looked-up views with the row so a recycled row skips findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a recycled row never keeps the previous
        // review's values.
        ARTIReview a = reviewList.get(position);
        viewHolder.mReviewView.setText(a.getReviewMsg());
        viewHolder.mUserView.setText(a.getUserName());
        viewHolder.mTimeView.setText(a.getReviewTime());
        return convertView;
    }

    @Override
    public void refreshData(List<ARTIReview> list) {
        // Swaps the list by reference; passing null makes getCount return zero.
        this.reviewList = list;
        this.notifyDataSetChanged();
    }
    
    /**
     * Holds the three text views of one review row.
     */
    class ViewHolder {
        private TextView mReviewView;
        private TextView mUserView;
        private TextView mTimeView;
    }

}

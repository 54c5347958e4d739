/*
 * Lists product reviews, one row per ReviewGoods, showing rating, review text, user, time, product
 * name and, when present, the shop's reply. refreshData swaps in a new list and redraws.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.ReviewGoods;
import com.evvovio.appplatform.sell.view.SellRatingView;
import com.evvovio.hncshi.R;

import java.util.List;

public class MyReviewAdapter extends BaseListAdapter<ReviewGoods> {
	private LayoutInflater mInflater;
	private Context context;
	private List<ReviewGoods> reviewList;

	/**
	 * Leaves context, list and inflater unset: getCount gives 0 until refreshData supplies a list,
	 * and mInflater is set only by the two-argument constructor.
	 */
	public MyReviewAdapter() {
		super();
	}

	public MyReviewAdapter(Context context, List<ReviewGoods> reviewList) {
		super();
		this.context = context;
		this.reviewList = reviewList;
		// The inflater is made once here and reused by getView for every new row.
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return reviewList != null ? reviewList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check; the position must lie within the list.
		return reviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only for a new row; recycled rows reuse the holder in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shop_item_myreview, null);
			holder.ratingView = (SellRatingView) convertView
					.findViewById(R.id.raing_view);
			holder.mReviewView = (TextView) convertView
					.findViewById(R.id.review_text);
			holder.mUserView = (TextView) convertView
					.findViewById(R.id.user_text);
			holder.mTimeView = (TextView) convertView
					.findViewById(R.id.review_time);
			holder.mTitleView = (TextView) convertView.findViewById(R.id.reivew_article_title);
			holder.replyView = (TextView)convertView.findViewById(R.id.reply_context);
			holder.reply = (RelativeLayout)convertView.findViewById(R.id.reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReviewGoods review = reviewList.get(position);
		holder.ratingView.setRating(review.getEvaluation());
		holder.ratingView.setClicked(false);
		holder.mReviewView.setText(review.getReviewMsg());
		holder.mUserView.setText(review.getUserName());
		holder.mTimeView.setText(review.getReviewTime());
		holder.mTitleView.setText(review.getGoodsName());
		// getReply must not be null. An empty reply hides the reply block and any other text shows
		// it; both branches set visibility so a recycled row drops an earlier reply.
		if (review.getReply().equals("")) {
			holder.reply.setVisibility(View.GONE);
		} else {
			
			holder.reply.setVisibility(View.VISIBLE);
			holder.replyView
			.setText(review.getReply());
		}
		return convertView;
	}

	class ViewHolder {

		private TextView mReviewView;
		private SellRatingView ratingView;
		private TextView mUserView;
		private TextView mTimeView;
		private ImageView mUserImg;
		private TextView mTitleView;
		private RelativeLayout reply;
		private TextView replyView;
	}

	@Override
	public void refreshData(List<ReviewGoods> arrayList) {
		// Replaces the reference without copying, then redraws.
		this.reviewList = arrayList;
		notifyDataSetChanged();
	}

}

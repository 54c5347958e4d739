/*
 * Binds product comments to rows that show a star rating, the comment text, the author's name and
 * the time, filling in fallback strings when the text or the name is empty. Views are reused
 * through a HolderView kept in each row's tag, and refreshData swaps the whole list and redraws.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.GoodComment;
import com.evvovio.appplatform.sell.view.SellRatingView;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentAdapter extends BaseListAdapter<GoodComment> {
    /**
     * Starts as an empty list, so an adapter built with the no-argument constructor reports a
     * count of 0 until refreshData supplies data.
     */
    private List<GoodComment> commentList = new ArrayList<GoodComment>();
    private Context context;

    public ShopCommentAdapter() {
        super();
    }

    /**
     * The context is what getView inflates each row with.
     */
    public ShopCommentAdapter(Context context, List<GoodComment> commentList) {
        super();
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HolderView holderView;
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.comment_text, null);
            holderView.content = (TextView) view.findViewById(R.id.comment_content);
            holderView.username = (TextView) view.findViewById(R.id.comment_username);
            holderView.createdate = (TextView) view.findViewById(R.id.comment_createdate);
            holderView.ratingView = (SellRatingView) view.findViewById(R.id.raing_view);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        GoodComment comment = commentList.get(position);
        // Both rating calls run on every bind, so a recycled row never keeps the previous
        // comment's rank.
        holderView.ratingView.setRating(comment.getCommentRank());
        holderView.ratingView.setClicked(false);
        String content = comment.getContent();
        // Null or empty content shows a fixed placeholder text instead of a blank row; the user
        // name below is handled the same way.
        content = TextUtils.isEmpty(content) ? "暂无评价" : content;
        holderView.content.setText(content);
        String name = comment.getUserName();
        name = TextUtils.isEmpty(name) ? "匿名" : name;
        holderView.username.setText(name);
        // Each single space becomes five spaces, widening the gap between the parts of the time
        // string; a value with no spaces is shown unchanged.
        String addTime = comment.getAddTime().replace(" ", "     ");
        holderView.createdate.setText(addTime);
        return view;
    }

    class HolderView {
        private TextView content;
        private TextView createdate;
        private TextView username;
        private SellRatingView ratingView;
    }

    @Override
    public void refreshData(List<GoodComment> comments) {
        // The given list is stored by reference, not copied, so later changes to it show on the
        // next redraw.
        this.commentList = comments;
        notifyDataSetChanged();
    }
}

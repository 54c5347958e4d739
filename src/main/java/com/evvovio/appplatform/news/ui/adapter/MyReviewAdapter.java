package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;

import com.evvovio.appplatform.news.bean.ARTIReview;

import java.util.List;

/**
 * 我的评论: the signed-in user's article reviews, shown as review rows (text, user and time).
 */
public class MyReviewAdapter extends ArticleReviewAdapter {

    /**
     * All row layout and binding come from ArticleReviewAdapter.
     */
    public MyReviewAdapter(Context ctx, List<ARTIReview> reviewList) {
        super(ctx, reviewList);
    }

}

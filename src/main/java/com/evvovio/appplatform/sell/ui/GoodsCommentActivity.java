/*
 * Lists the goods of one order so that each can be rated and commented on. onCreate reads orderId
 * from the intent and calls getOrderGoodsList, and onResponse builds CommentAdapter from the
 * returned goods. The adapter keeps each row's expand flag, star rating and typed text in lists
 * indexed by position. The goodsComment tag of each view holds the row that view currently shows,
 * so listeners on recycled views write to the right slot. The commit button passes the row to
 * commitGoodsComment, which checks the text length, sends the evaluation and, on success, marks
 * the item as commented without reloading the order.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.RatingView;
import com.evvovio.appplatform.sell.bean.GoodSpac;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.OrderResultBean;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCommentActivity extends BaseActivity implements
        Response.Listener<Object>, Response.ErrorListener {
    /** 加载网络图片 */
    private ImageLoader imageLoader;
    private VolleyHttpClient volleyHttpClient;
    private ListView listView;
    /**
     * Created in onResponse. The success callback in commitGoodsComment uses it to redraw when the
     * committing view has been recycled.
     */
    private CommentAdapter adapter;
    private FrameLayout unexpectedLayout;
    /**
     * Set from each order-detail reply and passed to a new adapter, so a new reply drops the
     * ratings and texts typed so far.
     */
    private List<GoodsItem> goodsItemList;
    private String orderId;

    class CommentAdapter extends BaseAdapter {

        /** 适配器布局填充 */
        private LayoutInflater mInflater;
        /** 数据源 */
        private List<GoodsItem> datas;
        /** 用于控制编辑时的item位置 */
        private int index = -1;

        /**
         * One flag per row, false at first; getView reads it to show or hide the comment body.
         */
        private List<Boolean> expanded;

        /** Per-row rating and comment text, kept like the expanded flags so that a rebound view shows its own. */
        private final List<Integer> ratings = new ArrayList<Integer>();
        private final List<String> comments = new ArrayList<String>();

        /**
         * All three per-row lists are sized once, from the list given here. Example: an order of
         * three goods gives expanded [false,false,false], ratings [5,5,5] and three empty
         * comments.
         */
        public CommentAdapter(Context context, List<GoodsItem> goodsItemList) {
            this.datas = goodsItemList;
            mInflater = LayoutInflater.from(context);
            expanded = new ArrayList<Boolean>();
            for (int i = 0; i < this.datas.size(); i++) {
                expanded.add(false);
                ratings.add(5);
                comments.add("");
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public GoodsItem getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            final GoodsItem goodsItem = getItem(position);

            ViewHolder viewHolder;
            // Listeners are attached only when a view is first inflated. They find their row
            // through goodsComment's tag, which the reuse branch updates.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.goods_comment_item,
                        null);
                viewHolder.goodsImage = (ImageView) convertView
                        .findViewById(R.id.iv_goods_image);
                viewHolder.goodsName = (TextView) convertView
                        .findViewById(R.id.tv_goods_name);
                viewHolder.ratingView = (RatingView) convertView
                        .findViewById(R.id.raing_view);
                viewHolder.commitComment = (Button) convertView
                        .findViewById(R.id.btn_commit_comment);
                viewHolder.commentBody = (LinearLayout) convertView
                        .findViewById(R.id.comment_body);
                viewHolder.bodyControl = (Button) convertView
                        .findViewById(R.id.comment_btn);

                viewHolder.goodsComment = (EditText) convertView
                        .findViewById(R.id.et_goods_content);
                viewHolder.goodsComment
                        .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                            // A null event (an IME action) gives false, so the default action
                            // still runs. Only a real Enter key event is consumed.
                            @Override
                            public boolean onEditorAction(TextView textView,
                                    int actionId, KeyEvent event) {
                                // 拦截回车键
                                return event != null
                                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                            }

                        });
                viewHolder.goodsComment.setTag(position);
                viewHolder.goodsComment
                        .setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // The row is recorded on finger up. Returning false leaves the
                                    // touch to the EditText, so focus and cursor still work.
                                    index = (Integer) v.getTag();
                                }
                                return false;
                            }
                        });

                // The watcher keeps the typed text for the row the view shows (its tag).
                class MyTextWatcher implements TextWatcher {
                    private ViewHolder mHolder;

                    public MyTextWatcher(ViewHolder holder) {
                        mHolder = holder;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // getView's setText also fires this watcher, writing the row's own stored
                        // text back. The tag must therefore already name the new row before
                        // setText runs.
                        comments.set((Integer) mHolder.goodsComment.getTag(), s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {

                    }

                }

                viewHolder.goodsComment.addTextChangedListener(new MyTextWatcher(
                        viewHolder));
                // Each star also keeps the picked rating for the row the view shows.
                for (int i = 0; i < viewHolder.ratingView.getChildCount(); i++) {
                    // Each star's click is forwarded to the RatingView's own onClick before
                    // getRating is read and stored for the row the view shows.
                    viewHolder.ratingView.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View star) {
                            viewHolder.ratingView.onClick(star);
                            ratings.set((Integer) viewHolder.goodsComment.getTag(), viewHolder.ratingView.getRating());
                        }
                    });
                }

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                // Updating the tag before setText below keeps the watcher and star listeners
                // writing into this row's slots rather than the previous row's.
                viewHolder.goodsComment.setTag(position);
            }
            imageLoader.displayImage(Utils.appendUrl(goodsItem.getImgUrl()),
                    viewHolder.goodsImage);

            // Names are parsed as HTML, so markup in the name is rendered instead of shown
            // literally.
            viewHolder.goodsName.setText(Html.fromHtml(goodsItem.getName()));

            // Every row starts at a rating of 5 and an empty comment, and keeps what the user gives.
            viewHolder.ratingView.setRating(ratings.get(position));
            viewHolder.goodsComment.setText(comments.get(position));

            // Only an isEvaluation of 0 enables the button. Any other value shows the disabled
            // grey style and the had_comment text.
            if (goodsItem.getIsEvaluation() == 0) {
                // 未评论
                viewHolder.bodyControl.setBackgroundDrawable((GoodsCommentActivity.this.getResources().getDrawable(R.drawable.btn_big_default)));
                viewHolder.bodyControl.setText(R.string.publish_comment);
                viewHolder.bodyControl.setEnabled(true);
            } else {
                // 已评论
                viewHolder.bodyControl.setBackgroundDrawable((GoodsCommentActivity.this.getResources().getDrawable(R.drawable.big_gray_button_disable)));
                viewHolder.bodyControl.setText(R.string.had_comment);
                viewHolder.bodyControl.setEnabled(false);
            }

            if (expanded.get(position) == true) {
                // 展开状态
                viewHolder.commentBody.setVisibility(View.VISIBLE);
            } else {
                // 合起状态
                viewHolder.commentBody.setVisibility(View.GONE);
            }

            // Focus is cleared on every rebind and given back only to the last touched row, so
            // focus follows the row, not the recycled view.
            viewHolder.goodsComment.clearFocus();
            if (index != -1 && index == position) {
                viewHolder.goodsComment.requestFocus();
            }

            // A new listener is made on each bind, so it always carries the item and position this
            // view currently shows.
            viewHolder.commitComment.setOnClickListener(new MyOnClickListener(
                    viewHolder, goodsItem, position));
            viewHolder.bodyControl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Expanded state is written to the expanded list, so it survives recycling, since getView
                    // reads it back.
                    if (viewHolder.commentBody.getVisibility() == View.GONE) {
                        // 展开状态
                        viewHolder.commentBody.setVisibility(View.VISIBLE);
                        expanded.set(position, true);
                    } else {
                        // 合起状态
                        viewHolder.commentBody.setVisibility(View.GONE);
                        expanded.set(position, false);
                    }
                }
            });
            return convertView;
        }

        /**
         * The per-row lists are not resized here, and getView indexes them by position, so the new
         * list must be no longer than the one the adapter was built with.
         */
        public void refreshData(List<GoodsItem> data) {
            this.datas = data;
            notifyDataSetChanged();
        }

        /** 确认提交评论 */
        class MyOnClickListener implements View.OnClickListener {
            private ViewHolder viewHolder;
            private GoodsItem goodsItem;
            private int position;

            public MyOnClickListener(ViewHolder viewHolder, GoodsItem goodsItem,
                    int position) {
                this.viewHolder = viewHolder;
                this.goodsItem = goodsItem;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // With no specs, spec_id is sent as "0". With specs whose spec_id is null, it
                // stays "". Otherwise the spec's id is sent.
                GoodSpac spacs = goodsItem.getSpecs();
                String spacsId = "";
                if (spacs != null) {
                    if (spacs.getSpec_id() != null) {
                        spacsId = goodsItem.getSpecs().getSpec_id();
                    }
                } else {
                    spacsId = "0";
                }

                // 提交评论
                commitGoodsComment(viewHolder, goodsItem, spacsId, expanded,
                        position);
            }

        }

        class ViewHolder {
            /** 商品图片 */
            ImageView goodsImage;
            /** 商品名称 */
            TextView goodsName;
            /** 商品规格 */
            TextView goodsDescribe;
            /** 评价 */
            RatingView ratingView;
            /** 提交评论按钮 */
            Button commitComment;
            /** 评论体 */
            LinearLayout commentBody;
            /** 评论内容 */
            EditText goodsComment;
            /** 评论/展开 */
            Button bodyControl;
        }
    }

    /** 提交商品评价 */
    public void commitGoodsComment(final CommentAdapter.ViewHolder viewHolder,
            final GoodsItem goodsItem, final String specId, final List<Boolean> expanded,
            final int position) {
        // The text is read from the view, which holds the same row's text since the tag keeps the
        // view and the comments list in step. The length is counted after trimming.
        String comment = viewHolder.goodsComment.getText().toString().trim();
        // 内容校验 不能少于5个字符
        if (TextUtils.isEmpty(comment) || comment.length() < AppGrobalVars.G_REVIEW_MIN_CONTENT) {
            // Too-short text returns here, so no request is sent and the row stays expanded.
            showToast(R.string.evaluate_length_illegal);
            return;
        } else {
            String url = "/index.php?g=Api&m=Usercenter&a=mall_setEvaluate";
            url = Utils.createServerUrl(url);

            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", BaseApplication.getInstance().getLoginUser().getUserid());
            params.put("token", BaseApplication.getInstance().getmToken());
            // 商品id
            params.put("goodsId", goodsItem.getId());
            // 商品属性id
            params.put("spec_id", specId);

            // 订单id
            params.put("order_id", orderId);
            // 星级
            params.put("rating", String.valueOf(viewHolder.ratingView.getRating()));
            // 评论内容
            params.put("evaluate", comment);
            // 开启显示动画
            showProgress();
            // The request bypasses the cache. The success and error handlers are anonymous
            // classes, so these replies never reach the activity's own onResponse or
            // onErrorResponse.
            volleyHttpClient.getWithoutCache(url, BaseResponse.class, null,
                    new Response.Listener<BaseResponse>() {

                        @Override
                        public void onResponse(BaseResponse response) {
                            // 结束显示加载动画
                            cancelProgress();
                            // 评论成功
                            showToast(R.string.comment_success);
                            // The item and the view are marked as commented locally, without
                            // reloading the order. A view that shows another row by now is left
                            // alone; the list draws this row again from the marks.
                            goodsItem.setIsEvaluation(1);
                            // The row's flags are updated even when the view now shows another
                            // row, so the next bind draws this row collapsed and commented.
                            expanded.set(position, false);
                            if (position == (Integer) viewHolder.goodsComment.getTag()) {
                                viewHolder.bodyControl.setBackgroundDrawable((getResources().getDrawable(R.drawable.big_gray_button_disable)));
                                viewHolder.bodyControl.setText(R.string.had_comment);
                                viewHolder.bodyControl.setEnabled(false);
                                viewHolder.commentBody.setVisibility(View.GONE);
                            } else {
                                // Another row now owns the view, so the whole list is redrawn from
                                // isEvaluation and the expanded flags instead of being edited
                                // directly.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, null, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // 结束显示加载动画
                            cancelProgress();
                            // 错误提示
                            showToast(Utils.error(error.mStatus,
                                    GoodsCommentActivity.this, error.message));
                        }
                    }, params);
        }
    }

    /** 获取数据 */
    public void getOrderGoodsList() {
        // The progress started here is cancelled by this activity's onResponse or onErrorResponse.
        super.showProgress();

        String url = "/index.php?g=Api&m=Usercenter&a=mall_getOrderDetail";
        url = Utils.createServerUrl(url);

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance().getLoginUser().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("order_id", orderId);

        // The activity passes itself as both success and error listener, so the goods list arrives
        // in onResponse and failures in onErrorResponse.
        volleyHttpClient.post(url, OrderResultBean.class, null, params, this,
                null, this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_comment);
        super.onCreate(savedInstanceState);

        /** 设置后退响应 */
        setLeftButton();
        /** 设置标题 */
        setTitleText(R.string.goods_comment);

        imageLoader = BaseApplication.getInstance().getImageLoader();
        // orderId is read once here and sent both with the detail request and with each
        // evaluation.
        orderId = getIntent().getStringExtra("orderId");

        // 网络请求类
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();

        listView = (ListView) findViewById(R.id.comment_goods_list);
        // 页面加载异常时显示内容
        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);

        getOrderGoodsList();
    }

    // 网络请求结果回调
    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        // On failure, the unexpected layout shows a picture and a message, both chosen from the
        // error's status.
        super.initUnexpectedLayout(unexpectedLayout,
                Utils.errorImg(error.mStatus), Utils.error(error.mStatus, this, error.message));
    }

    @Override
    public void onResponse(Object response) {

        cancelProgress();

        // The reply is cast to OrderResultBean, and each reply builds a new adapter with fresh
        // default ratings and empty comments.
        OrderResultBean bean = (OrderResultBean) response;
        goodsItemList = bean.getDetail().getGoodsList();

        adapter = new CommentAdapter(this, goodsItemList);
        listView.setAdapter(adapter);
    }

}

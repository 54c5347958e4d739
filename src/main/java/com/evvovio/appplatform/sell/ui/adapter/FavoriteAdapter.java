/*
 * Shows the user's favorite goods and lets them be removed one by one. getView binds the name,
 * image, current price and a struck-through market price; in edit mode each row shows a delete
 * button whose click records the row position and calls deleteGood. deleteGood posts a delete
 * request with this adapter as the success, cache and error listener. onResponse then removes the
 * recorded position from the list and redraws, while onErrorResponse only reports the failure;
 * both close the progress dialog that deleteGood opened.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseListAdapter<GoodsItem> implements Response.Listener<Object>,
        Response.CacheListener<Object>, Response.ErrorListener {
    private final Context context;
    private List<GoodsItem> favoriteList;
    private final ImageLoader imageLoader;
    private final VolleyHttpClient volleyHttpClient;
    private List<GoodsItem> reviewList;
    private boolean editMode = false;
    /**
     * Row position of the last delete click; onResponse removes this index, so it holds only the
     * latest click and not one position per pending request.
     */
    private int deletedPosition;

    public FavoriteAdapter(Context context, List<GoodsItem> favoriteList) {
        this.context = context;
        this.favoriteList = favoriteList;
        imageLoader = BaseApplication.getInstance().getImageLoader();
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
    }

    /**
     * Sends the logged-in user's id and token, the "delete" operation and the goods id as form
     * parameters, and shows a progress message until one of the listener methods below runs.
     */
    public void deleteGood(String fav_id) {
        showProgress(R.string.delete_now, context);
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedFavorites");
        Map<String, String> params = new HashMap<String, String>();
        // Assumes a logged-in user; getLoginUser() is dereferenced without a check.
        params.put("user_id", BaseApplication.getInstance().getLoginUser().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("operating", "delete");
        params.put("goodsId", fav_id);
        volleyHttpClient.post(url, BaseResponse.class, null, params, this, this, this, false);
    }

    @Override
    public int getCount() {
        return null == this.favoriteList ? 0 : this.favoriteList.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return (this.favoriteList == null) ? null : this.favoriteList.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHoler holder;
        if (null == view) {
            holder = new ViewHoler();

            view = LayoutInflater.from(context).inflate(R.layout.myfavorite_list_item, null);
            holder.picture = (ImageView) view.findViewById(R.id.type_product_list_imageview);
            holder.title = (TextView) view.findViewById(R.id.type_product_list_name_textview);
            holder.price = (TextView) view.findViewById(R.id.type_product_list_price_textview);
            holder.marketPrice = (TextView) view.findViewById(R.id.type_product_list_market_price_textview);
            holder.delete = (Button) view.findViewById(R.id.favorite_delete_btn);

            view.setTag(holder);
        } else {
            holder = (ViewHoler) view.getTag();
        }

        // favoriteList is the list last handed to the constructor or refreshData and is also
        // changed by onResponse, so it must be a mutable list.
        final GoodsItem item = favoriteList.get(position);
        holder.title.setText(item.getName());

        final DecimalFormat df = new DecimalFormat("##0.00");

        imageLoader.displayImage(Utils.appendUrl(item.getImgUrl()), holder.picture);
        holder.price.setText(String.format(context.getString(R.string.group_good_price),
                df.format(item.getNowPrice())));

        // A market price of exactly 0 hides the label; any other value is shown with two decimals
        // and struck through, so 99 appears with "99.00" crossed out.
        if (item.getMarketPrice() == 0) {
            holder.marketPrice.setVisibility(View.GONE);
        } else {
            holder.marketPrice.setVisibility(View.VISIBLE);
            holder.marketPrice.setText(String.format(context.getString(R.string.group_good_price),
                    df.format(item.getMarketPrice())));
            // OR-ing in the strike-through flag keeps the paint's other flags.
            holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Visibility is set in both branches because a recycled row may carry the button state of
        // another item.
        if (editMode) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(item.getId() + "_" + position); // 保存商品id
            // 和缓存中的位置
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is saved before the request so that onResponse knows which row
                    // to drop once the server answers.
                    deletedPosition = position;
                    deleteGood(item.getId());
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void refreshData(List<GoodsItem> paramList) {
        this.favoriteList = paramList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows change when getView next runs, for example after refreshData or
     * notifyDataSetChanged.
     */
    public void setListViewMode(boolean isEdit) {
        // 设置编辑模式 主要为了改动删除按钮的显示
        this.editMode = isEdit;
    }

    @Override
    public void onResponse(Object response) {
        cancelProgress();
        // Removes by index from the live list, so the list must support remove and its order must
        // not have changed since the click.
        favoriteList.remove(deletedPosition);
        notifyDataSetChanged();
        Toast.makeText(context, context.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        // The status code and the local failure text go to Utils.error, and its result is what the
        // toast shows.
        Toast.makeText(context,
                Utils.error(error.mStatus, context, context.getResources().getString(R.string.delete_failure)),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty: nothing is done with a cached reply to the delete request.
     */
    @Override
    public void onCacheResponse(Object response) {

    }

    class ViewHoler {
        private ImageView picture;

        private TextView title;

        private TextView price;

        private TextView marketPrice;

        private Button delete;

    }
}

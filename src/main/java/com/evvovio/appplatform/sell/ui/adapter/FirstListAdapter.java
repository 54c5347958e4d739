/*
 * Binds the top-level shop categories for GoodsClassifyActivity; each row shows an icon, a name
 * and up to three child category names joined by "/". Clicking a row stores its position in
 * chosen, clears hadLine for every row, redraws, and tells the activity through listShow which
 * category was picked. The holder and lastHolder fields are shared by getView and the click
 * listeners, so each holds whichever row was bound or clicked last.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.appplatform.sell.ui.GoodsClassifyActivity;
import com.evvovio.hncshi.R;

import java.util.List;

public class FirstListAdapter extends BaseListAdapter<ShopCategory> {
    /**
     * True until the first click, so rows show the padding line; after any click every row
     * switches to the full line instead.
     */
    public boolean hadLine = true;
    private Context context;
    private List<ShopCategory> list;
    private ViewHolder holder;
    private ViewHolder lastHolder;
    /** Position of the row picked last; only its view shows the mark. */
    private int chosen = -1;
    private ImageLoader imageLoader;
    /**
     * Shared across rows, and every child count sets it before it is shown: 0 children give "", 1
     * to 3 join all the names, and 4 or more join the first three.
     */
    private String goodsNames;

    public FirstListAdapter(Context context, List<ShopCategory> list) {
        this.context = context;
        this.list = list;
        imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // No null check is made, so the list given to the constructor or to refreshData must not
        // be null.
        return list.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return list.get(paramInt);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (null == view) {
            holder = new ViewHolder();
            final View convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shop_goods_fl_item,
                    null);

            holder.goodsImg = (ImageView) convertView.findViewById(R.id.shop_goods_picture);
            holder.choose = (ImageView) convertView.findViewById(R.id.choose);
            holder.goodsName = (TextView) convertView.findViewById(R.id.shop_goods_name);
            holder.goodsNameTwo = (TextView) convertView.findViewById(R.id.shop_goods_classify);
            holder.paddingLine = convertView.findViewById(R.id.padding_line);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
            view = convertView;
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ShopCategory item = list.get(position);

        imageLoader.displayImage(item.getIcon(), holder.goodsImg);
        holder.goodsName.setText(item.getName());

        // getChild must not return null, because its size is read at once.
        final List<ShopCategory> child = item.getChild();
        if (child.size() == 0) {
            goodsNames = "";
        }
        if (child.size() > 0 && child.size() < 4) {
            for (int i = 0; i < child.size(); i++) {
                if (i == 0) {
                    goodsNames = child.get(i).getName();
                } else {
                    goodsNames = goodsNames + "/" + child.get(i).getName();
                }
            }
        }
        // Only the first three names are joined, so children A, B, C, D, E give "A/B/C"; with two
        // children A and B, the branch above gives "A/B".
        if (child.size() >= 4) {
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    goodsNames = child.get(i).getName();
                } else {
                    goodsNames = goodsNames + "/" + child.get(i).getName();
                }
            }
        }
        holder.goodsNameTwo.setText(goodsNames);

        if (hadLine) {
            holder.paddingLine.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
        } else if (!hadLine) {
            holder.paddingLine.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // The mark is decided again on every bind so that a recycled view does not keep it; a
        // chosen category with no children shows none.
        holder.choose.setVisibility(position == chosen && child.size() > 0 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                // The clicked view's own tag is read instead of the field, because the field holds
                // the holder of whatever row getView bound last.
                holder = (ViewHolder) paramAnonymousView.getTag();
                if (lastHolder != null) {
                    // Clears the mark on the row picked before; getView marks the rows again by
                    // position after notifyDataSetChanged.
                    lastHolder.choose.setVisibility(View.GONE);
                }
                if (child.size() == 0) {
                    holder.choose.setVisibility(View.GONE);
                } else {
                    holder.choose.setVisibility(View.VISIBLE);
                }
                lastHolder = holder;
                chosen = position;
                hadLine = false;
                // Redraws all rows so the new chosen position and hadLine take effect, then tells
                // the activity; context must be a GoodsClassifyActivity or the cast throws
                // ClassCastException.
                notifyDataSetChanged();
                ((GoodsClassifyActivity) context).listShow(position);

            }
        });
        return view;
    }

    @Override
    public void refreshData(List<ShopCategory> paramList) {
        this.list = paramList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView goodsImg;

        private TextView goodsName;

        private TextView goodsNameTwo;

        private View paddingLine;

        private View lineView;

        private ImageView choose;

    }
}

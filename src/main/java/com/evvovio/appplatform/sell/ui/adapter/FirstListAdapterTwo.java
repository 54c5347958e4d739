/*
 * Binds the top-level shop categories for TypeFragment the same way FirstListAdapter does, showing
 * an icon, a name and up to three child names joined by "/". Unlike that adapter, it shows the
 * pick mark on the chosen row whether or not the row has children, and it reports clicks to the
 * fragment's listShow instead of to an activity. A click stores chosen, clears hadLine and
 * redraws. The holder and lastHolder fields are shared by getView and the click listeners.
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
import com.evvovio.appplatform.sell.ui.fragment.TypeFragment;
import com.evvovio.hncshi.R;

import java.util.List;

public class FirstListAdapterTwo extends BaseListAdapter<ShopCategory> {
    /**
     * True until the first click; after that every row shows the full line instead of the padding
     * line.
     */
    public boolean hadLine = true;
    private TypeFragment typeFragment;
    private Context context;
    private List<ShopCategory> list;
    private ViewHolder holder;
    private ViewHolder lastHolder;
    /** Position of the row picked last; only its view shows the mark. */
    private int chosen = -1;
    private ImageLoader imageLoader;
    /**
     * Shared across rows and set on every path: no children give "", one to three join all the
     * names, and four or more join the first three.
     */
    private String goodsNames;

    public FirstListAdapterTwo(Context context, TypeFragment fragment, List<ShopCategory> list) {
        this.typeFragment = fragment;
        this.context = context;
        this.list = list;
        this.holder = holder;
        this.lastHolder = lastHolder;
        imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // The list must not be null, because no check is made here.
        return list.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return list.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(final int position, View view, ViewGroup paramViewGroup) {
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

        final List<ShopCategory> child = item.getChild();
        if (child.size() == 0) {
            goodsNames = "";
        }
        // Also true for an empty child list, where the loop does not run and the "" set above
        // stays; children A and B give "A/B".
        if (child.size() < 4) {
            for (int i = 0; i < child.size(); i++) {
                if (i == 0) {
                    goodsNames = child.get(i).getName();
                } else {
                    goodsNames = goodsNames + "/" + child.get(i).getName();
                }
            }
        }
        if (child.size() >= 4) {
            // Capped at three names, so children A, B, C, D give "A/B/C".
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
        // Set again on every bind so that a recycled view shows the mark only if it now holds the
        // chosen position.
        holder.choose.setVisibility(position == chosen ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                // Uses the clicked view's own tag, because the holder field points at the row that
                // getView bound last.
                holder = (ViewHolder) paramAnonymousView.getTag();
                if (lastHolder != null) {
                    lastHolder.choose.setVisibility(View.GONE);
                }
                holder.choose.setVisibility(View.VISIBLE);
                lastHolder = holder;
                chosen = position;
                hadLine = false;
                // Redraws first so that chosen and hadLine reach every visible row, then tells the
                // fragment which position was picked.
                notifyDataSetChanged();
                typeFragment.listShow(position);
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

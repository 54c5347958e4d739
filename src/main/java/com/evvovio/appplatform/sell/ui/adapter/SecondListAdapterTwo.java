/*
 * Backs a list of shop categories in which one row at a time shows its highlight layout, and
 * tapping a row tells the owning TypeFragment which position was picked. getView binds the
 * category name and shows the highlight only for the row at the selected position. The click
 * listener hides the views held in rlLast and rlzero, shows the tapped row's highlight, stores the
 * position and calls typeFragment.listShowTwo. refreshData swaps in a new list and moves the
 * highlight back to row 0.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.appplatform.sell.ui.fragment.TypeFragment;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 商品分类
 * 
 */
public class SecondListAdapterTwo extends BaseListAdapter<ShopCategory> {

    private Context context;
    private TypeFragment typeFragment;
    private List<ShopCategory> list;
    /**
     * Highlight view of the row tapped last, or of row 0 before any tap; the click handler hides
     * it before lighting the next one.
     */
    public RelativeLayout rlLast;
    /**
     * Highlight view taken from a freshly inflated row 0; it is hidden on every tap so the first
     * row does not stay lit after another is chosen.
     */
    public RelativeLayout rlzero;
    /** Position of the highlighted row: row 0 until a row is clicked, and again with new data. */
    private int selected;

    public SecondListAdapterTwo(Context context, TypeFragment typeFragment, List<ShopCategory> list) {
        this.typeFragment = typeFragment;
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout attributes are not resolved
            // against the ListView.
            convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shop_goods_sl_item, null);
            holder.goodsName = (TextView) convertView.findViewById(R.id.shop_goods_name);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            // A freshly inflated view for position 0 is the first one shown highlighted, and
            // both selection fields then point at it; getView below marks every row by position.
            if (position == 0) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                rlLast = holder.itemLayout;
                rlzero = holder.itemLayout;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShopCategory category = list.get(position);
        holder.goodsName.setText(category.getName());
        // Runs for fresh and recycled views alike, so a recycled view that was lit at an old
        // position is reset here; e.g. with selected 2, rows 0, 1 and 3 are hidden and row 2 is
        // shown.
        holder.itemLayout.setVisibility(position == selected ? View.VISIBLE : View.GONE);

        // A new listener is set on each bind and captures this position, so a recycled view
        // reports the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    // The tag is the holder stored when the view was inflated, so its itemLayout
                    // belongs to the tapped row.
                    ViewHolder clickedHolder = (ViewHolder) v.getTag();
                    if (rlLast != null) {
                        rlLast.setVisibility(View.GONE);
                    }
                    if (rlzero != null) {
                        rlzero.setVisibility(View.GONE);
                    }
                    clickedHolder.itemLayout.setVisibility(View.VISIBLE);
                    rlLast = clickedHolder.itemLayout;
                    selected = position;
                    // The fragment receives only the position, which indexes the list this adapter
                    // currently holds.
                    typeFragment.listShowTwo(position);
                }
            });


        return convertView;
    }


    @Override
    public void refreshData(List<ShopCategory> list) {
        this.list = list;
        // Selection goes back to row 0, since the old position may not exist in the new list.
        selected = 0;
        notifyDataSetChanged();

    }

    class ViewHolder {
        private RelativeLayout itemLayout;
        private TextView goodsName;
    }

}

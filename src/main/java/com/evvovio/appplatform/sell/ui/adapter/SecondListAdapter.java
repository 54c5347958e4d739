/*
 * Lists shop categories and highlights one row by showing its item_layout. A tap hides the earlier
 * highlight views held in rlLast and rlzero, shows the tapped row's, records its position in
 * selected and tells GoodsClassifyActivity through listShowTwo. getView also sets each row's
 * highlight from selected, so recycled rows show the right state.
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
import com.evvovio.appplatform.sell.ui.GoodsClassifyActivity;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 分类列表适配器
 */
public class SecondListAdapter extends BaseListAdapter<ShopCategory> {
	private List<ShopCategory> list;
	private Context context;
	/**
	 * The highlight layout shown last: first the row-0 view created first, then each tapped row's.
	 */
	public RelativeLayout rlLast;
	/**
	 * Highlight layout of the first row built at position 0; hidden again on every tap.
	 */
	public RelativeLayout rlzero;
	/** Position of the highlighted row: row 0 until a row is clicked, and again with new data. */
	private int selected;

	public SecondListAdapter(Context context, List<ShopCategory> arrayList) {
		this.context = context;
		this.list = arrayList;
	}

	@Override
	public int getCount() {
		// list must not be null; the constructor stores it as given.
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout commonItem = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.shop_goods_sl_item, null);
			holder.goodsName = (TextView) commonItem
					.findViewById(R.id.shop_goods_name);
			holder.itemLayout = (RelativeLayout) commonItem
					.findViewById(R.id.item_layout);
			// A new row at position 0 is the first one shown highlighted; getView below marks
			// every row, recycled ones too, by its position.
			if (position == 0) {
				holder.itemLayout.setVisibility(View.VISIBLE);
				rlLast = holder.itemLayout;
				rlzero = holder.itemLayout;
			}
			commonItem.setTag(holder);
			convertView = commonItem;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCategory item = list.get(position);
		holder.goodsName.setText(item.getName());
		// Compared against selected on each bind, so a recycled view drops a highlight that
		// belongs to another position; after tapping row 3, only row 3 shows it.
		holder.itemLayout.setVisibility(position == selected ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// v is the row view whose tag is its holder, so the tapped row's own layout is the
				// one shown.
				ViewHolder tag = (ViewHolder) v.getTag();
				// Hides earlier highlights directly, so the change shows at once without rebinding
				// every row.
				if (rlLast != null) {
					rlLast.setVisibility(View.GONE);
				}
				if (rlzero != null) {
					rlzero.setVisibility(View.GONE);
				}

				tag.itemLayout.setVisibility(View.VISIBLE);
				rlLast = tag.itemLayout;
				// Recorded for later binds; the context must be a GoodsClassifyActivity or the
				// next cast throws ClassCastException.
				selected = position;
				((GoodsClassifyActivity) context).listShowTwo(position);
			}
		});
		return convertView;
	}

	@Override
	public void refreshData(List<ShopCategory> arrayList) {
		this.list = arrayList;
		selected = 0;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView goodsName;
		private RelativeLayout itemLayout;
	}
}

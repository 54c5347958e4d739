/*
 * Backs the last level of the shop category list: each row shows a category name and a highlight
 * layout, and tapping a row highlights it and opens SellCommonListActivity for that category.
 * Highlight state lives in the selected position, which getView applies on every bind, and in the
 * rlLast and rlzero views, which the click handler hides before lighting the tapped row.
 * refreshData replaces the list and sends the highlight back to row 0.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 商品分类(最后层列表)
 */
public class ThirdListAdapter extends BaseListAdapter<ShopCategory> {

	private Context context;
	private List<ShopCategory> list;
	/**
	 * rlLast holds the highlight view of the last tapped row and rlzero the one from a freshly
	 * inflated row 0; both are hidden on each tap.
	 */
	public RelativeLayout rlLast, rlzero;
	/** Position of the highlighted row: row 0 until a row is clicked, and again with new data. */
	private int selected;
	private ImageLoader imageLoader;

	public ThirdListAdapter(Context context, List<ShopCategory> list) {
		this.context = context;
		this.list = list;
		imageLoader = BaseApplication.getInstance().getImageLoader();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shop_goods_tl_item, null);
			holder.goodsName = (TextView) convertView.findViewById(R.id.shop_goods_name);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			// A new row at position 0 is the first one shown highlighted; getView below marks
			// every row, recycled ones too, by its position.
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
		// Applies to recycled views too, so a view reused at a new position takes that position's
		// state; e.g. after row 3 is tapped, only the view bound to position 3 shows its
		// highlight.
		holder.itemLayout.setVisibility(position == selected ? View.VISIBLE : View.GONE);

		// Recreated on each bind so the captured position matches the row the view currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				// 打开该分类的商品列表
				Intent intent = new Intent(context, SellCommonListActivity.class);
				// The category id goes under searchbean, together with the classify list type and
				// the category name as parentname for the opened screen.
				intent.putExtra("searchbean", list.get(position).getId());
				intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CLASSIFY);
				intent.putExtra("parentname", list.get(position).getName());
				context.startActivity(intent);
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

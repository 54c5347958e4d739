/*
 * A refreshable category list for the list screens that build adapters by reflection. Each row
 * binds a Category's picture, name and description to a part_list_item row. refreshData replaces
 * the whole list instead of appending, and a null list shows no rows.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * Category list of NewsCommonListActivity (list type 1): picture, name and description.
 */
public class PartAdapter extends BaseListAdapter<Category> {
	private Context context;
	private List<Category> list;

	/**
	 * The raw List type fits the reflective (Context, List) constructor. The elements must be
	 * Category, or getView throws ClassCastException.
	 */
	public PartAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public void refreshData(List<Category> list) {
		// The list is replaced, not merged, so the caller passes every row each time.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.part_list_item, parent, false);
		}
		Category category = list.get(position);
		// The picture loads in the background, and the text below is set at once.
		BaseApplication.getInstance().getImageLoader().displayImage(category.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.part_img));
		((TextView) convertView.findViewById(R.id.part_name)).setText(category.getCateName());
		((TextView) convertView.findViewById(R.id.part_des)).setText(category.getDes());
		return convertView;
	}
}

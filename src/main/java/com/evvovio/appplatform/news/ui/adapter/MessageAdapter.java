/*
 * Lists stored push messages, each a map whose "id", "title", "message" and "time" keys fill a
 * row. Edit mode shows a delete control on each row. A delete first removes the record by id
 * through MessageDatabaseHelper; only if that succeeds is the entry removed from the shared list
 * and the list redrawn. Once the list becomes empty, the DeleteDataListener is told. setEditMode
 * only flips a flag read in getView, so visible rows change only after the owner triggers a
 * redraw.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hncshi.R;

import java.util.List;
import java.util.Map;

/**
 * 消息适配器，编辑模式下可删除消息
 */
@SuppressWarnings("deprecation")
public class MessageAdapter extends BaseAdapter {

	/**
	 * Caller's list, changed in place by deletes, so the caller sees the removal too.
	 */
	private final List<Map<String, String>> datas;
	private final LayoutInflater mInflater;
	private final MessageDatabaseHelper databaseHelper;
	
	private final ThemeStyle themeStyle;
	private final DeleteDataListener deleteDataListener;
	
	/**
	 * Invoked after a delete leaves the list empty.
	 */
	public interface DeleteDataListener{
	    void deleteCallback();
	}
	
	public MessageAdapter(Context context, List<Map<String, String>> datas, DeleteDataListener listener){
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		this.databaseHelper = new MessageDatabaseHelper(context);
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		this.deleteDataListener = listener;
	}
	
	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Map<String, String> getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Starts false, so delete controls stay hidden until setEditMode(true) and a redraw.
	 */
	private boolean editMode = false;
	
	public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Map<String, String> map = getItem(position);
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_item_push_message, null);
			
			viewHolder.mTitleView = (TextView) convertView.findViewById(R.id.notification_title);
			viewHolder.mDescView = (TextView) convertView.findViewById(R.id.notification_text);
			viewHolder.mTimeView = (TextView) convertView.findViewById(R.id.notification_time);
			viewHolder.mBody = (RelativeLayout) convertView.findViewById(R.id.notification_body);
			viewHolder.mDeleteView = (TextView) convertView.findViewById(R.id.notification_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Set on every bind so recycled rows follow the current mode.
		if(editMode) {
		    viewHolder.mDeleteView.setVisibility(View.VISIBLE);
		} else {
            viewHolder.mDeleteView.setVisibility(View.GONE);
		}
		
		// Only the background is themed here; a null theme or an empty colour keeps the layout
		// default.
		if(null != themeStyle){
		    if(!TextUtils.isEmpty(themeStyle.getListitembgcolor())){
		        viewHolder.mBody.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListitembgcolor()));
		    }
		}
		
		viewHolder.mTitleView.setText(map.get("title"));
		viewHolder.mDescView.setText(map.get("message"));
		viewHolder.mTimeView.setText(map.get("time"));
		
		// Rebuilt on each bind, capturing this row's map and position.
		viewHolder.mDeleteView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String id = map.get("id");
                // The list changes only when the database reports a successful delete; on failure
                // the row stays.
                if(databaseHelper.deleteMessage(id)) {
                    datas.remove(position);
                    notifyDataSetChanged();
                    if(datas.isEmpty()) {
                        // deleteDataListener must be non-null by the time the last message is
                        // deleted.
                        deleteDataListener.deleteCallback();
                    }
                }
            }
        });

		return convertView;
	}
	
	
	/**
	 * Holds one message row's views, including the delete control toggled by edit mode.
	 */
	class ViewHolder{
	    private TextView mTitleView;
		private TextView mDescView;
		private TextView mTimeView;
		private TextView mDeleteView;
		private RelativeLayout mBody;
	}
}

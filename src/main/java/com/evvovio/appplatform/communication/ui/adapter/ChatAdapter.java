/*
 * Binds chat messages to list rows, using one of two row layouts chosen by msgType and a
 * ViewHolder cached in each row's tag. getView sets the avatar from a URL or a default image. It
 * then shows either a local image, for type-3 messages with a file path, or the text with face
 * codes drawn as inline images. Face codes are bracketed tokens looked up in the application's
 * face map, and tokens that are not in the map stay as plain text.
 */
package com.evvovio.appplatform.communication.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.communication.bean.IMMessage;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天记录列表：收到的消息（msgType 0）在左，自己发的（msgType 1）在右。
 * 图片消息（type 3）显示图片，其余显示文字，文字里的 [表情] 换成表情图。
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Matches a bracketed token without nested brackets: in "hi[smile]" it finds "[smile]", and in
     * "[[a]" it finds only "[a]".
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private final Context context;
    /**
     * The caller's list is held by reference, so changes to it show after notifyDataSetChanged.
     */
    private final ArrayList<IMMessage> list;

    public ChatAdapter(Context context, ArrayList<IMMessage> list) {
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
    public int getViewTypeCount() {
        // Two types cover getItemViewType's results 0 and 1, so a recycled row is only reused for
        // a message in the same direction and its inflated layout stays correct.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any msgType other than 1, not just 0, uses the incoming layout.
        return list.get(position).getMsgType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage msg = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            int layout = getItemViewType(position) == 1 ? R.layout.adapter_chat_out : R.layout.adapter_chat_in;
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.chat_head);
            holder.content = (TextView) convertView.findViewById(R.id.chat_content);
            holder.image = (ImageView) convertView.findViewById(R.id.chat_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar is set on every bind because a recycled row still shows the previous
        // message's image.
        if (TextUtils.isEmpty(msg.getLogoimgs())) {
            holder.head.setImageResource(R.drawable.chat_head_default);
        } else {
            BaseApplication.getInstance().getImageLoader().displayImage(msg.getLogoimgs(), holder.head);
        }
        // A type-3 message with an empty path falls through to the text branch and shows its
        // content.
        if (msg.getType() == 3 && !TextUtils.isEmpty(msg.getFilePath())) {
            // Each branch sets both visibilities, because a recycled row keeps the state left by
            // its last message.
            holder.content.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            BaseApplication.getInstance().getImageLoader().displayImage("file://" + msg.getFilePath(), holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(toFaceText(msg.getContent()));
        }
        return convertView;
    }

    /** 把文字里的 [表情名] 换成表情图 */
    private CharSequence toFaceText(String text) {
        // A null body shows as empty text.
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Map<String, Integer> faces = BaseApplication.getInstance().getFaceMap();
        // Face images are drawn as 20dp squares, so they line up with the text.
        int size = Utils.dip2px(context, 20);
        Matcher matcher = FACE.matcher(text);
        while (matcher.find()) {
            // group() includes the brackets, so the face map keys must be written with brackets,
            // such as "[smile]".
            Integer resId = faces.get(matcher.group());
            if (resId != null) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                // The span covers exactly the token's characters, so the brackets and name are
                // drawn as the image.
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private static class ViewHolder {
        ImageView head;
        TextView content;
        ImageView image;
    }
}

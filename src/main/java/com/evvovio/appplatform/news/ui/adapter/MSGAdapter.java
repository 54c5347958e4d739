/*
 * Renders a message thread in which each MSGItem is either text, with an optional screenshot
 * thumbnail, or speech. A speech clip must be downloaded to external storage before it can be
 * played. Any message can add a reply block. Rows reuse a ViewHolder that also records the MSGItem
 * it currently shows, and the download callbacks check that record before touching the views. A
 * screenshot tap is sent to the hosting MessageActivity. Playback goes to the AudioPlayer passed
 * in, with the file path carried in the play button's tag.
 */
package com.evvovio.appplatform.news.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.AudioPlayer;
import com.evvovio.appplatform.news.bean.MSGItem;
import com.evvovio.appplatform.news.ui.MessageActivity;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.io.File;
import java.util.List;

public class MSGAdapter extends BaseAdapter {

    private Context context;
    private List<MSGItem> msglist;
    /**
     * Player used by the play button; it may be null, in which case taps do nothing.
     */
    private AudioPlayer audioplay;
    private ImageLoader imageLoader;

    public MSGAdapter(){
        super();
    }

    public MSGAdapter(Context context,List<MSGItem> msglist, AudioPlayer audioplay){
        super();
        this.context=context;
        this.msglist=msglist;
        this.audioplay = audioplay;
        imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // There is no null check here, so msglist must be set before the list asks for a count.
        return msglist.size();
    }

    @Override
    public Object getItem(int position) {
        return msglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
            holder.vUname = (TextView) convertView.findViewById(R.id.msg_uname);
            holder.vMSGTime = (TextView) convertView.findViewById(R.id.msg_time);
            holder.vMSGContent = (TextView) convertView.findViewById(R.id.msg_content);
            holder.msgPic = (ImageView) convertView.findViewById(R.id.msg_pic);
            holder.vRecoveryContent = (TextView) convertView.findViewById(R.id.msg_reply_content);
            holder.vRecoveryTime = (TextView) convertView.findViewById(R.id.msg_reply_time);
            holder.recoveryLayout = (LinearLayout) convertView.findViewById(R.id.recovery_layout);
            // Separator shown only when the message has a reply.
            holder.line = convertView.findViewById(R.id.message_septal_line);

            holder.soundMSGLayout = (RelativeLayout) convertView.findViewById(R.id.msg_voicemall);
            holder.vDownload = (ImageView) convertView.findViewById(R.id.msg_vm_download);
            holder.vPlay = (ImageView) convertView.findViewById(R.id.msg_vm_play);
            holder.barLayout = (LinearLayout) convertView.findViewById(R.id.msg_progress_control);
            holder.vProgress = (TextView) convertView.findViewById(R.id.download_percent);
            holder.vState = (TextView) convertView.findViewById(R.id.download_state);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final MSGItem msg=msglist.get(position);
        // Records which message this holder now shows; the download callbacks compare their clip
        // URL against it.
        holder.msg = msg;
        holder.vUname.setText(msg.getUserName());
        holder.vMSGTime.setText(msg.getMessageTime());
        // The listener is rebuilt on every bind so it targets this row's message. Context is cast
        // to MessageActivity on click, so the adapter must be built with that activity.
        holder.msgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageActivity) context).GetBigPic(msg.getProblemScreenShot());
            }
        });
        // getType must be non-null. Only "text" and "speech" change the content views; any other
        // type leaves them as the recycled row had them.
        if(msg.getType().equals("text")){
            holder.vMSGContent.setText(msg.getMsgContent());
            holder.vMSGContent.setVisibility(View.VISIBLE);
            holder.soundMSGLayout.setVisibility(View.GONE);
            // The picture is hidden first, then shown only when a screenshot URL exists; null or
            // empty means no picture.
            holder.msgPic.setVisibility(View.GONE);
            if(msg.getProblemScreenShot() == null || msg.getProblemScreenShot().equals("")){
                holder.msgPic.setVisibility(View.GONE);
            }else{
                imageLoader.displayImage(msg.getProblemScreenShot(), holder.msgPic);
                holder.msgPic.setVisibility(View.VISIBLE);
            }

        }else if(msg.getType().equals("speech")){
            holder.msgPic.setVisibility(View.GONE);
            holder.vMSGContent.setVisibility(View.GONE);
            holder.soundMSGLayout.setVisibility(View.VISIBLE);
            holder.vProgress.setVisibility(View.GONE);

            final String fileurl = msg.getMsgContent();
            final String filename = fileurl.substring(fileurl.lastIndexOf("/")+1);
            // Clips live in an AudioRecorder folder under the external storage root, both when
            // they are downloaded and when they are checked for.
            final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"AudioRecorder";
            // An already-downloaded clip shows play at once, and the tag carries its full path for
            // the play listener.
            if(Utils.fileExist(filename, filePath)){
                holder.vPlay.setVisibility(View.VISIBLE);
                holder.vDownload.setVisibility(View.GONE);
                holder.vPlay.setTag(filePath+"/"+filename);
            } else {
                holder.vPlay.setVisibility(View.GONE);
                holder.vDownload.setVisibility(View.VISIBLE);

                // Final copy of the holder so the anonymous listeners can capture it.
                final ViewHolder viewHolder = holder;
                viewHolder.vDownload.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewHolder.vState.setText(context.getString(R.string.download_state_waitting));
                        // Disabled so a second tap cannot start another download; it is re-enabled
                        // only in the error callback.
                        viewHolder.vDownload.setClickable(false);

                        viewHolder.vProgress.setVisibility(View.VISIBLE);

                        viewHolder.vState.setText(context.getString(R.string.download_state_start));
                        // Progress starts at 0, formatted with the download_percent string
                        // resource.
                        viewHolder.vProgress.setText(String.format(context.getString(R.string.download_percent), 0));
                        // Callbacks update the holder captured at click time only while it still
                        // shows this clip; a row recycled for another message is left alone.
                        BaseApplication.getInstance().getVolleyHttpClient().downloadFile(fileurl,
                                filePath, filename, new Response.FinishedListener() {

                                    @Override
                                    public void onFinished() {
                                        if (!fileurl.equals(viewHolder.msg.getMsgContent())) {
                                            return;
                                        }
                                        // Success hides state and progress and swaps download for
                                        // play, giving the same state as a row whose file already
                                        // existed.
                                        viewHolder.vState.setVisibility(View.GONE);
                                        viewHolder.vProgress.setVisibility(View.GONE);

                                        viewHolder.vPlay.setVisibility(View.VISIBLE);
                                        viewHolder.vDownload.setVisibility(View.GONE);
                                        viewHolder.vPlay.setTag(filePath + File.separator + filename);
                                    }
                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        if (!fileurl.equals(viewHolder.msg.getMsgContent())) {
                                            return;
                                        }
                                        viewHolder.vProgress.setVisibility(View.GONE);
                                        // On failure the progress hides, a failed state shows and
                                        // download becomes tappable again for a retry; play stays
                                        // hidden.
                                        viewHolder.vState.setText(context.getString(R.string.download_state_failed));
                                        viewHolder.vDownload.setClickable(true);
                                    }
                                }, new Response.ProgressListener() {

                                    @Override
                                    public void onProgressUpdate(int percent) {
                                        if (!fileurl.equals(viewHolder.msg.getMsgContent())) {
                                            return;
                                        }
                                        // Each percent value the client reports is formatted with
                                        // the same resource used for the initial 0.
                                        viewHolder.vProgress.setText(String.format(context.getString(R.string.download_percent), percent));
                                    }
                                });
                    }
                });
            }

            // Set for every speech row. It reads the path from the tag at click time, so it plays
            // whatever path was last tagged on this button.
            holder.vPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String path = (String) view.getTag();
                    if(audioplay != null) audioplay.play(path);

                }
            });
        }
        // A null or empty reply hides both the reply block and its separator.
        if("".equals(msg.getRecoveryContent()) || msg.getRecoveryContent() == null ){
            holder.recoveryLayout.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }else{
            holder.recoveryLayout.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.vRecoveryContent.setText(msg.getRecoveryContent());
            holder.vRecoveryTime.setText(msg.getRecoveryTime());
        }

        return convertView;
    }

    /**
     * Besides the row views, msg ties this holder to the message it last bound.
     */
    public class ViewHolder{
        private TextView vUname;
        private TextView vMSGTime;
        private ImageView msgPic;
        private TextView vMSGContent;
        private TextView vRecoveryContent;
        private TextView vRecoveryTime;
        private LinearLayout recoveryLayout;
        private View line;
        private RelativeLayout soundMSGLayout;
        private ImageView vDownload;
        private ImageView vPlay;
        private LinearLayout barLayout;
        private TextView vProgress;
        private TextView vState;
        private MSGItem msg;
    }

    /**
     * Not an override here, since this adapter extends BaseAdapter directly; it swaps the list
     * reference and redraws.
     */
    public void refreshData(List<MSGItem> list) {
        this.msglist = list;
        this.notifyDataSetChanged();
    }
}

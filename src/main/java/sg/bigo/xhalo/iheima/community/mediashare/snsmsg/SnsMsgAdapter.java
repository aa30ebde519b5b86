/*
 * Backs a list of notification messages, keeping the message list and a map from post id to post
 * image and text. getView recycles rows through ViewHolder and clears them with resetHolder. It
 * then fills the text line by message type in bindContent, the picture in bindMedia, and the
 * relative time, sender name and avatar. Avatars come from UserInfoCache, either at once or later
 * through ImageLoadCallback. Each mutator calls notifyDataSetChanged so the list redraws.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MentionUtil;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MyUserInfoStore;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.community.util.TimeFormatter;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.imageview.PreviewImageView;
import sg.bigo.drarimex.iheima.feed.NotifyMessage;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class SnsMsgAdapter extends BaseAdapter {

    /**
     * Post image and text received from PostInfoCallback, stored in userInfos by post id.
     */
    public static class PostInfo {
        public String imageUrl;
        public String text;
    }

    private Context context;
    private LayoutInflater inflater;

    private List<NotifyMessage> messages = new ArrayList<NotifyMessage>();
    
    /**
     * Keyed by post id; bindMedia and bindContent look entries up by msg.postId.
     */
    private Map<Long, PostInfo> userInfos = new HashMap<Long, PostInfo>();

    /**
     * Holds the value of ConfigServiceProxy.getRegionCode() at construction, or 0 if the service
     * is unbound. bindContent compares it with re_uid and ownerId.
     */
    private int myUid;

    public SnsMsgAdapter(Context ctx) {
        context = ctx.getApplicationContext();
        inflater = LayoutInflater.from(ctx);
        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();            
        }
    }

    /**
     * Appends without removing duplicates or sorting; call sortMessages to restore newest-first
     * order.
     */
    public void addMessages(List<NotifyMessage> mis) {
        if (mis != null) {
            messages.addAll(mis);
            notifyDataSetChanged();
        }
    }

    /**
     * Entries for an existing post id are replaced, and the redraw lets rows already on screen
     * pick up new pictures and text.
     */
    public void addUserInfos(Map<Long, PostInfo> postInfos) {
        userInfos.putAll(postInfos);
        notifyDataSetChanged();
    }
    
    /**
     * Looks in the same post-id map; the long is boxed to Long for the lookup.
     */
    public boolean hasUserInfo(long uid){
        return  userInfos.get(uid) != null;
    }

    /**
     * Removes by NotifyMessage equality, dropping every matching occurrence.
     */
    public void removeMessages(List<NotifyMessage> mis) {
        if(mis != null){
              messages.removeAll(mis);
              notifyDataSetChanged();
        }
    }    

    /**
     * Sorts newest first with MsgTimeComparator.
     */
    public void sortMessages() {
        Collections.sort(messages, new MsgTimeComparator(this));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when position is past the end.
        return position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when messages are added, removed or sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and wires a holder only for new rows. Recycled rows reuse the holder stored in
        // the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.xhalo_item_kk_sns_msg, null, false);
            holder.avatarView = (YYAvatar) convertView.findViewById(R.id.avatar_my_msg_item);
            holder.pictureView = (PreviewImageView) convertView.findViewById(R.id.iv_my_msg_picture);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_my_msg_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_my_msg_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_my_msg_time);
            // Only the avatar is clickable, and the holder opens the sender's contact.
            holder.avatarView.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // reset holder
        resetHolder(holder);

        // bind data
        NotifyMessage msg = (NotifyMessage) getItem(position);
        LevelLogUtil.debug("KKSnsMsgAdapter", msg.toString());
        if (msg != null) {
            holder.message = msg;
            bindContent(msg, holder);
            bindMedia(msg, holder);
            // timestamp is in seconds, and multiplying by 1000 gives milliseconds; 60 becomes
            // 60000.
            holder.timeView.setText(TimeFormatter.formatRelativeTime(context,
                    msg.timestamp * 1000L));
            holder.avatarView.setTag(String.valueOf(msg.uid));
            // load head icon
            holder.avatarView.setImageResource(R.drawable.xhalo_default_contact_icon_male_circle);
            // The default icon stays until a URL is known. If the cache has no entry yet,
            // ImageLoadCallback sets the icon later, but only if this holder still shows the same
            // uid.
            UserInfoCache.CachedUserInfo cachedUserInfo = UserInfoCache.getInstance().getUserInfo(
                    msg.uid, new ImageLoadCallback(this, holder));
            if (cachedUserInfo != null) {
                holder.avatarView.setImageUrl(cachedUserInfo.headIconUrl);
            }

            // load nick name
            holder.nameView.setText(msg.name);
        }

        return convertView;
    }

    /**
     * Recycled rows keep the previous message's picture and text, so these are cleared before
     * binding. The picture stays hidden unless bindMedia shows it.
     */
    public void resetHolder(ViewHolder holder) {
        if (holder != null) {
            holder.pictureView.setVisibility(View.GONE);
            holder.pictureView.setImageUrl("");
            holder.pictureView.setImageBitmap(null);
            holder.contentView.setText("");
            holder.nameView.setText("");
        }
    }

    /**
     * For type 3 the picture always shows the user's own head icon, or the default icon when none
     * is stored. Other types show the post image only when a PostInfo exists: a cached bitmap is
     * used directly, otherwise the view is reset and loads the URL. Without a PostInfo the picture
     * stays hidden, as left by resetHolder.
     */
    private void bindMedia(NotifyMessage msg, ViewHolder holder) {
        if (msg != null && holder != null && holder.pictureView != null) {
            if (msg.type == 3) {
                // new follower: show my own head icon
                String mineHeadIcon = MyUserInfoStore.getHeadIcon();
                if (TextUtils.isEmpty(mineHeadIcon)) {
                    holder.pictureView.setImageResource(R.drawable.xhalo_default_contact_icon_male_circle);
                } else {
                    holder.pictureView.setImageUrl(mineHeadIcon);
                }
                holder.pictureView.setVisibility(View.VISIBLE);
            } else {
                // other messages show the post's picture
                PostInfo postInfo = userInfos.get(msg.postId);
                if (postInfo != null) {
                    if (!TextUtils.isEmpty(postInfo.imageUrl)) {
                        holder.pictureView.setVisibility(View.VISIBLE);
                        Bitmap bitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(postInfo.imageUrl);
                        if (bitmap != null) {
                            holder.pictureView.setImageUrl("");
                            holder.pictureView.setImageBitmap(bitmap);
                        } else {
                            holder.pictureView.reset();
                            holder.pictureView.setImageUrl(postInfo.imageUrl);
                        }
                    } else {
                        holder.pictureView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void bindContent(NotifyMessage msg, ViewHolder holder) {
        if (msg != null && holder != null && holder.contentView != null) {
            if (msg.type == 1) {
                // comment
                holder.contentView.setVisibility(View.VISIBLE);
                // optString and optInt give "" and 0 for missing keys. On a parse error txt stays
                // null and re_uid stays 0.
                JSONObject jo;
                String txt=null;
                int re_uid = 0;
                try {
                    jo = new JSONObject(msg.payload);
                    txt = jo.optString("txt");
                    re_uid = jo.optInt("re_uid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                SpannableString ssb = MentionUtil.toExpressionText(context,txt,null,null);
                SpannableStringBuilder sb = new SpannableStringBuilder();

                // The first prefix needs re_uid nonzero and equal to myUid. Otherwise the second
                // applies when myUid equals ownerId, else the third. With myUid 0 the first never
                // applies.
                if (re_uid != 0 && re_uid == myUid)
                    sb.append("回复了你的评论：").append(ssb);
                else if (myUid == msg.ownerId) {
                    sb.append("回复了你的作品：").append(ssb);
                } else {
                    sb.append("参与了评论：").append(ssb);
                }
                holder.contentView.setText(sb);
            } else if (msg.type == 2) {
                // liked post
                holder.contentView.setVisibility(View.VISIBLE);
                
                PostInfo postInfo = userInfos.get(msg.postId);
                // Falls back to the bare prefix when the post text is missing. toString drops any
                // spans MentionUtil added.
                if (postInfo != null && !TextUtils.isEmpty(postInfo.text)) {
                    SpannableString ssb = MentionUtil.toExpressionText(context,postInfo.text,null,null);
                    String str = ssb.toString();
                    holder.contentView.setText("喜欢你的视频：" + str);
                } else
                    holder.contentView.setText("喜欢你的视频");
            } else if (msg.type == 3) {
                // new follower
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText("成为了你的粉丝");
            } else if (msg.type == 5) {
                // mentioned in a post
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText("在作品中提起了你");
            } else if (msg.type == 6) {
                // mentioned in a comment
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText("在评论中提起了你");
            } else {
                // Unknown types hide the text line.
                holder.contentView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Holds one row's views plus the message that row currently shows. ImageLoadCallback and
     * onClick both check that message.
     */
    static class ViewHolder implements View.OnClickListener {
        public YYAvatar avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView timeView;
        public PreviewImageView pictureView;

        public NotifyMessage message;

        @Override
        public void onClick(View v) {
            if (message != null) {
                // Uses the picture view only for its Context.
                ContactLauncher.openContactByUid(pictureView.getContext(),
                        message.uid);
            }
        }
    }
}

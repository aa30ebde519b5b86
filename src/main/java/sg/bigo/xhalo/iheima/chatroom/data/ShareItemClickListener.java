/*
 * Click handler for the share-target dialog that builds one share payload from the room id, room
 * name and owner's head icon, then posts it through the social share service to the target chosen
 * by position. Its fields are fixed when RoomMenuDialog first builds its share dialog. After the
 * share call, or for a position outside 0 to 3, it dismisses that dialog.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.net.URLEncoder;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final RoomMenuDialog owner;
    final String ownerHeadIcon;
    final long roomId;
    final String roomName;
    final UMSocialService shareService;

    ShareItemClickListener(RoomMenuDialog roomMenuDialog, String ownerHeadIcon, long roomId, String roomName, UMSocialService shareService) {
        this.owner = roomMenuDialog;
        this.ownerHeadIcon = ownerHeadIcon;
        this.roomId = roomId;
        this.roomName = roomName;
        this.shareService = shareService;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The head icon is read only from the image cache, and on a miss the bundled share
        // drawable is used, so a click never starts a download.
        Bitmap logo = ImageCacheManager.getInstance().getImageCache().getBitmap(this.ownerHeadIcon);
        UMImage shareImage = null;
        if (logo != null) {
            shareImage = new UMImage(this.owner.activity, logo);
        } else {
            shareImage = new UMImage(this.owner.activity, R.drawable.xhalo_icon_share);
        }
        // The room id is written as a decimal string and the room name is URL-encoded, so spaces
        // or non-ASCII text stay valid in the query string; the resulting link is logged at debug
        // level.
        String urlString = String.format("http://share.example/roomshare/index.html?roomId=%1$s&roomName=%2$s", new Object[]{String.valueOf(this.roomId), URLEncoder.encode(this.roomName)});
        LevelLogUtil.debug("xhalo-app", "Share room link = " + urlString);
        LevelLogUtil.debug("xhalo-app", "ownerHeadIcon = " + this.ownerHeadIcon);
        String title = this.owner.activity.getString(R.string.xhalo_wx_share_title);
        // The room name fills the single placeholder of the description, while the title comes
        // from a string resource and is the same for every target.
        String desc = String.format("我在乐乐，来乐乐的语音房间找我吧! %1$s", new Object[]{this.roomName});
        // Positions match the order of items added in showShareDialog; the branches differ only in
        // content class and SHARE_MEDIA target, and only the second sets the image solely through
        // setShareImage rather than also passing it to the constructor.
        switch (position) {
            case 0:
                CircleShareContent circleShareContent = new CircleShareContent(shareImage);
                circleShareContent.setTitle(title);
                circleShareContent.setShareImage(shareImage);
                circleShareContent.setShareContent(desc);
                circleShareContent.setTargetUrl(urlString);
                this.shareService.setShareMedia(circleShareContent);
                this.shareService.postShare(this.owner.activity, SHARE_MEDIA.WEIXIN_CIRCLE, null);
                break;
            case 1:
                WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
                weiXinShareContent.setShareImage(shareImage);
                weiXinShareContent.setTitle(title);
                weiXinShareContent.setTargetUrl(urlString);
                weiXinShareContent.setShareContent(desc);
                this.shareService.setShareMedia(weiXinShareContent);
                this.shareService.postShare(this.owner.activity, SHARE_MEDIA.WEIXIN, null);
                break;
            case 2:
                QZoneShareContent qzone = new QZoneShareContent(shareImage);
                qzone.setTitle(title);
                qzone.setShareImage(shareImage);
                qzone.setShareContent(desc);
                qzone.setTargetUrl(urlString);
                this.shareService.setShareMedia(qzone);
                this.shareService.postShare(this.owner.activity, SHARE_MEDIA.QZONE, null);
                break;
            case 3:
                QQShareContent qqShareContent = new QQShareContent(shareImage);
                qqShareContent.setTitle(title);
                qqShareContent.setShareImage(shareImage);
                qqShareContent.setTargetUrl(urlString);
                qqShareContent.setShareContent(desc);
                this.shareService.setShareMedia(qqShareContent);
                this.shareService.postShare(this.owner.activity, SHARE_MEDIA.QQ, null);
                break;
        }
        this.owner.shareDialog.dismiss();
    }
}

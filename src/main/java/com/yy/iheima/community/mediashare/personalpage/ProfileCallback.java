package com.yy.iheima.community.mediashare.personalpage;

import android.text.TextUtils;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.yymeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The page owner's video profile: avatar, gender, counts of follows, fans, videos and likes,
 * self-introduction and cover, shown in the page's header.
 */
class ProfileCallback implements VideoCommunityApi.ResultCallback<Map<Integer, Map<String, String>>> {
    final VideoCommunityPersonalPageFragment fragment;

    ProfileCallback(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final Map<Integer, Map<String, String>> profiles) {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoCommunityPersonalPageFragment f = fragment;
                if (f.getActivity() == null || f.userInfo == null || profiles == null) {
                    return;
                }
                Map<String, String> p = profiles.get(f.userInfo.uid);
                if (p != null) {
                    show(f, p);
                }
            }
        });
    }

    static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void show(VideoCommunityPersonalPageFragment f, Map<String, String> p) {
        f.nickName = p.get("nick_name");
        f.avatarUrl = p.get("data1");
        String basic = p.get("data2");
        if (!TextUtils.isEmpty(basic)) {
            try {
                JSONObject obj = new JSONObject(basic);
                f.gender = obj.optString("gender", null);
                f.bigAvatarUrl = obj.optString("big_icon", null);
            } catch (JSONException e) {
                // the gender stays unknown
            }
        }
        f.focusNums = toInt(p.get("focus_nums"));
        f.fansNums = toInt(p.get("fans_nums"));
        f.videoNums = toInt(p.get("video_nums"));
        f.validVideoNums = toInt(p.get("valid_video_nums"));
        f.likeNums = toInt(p.get("like_nums"));
        f.selfIntro = p.get("self_introduction");
        f.coverUrl = p.get("cover_url");

        f.avatarView.setImageUrl(f.avatarUrl);
        f.genderView.setImageResource("0".equals(f.gender) ? R.drawable.video_community_male
                : R.drawable.video_community_female);
        f.focusObjectView.setText(f.getString(R.string.community_follow_count, f.focusNums));
        f.fansObjectView.setText(f.getString(R.string.community_fans_count, f.fansNums));
        f.introView.setText(f.selfIntro == null ? "" : f.selfIntro);
        if (!TextUtils.isEmpty(f.coverUrl)) {
            f.photoWallView.setImageUrl(f.coverUrl);
        }
        f.sampleTab.setText(f.getString(R.string.community_mediashare_my_videos, f.validVideoNums));
        f.likeTab.setText(f.getString(R.string.community_mediashare_my_likes, f.likeNums));
    }

    @Override
    public void onFailed(int reason) {
        // the header keeps what it shows
    }
}

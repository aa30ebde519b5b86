/*
 * Runs the view transitions between the call screens (fake outgoing, normal outgoing, incoming
 * voice) and the dial-back waiting screen, and from the waiting screen into its failure view.
 * switchToState picks the screen being left, fades and lifts its top and bottom parts with
 * ObjectAnimators, and hands the views to listener objects; addDialbackView, playEnterAnimation
 * and updateTipsVisibility stage similar animations on the waiting screen. Every started animator
 * is stored weakly in runningAnimators under a view id, so cancelAnimators, stopAnimation and
 * close can cancel or end whatever is still running. Static helpers pick a float-window transition
 * resource, compare two recognition results and keep a time-bucketed weak bitmap cache.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.iheima.chat.call.DialForthAndBackWaitingBar;
import com.yy.iheima.incallfloatwindow.InCallFloatManager;
import com.yy.iheima.util.DensityUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.CorrugatedView;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 回拨拨打电话和接电话的动画
 *
 */

public class DialbackCallAnimator implements Closeable {

    /**
     * Animator-based transitions are used only from API 12 on; below that every method falls back
     * to setting visibility and starting the waiting widgets directly.
     */
    static final boolean canUseAnimators = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;

    public static boolean animationEnabled = false;

    /**
     * Largest layout height seen so far, shared by all instances and only ever raised through
     * Math.max; the redial and enter animations derive their travel distances from it, so it stays
     * 0 until a measured layout has been seen.
     */
    static int maxHeight;
    /**
     * From API 14 the animators use the View.ALPHA and View.TRANSLATION_Y Property objects;
     * otherwise they animate by property-name strings. Every animator built in this class branches
     * on this flag.
     */
    final boolean useViewProperties = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    /**
     * Keyed by the id of the animated view. SparseArray.append falls back to put when the key is
     * not larger than the last one, so a new animator for the same view replaces the old entry.
     * Weak references let finished animators be collected; entries whose referent is gone are
     * skipped when cancelling or ending.
     */
    SparseArray<WeakReference<Animator>> runningAnimators = new SparseArray<WeakReference<Animator>>();

    // 假拨打界面
    RelativeLayout fakeCallLayout;
    // 普通拨打
    RelativeLayout callOutLayout;
    // 接电话
    RelativeLayout voiceLayout;
    // 回拨拨打
    RelativeLayout dialbackLayout;
    // 回拨拨打失败的容器
    RelativeLayout failLayout;

    /**
     * Cached pixel height of the status bar; 0 means not looked up yet or the lookup failed, in
     * which case the next call tries again.
     */
    private int statusBarHeight;

    /**
     * Id passed to the last switch, or 0. It lets a switch with id 0 that follows a voice-based
     * transition be swallowed once.
     */
    private int lastState;

    /**
     * Edge margin in pixels for the float-window position, filled lazily with 38dip on the first
     * getInCallAnimRes call.
     */
    private float minFloatSize;

    /**
     * None of the four layouts may be null, and dialbackLayout must already contain the failure
     * container, because it is looked up here once and reused by later switches.
     */
    public DialbackCallAnimator(RelativeLayout fakeCallLayout, RelativeLayout callOutLayout, RelativeLayout voiceLayout,
            RelativeLayout dialbackLayout) {
        this.fakeCallLayout = fakeCallLayout;
        this.callOutLayout = callOutLayout;
        this.voiceLayout = voiceLayout;
        this.dialbackLayout = dialbackLayout;
        this.failLayout = (RelativeLayout) this.dialbackLayout.findViewById(R.id.rl_dialback_call_out_fail);
    }

    /**
     * Moves to the dial-back waiting screen. id is either a button id naming the screen being
     * left, the redial id of the failure view, or 0, in which case the source screen is worked out
     * from which layout is visible. With animators the old screen fades out and the dial-back
     * parts are made transparent; without them the layouts are swapped at once and the waiting bar
     * and status ticker start.
     */
    @TargetApi(14)
    public void switchToState(int id) {
        BaseLogger.debug("P2pCall_a", "id=" + id + ",last=" + lastState + ",support:" + DialbackCallAnimator.canUseAnimators
                + ", out:" + callOutLayout.getVisibility() + ", voice:" + voiceLayout.getVisibility() + ", back:"
                + dialbackLayout.getVisibility());
        // The waiting bar and status ticker are looked up on every call; both sit inside
        // dialbackLayout.
        DialForthAndBackWaitingBar bar = (DialForthAndBackWaitingBar) this.dialbackLayout
                .findViewById(R.id.waiting_bar_with_arrow);
        MarqueeTextSwitcher switcher = (MarqueeTextSwitcher) this.dialbackLayout
                .findViewById(R.id.ts_call_out_status_info);

        if (id == 0) {
            // After an animated switch away from a voice screen, the first following call with id
            // 0 is ignored and lastState is cleared, so a second id-0 call takes the normal path.
            // Example: switchToState(btn_voice_main_align) then switchToState(0) returns here;
            // another switchToState(0) goes on.
            if (canUseAnimators && id == 0
                    && (lastState == R.id.btn_voice_main_align || lastState == R.id.btn_bottom_voice_align)) {
                BaseLogger.debug("P2pCall_a", "escape:" + (lastState == R.id.btn_voice_main_align));
                lastState = 0;
                return;
            } else if (this.fakeCallLayout.getVisibility() == View.VISIBLE) {
                BaseLogger.debug("P2pCall_a", "fake out switch to dialback:" + lastState);
                id = R.id.btn_fake_call_out_align;
            } else if (this.callOutLayout.getVisibility() == View.VISIBLE) {
                // 普通拨打
                BaseLogger.debug("P2pCall_a", "out switch to dialback:" + lastState);
                id = R.id.btn_bottom_voice_align;
            } else if (this.voiceLayout.getVisibility() == View.VISIBLE) {
                // 接电话
                BaseLogger.debug("P2pCall_a", "voice switch to dialback:" + lastState);
                id = R.id.btn_voice_main_align;
            } else if (this.dialbackLayout.getVisibility() == View.VISIBLE) {
                // 重置回拨界面
                BaseLogger.debug("P2pCall_a", "reset dialback:" + lastState);
                // The waiting screen is already shown: bar and ticker are stopped and id stays 0,
                // which sends control to the non-animated branch below where both are started
                // again.
                bar.stop();
                switcher.stop();

            }
        }

        // lastState is recorded before anything is cancelled, and older animators are cancelled
        // before new ones start, so two transitions never drive the same views at once. An id not
        // matched by the switch only updates lastState and cancels.
        if (canUseAnimators && id != 0) {
            lastState = id;
            cancelAnimators();
            // 获取回拨界面的相关控件
            RelativeLayout avatarLayout = (RelativeLayout) this.dialbackLayout
                    .findViewById(R.id.rl_dialback_call_out_avatar);
            TextView txtInfo = (TextView) this.dialbackLayout.findViewById(R.id.txt_call_out_info);
            TextView txtTips = (TextView) this.dialbackLayout.findViewById(R.id.txt_dialback_call_tips);

            switch (id) {
            // 接电话界面
            case R.id.btn_voice_main_align:
                // The other source screens are hidden at once; voiceLayout stays visible so its
                // fade can be seen.
                fakeCallLayout.setVisibility(View.GONE);
                callOutLayout.setVisibility(View.GONE);
                // L层的顶部
                RelativeLayout rlTop = (RelativeLayout) this.voiceLayout.findViewById(R.id.rl_top);
                // The height of the larger of the two layouts is remembered for the enter
                // animation that may follow; the top part of the voice screen is then lifted by
                // the avatar's y offset so the avatar leaves through the top edge.
                maxHeight = Math.max(Math.max(this.voiceLayout.getHeight(), this.dialbackLayout.getHeight()),
                        maxHeight);
                // 上移的距离为头像距离顶部的位置
                float topShift = rlTop.findViewById(R.id.layout_avatar_l).getY();
                // 返回按钮
                ImageView btnBack = (ImageView) this.voiceLayout.findViewById(R.id.btn_back);
                // The back button, slipper and signal background vanish at once instead of fading
                // with the rest.
                btnBack.setAlpha(0.0f);
                ImageButton btnSlipper = (ImageButton) this.voiceLayout.findViewById(R.id.btn_voice_main_slipper);
                btnSlipper.setAlpha(0.0f);
                // 信号强度
                LinearLayout llBg = (LinearLayout) this.voiceLayout.findViewById(R.id.singnal_level_bg);
                llBg.setAlpha(0.0f);
                // 底部按钮区
                LinearLayout llBottom = (LinearLayout) this.voiceLayout.findViewById(R.id.ll_bottom);
                // The dial-back parts are made fully transparent so they can be faded in after the
                // old screen is gone.
                applyAlpha(avatarLayout, switcher, txtInfo, txtTips, 0);
                // 淡出动画
                ObjectAnimator oaTop = ObjectAnimator.ofPropertyValuesHolder(rlTop,
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
                                : PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, -topShift)
                                : PropertyValuesHolder.ofFloat("translationY", 0.0f, -topShift)).setDuration(270);

                // 淡出动画
                ObjectAnimator oaBottom = (useViewProperties
                        ? ObjectAnimator.ofFloat(llBottom, View.ALPHA, 1.0f, 0.0f)
                        : ObjectAnimator.ofFloat(llBottom, "alpha", 1.0f, 0.0f)).setDuration(120);
                // 添加监听
                oaTop.addListener(new MainVoiceAnimListener(this, rlTop, llBottom, btnBack, btnSlipper, llBg));
                oaBottom.addListener(new BottomVoiceLayoutAnimListener(this, llBottom, avatarLayout, switcher, txtInfo,
                        txtTips, bar));

                // Both are stored before they start so a cancel arriving at any point reaches
                // them; the bottom part fades in 120 ms while the top fades and rises over 270 ms.
                runningAnimators.append(R.id.rl_top, new WeakReference<Animator>(oaTop));
                runningAnimators.append(R.id.ll_bottom, new WeakReference<Animator>(oaBottom));
                oaTop.start();
                oaBottom.start();
                break;
            // 普通拨打
            case R.id.btn_bottom_voice_align:
                // Same pattern as the incoming-voice case, applied to the normal outgoing screen.
                this.voiceLayout.setVisibility(View.GONE);
                this.fakeCallLayout.setVisibility(View.GONE);
                // L层的顶部，结构跟接电话的一样
                RelativeLayout rlTopVoice = (RelativeLayout) this.callOutLayout.findViewById(R.id.rl_top_voice);
                // getHeight() returns an int, so the halving is integer division before the float
                // conversion: a height of 301 px gives a lift of 150 px.
                float heightRL = rlTopVoice.getHeight() / 2;
                // 扇扇滑动三角
                CorrugatedView ctv = (CorrugatedView) rlTopVoice.findViewById(R.id.slidecallview);
                // The slide animation is stopped and hidden first so it does not keep drawing
                // during the fade.
                ctv.stopAnimation();
                ctv.setVisibility(View.INVISIBLE);
                // L层的底部
                LinearLayout llBottomVoice = (LinearLayout) this.callOutLayout.findViewById(R.id.rl_bottom_voice);
                applyAlpha(avatarLayout, switcher, txtInfo, txtTips, 0);

                ObjectAnimator oaTopVoice = ObjectAnimator.ofPropertyValuesHolder(rlTopVoice,
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
                                : PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, -heightRL)
                                : PropertyValuesHolder.ofFloat("translationY", 0.0f, -heightRL)).setDuration(270);
                ObjectAnimator oaBottomVoice = (useViewProperties
                        ? ObjectAnimator.ofFloat(llBottomVoice, View.ALPHA, 1.0f, 0.0f)
                        : ObjectAnimator.ofFloat(llBottomVoice, "alpha", 1.0f, 0.0f)).setDuration(120);
                // The top listener receives the slide view as well as both parts; the bottom
                // listener receives the dial-back views that were just made transparent and the
                // waiting bar.
                oaTopVoice.addListener(new TopVoiceAnimListener(this, rlTopVoice, llBottomVoice, ctv));
                oaBottomVoice.addListener(new BottomVoiceSwitchListener(this, llBottomVoice, avatarLayout, switcher,
                        txtInfo, txtTips, bar));

                // Stored under the ids of the animated parts so a later switch can cancel them.
                runningAnimators.append(R.id.rl_top_voice, new WeakReference<Animator>(oaTopVoice));
                runningAnimators.append(R.id.rl_bottom_voice, new WeakReference<Animator>(oaBottomVoice));
                oaTopVoice.start();
                oaBottomVoice.start();
                break;
            // 假拨打界面
            case R.id.btn_fake_call_out_align:
                // Same pattern as normal outgoing, applied to the fake outgoing screen and its own
                // slide view.
                voiceLayout.setVisibility(View.GONE);
                callOutLayout.setVisibility(View.GONE);
                RelativeLayout rlTopFakeVoice = (RelativeLayout) fakeCallLayout
                        .findViewById(R.id.rl_fake_top_voice);
                // Integer halving again: a 400 px top part is lifted by 200 px.
                float heightFakeRL = rlTopFakeVoice.getHeight() / 2;
                // 扇扇滑动三角
                CorrugatedView fakeCtv = (CorrugatedView) rlTopFakeVoice.findViewById(R.id.fake_slidecallview);
                fakeCtv.stopAnimation();
                fakeCtv.setVisibility(View.INVISIBLE);
                LinearLayout llBottomFakeVoice = (LinearLayout) fakeCallLayout
                        .findViewById(R.id.rl_fake_bottom_voice);
                // 设置透明的淡入淡出
                applyAlpha(avatarLayout, switcher, txtInfo, txtTips, 0);
                ObjectAnimator oaFakeTopVoice = ObjectAnimator.ofPropertyValuesHolder(rlTopFakeVoice,
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
                                : PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, -heightFakeRL)
                                : PropertyValuesHolder.ofFloat("translationY", 0.0f, -heightFakeRL)).setDuration(270);
                ObjectAnimator oaFakeBottomVoice = (useViewProperties
                        ? ObjectAnimator.ofFloat(llBottomFakeVoice, View.ALPHA, 1.0f, 0.0f)
                        : ObjectAnimator.ofFloat(llBottomFakeVoice, "alpha", 1.0f, 0.0f)).setDuration(120);
                // 添加监听
                oaFakeTopVoice.addListener(new FakeTopVoiceAnimListener(this, rlTopFakeVoice, llBottomFakeVoice,
                        fakeCtv));
                oaFakeBottomVoice.addListener(new FakeBottomVoiceAnimListener(this, llBottomFakeVoice, avatarLayout,
                        switcher, txtInfo, txtTips, bar));
                // 保存起始的id和动画的弱引用
                runningAnimators.append(R.id.rl_fake_top_voice, new WeakReference<Animator>(oaFakeTopVoice));
                runningAnimators.append(R.id.rl_fake_bottom_voice, new WeakReference<Animator>(oaFakeBottomVoice));
                oaFakeTopVoice.start();
                oaFakeBottomVoice.start();
                break;
            // Redial from the failure view: its main content fades while rising and its button
            // group fades, both over 120 ms.
            case R.id.dialback_fail_timeout_redial:
                // 重拨的情况
                // 容器里面的顶部
                RelativeLayout mainContent = (RelativeLayout) failLayout.findViewById(R.id.dialback_fail_main_content);
                // 底部的linear layout
                LinearLayout llBtnGroup = (LinearLayout) failLayout.findViewById(R.id.dialback_fail_btn_group);
                // maxHeight is raised if the dial-back layout is now taller.
                maxHeight = Math.max(this.dialbackLayout.getHeight(), maxHeight);
                // 最大的可见高度减去估计的45dip
                float heightFail = maxHeight
                        - DensityUtil.dipToPx(llBtnGroup.getContext(), 45.0f);
                // The content rises by half of maxHeight minus 45dip. Example: maxHeight 1920 px
                // and 45dip converting to 135 px give heightFail 1785 and a lift of 892.5 px.
                BaseLogger.debug("P2pCall_a", "height:" + heightFail + ", back:" + maxHeight);
                // The dial-back parts are hidden here too, ready for a later fade-in.
                applyAlpha(avatarLayout, switcher, txtInfo, txtTips, 0);
                // 容器淡出并上移一半的高度
                ObjectAnimator oaMain = ObjectAnimator.ofPropertyValuesHolder(mainContent,
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
                                : PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, -heightFail / 2.0f)
                                : PropertyValuesHolder.ofFloat("translationY", 0.0f, -heightFail / 2.0f))
                        .setDuration(120);
                // 底部的按钮
                ObjectAnimator oaBtn = (useViewProperties
                        ? ObjectAnimator.ofFloat(llBtnGroup, View.ALPHA, 1.0f, 0.0f)
                        : ObjectAnimator.ofFloat(llBtnGroup, "alpha", 1.0f, 0.0f)).setDuration(120);
                // 监听
                oaMain.addListener(new DialbackRedialListener(this, mainContent, llBtnGroup, avatarLayout, switcher,
                        txtInfo, txtTips, bar));
                // The main-content listener receives the dial-back parts and bar; the button
                // listener only its own group.
                oaBtn.addListener(new DialbackButtonGroupFadeListener(this, llBtnGroup));
                // 保存起始的id和动画的弱引用
                runningAnimators.append(R.id.dialback_fail_main_content, new WeakReference<Animator>(oaMain));
                // Stored under the failure views' ids so a following switch can cancel them.
                runningAnimators.append(R.id.dialback_fail_btn_group, new WeakReference<Animator>(oaBtn));
                oaMain.start();
                oaBtn.start();
                break;
            }
        } else {
            // 不执行动画的情况
            switch (id) {
            // Without animators, or with id 0 on API 12+, leaving any source screen simply hides
            // all three and shows the dial-back screen.
            case R.id.btn_voice_main_align:
            case R.id.btn_bottom_voice_align:
            case R.id.btn_fake_call_out_align:
            case 0:
                this.voiceLayout.setVisibility(View.GONE);
                fakeCallLayout.setVisibility(View.GONE);
                this.callOutLayout.setVisibility(View.GONE);
                this.dialbackLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.dialback_fail_timeout_redial:
                // Redial without animators just empties the failure container so the waiting
                // screen underneath is visible again.
                failLayout.removeAllViews();
                break;
            }

            // This point is also reached on API 12+ when id was 0, so the bar and ticker may still
            // start in animated form.
            if (canUseAnimators) {
                bar.start();
                switcher.start();
            } else {
                bar.startWithoutAnimation();
                switcher.startWithoutAnimation();
            }

            // An id-0 call that reaches here stores 0, which clears the escape condition above.
            lastState = id;
        }
    }

    /**
     * Shows a failure view on the waiting screen. Below API 12 it is added at once and the bar
     * stops. Otherwise the waiting screen is taken apart in stages: ticker exit from 90 ms, call
     * info fade from 0 to 180 ms, roaming tip from 210 to 360 ms, top tip from 240 to 390 ms and
     * the avatar from 360 to 540 ms. The failure view itself is not added here in that case; it is
     * handed to the avatar's listener with the other views.
     */
    @TargetApi(14)
    public void addDialbackView(View dailbackView) {
        // 回拨拨打那个等待框
        DialForthAndBackWaitingBar bar = (DialForthAndBackWaitingBar) this.dialbackLayout
                .findViewById(R.id.waiting_bar_with_arrow);

        // 回拨拨打那个ticker
        MarqueeTextSwitcher switcher = (MarqueeTextSwitcher) this.dialbackLayout
                .findViewById(R.id.ts_call_out_status_info);

        if (!canUseAnimators) {
            failLayout.addView(dailbackView);
            bar.stop();
        } else {
            // 取较大的高度赋值
            maxHeight = Math.max(this.dialbackLayout.getHeight(), maxHeight);
            // 头像layout的容器
            RelativeLayout avatarLayout = (RelativeLayout) this.dialbackLayout
                    .findViewById(R.id.rl_dialback_call_out_avatar);
            // 拨出信息文字
            TextView txtInfo = (TextView) this.dialbackLayout.findViewById(R.id.txt_call_out_info);
            // 顶部的提示文字
            TextView txtTips = (TextView) this.dialbackLayout.findViewById(R.id.txt_dialback_call_tips);
            // 正在回拨时的漫游提示
            TextView txtRoaming = (TextView) this.dialbackLayout.findViewById(R.id.txt_dialback_call_out_romaing);
            // 固定提示文字上拉动画的距离
            int alignBottomDis = DensityUtil.dipToPx(this.dialbackLayout.getContext(), 12.0f);

            // 拨出信息消失的动画
            ObjectAnimator oaInfoExit = (useViewProperties ? ObjectAnimator.ofFloat(txtInfo, View.ALPHA, 1.0f, 0.0f)
                    : ObjectAnimator.ofFloat(txtInfo, "alpha", 1.0f, 0.0f)).setDuration(180);
            // The info text fades over 180 ms without moving.
            oaInfoExit.addListener(new CallInfoFadeListener(this, txtInfo));

            // 提示文字上移并退出屏幕，并保存弱引用
            ObjectAnimator oaTips = ObjectAnimator
                    .ofPropertyValuesHolder(txtTips,
                            useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
                                    : PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                            useViewProperties ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, -alignBottomDis)
                                    : PropertyValuesHolder.ofFloat("translationY", 0.0f, -alignBottomDis))
                    .setDuration(150);
            // The tip starts 240 ms in and rises 12dip while fading, so it is gone at 390 ms.
            oaTips.setStartDelay(240);
            oaTips.addListener(new DialbackTipsAnimListener(this, txtTips));

            // 状态文字的切换动画
            ObjectAnimator oaSwitch = switcher.createExitAnimator(new CallOutStatusAnimListener(this));
            // The ticker's exit animator is built by the switcher itself and only delayed here by
            // 90 ms.
            oaSwitch.setStartDelay(90);

            // margin的top值
            int defTopMargin = ((RelativeLayout.LayoutParams) avatarLayout.getLayoutParams()).topMargin;
            // 头像layout的动画合集，上移消失
            ObjectAnimator oaAvatar = ObjectAnimator
                    .ofPropertyValuesHolder(avatarLayout,
                            useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
                                    : PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                            useViewProperties ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, -defTopMargin)
                                    : PropertyValuesHolder.ofFloat("translationY", 0.0f, -defTopMargin))
                    .setDuration(180);
            // The avatar moves up by its own top margin while fading, and as the last animator to
            // end it carries every view the failure hand-over needs.
            oaAvatar.setStartDelay(360);
            oaAvatar.addListener(new DialbackFailAnimListener(this, avatarLayout, bar, dailbackView, txtInfo, txtTips,
                    txtRoaming));

            // The roaming tip is animated only when it is not GONE; an invisible but not gone tip
            // still gets a fade.
            if (txtRoaming.getVisibility() != View.GONE) {
                // 漫游提示与提示同步上拉消失
                ObjectAnimator oaRoaming = ObjectAnimator.ofPropertyValuesHolder(txtRoaming,
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
                                : PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                        useViewProperties ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, -alignBottomDis)
                                : PropertyValuesHolder.ofFloat("translationY", 0.0f, -alignBottomDis))
                        .setDuration(150);
                // Starts 30 ms before the top tip so the two lines leave one after the other.
                oaRoaming.setStartDelay(210);
                oaRoaming.addListener(new CallOutRoamingAnimListener(this, txtRoaming));
                // 保存漫游提示的动画
                runningAnimators.append(R.id.txt_dialback_call_out_romaing, new WeakReference<Animator>(oaRoaming));
                oaRoaming.start();
            }

            // 将动画保存起来，便于取消
            runningAnimators.append(R.id.txt_call_out_info, new WeakReference<Animator>(oaInfoExit));
            // Entries under these ids replace any enter animators stored for the same views by
            // playEnterAnimation.
            runningAnimators.append(R.id.ts_call_out_status_info, new WeakReference<Animator>(oaSwitch));
            runningAnimators.append(R.id.txt_dialback_call_tips, new WeakReference<Animator>(oaTips));
            runningAnimators.append(R.id.rl_dialback_call_out_avatar, new WeakReference<Animator>(oaAvatar));
            // 开始进行各个动画
            oaInfoExit.start();
            oaSwitch.start();
            oaTips.start();
            oaAvatar.start();
        }
    }

    // 根据透明度的值设置对应的组件部分设置透明度
    @TargetApi(12)
    void applyAlpha(RelativeLayout avatarLayout, MarqueeTextSwitcher switcher, TextView txtInfo,
            TextView txtTips, int alpha) {
        // alpha is an int, so callers can only make these views fully transparent (0) or fully
        // opaque (1). Besides the passed views it also covers the back button, line sign and title
        // inside dialbackLayout.
        avatarLayout.setAlpha(alpha);
        switcher.setAlpha(alpha);
        txtInfo.setAlpha(alpha);
        txtTips.setAlpha(alpha);
        this.dialbackLayout.findViewById(R.id.dialback_btn_back).setAlpha(alpha);
        this.dialbackLayout.findViewById(R.id.ll_dialback_line_sign).setAlpha(alpha);
        this.dialbackLayout.findViewById(R.id.txt_dialback_call_out_title).setAlpha(alpha);
    }

    /**
     * Brings the dial-back parts in. The avatar slides up to its place from maxHeight/2 minus its
     * top margin over 360 ms; for example, maxHeight 1800 and margin 300 start it 600 px lower.
     * The tip rises 12dip from 60 to 210 ms, and the call info appears only after 2010 ms, rising
     * from half of maxHeight minus a fixed dip amount over 400 ms.
     */
    @TargetApi(14)
    void playEnterAnimation(RelativeLayout avatarLayout, DialForthAndBackWaitingBar bar,
            MarqueeTextSwitcher switcher, TextView txtInfo, TextView txtTips) {
        // margin的top值
        int defTopMargin = ((RelativeLayout.LayoutParams) avatarLayout.getLayoutParams()).topMargin;
        // 头像的动画，移动到原有的位置
        ObjectAnimator avatarAnim = (useViewProperties
                ? ObjectAnimator.ofFloat(avatarLayout, View.TRANSLATION_Y, (maxHeight / 2) - defTopMargin, 0)
                : ObjectAnimator.ofFloat(avatarLayout, "translationY", (maxHeight / 2) - defTopMargin, 0))
                .setDuration(360);
        // The avatar itself is not faded; its listener is given the avatar for whatever follows
        // the slide.
        avatarAnim.addListener(new DialbackAvatarAnimListener(this, avatarLayout));
        // 提示文字的动画
        ObjectAnimator tipsAnim = ObjectAnimator.ofPropertyValuesHolder(txtTips,
                useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f)
                        : PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                useViewProperties
                        ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                                DensityUtil.dipToPx(txtTips.getContext(), 12.0f), 0)
                        : PropertyValuesHolder.ofFloat("translationY",
                                DensityUtil.dipToPx(txtTips.getContext(), 12.0f), 0)).setDuration(150);
        tipsAnim.setStartDelay(60);
        tipsAnim.addListener(new DialbackTipsFadeAnimListener(this, txtTips));

        // 拨出信息文字的动画
        ObjectAnimator infoAnim = ObjectAnimator.ofPropertyValuesHolder(txtInfo,
                useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f)
                        : PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                useViewProperties
                        ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, (maxHeight / 2) - DensityUtil
                                .dipToPx(txtInfo.getContext(), 200.0f), 0)
                        : PropertyValuesHolder.ofFloat("translationY", (maxHeight / 2) - DensityUtil
                                .dipToPx(txtInfo.getContext(), 204.0f), 0)).setDuration(400);
        // The long delay keeps the call info hidden for about two seconds after the rest has
        // arrived.
        infoAnim.setStartDelay(2010);
        infoAnim.addListener(new CallOutInfoAnimListener(this, txtInfo));

        // 等待框延迟启动
        bar.setDelay(330);
        // 状态文字切换的计时动画
        ValueAnimator switchAnim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(330);
        // A 0 to 1 value over 330 ms animates no view property; it works as a timer matching the
        // bar's 330 ms delay, and its listener is given the switcher and bar.
        switchAnim.setTarget(switcher);
        switchAnim.addListener(new StatusSwitcherAnimListener(this, switcher, bar));

        // Stored under the same ids as the exit animations, so a later addDialbackView or switch
        // replaces and cancels these.
        runningAnimators.append(R.id.rl_dialback_call_out_avatar, new WeakReference<Animator>(avatarAnim));
        runningAnimators.append(R.id.txt_dialback_call_tips, new WeakReference<Animator>(tipsAnim));
        runningAnimators.append(R.id.txt_call_out_info, new WeakReference<Animator>(infoAnim));
        runningAnimators.append(R.id.ts_call_out_status_info, new WeakReference<Animator>(switchAnim));

        // The set starts all three together; each still waits for its own start delay.
        AnimatorSet ans = new AnimatorSet();
        ans.playTogether(avatarAnim, tipsAnim, infoAnim);
        ans.start();
        // The timer and the bar are started outside the set, so they are not cancelled through it.
        switchAnim.start();
        bar.start();
    }

    /**
     * With bShowTips true the roaming tip is shown and the top tip hidden; with false the reverse.
     * Nothing happens when either view is missing or the hosting activity is finishing.
     */
    @TargetApi(14)
    public void updateTipsVisibility(boolean bShowTips) {
        // 顶部一行提示文字以及漫游提示
        TextView txtRoaming = (TextView) this.dialbackLayout.findViewById(R.id.txt_dialback_call_out_romaing);
        TextView txtTips = (TextView) this.dialbackLayout.findViewById(R.id.txt_dialback_call_tips);

        if (txtTips == null || txtRoaming == null) {
            return;
        }

        if (this.dialbackLayout.getContext() instanceof Activity) {
            if (((Activity) this.dialbackLayout.getContext()).isFinishing()) {
                return;
            }
        }
        // Below API 12 the visibility is swapped at once.
        if (!canUseAnimators) {
            // 不支持的版本
            // 设置漫游的可见性
            txtRoaming.setVisibility(bShowTips ? View.VISIBLE : View.GONE);
            txtTips.setVisibility(bShowTips ? View.GONE : View.VISIBLE);
        } else {
            // 上移12dip
            int alignBottomDistance = DensityUtil.dipToPx(this.dialbackLayout.getContext(), 12.0f);

            // 淡出并上移12dip
            PropertyValuesHolder pvhFadeOut;
            // Each holder is built once and shared: when bShowTips is true the roaming tip uses
            // the fade-in and move-in holders and the top tip the fade-out ones; when false it is
            // the other way round, so no holder is given to both animators.
            if (useViewProperties) {
                pvhFadeOut = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f);
            } else {
                pvhFadeOut = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            }
            PropertyValuesHolder pvhMoveOut;
            if (useViewProperties) {
                pvhMoveOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -alignBottomDistance);
            } else {
                pvhMoveOut = PropertyValuesHolder.ofFloat("translationY", 0, -alignBottomDistance);
            }

            // 淡入并从下方12dip移回
            PropertyValuesHolder pvhFadeIn;
            if (useViewProperties) {
                pvhFadeIn = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
            } else {
                pvhFadeIn = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            }
            PropertyValuesHolder pvhMoveIn;
            if (useViewProperties) {
                pvhMoveIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, alignBottomDistance, 0);
            } else {
                pvhMoveIn = PropertyValuesHolder.ofFloat("translationY", alignBottomDistance, 0);
            }

            // 动画设置
            ObjectAnimator oaRoamingVisibility = null;
            // The roaming tip is animated when it must appear, or when it is visible and must go;
            // if it is hidden and must stay hidden it is just set GONE. Example: bShowTips false
            // with the tip GONE takes the else branch.
            if (bShowTips || txtRoaming.getVisibility() == View.VISIBLE) {
                oaRoamingVisibility = ObjectAnimator.ofPropertyValuesHolder(txtRoaming, bShowTips ? pvhFadeIn
                        : pvhFadeOut, bShowTips ? pvhMoveIn : pvhMoveOut).setDuration(150);
                // Both visibility animations run 150 ms after a 390 ms delay, and their listeners
                // receive the target state to apply.
                oaRoamingVisibility.setStartDelay(390);
                oaRoamingVisibility.addListener(new CallOutRoamingVisibilityAnimListener(this, txtRoaming, bShowTips));
            } else {
                txtRoaming.setVisibility(bShowTips ? View.VISIBLE : View.GONE);
            }

            // 类似上面
            ObjectAnimator oaTipsVisibility = null;
            // Mirror rule for the top tip: animated when it must appear, or when it is visible and
            // must go.
            if (!bShowTips || txtTips.getVisibility() == View.VISIBLE) {
                oaTipsVisibility = ObjectAnimator.ofPropertyValuesHolder(txtTips, !bShowTips ? pvhFadeIn : pvhFadeOut,
                        !bShowTips ? pvhMoveIn : pvhMoveOut).setDuration(150);
                oaTipsVisibility.setStartDelay(390);
                oaTipsVisibility.addListener(new DialbackTipsVisibilityAnimListener(this, txtTips, bShowTips));
            } else {
                txtTips.setVisibility(!bShowTips ? View.VISIBLE : View.GONE);
            }

            // Stored before starting so a cancel coming from either one's start can reach both.
            if (oaTipsVisibility != null) {
                runningAnimators.append(R.id.txt_dialback_call_tips, new WeakReference<Animator>(oaTipsVisibility));
            }

            if (oaRoamingVisibility != null) {
                runningAnimators.append(R.id.txt_dialback_call_out_romaing, new WeakReference<Animator>(
                        oaRoamingVisibility));
            }

            if (oaTipsVisibility != null) {
                oaTipsVisibility.start();
            }

            if (oaRoamingVisibility != null) {
                oaRoamingVisibility.start();
            }
        }
    }

    /**
     * Records whether the animator was cancelled, so an end callback, which Android also fires
     * after cancel, can tell a cancel from a normal finish.
     */
    @TargetApi(11)
    static class CancelTrackingListener extends AnimatorListenerAdapter {
        boolean cancelled = false;

        @Override
        public void onAnimationCancel(Animator ani) {
            cancelled = true;
        }
    }

    /**
     * Cancels every stored animator that still exists. It walks a copy because cancel() calls
     * listeners synchronously, and any change they made to runningAnimators would shift the
     * indices. Entries are not removed here, and an exception from a listener is logged rather
     * than thrown.
     */
    @TargetApi(11)
    private void cancelAnimators() {
        SparseArray<WeakReference<Animator>> old = runningAnimators.clone();
        BaseLogger.debug("P2pCall_a", "cancelOldAnimators:" + old.size());
        try {
            for (int i = old.size() - 1; i >= 0; --i) {
                Animator animator = old.valueAt(i).get();
                if (animator != null) {
                    animator.cancel();
                }
            }
        } catch (Exception e) {
            BaseLogger.warn("P2pCall_a", "end:" + e.getMessage());
        }
    }

    /**
     * Stops the waiting screen: running transitions are cancelled and the waiting bar and the
     * status ticker stand still.
     */
    public void stopAnimation() {
        // Below API 12 no animators were ever stored, so only the widgets are stopped.
        if (canUseAnimators) {
            cancelAnimators();
        }
        DialForthAndBackWaitingBar bar = (DialForthAndBackWaitingBar) this.dialbackLayout
                .findViewById(R.id.waiting_bar_with_arrow);
        MarqueeTextSwitcher switcher = (MarqueeTextSwitcher) this.dialbackLayout
                .findViewById(R.id.ts_call_out_status_info);
        bar.stopAnimation();
        switcher.stopMarquee();
    }

    /**
     * Makes the dial-back screen the only one shown, so the failure view added to it is seen.
     */
    public void showFailure() {
        // Running transitions are cancelled first so none of their listeners change the layouts
        // after they are set here.
        stopAnimation();
        fakeCallLayout.setVisibility(View.GONE);
        callOutLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        dialbackLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike cancelAnimators, end() jumps each animator to its final value and runs its end
     * callbacks, leaving the views in their end state. Exceptions are logged only.
     */
    @TargetApi(12)
    @Override
    public void close() {
        if (canUseAnimators) {
            SparseArray<WeakReference<Animator>> old = runningAnimators.clone();
            BaseLogger.debug("P2pCall_a", "animator:" + old.size());
            try {
                for (int i = old.size() - 1; i >= 0; --i) {
                    Animator animator = old.valueAt(i).get();
                    if (animator != null) {
                        animator.end();
                    }
                }
            } catch (Exception e) {
                BaseLogger.warn("P2pCall_a", "close:" + e.getMessage());
            }
        }
    }

    /**
     * 通话界面与浮窗之间切换时，根据浮窗位置选择的动画资源
     * 
     * @param context
     * @param isMaximize 是否为放大动画
     * @return 动画资源id，获取浮窗位置失败时为0
     */
    public int getInCallAnimRes(Context context, boolean isMaximize) {
        // Reads the float window's center as an (x, y) pair; without it there is no position to
        // match and 0 is returned.
        Pair<Integer, Integer> pair = InCallFloatManager.getViewCenterPosition(context);
        if (pair == null) {
            BaseLogger.warn("P2pCall_a", "getAnimation4InCallFloat fail");
            return 0;
        }
        int animId = 0;
        // Set once per instance; minFloatSize is the margin at the top and bottom edges.
        if (minFloatSize <= 0) {
            minFloatSize = DensityUtil.dipToPxExact(context, 38.0f);
        }
        int widthS = DensityUtil.screenWidth(context);
        // Both the usable height and the window's y are measured below the status bar.
        int height = DensityUtil.screenHeight(context) - getStatusBarHeight(context);
        float yT = pair.second - getStatusBarHeight(context);
        BaseLogger.debug("P2pCall_a", "getAnimation4InCallFloat=" + isMaximize + ", float=" + minFloatSize + ",width:"
                + widthS + ",height=" + height);
        // yT is mapped into 0..1, with the top and bottom margins clamped. Example: screen height
        // 1920 and status bar 60 give height 1860; with a margin of 114 and a center y of 990, yT
        // = (930 - 114) / (1860 - 228) = 0.5.
        if (yT < minFloatSize) {
            yT = 0.0f;
        } else if ((height - minFloatSize) < yT) {
            yT = 1.0f;
        } else {
            yT = (yT - minFloatSize) / (height - (2 * minFloatSize));
        }
        // 浮窗往哪边停靠
        boolean dir = pair.first < widthS / 2;
        // dir is true when the window center lies in the left half of the screen.
        BaseLogger.debug("P2pCall_a", "getAnimation4InCallFloat dir=" + dir + ",yT=" + yT);
        // Six bands of roughly one sixth each pick the resource; a yT of exactly 0.5 falls in band
        // 2.
        if (isMaximize) {// 放大
            if (yT <= 0.16f) {
                animId = dir ? R.anim.call_maximize_left0 : R.anim.call_maximize_right0;
            } else if (yT <= 0.33f) {
                animId = dir ? R.anim.call_maximize_left1 : R.anim.call_maximize_right1;
            } else if (yT <= 0.5f) {
                animId = dir ? R.anim.call_maximize_left2 : R.anim.call_maximize_right2;
            } else if (yT <= 0.67f) {
                animId = dir ? R.anim.call_maximize_left3 : R.anim.call_maximize_right3;
            } else if (yT <= 0.84f) {
                animId = dir ? R.anim.call_maximize_left4 : R.anim.call_maximize_right4;
            } else {
                animId = dir ? R.anim.call_maximize_left5 : R.anim.call_maximize_right5;
            }
        } else {// 缩小
            if (yT <= 0.16f) {
                animId = dir ? R.anim.call_minimize_left0 : R.anim.call_minimize_right0;
            } else if (yT <= 0.33f) {
                animId = dir ? R.anim.call_minimize_left1 : R.anim.call_minimize_right1;
            } else if (yT <= 0.5f) {
                animId = dir ? R.anim.call_minimize_left2 : R.anim.call_minimize_right2;
            } else if (yT <= 0.67f) {
                animId = dir ? R.anim.call_minimize_left3 : R.anim.call_minimize_right3;
            } else if (yT <= 0.84f) {
                animId = dir ? R.anim.call_minimize_left4 : R.anim.call_minimize_right4;
            } else {
                animId = dir ? R.anim.call_minimize_left5 : R.anim.call_minimize_right5;
            }
        }
        return animId;
    }

    /**
     * Returns false when first is null; otherwise name, number, tag, location, logo and
     * description must all match, with TextUtils.equals treating two nulls as equal.
     */
    public static boolean isSameTelephone(VelrotoManager velrotoManager, RecognitionTelephone first,
            RecognitionTelephone second) {
        return first != null
                && TextUtils.equals(velrotoManager.getName(first), velrotoManager.getName(second))
                && TextUtils.equals(velrotoManager.getNumber(first), velrotoManager.getNumber(second))
                && TextUtils.equals(velrotoManager.getTag(first), velrotoManager.getTag(second))
                && TextUtils.equals(velrotoManager.getLocation(first), velrotoManager.getLocation(second))
                && TextUtils.equals(first.getLogo(), second.getLogo())
                && TextUtils.equals(velrotoManager.getDescription(first), velrotoManager.getDescription(second));
    }

    /**
     * 拨出/接入界面的头像缓存，全局共享
     */
    private static final HashMap<String, Pair<Integer, WeakReference<Bitmap>>> bitmapCache = new HashMap<String, Pair<Integer, WeakReference<Bitmap>>>();

    /**
     * An empty url or null bitmap is ignored. The entry is tagged with the 15-minute bucket of
     * time since boot and holds the bitmap weakly, so it can be collected whenever nothing else
     * holds it.
     */
    public static void putCachedBitmap(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || bitmap == null) {
            return;
        }
        // Example: 40 minutes after boot gives bucket 2.
        int index = (int) (SystemClock.elapsedRealtime() / AlarmManager.INTERVAL_FIFTEEN_MINUTES);
        bitmapCache.put(url, new Pair<Integer, WeakReference<Bitmap>>(index, new WeakReference<Bitmap>(bitmap)));
    }

    /**
     * Every lookup first prunes the whole cache: entries whose reference is null, whose bitmap is
     * collected or recycled, or whose bucket is more than one away from now are dropped. An entry
     * stored in bucket 2 is still returned in bucket 3 but dropped in bucket 4, so it lives
     * between 15 and 30 minutes.
     */
    public static Bitmap getCachedBitmap(String url) {
        int index = (int) (SystemClock.elapsedRealtime() / AlarmManager.INTERVAL_FIFTEEN_MINUTES);
        ArrayList<String> removeKeys = new ArrayList<String>();
        Pair<Integer, WeakReference<Bitmap>> pair;
        for (Map.Entry<String, Pair<Integer, WeakReference<Bitmap>>> entrySet : bitmapCache.entrySet()) {
            pair = entrySet.getValue();
            WeakReference<Bitmap> bitmapRef = pair.second;
            if (bitmapRef == null) {
                removeKeys.add(entrySet.getKey());
                continue;
            }
            Bitmap bitmap = bitmapRef.get();
            if (bitmap == null || bitmap.isRecycled()) {
                removeKeys.add(entrySet.getKey());
                continue;
            }
            if (Math.abs(index - pair.first) > 1) {
                removeKeys.add(entrySet.getKey());
            }
        }
        // Removal runs after the iteration so the HashMap is not changed while its entry set is
        // being walked.
        for (int i = removeKeys.size() - 1; i >= 0; i--) {
            bitmapCache.remove(removeKeys.get(i));
        }
        pair = bitmapCache.get(url);
        // Entries left after pruning held a live bitmap a moment ago, but the weak reference can
        // still have been cleared since then, so null remains possible.
        return pair == null ? null : pair.second.get();
    }

    // 获取通知栏的高度
    public int getStatusBarHeight(Context context) {
        // The id of the platform's status_bar_height dimension is read through reflection and
        // turned into pixels. On any failure the stack trace is printed and 0 is returned, and the
        // lookup runs again on the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

}

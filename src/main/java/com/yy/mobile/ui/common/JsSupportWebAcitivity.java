/*
 * Hosts a web page in a WebViewFragment under a CommonTitleFragment title bar and lets the page's
 * script drive that bar. onCreate reuses both fragments by tag after recreation and adds them only
 * on first creation; disableRefresh and autoFinish come from the intent at first and from saved
 * state afterwards. setNavigationBar stores a JS callback, configures the title, left item and
 * right item, and decides whether the back key is handled natively; when it is not, onKeyDown
 * sends the configured id back through that callback. ISharpTabsClient events carrying
 * SharpGirlsInfo are routed by type, only while resumed, to handlers that change the title, right
 * buttons or badges.
 */
package com.yy.mobile.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel.SharpGirlsInfo;
import com.yy.mobile.ui.widget.CommonTitleFragment;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.live.gson.RightBtnInfo;
import com.garvato.core.sharpgirl.ISharpTabsClient;
import com.garvato.core.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支持js回调的web页面
 */
public class JsSupportWebAcitivity extends BaseActivity {
    private String disableRefreshParam = "";
    private String autoFinish;
    CommonTitleFragment titleFragment;
    com.yy.mobile.util.javascript.bridge.callback.JsResultCallback jsCallback;
    WebViewFragment webViewFragment;
    private long userId = 0;
    /**
     * 是否进入页面可以设置title
     */
    boolean usePageTitle = true;
    PopupWindow popupWindow;
    /**
     * Stays true until setNavigationBar receives an androidBackBtn object whose id is nonzero.
     */
    boolean nativeBackEnabled = true;
    /**
     * Id sent to the page on a back press while native back handling is off; 0 means native
     * handling.
     */
    int androidBackBtnId = 0;

    View.OnClickListener navClickListener = new NavButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before setContentView when there is no auth core, and returns so that no
        // fragment or field setup runs.
        if(CoreManager.getAuthCore() == null) {
            finish();
            return;
        }
        setContentView(R.layout.layout_js_web_act);
        userId = CoreManager.getAuthCore().getUserId();

        final Intent intent = getIntent();
        String titleStr = intent.getStringExtra("yywebtitle");

        // After recreation the FragmentManager restores the title fragment under "web_title", so
        // it is looked up first to avoid a second instance. The listeners are set again every time
        // because they are not part of the restored state.
        titleFragment = (CommonTitleFragment)getSupportFragmentManager().findFragmentByTag("web_title");
        if(titleFragment == null) {
            titleFragment = CommonTitleFragment.getInstance();
        }
        titleFragment.setMoreListener(navClickListener);
        titleFragment.setBackListener(backClickListener);
        // The fragment is only added on first creation; on recreation the restored instance is
        // already attached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.web_title, titleFragment, "web_title").commitAllowingStateLoss();
        }
        titleFragment.setTitleText(titleStr);
        usePageTitle = intent.getBooleanExtra("usepagetitle", true);
        String url = intent.getStringExtra("yyweburl");
        webViewFragment = (WebViewFragment)getSupportFragmentManager().findFragmentByTag("web_content");
        if (webViewFragment == null) {
            webViewFragment = WebViewFragment.newInstance(url);
        }
        webViewFragment.setAppearanceCallback(appearanceCallback);
        // Feature value defaults to 1 when the intent carries no "webviewFeature" extra.
        webViewFragment.setWebViewFeature(intent.getIntExtra("webviewFeature", 1));

        // On first creation the value comes from the intent; after recreation it comes from the
        // bundle written in onSaveInstanceState.
        disableRefreshParam = savedInstanceState == null ? intent.getStringExtra("disableRefresh"): savedInstanceState.getString("disableRefresh");
     	// Pull-to-refresh is turned off only when the value is exactly "disableRefresh".
     	if(StringUtils.equal(disableRefreshParam, "disableRefresh")){
    		webViewFragment.setEnablePullRefresh(false);
    	}
     	autoFinish = savedInstanceState == null ? intent.getStringExtra("autoFinish") : savedInstanceState.getString("autoFinish");
        if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.web_content, webViewFragment, "web_content").commitAllowingStateLoss();
		}
    }

    /**
     * Only onHideCustomView does anything: when the web view's custom view is hidden, it removes
     * the fullscreen flag from the window.
     */
    private WebViewFragment.AppearanceCallback appearanceCallback = new WebViewFragment.AppearanceCallback(this) {

        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public void onReceivedTitle(String title) {
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        protected void onDataChanged(Object data) {
        }

        @Override
        public void onHideCustomView() {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clearing a single bit keeps every other window flag as it was.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }
    };

    public void showNobleRightButtonMore() {
        // Posts through the activity handler with a 10 ms delay; the runnable checks titleFragment
        // for null when it runs.
        getHandler().postDelayed(showRightButtonMoreRunnable, 10);
    }

    public void hideNobleRightButtonMore() {
        if (titleFragment != null) {
            titleFragment.clearTitle();
        }
    }


    private Runnable showRightButtonMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (titleFragment != null) {
                titleFragment.showDoubleMore(R.drawable.noble_titlebar_more);
            }
        }
    };

    public void setNavigationBarTitle(String title) {
        if (titleFragment != null) {
            titleFragment.setTitleText(title);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are stored so that onCreate can read them back from savedInstanceState after
        // recreation.
        outState.putString("disableRefresh", disableRefreshParam);
        outState.putString("autoFinish", autoFinish);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted; held-key repeats (repeat count above 0) go
        // straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // When script has turned off native back and a callback exists, the id is sent as a
            // quoted JSON string. For example, id 7 becomes '{"id":7}'. super.onKeyDown is
            // skipped, so the default back handling does not run.
            if (!nativeBackEnabled && jsCallback != null) {
                //when the back Id is not 0, pass it to web and do nothing
                Map<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("id", androidBackBtnId);
                jsCallback.invokeCallback("'" + JsonParser.toJson(hashMap) + "'");
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the web fragment so it can handle results of requests
        // started from this activity.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @ClientEvent(clientClass = ISharpTabsClient.class)
    public void onSharpInfos(Object info) {
        if (info instanceof SharpGirlsInfo) {
            // Events that arrive while the activity is not resumed are dropped, not queued.
            if (isResumed()) {
                onSharpGirlsInfo((SharpGirlsInfo) info);
            }
        }
    }

    public void hideBackBtn() {
        // Relies on titleFragment, which onCreate always sets unless it finished early.
        titleFragment.SetBackBtnState(View.GONE);
    }

    public void showBackBtn() {
        titleFragment.SetBackBtnState(View.VISIBLE);
    }



    public void onSharpGirlsInfo(SharpGirlsInfo info) {
        if (null == info) {
            LiveChannelLog.warn(this, "shobal, data is NULL");
            return;
        }
        LiveChannelLog.info(this, "shobal, info = " + info);
        dispatchSharpGirlsInfo(info);
    }

    private void dispatchSharpGirlsInfo(SharpGirlsInfo info) {
        LiveChannelLog.info(this, "shobal, info = " + info);
        // Each type expects a particular payload: SET_RIGHT_BTN a JSONArray, SET_TITLE a String,
        // NAV_TITLE_INFO and UPDATE_MSG_STATUS a JSONObject. SHARE is ignored on purpose, and
        // unknown types are only logged.
        if (SharpGirlsInfo.Type.SET_RIGHT_BTN == info.type) {
            setRightBtnFromInfo(info);
        } else if (SharpGirlsInfo.Type.SET_TITLE == info.type) {
            setTitleFromInfo(info);
        } else if (SharpGirlsInfo.Type.SHARE == info.type) {
            //分享在此不做处理
        } else if (SharpGirlsInfo.Type.NAV_TITLE_INFO == info.type) {
            handleNavTitleInfo(info);
        } else if (info.type == SharpGirlsInfo.Type.UPDATE_MSG_STATUS) {
            updateMsgStatus(info);
        } else {
            LiveChannelLog.warn(this, "shobal, no type match, info = " + info);
        }
    }

    private void updateMsgStatus(SharpGirlsInfo info) {
        if (info.data == null) {
            LiveChannelLog.error(this, "shobal, updateMsgStatus info is NULL");
        } else if(info.data instanceof JSONObject) {
            // Missing keys give itemId 0 and an empty badge string, and these are still passed to
            // the title fragment.
            int id = ((JSONObject) info.data).optInt("itemId");
            String status = ((JSONObject) info.data).optString("badge");
            titleFragment.updateMsgStatus(id, status);
        } else  {
            LiveChannelLog.warn(this, "shobal, updateMsgStatus info is not JSONObject");
        }
    }

    private void handleNavTitleInfo(SharpGirlsInfo info) {
        LiveChannelLog.info(this, "shobal, SharpGirlsInfo info  = " + info);
        if (info.data == null) {
            LiveChannelLog.error(this, "shobal, setNavTitle info is NULL");
        } else if (info.data instanceof JSONObject) {
            int titleImage = ((JSONObject) info.data).optInt("titleImage");
            JSONArray rightBtns = ((JSONObject) info.data).optJSONArray("rightItems");
            String title = ((JSONObject) info.data).optString("title");
            // Any positive titleImage shows the same fixed drawable whatever its value. The title
            // text is used only when titleImage is 0 or less and the title is non-empty.
            if (titleImage > 0) {
                titleFragment.setTitleImage(R.drawable.title_1931_logo);
            } else if (!CollectionUtils.isEmpty(title)){
                titleFragment.setTitleText(title);
            }
            // Called even when rightItems is missing; addRightBtns then clears the bar and
            // returns.
            addRightBtns(rightBtns);
        } else {
            LiveChannelLog.warn(this, "shobal, setNavTitle info is not JSONObject");
        }
    }

    private void setTitleFromInfo(SharpGirlsInfo info) {
        if (info.data == null) {
            LiveChannelLog.error(this, "shobal, setTitleInfo info is NULL");
        } else if (info.data instanceof String) {
            titleFragment.setTitleText((String) info.data);
        } else {
            LiveChannelLog.warn(this, "shobal, setTitleInfo info is not String");
        }
    }

    private void setRightBtnFromInfo(SharpGirlsInfo info) {
        LiveChannelLog.info(this, "shobal, setRightBtn info = " + info);
        if (info.data == null) {
            LiveChannelLog.error(this, "shobal, setRightBtn info is NULL");
        } else if (info.data instanceof JSONArray) {
            JSONArray array = (JSONArray) info.data;
            // An empty array returns before clearTitle, so the existing right buttons stay.
            if (array == null || array.length() <= 0) {
                return;
            }
            titleFragment.clearTitle();
            addRightBtns(array);
        } else {
            LiveChannelLog.warn(this, "shobal, setRightBtn info is not JSONArray");
        }
    }

    private void addRightBtns(JSONArray array) {
        LiveChannelLog.info(this, "shobal, addRightBtn array = " + array);

        // clearTitle runs before the null check, so a null array still clears the bar.
        titleFragment.clearTitle();
        if (array == null) {
            LiveChannelLog.warn(this, "shobal, array is NULL");
            return;
        }
        try {
            // The array is turned back into a string and parsed into RightBtnInfo objects. On a
            // parse failure the exception is printed and the bar stays cleared.
            List<RightBtnInfo> btnInfos = JsonParser.parseJsonList(array.toString(), RightBtnInfo.class);
            if (btnInfos != null && btnInfos.size() > 0) {
                // The container width is set from the button count before any button is added.
                titleFragment.setRightContainerWidth(btnInfos.size());
                for (RightBtnInfo info : btnInfos) {
                    titleFragment.addRightBtn(info, rightBtnClickListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener rightBtnClickListener = new RightButtonClickListener(this);

    View.OnClickListener backClickListener = new BackClickListener(this);

    public void setNavigationBar(String jsonString, com.yy.mobile.util.javascript.bridge.callback.JsResultCallback callback) {
        // The callback is stored even if parsing fails or the title fragment is not attached.
        jsCallback = callback;
        JSONObject titleObject = null, leftObject = null, rightObject = null, backBtnObject = null;
        try {
            JSONObject object = new JSONObject(jsonString);
            titleObject = object.optJSONObject("title");
            leftObject = object.optJSONObject("leftItem");
            rightObject = object.optJSONObject("rightItem");
            backBtnObject = object.optJSONObject("androidBackBtn");
            if (backBtnObject != null) {
                // optInt gives 0 when "id" is missing, which means native back handling.
                androidBackBtnId = backBtnObject.optInt("id");
            }
        } catch (Exception e) {
            LiveChannelLog.logException(this, e);
        }

        // Returns early when the title fragment is missing or detached. androidBackBtnId may
        // already have changed at this point while nativeBackEnabled keeps its old value.
        if (titleFragment == null || !titleFragment.isAdded())
            return;

        if (titleObject != null) {
            titleFragment.setTitleText(titleObject.optString("title"));
        }

        if (leftObject != null) {
            String enable = leftObject.optString("enabled");
            boolean hidden = leftObject.optBoolean("hidden");
            int id = leftObject.optInt("id");
            // optString gives "" for a missing key, so the button is disabled only when "enabled"
            // is exactly "false".
            if (enable == null || !enable.equals("false")) {
                titleFragment.setBackBtnEnableState(true);
            } else titleFragment.setBackBtnEnableState(false);
            // A nonzero id sends clicks to a LeftItemClickListener carrying that id; 0 restores
            // the default back listener.
            if (id != 0) {
                titleFragment.setBackListener(new LeftItemClickListener(this, id));
            } else titleFragment.setBackListener(backClickListener);
            if (hidden) {
                hideBackBtn();
            } else showBackBtn();
        }

        if (rightObject != null) {
            RightBtnInfo info = new RightBtnInfo();
            String enable = rightObject.optString("enabled");
            boolean hidden = rightObject.optBoolean("hidden");
            int id = rightObject.optInt("id");
            info.title = rightObject.optString("title");
            info.hidden = hidden;
            // Existing right buttons are cleared, so the script's right item replaces them instead
            // of adding to them.
            titleFragment.clearTitle();
            if (enable == null || !enable.equals("false")) {
                info.enable = true;
            } else info.enable = false;
            titleFragment.addNewRightBtn(info, new RightItemClickListener(this, id));
        }
        if (backBtnObject != null) {
            // For example, {"id":3} sets this to false and back presses go to the script; {"id":0}
            // or no id sets it to true again.
            nativeBackEnabled = androidBackBtnId == 0;
        }
    }
}

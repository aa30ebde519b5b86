/*
 * Common base for screens. onCreate caches the activity and registers with CoreManager; onDestroy
 * unregisters and drops pending handler work. Status pages (loading, reload, no data, network
 * error) are child fragments swapped into the R.id.status_layout container under the tag
 * "STATUS_TAG", taking their click listener from getLoadListener. Paging states go to the
 * StatusLayout that holds R.id.loading_more. A red-point flag kept in SubManager is broadcast to
 * every ISubClient, and each fragment toggles the views in its own RedPointInfo; login, network
 * and toast helpers complete the class.
 */
package com.yy.mobile.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.ui.common.LoadListenerHolder;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.home.ISubClient;
import com.yy.mobile.ui.home.RedPointInfo;
import com.yy.mobile.ui.home.SubManager;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore.LoginState;
import com.garvato.core.auth.IAuthCore.ThirdType;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.util.List;

public class BaseFragment extends Fragment implements ISubClient,INotifyClient, IAuthClient, IConnectivityClient {

	/**
	 * Set from getActivity() in onCreate and never cleared; getContext returns it, so it is null
	 * before onCreate.
	 */
	private Context context;
	/**
	 * Cleared of all callbacks and messages in onDestroy, so work posted through getHandler does
	 * not run on a destroyed fragment.
	 */
	private Handler handler = new MainHandler();

	public DialogManager getDialogManager() {
		// Without an activity, a new DialogManager is built on each call. With one, the activity
		// must be a BaseActivity or the cast throws.
		return getActivity() == null ? new DialogManager(getContext()) : ((BaseActivity) getActivity()).getDialogManager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
        // Paired with the unregister call in onDestroy.
        CoreManager.register(this);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * One Toast reused by the toast methods, so a new message replaces the text of the current one
	 * instead of queuing; onPause cancels it.
	 */
	private Toast toast;

	public void onPause() {
		super.onPause();
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// A null token removes every pending callback and message.
			handler.removeCallbacksAndMessages(null);
		}
        CoreManager.unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// 数据请求出错的界面, 需要恢复一次回调, 来撤销进程重启的影响.
		if (savedInstanceState != null) {
			// Only a restored status fragment that implements LoadListenerHolder gets the listener
			// back.
			Fragment fragment = getChildFragmentManager().findFragmentByTag("STATUS_TAG");
			if (fragment != null && fragment instanceof LoadListenerHolder) {
				LiveChannelLog.info(this, "jdoe, onViewStateRestored re-set listener");
				((LoadListenerHolder) fragment).setLoadListener(getLoadListener());
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LiveChannelLog.info(this, "jdoe, fragment onHiddenChanged hidden = " + hidden);
	}

	/**
	 * Returns null here; subclasses override it to give the reload, no-data and network-error
	 * pages a click action. onViewStateRestored applies it again after a restore.
	 */
	public View.OnClickListener getLoadListener() {
		return null;
	}

	/**
	 * Used by showPageError for the paging error row.
	 */
	public View.OnClickListener getLoadMoreListener() {
		return null;
	}

	public View.OnClickListener getNoMobileLiveDataListener() {
		return null;
	}


	/**
	 * 显示全屏的loading
	 */
	public void showLoading() {
		showLoading(0, 0);
	}

	/**
	 * 显示整体的loading
	 */
	public void showLoading(View view) {
		showLoading(view, 0, 0);
	}

	public void showReload() {
		showReload(0, 0);
	}

	public void showLoading(@DrawableRes int resId, @StringRes int resString) {
		showLoading(getView(), resId, resString);
	}

	public void showLoading(final View view, @DrawableRes final int resId, @StringRes final int resString) {
		if (!isActivityAlive() || view == null) {
			return;
		}
		// view must contain R.id.status_layout; if findViewById returns null, getId() throws. Only
		// positive ids are accepted.
		View layout = view.findViewById(R.id.status_layout);
		if (layout.getId() > 0) {
			// The loading page gets no click listener, unlike the other status pages.
			LoadingFragment fragment = LoadingFragment.newInstance(resId, resString);
			// Replacing under "STATUS_TAG" keeps a single status page in the container and lets
			// hideStatus and onViewStateRestored find it. commitAllowingStateLoss avoids an
			// exception when called after state is saved, at the cost that the change may not be
			// restored.
			getChildFragmentManager().beginTransaction().replace(layout.getId(), fragment, "STATUS_TAG").commitAllowingStateLoss();
		}
	}

	public void showReload(@DrawableRes int resId, @StringRes int resString) {
		showReload(getView(), resId, resString);
	}

	/**
	 * 显示重新加载界面
	 */
	public void showReload(View view, @DrawableRes int resId, @StringRes int resString) {
		// Unlike showLoading, each failed check here is logged.
		if (!isActivityAlive()) {
			return;
		}

		if (view == null) {
			LiveChannelLog.warn(this, "jdoe, showReload view is NULL");
			return;
		}

		View layout = view.findViewById(R.id.status_layout);
		if (layout.getId() <= 0) {
			LiveChannelLog.warn(this, "jdoe, had not set layout id ");
			return;
		}

		ReloadFragment fragment = ReloadFragment.newInstance(resId, resString);
		fragment.setClickListener(getLoadListener());
		getChildFragmentManager().beginTransaction().replace(layout.getId(), fragment, "STATUS_TAG").commitAllowingStateLoss();
	}

	public void showNoData() {
		showNoData(0, 0);
	}

	public void showNoData(@DrawableRes int resIcon, @StringRes int resString) {
		showNoData(getView(), resIcon, resString);
	}

	public void showNoData(@DrawableRes int resIcon, CharSequence descString) {
		showNoData(getView(), resIcon, descString);
	}

	public void showNoData(View view, @DrawableRes int resIcon, @StringRes int resString) {
		// A zero or negative string id becomes an empty description instead of a getString lookup.
		if (resString <= 0) {
			showNoData(view, resIcon, "");
		} else {
			showNoData(view, resIcon, getString(resString));
		}
	}

	public void showNoData(View view, @DrawableRes int resIcon, CharSequence descString) {
		if (!isActivityAlive()) {
			return;
		}

		if (view == null) {
			LiveChannelLog.warn(this, "jdoe, showNoData view is NULL");
			return;
		}

		View layout = view.findViewById(R.id.status_layout);
		if (layout.getId() <= 0) {
			LiveChannelLog.warn(this, "jdoe, had not set layout id ");
			return;
		}

		NoDataFragment fragment = NoDataFragment.newInstance(resIcon, descString);
		fragment.setClickListener(getLoadListener());
		getChildFragmentManager().beginTransaction().replace(layout.getId(), fragment, "STATUS_TAG").commitAllowingStateLoss();
	}

	public void showNetworkErr() {
		if (!isActivityAlive()) {
			return;
		}

		if (getView() == null) {
			LiveChannelLog.warn(this, "jdoe, showNetworkErr view is NULL");
			return;
		}

		View layout = getView().findViewById(R.id.status_layout);
		if (layout.getId() <= 0) {
			LiveChannelLog.warn(this, "jdoe, had not set layout id ");
			return;
		}

		NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
		fragment.setClickListener(getLoadListener());
		getChildFragmentManager().beginTransaction().replace(layout.getId(), fragment, "STATUS_TAG").commitAllowingStateLoss();
	}

	/**
	 * A request got no usable answer: the network error page when offline, otherwise the page
	 * that offers to load again.
	 */
	public void showStatusHttpError() {
		if (!isNetworkAvailable()) {
			showNetworkErr();
		} else {
			showReload();
		}
	}

	public void hideStatus() {
		// Runs without the activity-alive check the show methods use; if nothing is tagged
		// "STATUS_TAG" it only logs.
		Fragment status = getChildFragmentManager().findFragmentByTag("STATUS_TAG");
		if (status != null) {
			getChildFragmentManager().beginTransaction().remove(status).commitAllowingStateLoss();
		} else {
			LiveChannelLog.info(this, "jdoe, status fragment is NULL");
		}
	}

	public void showPageError(int resId) {
		showPageError(getView(), resId);
	}

	public void showPageError(View view, int resId) {
		if (!isActivityAlive()) {
			return;
		}

		if (view == null) {
			LiveChannelLog.warn(this, "jdoe, showReload view is NULL");
			return;
		}
		View more = view.findViewById(R.id.loading_more);
		if (more == null) {
			LiveChannelLog.warn(this, "jdoe, showReload more is NULL");
			return;
		}

		// The parent of R.id.loading_more must be a StatusLayout, or this cast throws.
		StatusLayout status = (StatusLayout) more.getParent();
		// The error row's click goes to getLoadMoreListener, not getLoadListener.
		status.showError(resId, getLoadMoreListener());
	}

	public void showPageLoading() {
		if (!isActivityAlive()) {
			return;
		}

		if (getView() == null) {
			LiveChannelLog.warn(this, "jdoe, showReload view is NULL");
			return;
		}
		View more = getView().findViewById(R.id.loading_more);
		if (more == null) {
			LiveChannelLog.warn(this, "jdoe, showReload more is NULL");
			return;
		}
		StatusLayout status = (StatusLayout) more.getParent();
		status.showLoading();
	}

	/**
	 * 检测当前的Activity是否还存活
	 */
	@TargetApi(17)
	public boolean isActivityAlive() {
		// isDestroyed exists only from API 17, so older devices are checked with isFinishing
		// alone; @TargetApi silences the lint warning for the guarded call.
		return getActivity() != null && !(getActivity().isFinishing() ||
				(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()));
	}

	public LoginState getLoginState() {
		return CoreManager.getAuthCore().getLoginState();
	}

	public boolean isLogined() {
		return CoreManager.getAuthCore().isLogined();
	}
	
	/**
	 * Casts the host to BaseActivity, so a detached fragment or another activity type makes this
	 * throw.
	 */
	public void showLoginDialog() {
		((BaseActivity) getActivity()).showLoginDialog();
	}

	public void showLoginDialogProfile(Context context) {
		((BaseActivity) getActivity()).showLoginDialogWithProfile(context);
	}
	
	public void showLoginDialog(long leftTime, long loginType) {
		((BaseActivity) getActivity()).showLoginDialog(leftTime, loginType);
	}

	@Override
	public void onLoginStateChange(LoginState loginState) {

	}

	@Override
	public void onLoginSucceed(long uid) {
	}

	@Override
	public void onLoginFail(CoreError error, ThirdType thirdType) {
	}

	@Override
	public void onLogout() {
		// Logging out clears the stored red-point flag and tells every ISubClient to hide its
		// mark.
		SubManager.getInstance().hasRedPoint(false);
		postRedPoint(false);
	}

	@Override
	public void onKickOff(byte[] phoneTypeNow, int notifyPropers) {
	}

	@Override
	public void onPicCodeInLogin(int result, Bitmap bitmap, byte[] verifyCookies, List<byte[]> udbzid, boolean isUserUseSms, byte[] phoneNum) {
	}

	@Override
	public void onRequestAllAccounts(List<AccountInfo> accounts, CoreError error) {
	}

	@Override
	public void onVerifyPicCodeUDBErr(int code, String msg) {
	}

	@Override
	public void onDynamicToken(byte[] password, List<AuthCoreImpl.DynamicToken> dynamicTokens) {
	}

	@Override
	public void onDynamicTokenErr(byte[] password, CoreError coreError) {
	}

	@Override
	public void onSmsCodeRes(int result, String phoneNum, String smsContent, String codeId, String tips) {
	}
	
	public boolean isNetworkAvailable() {
		// Uses the cached context, so before onCreate it passes null.
		return NetworkUtils.isNetworkAvailable(getContext());
	}

	@Override
	public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState,
	                                 IConnectivityCore.ConnectivityState newState) {
	}

    public boolean checkNetToast() {
        boolean netAvailable = isNetworkAvailable();
        // Builds its own Toast instead of the shared field, so onPause does not cancel it.
        if (!netAvailable)
            Toast.makeText(getContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
        return netAvailable;
    }

	public void toast(int msgId) {
		toast(msgId, Toast.LENGTH_SHORT);
	}

	/**
	 * duration applies only when the shared Toast is first made; later calls just change its text.
	 * For example, toast("a", Toast.LENGTH_LONG) followed by toast("b") shows "b" with the long
	 * duration.
	 */
	public void toast(int msgId, int duration) {
		if (toast == null) {
			toast = Toast.makeText(getContext(), msgId, duration);
		} else {
			toast.setText(msgId);
		}
		toast.show();
	}

	public void toast(String msg) {
		toast(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * Same reuse rule as the id version: duration counts only when the Toast is first created.
	 */
	public void toast(String msg, int duration) {
		if (toast == null) {
			toast = Toast.makeText(getContext(), msg, duration);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * clazz is not used and the cast is unchecked, so a wrong type surfaces as a
	 * ClassCastException where the caller uses the result. Searches the activity's fragment
	 * manager, not the child one, and needs an attached activity.
	 */
	public <T> T findFragmentById(int id, Class<T> clazz) {
		return (T) getActivity().getSupportFragmentManager().findFragmentById(id);
	}

	public <T> T findChildFragmentById(int id, Class<T> clazz) {
		// Searches this fragment's child fragments; clazz is likewise unused.
		return (T) getChildFragmentManager().findFragmentById(id);
	}

	public <T> T findFragmentByTag(String tag, Class<T> clazz) {
		return (T) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
	}

	public <T> T getActivity(Class<T> clazz) {
		return (T) getActivity();
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onNotify(NotifyInfo notifyInfo) throws Exception {
		// Only notifications of type 0 raise the red point. The flag is stored in SubManager
		// first, so fragments that set their RedPointInfo later still see it.
		if (notifyInfo.type == 0) {
			SubManager.getInstance().hasRedPoint(true);
			postRedPoint(true);
		}
	}

	/**
	 * Views to mark for the red point. Null until setRedPointView or setRedPointInfo runs, and
	 * onShowRedPoint passes it on as is.
	 */
	private RedPointInfo redPointInfo ;

	protected void setRedPointView(View view){
		// Builds the default pair of backgrounds for the given view, then goes through
		// setRedPointInfo so a pending red point is applied at once.
		RedPointInfo redPointInfo = new RedPointInfo();
		redPointInfo.view = view ;
		redPointInfo.normalBackground = R.drawable.btn_channel_list;
		redPointInfo.notifyBackground = R.drawable.btn_channel_tuisong_list;
		setRedPointInfo(redPointInfo);
	}
	protected void setRedPointInfo(RedPointInfo redPointInfo){
		this.redPointInfo = redPointInfo ;
		// If the flag is already set, it is broadcast so the new views show the mark now. A
		// cleared flag sends nothing and leaves the views as they are.
		if(SubManager.getInstance().hasRedPoint()){
			 postRedPoint(true);
		}
	}

	protected void postRedPoint(boolean isShow){
        // The callback is named by string, so this must stay in step with onShowRedPoint's name.
        // Every registered ISubClient receives it, not just this fragment.
        CoreManager.notifyClients(ISubClient.class,"onShowRedPoint", isShow);
	}
	@Override
	public void onShowRedPoint(boolean isShow) throws Exception {
		// Runs for every broadcast, including those sent by other fragments, and hands this
		// fragment's own RedPointInfo to SubManager.
		SubManager.getInstance().toggleTriggerViews(isShow,redPointInfo);
	}
}

/*
 * Reacts to the outcome of a reception-reward request on behalf of a timeline fragment. On success
 * it records a local status derived from the chat id and swaps the reception panel for the normal
 * input panel. On error it shows a toast with the text for the error code.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.chat.message.view.InputView;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.genera.GetReceptionRewardListener;

class ChatStateCallback implements GetReceptionRewardListener {
    final TimelineFragment fragment;

    ChatStateCallback(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRewardSuccess() throws RemoteException {
        try {
            // Only the low int of the chat id is passed. If the config service is unbound, the
            // failure is only printed and the panel swap below still runs.
            ConfigServiceProxy.setLocalStatus(ChatUtils.getLowInt(this.fragment.getChatId()));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        this.fragment.inputLayout.setVisibility(View.VISIBLE);
        this.fragment.receptionLayout.setVisibility(View.GONE);
        // The listener is detached before the field is dropped, so the old input view no longer
        // points back at the fragment.
        if (this.fragment.inputView != null) {
            this.fragment.inputView.setListener((InputView.InputViewListener) null);
            this.fragment.inputView = null;
        }
    }

    @Override
    public void onRewardError(int errorCode) throws RemoteException {
        // Skipped when the fragment has no activity, since both the toast and the error text need
        // it.
        if (this.fragment.getActivity() != null) {
            Toast.makeText(this.fragment.getActivity(), CallUiUtil.getErrorMessage(this.fragment.getActivity(), errorCode), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

/*
 * Receives post abstracts through a Binder callback and hands them to the fragment's adapter as
 * PostInfo entries keyed by post id, so rows can show the post picture and text.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.drarimex.sdk.module.videocommunity.callback.GetPostAbstractInfoCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.KKPostAbstractInfo;

class PostInfoCallback extends GetPostAbstractInfoCallback.Stub {

    final KKSnsMsgFragment fragment;

    PostInfoCallback(KKSnsMsgFragment frag) {
        fragment = frag;
    }

    @Override
    public void onRequestFailed(int reason) throws RemoteException {

    }

    @Override
    public void onAbstractInfoReceived(long[] ids, KKPostAbstractInfo[] infos) throws RemoteException {
        // Does nothing once the fragment is detached from its activity.
        if (fragment.getActivity() != null) {

            if (ids == null || infos == null) {
                return;
            }

            // Pairs ids and infos by index up to the shorter array. A repeated id keeps the later
            // info.
            final int size = Math.min(ids.length, infos.length);
            final HashMap<Long, SnsMsgAdapter.PostInfo> postInfos = new HashMap<Long, SnsMsgAdapter.PostInfo>();
            for (int i = 0; i < size; ++i) {
                Long pid = Long.valueOf(ids[i]);
                SnsMsgAdapter.PostInfo postInfo = new SnsMsgAdapter.PostInfo();
                postInfo.imageUrl = infos[i].imgUrl;
                postInfo.text = infos[i].text;
                postInfos.put(pid, postInfo);
            }
            if(fragment.adapter!=null && !postInfos.isEmpty()){
                fragment.adapter.addUserInfos(postInfos);            
            }
        }
    }
}

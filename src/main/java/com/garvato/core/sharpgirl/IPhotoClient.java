/*
 * Callback interface delivering album and photo info lists, both typed only as Object.
 */
package com.garvato.core.sharpgirl;

import com.garvato.core.ICoreClient;

import java.util.List;

public interface IPhotoClient extends ICoreClient {

    public void onAlbumInfos(List<Object> infos);

    public void onPhotoInfos(List<Object> infos);

}

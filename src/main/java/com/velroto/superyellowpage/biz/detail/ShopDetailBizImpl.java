package com.velroto.superyellowpage.biz.detail;

import android.content.Context;
import android.text.TextUtils;

import com.pelnerix.android.common.job.AsyncJob;
import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.db.biz.DAOBizFactory;
import com.velroto.superyellowpage.modelbean.Comments;
import com.velroto.superyellowpage.modelbean.CustomMenu;
import com.velroto.superyellowpage.modelbean.CustomService;
import com.velroto.superyellowpage.modelbean.Groupon;
import com.velroto.superyellowpage.req.CustomDetailReq;
import com.velroto.superyellowpage.req.DetailHTMLReq;
import com.velroto.superyellowpage.req.ShopCustomGrouponReq;
import com.velroto.superyellowpage.req.ShopCustomGrouponlineReq;

import java.util.List;

/**
 * Reads a merchant's extras from the custom, groupon, review and custom detail tables, and runs
 * the page requests on the long pool.
 */
public class ShopDetailBizImpl implements ShopDetailBiz {

    private final Context context;

    public ShopDetailBizImpl(Context context) {
        this.context = context;
    }

    @Override
    public CustomService requestCustomService(String shopId) {
        // A null or empty id returns null without touching the database.
        if (TextUtils.isEmpty(shopId)) {
            return null;
        }
        // Four table reads on the calling thread.
        List<CustomMenu> menus = DAOBizFactory.createCustomDaoBiz(context).getAll(shopId);
        List<Groupon> groupons = DAOBizFactory.createGrouponDaoBiz(context).getAllGrouponByShopId(shopId);
        Comments comments = DAOBizFactory.createDianPingDaoBiz(context).getDianPingBeanByShopId(shopId);
        String url = DAOBizFactory.createCustomDetailDaoBiz(context).find(shopId);
        // Null unless at least one part exists. For example, only a custom address still builds a
        // service whose lists may be null or empty.
        if (isEmpty(menus) && isEmpty(groupons) && comments == null && TextUtils.isEmpty(url)) {
            return null;
        }
        CustomService service = new CustomService();
        service.setShopId(shopId);
        service.setCustomList(menus);
        service.setGrouponList(groupons);
        service.setComments(comments);
        service.setCustomUrl(url);
        return service;
    }

    /**
     * Null counts as empty.
     */
    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    @Override
    public void loadCustomService(String shopId, AsyncJobListener listener) {
        run(new ShopCustomGrouponReq(context, shopId), listener);
    }

    @Override
    public void loadCustomServiceOnline(String shopId, AsyncJobListener listener) {
        run(new ShopCustomGrouponlineReq(context, shopId), listener);
    }

    @Override
    public void loadDetailPage(String url, AsyncJobListener listener) {
        run(new DetailHTMLReq(url), listener);
    }

    @Override
    public void loadCustomDetailUrl(String number, AsyncJobListener listener) {
        run(new CustomDetailReq(context, number), listener);
    }

    /**
     * The listener is added before the job is queued, so an early finish is still heard.
     */
    private static void run(AsyncJob job, AsyncJobListener listener) {
        job.addListener(listener);
        ThreadManager.getInstance().getLongPool().execute(job);
    }
}

package com.velroto.superyellowpage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.velroto.superyellowpage.db.biz.DAOBizFactory;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.ShopItem;

/**
 * A merchant's page: the "shopItem" extra's merchant, or the merchant a looked-up number
 * ("telNum" extra) belongs to, shown as its detail web page; without a page (unknown merchant, or
 * the service not configured) its name and number are shown.
 */
public class NewShopDetailActivity extends ServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopItem shop = getIntent().getParcelableExtra("shopItem");
        String telNum = getIntent().getStringExtra("telNum");
        String shopId = null;
        String name = null;
        // A "shopItem" extra wins over "telNum". A number missing from the recognition table
        // leaves both the id and the name null.
        if (shop != null) {
            shopId = shop.getId();
            name = shop.getName();
        } else if (!TextUtils.isEmpty(telNum)) {
            RecognitionTelephone rt = DAOBizFactory.createRecognizeDaoBiz(this).getRecognitionEntity(telNum);
            if (rt != null) {
                shopId = rt.getId();
                name = rt.getName();
            }
        }
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        }
        String url = null;
        if (!TextUtils.isEmpty(shopId)) {
            // An IllegalArgumentException from getDetailWebUrl is treated as having no page, so
            // the fallback text is shown and the activity does not fail.
            try {
                url = VelrotoApiFactory.createYellowPageApi(this).getDetailWebUrl(shopId);
            } catch (IllegalArgumentException e) {
                url = null;
            }
        }
        if (url != null) {
            webView.loadUrl(url);
        } else {
            TextView text = new TextView(this);
            text.setPadding(32, 32, 32, 32);
            // Example: name "A" and telNum "123" show "A\n123"; with both null the view is empty.
            text.setText((name == null ? "" : name + "\n") + (telNum == null ? "" : telNum));
            // This replaces the web view ServiceActivity set as content. That view is still
            // destroyed in onDestroy.
            setContentView(text);
        }
    }
}

/*
 * Persists a server industry list through IndustryAndDomainPref when posted by
 * SelectIndustryActivity.onIndustryList. The version is written only when it rises, but the update
 * time under key_industry_ is stamped on every run, and that stamp feeds the 12-hour refresh check
 * in SelectIndustryActivity.onCreate.
 */
package com.yy.iheima.settings.relation;

import android.content.Context;

import com.yy.iheima.sharepreference.IndustryAndDomainPref;

import java.util.List;

class SaveIndustryTask implements Runnable {
    final int                newVersion;
    final int                oldVersion;
    final int                type;
    final List               industries;
    final Context            context;
    final SelectIndustryActivity activity;
    SaveIndustryTask(SelectIndustryActivity activity, int newVersion, int oldVersion, Context context, int type,
            List industries) {
        super();
        this.activity = activity;
        this.newVersion = newVersion;
        this.oldVersion = oldVersion;
        this.context = context;
        this.type = type;
        this.industries = industries;
    }
    
    @Override
    public void run() {
        if (newVersion > oldVersion) {
            // true and 0 select the industry entry, where SaveDomainTask passes false and an
            // industry id.
            IndustryAndDomainPref.setVersion(context, newVersion, true, type, 0);
        }
        IndustryAndDomainPref.saveUpdateTime(context, "key_industry_", type, 0);
        IndustryAndDomainPref.saveIndustries(context, type, industries);
    }
}

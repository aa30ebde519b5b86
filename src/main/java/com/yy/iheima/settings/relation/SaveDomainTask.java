/*
 * Persists a server domain list through IndustryAndDomainPref when posted to ThreadUtil's handler
 * by SelectDirectionActivity.onDomainList. The stored version only moves upward, while the list
 * itself is saved on every run, keyed by type and the id held in domainId.
 */
package com.yy.iheima.settings.relation;

import android.content.Context;

import com.yy.iheima.sharepreference.IndustryAndDomainPref;

import java.util.List;

class SaveDomainTask implements Runnable {
    /**
     * Holds the industry id passed by onDomainList; it keys both the version and the saved list.
     */
    final int    domainId;
    final int    newVersion;
    final int    oldVersion;
    final int    type;
    final List   domains;
    final Context   context;
    final SelectDirectionActivity activity;
    SaveDomainTask(SelectDirectionActivity activity, int newVersion, int oldVersion, Context context, int type, int domainId,
            List domains) {
        super();
        this.activity = activity;
        this.newVersion = newVersion;
        this.oldVersion = oldVersion;
        this.context = context;
        this.type = type;
        this.domainId = domainId;
        this.domains = domains;
    }
    
    @Override
    public void run() {
        if (newVersion > oldVersion) {
            IndustryAndDomainPref.setVersion(context, newVersion, false, type, domainId);
        }
        IndustryAndDomainPref.saveDomains(context, type, domains, domainId);
    }
}

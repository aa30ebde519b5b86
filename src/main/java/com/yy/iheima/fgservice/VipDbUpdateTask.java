/*
 * Runnable posted on the database handler that writes changed VIP entries to the contact database
 * through ContactInfoUtils, using the VipFetcher's application context.
 */
package com.yy.iheima.fgservice;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;

class VipDbUpdateTask implements Runnable {
	final VipFetcher owner;
	final HashMap vipMap;
	
	VipDbUpdateTask(VipFetcher o, HashMap m) {
		owner = o;
		vipMap = m;
	}
	
	@Override
	public void run() {
		BaseLogger.debug("VipFetcher", "update vip info db:" + vipMap);
		ContactInfoUtils.saveVipInfos(owner.context, vipMap);
	}
}

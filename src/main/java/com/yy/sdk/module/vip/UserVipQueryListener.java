package com.yy.sdk.module.vip;

/**
 * An OnGetUserVipQueryResult under the name the VIP screens implement: it receives the VIP state
 * of users, by uid.
 */
public interface UserVipQueryListener extends OnGetUserVipQueryResult {
}

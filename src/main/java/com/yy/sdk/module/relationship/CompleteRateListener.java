package com.yy.sdk.module.relationship;

/**
 * A GetSnsCompleteInfoFeeListener under the name the profile-completion check implements: it
 * receives the completion rate, the previous one and the fee earned, or the reason the query
 * failed.
 */
public interface CompleteRateListener extends GetSnsCompleteInfoFeeListener {
}

/*
 * Names three reporting strategies; toString maps each to a fixed lowercase label, so string
 * conversion yields "immediate", "schedual" or "startup" rather than the constant name.
 */
package com.yy.sdk.report.entity;

public enum StrategyEnum {
	STRATEGY_OF_IMMEDITALY, STRATEGY_OF_SCHEDUAL, STRATEGY_OF_STARTUP;

	@Override
	public String toString() {
		String name = "";
		switch (this) {
		case STRATEGY_OF_IMMEDITALY:
			name = "immediate";
			break;
		case STRATEGY_OF_SCHEDUAL:
			name = "schedual";
			break;
		case STRATEGY_OF_STARTUP:
			name = "startup";
			break;
		default:
			name = "other";
			break;
		}
		return name;
	}
}

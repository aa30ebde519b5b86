package com.lorlator.mobile.vpsdk;

public final class R {
	public static final class string {
		public static final int xhalo_app_name=0x7f0e0caa;
	}
}

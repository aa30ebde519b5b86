package sg.bigo.sdk.call;

public final class R {
    public static final class string {
        /**
         * 应用程序名称
         */
        public static final int app_name = 2131624272;
    }
}

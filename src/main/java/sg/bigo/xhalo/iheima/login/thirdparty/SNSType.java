package sg.bigo.xhalo.iheima.login.thirdparty;

/** The social networks the module can sign in with through OAuth. */
public enum SNSType {
    /** YY (duowan) accounts. */
    SNSYY
}

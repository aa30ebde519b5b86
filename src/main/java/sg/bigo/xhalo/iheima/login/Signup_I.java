package sg.bigo.xhalo.iheima.login;

/**
 * Progress of a profile form during sign-up: which fields were filled and how many avatar uploads
 * were started, against the number of uploads allowed.
 */
public class Signup_I {

    /**
     * The number of uploads allowed; zero or less never allows one.
     */
    private final int maxUploads;
    private boolean nicknameFilled;
    private boolean birthdayFilled;
    private int uploadsStarted;

    public Signup_I(int maxUploads) {
        this.maxUploads = maxUploads;
    }

    public void markNicknameFilled() {
        nicknameFilled = true;
    }

    public void clearNickname() {
        nicknameFilled = false;
    }

    public void markBirthdayFilled() {
        birthdayFilled = true;
    }

    public void markUploadStarted() {
        // This counts even past maxUploads; only canUpload compares the two.
        uploadsStarted++;
    }

    public boolean isNicknameFilled() {
        return nicknameFilled;
    }

    public boolean isBirthdayFilled() {
        return birthdayFilled;
    }

    public int getUploadsStarted() {
        return uploadsStarted;
    }

    /** Whether another upload may be started. */
    public boolean canUpload() {
        // With maxUploads 3, this is true after 0, 1 or 2 starts and false from the third on.
        return uploadsStarted < maxUploads;
    }
}

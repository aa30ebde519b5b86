package com.yy.iheima.recruit;

import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ProfileFlagStore;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.recruit.RecruitManager;
import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief_v2;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The job seeker's requests of the recruiting screens: the own resume (pulled and submitted
 * through the recruit outlet, and kept in ProfileFlagStore for the screens that read it without
 * asking), applying for a job, favourite jobs, a job's details and state. What only the
 * recruiting server can answer is answered with {@link RecruitManager#RES_NO_SERVER}. Every
 * answer reaches the registered listeners on the main thread.
 */
public final class ResumeManager {
    static final String TAG = "ResumeManager";

    /**
     * There is one instance for the app, so every screen shares one listener list.
     */
    private static final ResumeManager INSTANCE = new ResumeManager();

    /**
     * The list is guarded by its own lock, so listeners may be added and removed from any thread.
     */
    private final List<Listener> listeners = new ArrayList<Listener>();
    /**
     * Every answer is posted here, so listeners are only called on the main thread, even when the
     * answer comes synchronously or from another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Told the answers of the requests; a screen overrides those it waits for. */
    public abstract static class Listener {
        /** 0 when the application for the job was delivered, else the reason it was not. */
        public void onApplyResult(int result) {
            BaseLogger.debug(TAG, "apply result not awaited:" + result);
        }

        /** The own resume as pulled (null unless resCode is 200). */
        public void onSelfResumePulled(int resCode, RecruitSelfResumeInfo resume) {
            BaseLogger.debug(TAG, "resume not awaited:" + resCode);
        }

        /** The submitted resume was kept (resCode 200) or not. */
        public void onResumeSubmitted(int resCode, RecruitSelfResumeInfo resume) {
            BaseLogger.debug(TAG, "resume submit not awaited:" + resCode);
        }

        /** A job was added to (favored) or removed from the favourites, or its state was read. */
        public void onFavorResult(int resCode, long postId, boolean favored) {
            BaseLogger.debug(TAG, "favor result not awaited:" + resCode);
        }

        /** The answer of a request only the recruiting server serves. */
        public void onServerOnlyResult(String request, int resCode) {
            BaseLogger.debug(TAG, request + " answered " + resCode);
        }
    }

    /** The resume editor's listener: told when its submitted resume was kept. */
    public abstract static class EditProfileLocationPickerListener extends Listener {
        /**
         * Declared abstract again so the editor must handle both the submit answer and the pull
         * answer; the base class only logs them.
         */
        @Override
        public abstract void onResumeSubmitted(int resCode, RecruitSelfResumeInfo resume);

        @Override
        public abstract void onSelfResumePulled(int resCode, RecruitSelfResumeInfo resume);
    }

    private ResumeManager() {
    }

    public static ResumeManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        synchronized (listeners) {
            // Null and a listener already present are ignored, so adding a listener twice never
            // gives it two answers.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(Listener listener) {
        synchronized (listeners) {
            // Removing a listener that is not present does nothing.
            listeners.remove(listener);
        }
    }

    private interface Dispatch {
        void to(Listener listener);
    }

    private void dispatch(final Dispatch dispatch) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Listener> copy;
                synchronized (listeners) {
                    // Listeners are called on a copy taken under the lock. A listener may
                    // therefore remove itself while being told, and the lock is not held during
                    // the calls.
                    copy = new ArrayList<Listener>(listeners);
                }
                for (Listener l : copy) {
                    dispatch.to(l);
                }
            }
        });
    }

    /**
     * Every request that only the recruiting server can serve ends here: one warning, then
     * RES_NO_SERVER and the request's text to each listener.
     */
    private void answerNoServer(final String request) {
        BaseLogger.warn(TAG, "no recruiting server for " + request);
        dispatch(new Dispatch() {
            @Override
            public void to(Listener listener) {
                listener.onServerOnlyResult(request, RecruitManager.RES_NO_SERVER);
            }
        });
    }

    /** Pulls the own resume; a resume pulled is kept for later reads. */
    public void pullSelfResume() {
        try {
            OutletServiceManager.getInstance().requestSelfResumeInfo(new SimpleResponseListener() {
                @Override
                public void onRequestSelfResumeInfo(final int resCode, final RecruitSelfResumeInfo resumeInfo) {
                    // Only a successful, non-null resume replaces the stored copy; a failure keeps
                    // the last one.
                    if (resCode == RecruitManager.RES_OK && resumeInfo != null) {
                        ProfileFlagStore.saveSelfResume(MyApplication.getAppContext(), resumeInfo);
                    }
                    dispatch(new Dispatch() {
                        @Override
                        public void to(Listener listener) {
                            // Listeners get null with any code but RES_OK.
                            listener.onSelfResumePulled(resCode,
                                    resCode == RecruitManager.RES_OK ? resumeInfo : null);
                        }
                    });
                }
            });
        } catch (YYServiceUnboundException e) {
            // An unbound service is answered as "no server", so the editor still gets one answer
            // and starts from an empty resume.
            BaseLogger.warnWithThrowable(TAG, "pullSelfResume unbound", e);
            dispatch(new Dispatch() {
                @Override
                public void to(Listener listener) {
                    listener.onSelfResumePulled(RecruitManager.RES_NO_SERVER, null);
                }
            });
        }
    }

    /** Submits the resume; once kept, the copy for later reads is replaced too. */
    public void submitResume(final RecruitSelfResumeInfo resume) {
        try {
            OutletServiceManager.getInstance().saveRecruitResume(resume, new SimpleResponseListener() {
                @Override
                public void onSaveSelfResueResponse(final int resCode, int optype) {
                    if (resCode == RecruitManager.RES_OK) {
                        // The stored copy is replaced with the resume as sent, and only once the
                        // save succeeded.
                        ProfileFlagStore.saveSelfResume(MyApplication.getAppContext(), resume);
                    }
                    dispatch(new Dispatch() {
                        @Override
                        public void to(Listener listener) {
                            listener.onResumeSubmitted(resCode, resume);
                        }
                    });
                }
            });
        } catch (YYServiceUnboundException e) {
            BaseLogger.warnWithThrowable(TAG, "submitResume unbound", e);
            dispatch(new Dispatch() {
                @Override
                public void to(Listener listener) {
                    // An unbound service is answered RES_NO_SERVER, which the editor shows as a
                    // failure.
                    listener.onResumeSubmitted(RecruitManager.RES_NO_SERVER, resume);
                }
            });
        }
    }

    /** Applies for the job; the application goes to the recruiting server. */
    public void applyPosition(RecruitPositionInfoBrief_v2 position) {
        // A null position applies for job 0; any other position must have its brief_v1.
        applyPositionById(position == null ? 0 : position.brief_v1.postId);
    }

    public void applyPositionById(long postId) {
        // Nothing is sent; every listener is told RES_NO_SERVER.
        BaseLogger.warn(TAG, "no recruiting server to apply for " + postId);
        dispatch(new Dispatch() {
            @Override
            public void to(Listener listener) {
                listener.onApplyResult(RecruitManager.RES_NO_SERVER);
            }
        });
    }

    public void addFavorJobs(long[] postIds) {
        answerFavor(postIds, true);
    }

    public void deleteFavorJobs(long[] postIds) {
        answerFavor(postIds, false);
    }

    /** Favourites are kept by the recruiting server. */
    private void answerFavor(final long[] postIds, final boolean favored) {
        BaseLogger.warn(TAG, "no recruiting server for favourite jobs");
        dispatch(new Dispatch() {
            @Override
            public void to(Listener listener) {
                // There is one answer per id, in array order. An empty array gives no answer, and
                // postIds must not be null.
                for (long postId : postIds) {
                    listener.onFavorResult(RecruitManager.RES_NO_SERVER, postId, favored);
                }
            }
        });
    }

    public void pullFavorState(long postId) {
        answerNoServer("favor state of " + postId);
    }

    /** Whether the server accepts the name and avatar of the resume (profile flag 10). */
    public void pullPersonalDataStatus() {
        answerNoServer("personal data status");
    }

    public void pullExpectWorks() {
        answerNoServer("expected works");
    }

    public void pullInternshipWorks() {
        answerNoServer("internship works");
    }

    public void pullPositionDetail(long postId, int postIdType) {
        // The ids appear only in the request text given to the log and to onServerOnlyResult.
        answerNoServer("detail of job " + postId + " type " + postIdType);
    }

    public void pullPositionState(long postId) {
        answerNoServer("state of job " + postId);
    }

    public void checkDelivered(long postId) {
        answerNoServer("delivery of job " + postId);
    }

    /** The base url of the job detail pages. */
    public void pullDetailPreUrl() {
        answerNoServer("detail base url");
    }
}

/*
 * Process-wide entry point that forwards relation requests to the RelationLet outlet. getInstance
 * creates the single instance lazily and, at that moment, registers a RelationListenerDispatcher
 * with RelationLet so incoming events fan out to the listeners list. Each request method passes
 * its arguments unchanged to exactly one RelationLet call. If the service is not bound, the method
 * prints the stack trace and returns without calling the callback.
 */
package com.yy.sdk.module.relationship;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.app.PullParams;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.protocol.relationship.EducationInfo;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelationshipManager {
    private static RelationshipManager instance;
    /**
     * RelationListenerDispatcher iterates this list for every event. It is package-private so the
     * dispatcher can read it directly.
     */
    List<RelationEventListener> listeners = new ArrayList();

    /**
     * Registration runs only in the branch that creates the instance, so later calls return the
     * same object without registering again.
     */
    public static synchronized RelationshipManager getInstance() {
        RelationshipManager relationshipManager;
        synchronized (RelationshipManager.class) {
            if (instance == null) {
                instance = new RelationshipManager();
                instance.registerListener();
            }
            relationshipManager = instance;
        }
        return relationshipManager;
    }

    public void registerListener() {
        // A new dispatcher bound to this manager is handed to RelationLet each time this runs.
        RelationLet.setRelationListener(new RelationListenerDispatcher(this));
    }

    public void pullRecommendList(int reason, int userFilterNetId, ServiceCallback3 callback) {
        try {
            RelationLet.fetchCareerInfo(reason, userFilterNetId, callback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void cancelPullRecommend(int reason, int dirtyFlag, ServiceCallback3 callback) {
        try {
            RelationLet.fetchEducationPair(reason, dirtyFlag, callback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is forwarded as given; this class does not check it for null or read its keys.
     */
    public void pushCareerInfo(byte dataSource, int userId, Map<Integer, CareerInfo> careerInfos, ServiceCallback callback) {
        try {
            RelationLet.fetchCareerInfos(dataSource, userId, careerInfos, callback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void pushEducationInfo(byte dataSource, int userId, Map<Integer, EducationInfo> educationInfos, ServiceCallback callback) {
        try {
            RelationLet.fetchEducationInfos(dataSource, userId, educationInfos, callback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void updateUserExtraInfo(int userFilterNetId, int userFilterValue, int userFilterTarget, GetIndustryDomainsListener callback) {
        try {
            RelationLet.fetchRelationPage(userFilterNetId, userFilterValue, userFilterTarget, callback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void fetchSnsDiscover(int domainValue, int dirtyFlag, GetIndustryListListener callback) {
        try {
            RelationLet.fetchRelationList(domainValue, dirtyFlag, callback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other requests, this one takes a PullParams and no callback, so results can only
     * come back through other channels.
     */
    public void fetchSearchAdvice(int domainValue, int userFilterNetId, int userFilterValue, int dirtyFlag, PullParams filter) {
        try {
            RelationLet.fetchFeedStatus(domainValue, userFilterNetId, userFilterValue, dirtyFlag, filter);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}

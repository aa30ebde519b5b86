/*
 * Sends an authentication code to the remote API and reports the outcome through observer events:
 * 1002 when a bean comes back with status 0, and 1003 for any other reply or any exception.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.velroto.superyellowpage.AuthenticationApi;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.AuthenticationBean;
import com.velroto.superyellowpage.utils.Constant;

public class AuthenticationReq extends AsyncHttpRequest {

    private AuthenticationApi mAuthApi;
    private String code;
    private AuthenticationBean mAuthBean;


    /**
     * The code is handed to the superclass as its second argument and is also kept for run.
     */
    public AuthenticationReq(String code, Context context) {
        super(context, code);
        this.code=code;
    }


    @Override
    public void run() {
        try {
            mAuthApi = VelrotoApiFactory.createAuthenticationApi(context);
            // The field is set before the status check, so after a 1003 caused by a non-zero
            // status the getter still returns that bean.
            mAuthBean = mAuthApi.authenticateAccount(Constant.API_KEY, Constant.TELNUM, Constant.TELNUM, code);
            if (mAuthBean != null && mAuthBean.getStatus() == 0) {//成功
                setmAuthBean(mAuthBean);
                notifyObserver(1002, this);
            } else {//服务器数据有误
                notifyObserver(1003, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyObserver(1003, this);
        }

    }

    public AuthenticationBean getmAuthBean() {
        return mAuthBean;
    }

    public void setmAuthBean(AuthenticationBean mAuthBean) {
        this.mAuthBean = mAuthBean;
    }

}

/*
 * Registers an account through the authentication API with the constant API key, the constant
 * phone number and auth value 1. Observers get 1000 when a bean comes back with status 0, and 1001
 * when the bean is null, its status is nonzero or any exception is thrown.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.velroto.superyellowpage.AuthenticationApi;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.RegisterBean;
import com.velroto.superyellowpage.utils.Constant;

public class RegisterReq extends AsyncHttpRequest {

	private AuthenticationApi mAuthApi;

	/**
	 * Passed unchanged as the third argument of registerAccount.
	 */
	private int auth = 1;

	private RegisterBean mRegisterBean = null;

	public RegisterReq(Context context) {
		super(context, null);
	}

	@Override
	public void run() {
		try {
			mAuthApi = VelrotoApiFactory.createAuthenticationApi(context);

			mRegisterBean = mAuthApi.registerAccount(Constant.API_KEY,
					Constant.TELNUM, auth);

			// A missing bean and a nonzero status both count as failure.
			if (mRegisterBean == null || mRegisterBean.getStatus() != 0) {
				notifyObserver(1001, this);
			} else {
				notifyObserver(1000, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyObserver(1001, this);
		}
	}

}

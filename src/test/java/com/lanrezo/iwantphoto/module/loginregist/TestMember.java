package com.lanrezo.iwantphoto.module.loginregist;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import org.robolectric.RuntimeEnvironment;

/**
 * A fresh member for tests that change a member (so the seeded ones stay as they are): registers
 * the phone through InitVolly's code and register calls and keeps the member logged in as the
 * register screens do.
 */
public final class TestMember {

	private TestMember() {
	}

	public static LoginInfoEntity registerAndLogIn(String phone, String password) {
		Context app = RuntimeEnvironment.getApplication();
		final Object[] answer = new Object[1];
		InitVolly.getInstance(app).getCodeAsyncTask(phone, new Listener<GetBase>(answer));
		TestServer.await(() -> answer[0] != null);
		answer[0] = null;
		String code = TestServer.ensureStarted().smsCode(phone);
		InitVolly.getInstance(app).registerAsyncTask(phone, "新会员", password, password, phone, "0", code, "a", "",
				new Listener<GetBaseInfo<LoginInfoEntity>>(answer));
		TestServer.await(() -> answer[0] != null);
		@SuppressWarnings("unchecked")
		LoginInfoEntity member = ((GetBaseInfo<LoginInfoEntity>) answer[0]).getEntity().get(0);
		IWantPhotoApp.setmLoginInfoEntity(member);
		PreferenceUtils.savePersonInfo(app, member);
		PreferenceUtils.setLogOut(app, false);
		return member;
	}

	private static class Listener<T> implements ResponseListener<T> {
		private final Object[] answer;

		Listener(Object[] answer) {
			this.answer = answer;
		}

		@Override
		public void onResponse(T response) {
			answer[0] = response;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			throw new AssertionError(error);
		}
	}
}

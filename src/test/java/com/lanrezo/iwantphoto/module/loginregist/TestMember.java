/*
 * Registers a brand-new member on the test server and makes it the logged-in member, the same way
 * the register screens leave things. registerAndLogIn asks for an SMS code and reads that code
 * back from the server's record. It then registers with the code and stores the returned entity in
 * both the app and the preferences. It also clears the logged-out flag.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import android.content.Context;

import com.lanrezo.iwantphoto.Answer;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
		// One list collects each asynchronous reply, so a non-empty list is the signal that the
		// request has come back.
		List<Object> answer = new ArrayList<Object>();
		InitVolly.getInstance(app).getCodeAsyncTask(phone, new Answer<GetBase>(answer));
		TestServer.await(() -> !answer.isEmpty());
		// Emptying the list here means the next wait ends only on the register reply, not on the
		// code reply left over from the first call.
		answer.clear();
		// The code is read only after the code request has answered, so the server has already
		// issued it for this phone.
		String code = TestServer.ensureStarted().smsCode(phone);
		InitVolly.getInstance(app).registerAsyncTask(phone, "新会员", password, password, phone, "0", code, "a", "",
				new Answer<GetBaseInfo<LoginInfoEntity>>(answer));
		TestServer.await(() -> !answer.isEmpty());
		// The list holds plain Objects, so the register reply is cast back. The first entity it
		// carries is the new member.
		@SuppressWarnings("unchecked")
		LoginInfoEntity member = ((GetBaseInfo<LoginInfoEntity>) answer.get(0)).getEntity().get(0);
		IWantPhotoApp.setmLoginInfoEntity(member);
		PreferenceUtils.savePersonInfo(app, member);
		PreferenceUtils.setLogOut(app, false);
		return member;
	}
}

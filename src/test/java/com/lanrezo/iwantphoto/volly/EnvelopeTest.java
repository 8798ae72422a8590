/*
 * Calls InitVolly's request methods against PhotoServer, the server started by TestServer. For
 * each envelope class (GetBase, GetBaseInfo, GetBaseListInfo, GetBaseTwoInfo, GetBaseTwoListInfo)
 * it checks a success with ret_code 0 and a failure with ret_code 1 and its ret_msg. Failures must
 * arrive through onResponse as parsed envelopes, because Capture.await fails on any VolleyError.
 * setUp marks the preferences as logged out and initialises Volley before each test, so every
 * request starts from the same state.
 */
package com.lanrezo.iwantphoto.volly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.bean.CategoryEntity;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.bean.MerchantOfferEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoInfo;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PhotoServer;

/**
 * Each envelope the app's request classes read, parsed from real answers of the server stand-in:
 * a success, and a failure whose ret_code and ret_msg reach the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

	private PhotoServer server;
	private Context context;
	private InitVolly volly;

	/** Records what the request delivered on the main looper. */
	static class Capture<T> implements ResponseListener<T> {
		/**
		 * Set by the callbacks when the main looper runs them, and read by await on the same test
		 * thread.
		 */
		T response;
		VolleyError error;

		@Override
		public void onResponse(T response) {
			this.response = response;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			this.error = error;
		}

		/**
		 * Runs the main looper so delivered callbacks execute, then sleeps 20 ms to let the
		 * network thread work. It stops at the first response or error, or after 15 s. A
		 * VolleyError fails with its text, and a timeout fails with "no answer".
		 */
		T await() throws InterruptedException {
			long end = System.currentTimeMillis() + 15000;
			while (response == null && error == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertNull("request failed: " + error, error);
			assertNotNull("no answer", response);
			return response;
		}
	}

	@Before
	public void setUp() {
		// The returned server is also used to read back the SMS code it issued.
		server = TestServer.ensureStarted();
		context = RuntimeEnvironment.getApplication();
		PreferenceUtils.setLogOut(context, true);
		// initVolly runs before getInstance, so the instance is built for this context.
		InitVolly.initVolly(context);
		volly = InitVolly.getInstance(context);
	}

	@Test
	public void bodyEnvelope() throws Exception {
		Capture<GetBase> ok = new Capture<GetBase>();
		volly.getCodeAsyncTask("13812345678", ok);
		assertEquals(0, ok.await().getRet_code());
		// A successful request leaves a six-digit code stored on the server for that number.
		assertTrue(server.smsCode("13812345678").matches("\\d{6}"));

		Capture<GetBase> bad = new Capture<GetBase>();
		volly.getCodeAsyncTask("123", bad);
		// A malformed number is refused inside the body, with HTTP success, so ret_code 1 reaches
		// onResponse.
		assertEquals(1, bad.await().getRet_code());
		assertEquals("请输入正确的手机号", bad.response.getRet_msg());
	}

	@Test
	public void hardEnvelope() throws Exception {
		Capture<GetBaseInfo<ProductBean>> ok = new Capture<GetBaseInfo<ProductBean>>();
		volly.getProductDetailsAsyncTask("", "201", ok);
		// The single product is the first element of getEntity(). Its picture URL must point at
		// this server's img/ path.
		ProductBean product = ok.await().getEntity().get(0);
		assertEquals(0, ok.response.getRet_code());
		assertEquals("浪漫海景婚纱套系", product.getName());
		assertEquals("花城婚纱摄影", product.getMerch_name());
		assertTrue(product.getPic_url().startsWith(server.baseUrl() + "img/"));

		Capture<GetBaseInfo<ProductBean>> bad = new Capture<GetBaseInfo<ProductBean>>();
		volly.getProductDetailsAsyncTask("", "9999", bad);
		assertEquals(1, bad.await().getRet_code());
		assertEquals("该产品不存在或已下架", bad.response.getRet_msg());
	}

	@Test
	public void listEnvelope() throws Exception {
		Capture<GetBaseListInfo<CategoryEntity>> ok = new Capture<GetBaseListInfo<CategoryEntity>>();
		volly.getCategoryListAsyncTask("", ok);
		assertEquals(0, ok.await().getRet_code());
		assertEquals(5, ok.response.getEntityList().size());
		assertEquals("婚纱摄影", ok.response.getEntityList().get(0).getCat_name());
		// page_no is a String in this envelope, so it is compared to "1", not to 1.
		assertEquals("1", ok.response.getPage_no());

		Capture<GetBaseListInfo<MerchantOfferEntity>> bad = new Capture<GetBaseListInfo<MerchantOfferEntity>>();
		volly.getMerchantOfferListAsyncTask("0", "1", "20", bad);
		assertEquals(1, bad.await().getRet_code());
		assertEquals("拼单不存在", bad.response.getRet_msg());
		// On failure the entity list is empty, not null.
		assertTrue(bad.response.getEntityList().isEmpty());
	}

	@Test
	public void twoListEnvelope() throws Exception {
		Capture<GetBaseTwoInfo<LoginInfoEntity, CategoryEntity>> ok = new Capture<GetBaseTwoInfo<LoginInfoEntity, CategoryEntity>>();
		volly.loginAsyncTask(context, "13800000000", "123456", ok);
		assertEquals(0, ok.await().getRet_code());
		// This envelope carries two lists: the member in getEntityList and the categories in
		// getCatList.
		assertEquals("小明", ok.response.getEntityList().get(0).getNick());
		assertEquals(2, ok.response.getCatList().size());

		Capture<GetBaseTwoInfo<LoginInfoEntity, CategoryEntity>> bad = new Capture<GetBaseTwoInfo<LoginInfoEntity, CategoryEntity>>();
		volly.loginAsyncTask(context, "13800000000", "wrong", bad);
		assertEquals(1, bad.await().getRet_code());
		assertEquals("密码错误", bad.response.getRet_msg());
	}

	@Test
	public void twoArrayListEnvelope() throws Exception {
		Capture<GetBaseTwoListInfo<ProductBean, AdvEntity>> ok = new Capture<GetBaseTwoListInfo<ProductBean, AdvEntity>>();
		volly.getProductListAsyncTask1("", "1", "1", "", "1", "10", ok);
		assertEquals(0, ok.await().getRet_code());
		assertEquals(3, ok.response.getEntityList().size());
		assertEquals(2, ok.response.getAdvList().size());
		assertEquals("1", ok.response.getTotal_page());

		Capture<GetBaseTwoListInfo<ProductBean, AdvEntity>> bad = new Capture<GetBaseTwoListInfo<ProductBean, AdvEntity>>();
		// Only the third argument differs from the successful call above, and the server answers
		// that the category does not exist.
		volly.getProductListAsyncTask1("", "1", "999", "", "1", "10", bad);
		assertEquals(1, bad.await().getRet_code());
		assertEquals("分类不存在", bad.response.getRet_msg());
	}
}

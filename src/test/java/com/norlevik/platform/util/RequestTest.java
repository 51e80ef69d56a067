/*
 * Checks that each Request factory sets the request ID, the web service URL and the form fields in
 * order.
 */
package com.norlevik.platform.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
	/**
	 * Fields are compared through the list's toString, so names, values and their order must all
	 * match exactly.
	 */
	static void check(Request req, int reqID, String fields) {
		assertEquals(reqID, req.reqID);
		assertEquals(Constant.webservice_url, req.url);
		assertEquals(fields, req.nameValuePairs.toString());
	}

	@Test
	public void requestImg() {
		check(Request.requestImg(7, "abc"), Request.REQUEST_IMG_STREAM, "[act=upload_img, user_id=7, photo_stream=abc]");
	}

	@Test
	public void requestStatus() {
		check(Request.requestStatus("o1"), Request.REQUEST_PAY, "[act=pay, order_id=o1]");
	}

	@Test
	public void requestPayParams() {
		check(Request.requestPayParams("o2"), Request.REQUEST_PAY_PARAMS, "[act=pay_info, order_id=o2]");
	}
}

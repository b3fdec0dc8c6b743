/*
 * Feeds one canned product-list reply to LoginProductParser, then checks which products it keeps,
 * their order, and the message code it posts to the caller's handler.
 */
package com.obnevan.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.obnevan.Config;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginProductParserTest {

	/**
	 * Builds one product's JSON; only id, carrier code, province, exchange flag and direction
	 * vary, and the rest is fixed.
	 */
	static String product(int id, String teleCode, String province, int isExchange, int direction) {
		return "{\"type\":0,\"teleCode\":\"" + teleCode + "\",\"productName\":\"p" + id + "\",\"description\":\"d\","
				+ "\"preferentialDescription\":\"\",\"orderMethod\":2,\"price\":30,\"teleProductCode\":\"c" + id + "\","
				+ "\"isExchange\":" + isExchange + ",\"useRange\":0,\"id\":" + id + ",\"orderId\":" + id + ",\"flow\":10,"
				+ "\"direction\":" + direction + ",\"provinceCode\":\"" + province + "\"}";
	}

	@Test
	public void keepsExchangeableProductsLocalFirstThenSameCarrierThenOthers() {
		// The local province and carrier number are set before parsing; the expected order below
		// depends on them.
		Config.provinceId = "814";
		Config.carrierServiceNumber = "10010";
		// Trace: product 4 (isExchange 0) and product 5 (direction 0) are dropped; 3 matches both
		// province and carrier, 2 matches the carrier only, and 1 matches the province only,
		// giving 3, 2, 1.
		String reply = "{\"result\":1,\"data\":[" + product(1, "10000", "814", 1, 1) + ","
				+ product(2, "10010", "937", 1, 1) + "," + product(3, "10010", "814", 1, 1) + ","
				+ product(4, "10010", "814", 0, 1) + "," + product(5, "10010", "814", 1, 0) + "]}";
		List<Integer> codes = new ArrayList<>();
		LoginProductParser.parseLoginProducts(RuntimeEnvironment.getApplication(), reply,
				new Handler(Looper.getMainLooper(), msg -> codes.add(msg.what)));
		// Messages for the handler wait on the main looper until it idles; exactly one, code 19,
		// is expected.
		shadowOf(Looper.getMainLooper()).idle();

		List<Integer> ids = new ArrayList<>();
		for (ExchangeItem item : LoginProductParser.getLoginProducts(null))
			ids.add(item.getId());
		assertEquals(List.of(3, 2, 1), ids);
		assertEquals(List.of(19), codes);
	}
}

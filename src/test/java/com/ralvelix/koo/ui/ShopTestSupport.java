package com.ralvelix.koo.ui;

import com.ralvelix.koo.backend.ShopApi;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

/** Puts goods into a user's cart on the stand-in, the way the goods detail's add button does. */
final class ShopTestSupport {

	private ShopTestSupport() {
	}

	static void addToCart(String userId, String catId, String goodsId, int count) throws Exception {
		PublicMethods.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT + userId + "&cat_id="
				+ catId + "&goods_id=" + goodsId + "&goods_num=" + count + "&app_verification="
				+ ShopApi.verification(userId));
	}
}

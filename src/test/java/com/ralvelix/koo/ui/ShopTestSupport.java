/*
 * Sends the two shop requests the tests need through PublicMethods.connServerForResult: each is a
 * PublicUrlPath base with query parameters appended, plus an app_verification value that ShopApi
 * computes from the user id.
 */
package com.ralvelix.koo.ui;

import com.ralvelix.koo.backend.ShopApi;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

/** Puts goods into a user's cart and comments on goods on the stand-in, as the app's screens do. */
final class ShopTestSupport {

	private ShopTestSupport() {
	}

	/**
	 * Puts count of goodsId under catId into the user's cart. The user id is appended straight
	 * after the base path with no separator of its own, and every value is joined into the query
	 * as given.
	 */
	static void addToCart(String userId, String catId, String goodsId, int count) throws Exception {
		PublicMethods.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT + userId + "&cat_id="
				+ catId + "&goods_id=" + goodsId + "&goods_num=" + count + "&app_verification="
				+ ShopApi.verification(userId));
	}

	/**
	 * Posts a review of goodsId with form fixed at 2 and order_id fixed at 7000. Unlike addToCart,
	 * the user id goes in its own &user_id= parameter.
	 */
	static void comment(String userId, String goodsId, String text, int stars) throws Exception {
		PublicMethods.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_GOODS_COMMENT + "&user_id=" + userId
				+ "&form_id=" + goodsId + "&form=2&comments=" + text + "&score=" + stars + "&order_id=7000"
				+ "&app_verification=" + ShopApi.verification(userId));
	}
}

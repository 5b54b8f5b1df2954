package com.ralvelix.koo.ui;

import android.widget.ListView;

import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONObject;

/** Test helper: a car added to a user's account through the app's own add call, and list clicks. */
final class MyCars {

	private MyCars() {
	}

	/** Adds a car (final model cate_id, plate) to the user's cars and returns its rec_id. */
	static String add(String userId, String cateId, String carNo) throws Exception {
		String answer = PublicMethods.connServerForResult(PublicUrlPath.ADD_MYCAR + userId + "&cate_id="
				+ cateId + "&nn=2015&car_no=" + carNo + "&default_car=0");
		return new JSONObject(answer).getString("uc_rec_id");
	}

	/** Clicks a row of a list as a finger would, through its item click listener. */
	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}

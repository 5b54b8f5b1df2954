/*
 * Builds one evaluation row per goods image, each with a comment box and a rating bar. What the
 * user types and picks is kept in the two public maps, keyed by row position, for the caller to
 * read when submitting. getView first restores a row's saved text and rating, then adds listeners
 * that write later changes back. Each row's image is fetched on its own thread and handed to the
 * main thread through a Handler.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.ImageLoadService;

import java.io.File;
import java.util.HashMap;

/**
 * 评价商品列表: 每个商品一行, 商品图片, 评论输入框和星级.
 * hashMap 按行号存评论内容, hashMapGoodIDs 按行号存星级; 未输入/未点击的行没有记录.
 */
public class GoodsEvaluateAdapter extends BaseAdapter {

	private String[] goodsImg;
	private File cache;
	private LayoutInflater inflater;

	/** 行号 -> 评论内容 */
	public HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	/** 行号 -> 星级 */
	public HashMap<Integer, Integer> hashMapGoodIDs = new HashMap<Integer, Integer>();

	public GoodsEvaluateAdapter(Context context, String[] goodsImg, File cache) {
		this.goodsImg = goodsImg;
		this.cache = cache;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goodsImg.length;
	}

	@Override
	public Object getItem(int position) {
		return goodsImg[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new view is inflated every time. Each row's listeners are
		// therefore tied to exactly one position.
		View view = inflater.inflate(R.layout.goods_evaluation_item, null);
		ImageView iv_goods_icon = (ImageView) view.findViewById(R.id.iv_goods_icon);
		EditText et_goods_comment = (EditText) view.findViewById(R.id.et_goods_comment);
		RatingBar rb_goods_score = (RatingBar) view.findViewById(R.id.rb_goods_score);

		// The saved text is restored before the TextWatcher is added, so restoring it does not
		// fire a put.
		if (hashMap.get(position) != null) {
			et_goods_comment.setText(hashMap.get(position));
		}
		if (hashMapGoodIDs.get(position) != null) {
			rb_goods_score.setRating(hashMapGoodIDs.get(position));
		}
		et_goods_comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				hashMap.put(position, s.toString());
			}
		});
		rb_goods_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A rating is stored as whole stars only, so 3.5 is kept as 3. A row the user
				// never rated has no entry, and get on it returns null.
				hashMapGoodIDs.put(position, (int) rating);
			}
		});
		asyncImageLoad(iv_goods_icon, goodsImg[position]);
		return view;
	}

	private void asyncImageLoad(final ImageView imageview, final String path) {
		// The Handler is created on the thread that calls getView, so handleMessage runs there and
		// can touch the ImageView. A null Uri leaves the inflated image in place. The message code
		// 10 is never read.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Uri uri = (Uri) msg.obj;
				if (uri != null) {
					imageview.setImageURI(uri);
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Uri uri = ImageLoadService.getGoodsImage(path, cache);
					handler.sendMessage(handler.obtainMessage(10, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}

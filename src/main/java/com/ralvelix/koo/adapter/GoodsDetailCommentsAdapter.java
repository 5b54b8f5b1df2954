/*
 * Binds a list of comment beans to AdapterView rows and reuses row views through a ViewHolder
 * stored in each view's tag. For each row, getView fills in the user name, a rating label placed
 * before the comment text, and the creation time. It then either starts a header image load or
 * clears the icon. asyncImageLoad fetches the image on a new thread through ImageLoadService,
 * using the shared fileCache, and posts the Uri to a Handler. The Handler applies the image only
 * if the view's tag still holds the same path.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.GoodCommentsBean;
import com.ralvelix.koo.util.ImageLoadService;

import java.io.File;
import java.util.List;

public class GoodsDetailCommentsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<GoodCommentsBean> list;
	private String[] imageURL;
	private File fileCache;

	/**
	 * Holds the label picked by the latest getView call; it is reassigned before each use, so no
	 * value carries between rows.
	 */
	private String scoreTemp;

	public GoodsDetailCommentsAdapter(Context context,
			List<GoodCommentsBean> list, String[] imageURL, File fileCache) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageURL = imageURL;
		this.fileCache = fileCache;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {

		ViewHolder viewHolder;

		// A null view means no recycled row is available, so the layout is inflated and its
		// children are looked up once and cached in the tag; later calls reuse them.
		if (view == null) {
			view = inflater.inflate(R.layout.goods_detail_comments_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_comments_header_icon = (ImageView) view
					.findViewById(R.id.iv_comments_header_icon);
			viewHolder.tv_comment_phonenum = (TextView) view
					.findViewById(R.id.tv_comment_phonenum);
			viewHolder.tv_comment_content = (TextView) view
					.findViewById(R.id.tv_comment_content);
			viewHolder.tv_comment_time = (TextView) view
					.findViewById(R.id.tv_comment_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Maps the score string to a label: "5" takes the first, "4" or "3" the second, and any
		// other value, such as "2" or "1", the third.
		if ((list.get(position).getSynthesize_score()).equals("5")) {
			scoreTemp = "好评!";
		} else if ((list.get(position).getSynthesize_score()).equals("4")
				|| (list.get(position).getSynthesize_score()).equals("3")) {
			scoreTemp = "中评!";
		} else {
			scoreTemp = "差评!";
		}

		System.out.println("scoreTemp--> " + scoreTemp);

		System.out.println("scoreTemp1--> "
				+ list.get(position).getComments().toString());

		viewHolder.tv_comment_phonenum.setText(list.get(position)
				.getUser_name().toString());

		viewHolder.tv_comment_content.setText(scoreTemp
				+ list.get(position).getComments().toString());

		viewHolder.tv_comment_time.setText(list.get(position).getCreatime()
				.toString());

		System.out.println("图片路径---> " + list.get(position).getHeader_img());

		// imageURL is indexed by the same position as list, so it needs an entry for each row.
		// Without a header image, the tag is nulled so any load still running for this recycled
		// view fails the tag check, and the drawable is cleared so the previous row's icon does
		// not remain.
		if (!list.get(position).getHeader_img().equals("")) {
			asyncImageLoad(viewHolder.iv_comments_header_icon,
					imageURL[position]);
		} else {
			viewHolder.iv_comments_header_icon.setTag(null);
			viewHolder.iv_comments_header_icon.setImageDrawable(null);
		}

		return view;
	}

	/**
	 * 
	 * @param imageview
	 *            要显示图片的imageview
	 * @param path
	 *            图片的URL地址
	 */
	public void asyncImageLoad(final ImageView imageview, final String path) {
		// A later bind overwrites this tag, so a result from an older thread for this view is
		// dropped.
		imageview.setTag(path);
		// A Handler created without a Looper binds to the calling thread's Looper; called from
		// getView, that is the UI thread, so handleMessage may touch the view.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Uri uri = (Uri) msg.obj;
				// The == check works because the tag holds this same path String object.
				if (uri != null && imageview != null && imageview.getTag() == path) {
					imageview.setImageURI(uri);
				}
			}

		};
		Runnable runnable = new Runnable() {

			public void run() {

				try {
					Uri uri = ImageLoadService.getGoodsImage(path, fileCache);
					handler.sendMessage(handler.obtainMessage(10, uri));
				} catch (Exception e) {
					// On failure nothing is posted, so the view keeps whatever it showed before.
					e.printStackTrace();
				}
			}
		};

		new Thread(runnable).start();
	}

	public class ViewHolder {
		public ImageView iv_comments_header_icon;
		public TextView tv_comment_phonenum;
		public TextView tv_comment_content;
		public TextView tv_comment_time;
	}
}

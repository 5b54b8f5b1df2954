/*
 * Shows a repair master's profile, the share of each star rating and the owners' reviews. onCreate
 * shows any images passed in the intent and, if the network is up, starts runnable on a worker
 * thread. The runnable fetches and parses the master info into the master, comments, appraises and
 * message fields, then sends one of three codes to mHandler, which fills the views on the main
 * thread. These fields are written only by the worker before it sends and read only by the handler
 * afterwards.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.MasterDetailOneListAdapter;
import com.ralvelix.koo.bean.MasterDetail;
import com.ralvelix.koo.bean.MasterDetailComment;
import com.ralvelix.koo.bean.Master_Detail_One_Bean;
import com.ralvelix.koo.util.AsyncImageLoader;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修师傅详情：师傅信息、各级评价占比和车主评价列表。
 * 由师傅列表(cdid、head_img、zizhi_img、shenghuo_img)和预约页面的 showCarDoctor(cdid)打开。
 */
public class MasterDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Message codes from runnable to mHandler: parsed successfully, server-reported error, or no
	 * usable data.
	 */
	private static final int HANDLER_SUCCESS = 1811;
	private static final int HANDLER_ERROR = 1812;
	private static final int HANDLER_NODATA = 1813;

	/**
	 * Indexed in step with appraise1 to appraise5 and with PER_IDS, so appraise1 is labelled 五星
	 * and shown in tv_master_per.
	 */
	private static final String[] APPRAISE_TITLES = { "五星", "四星", "三星", "二星", "一星" };
	private static final int[] PER_IDS = { R.id.tv_master_per, R.id.tv_master_per1,
			R.id.tv_master_per2, R.id.tv_master_per3, R.id.tv_master_per4 };

	private String cdid;
	private String message;
	private MasterDetail master;
	private List<MasterDetailComment> comments;
	private List<Master_Detail_One_Bean> appraises;

	private ImageView iv_head_detail;
	private TextView master_name_detail;
	private TextView master_age_detail;
	private TextView master_exp_detail;
	private TextView master_zan_detail;
	private TextView master_detail_appraise;
	private TextView total_assess_master_detail;
	private ListView lv_master_evaluation_detail;
	private AsyncImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.master_detail);
		findViewById(R.id.btn_loginback_master_detail).setOnClickListener(this);
		iv_head_detail = (ImageView) findViewById(R.id.iv_head_detail);
		master_name_detail = (TextView) findViewById(R.id.master_name_detail);
		master_age_detail = (TextView) findViewById(R.id.master_age_detail);
		master_exp_detail = (TextView) findViewById(R.id.master_exp_detail);
		master_zan_detail = (TextView) findViewById(R.id.master_zan_detail);
		master_detail_appraise = (TextView) findViewById(R.id.master_detail_appraise);
		total_assess_master_detail = (TextView) findViewById(R.id.total_assess_master_detail);
		lv_master_evaluation_detail = (ListView) findViewById(R.id.lv_master_evaluation_detail);

		cdid = getIntent().getStringExtra("cdid");
		imageLoader = new AsyncImageLoader(this);
		loadImage(iv_head_detail, getIntent().getStringExtra("head_img"));
		loadImage((ImageView) findViewById(R.id.master_photo1), getIntent().getStringExtra("zizhi_img"));
		loadImage((ImageView) findViewById(R.id.master_photo2), getIntent().getStringExtra("shenghuo_img"));

		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
		} else {
			new Thread(runnable).start();
		}
	}

	/**
	 * An empty url leaves the view and its tag untouched. A set tag is how the handler later knows
	 * a head image came from the intent. A bitmap the loader returns at once is shown here.
	 */
	private void loadImage(ImageView imageView, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		imageView.setTag(url);
		Bitmap bitmap = imageLoader.loadImage(imageView, url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			String json = PublicMethods.connServerForResult(PublicUrlPath.GET_MASTER_INFO + cdid);
			// A null reply is reported the same way as unparsable JSON or an empty result.
			if (json == null) {
				mHandler.sendEmptyMessage(HANDLER_NODATA);
				return;
			}
			try {
				JSONObject jObject = new JSONObject(json);
				String status = jObject.getString("status");
				message = jObject.getString("message");
				// Any status other than "0" makes the handler show the server's message instead of
				// data.
				if (!status.equals("0")) {
					mHandler.sendEmptyMessage(HANDLER_ERROR);
					return;
				}
				// 每行是师傅信息加一条评价；没有评价时评价字段为空
				JSONArray jArray = jObject.getJSONArray("result");
				comments = new ArrayList<MasterDetailComment>();
				// Every row becomes a comment, while the master's own fields are read from the
				// first row only; one missing key aborts the whole parse as no data.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jb = jArray.getJSONObject(i);
					if (i == 0) {
						master = new MasterDetail(jb.getString("cardoctor_id"),
								jb.getString("cardoctor_name"), jb.getString("work_years"),
								jb.getString("work_experience"), jb.getString("header_img"),
								jb.getString("count_ok"), jb.getString("appraise"),
								jb.getString("sum"), jb.getString("appraise1"),
								jb.getString("appraise2"), jb.getString("appraise3"),
								jb.getString("appraise4"), jb.getString("appraise5"),
								jb.getString("user_id"), jb.getString("mobile_phone"),
								jb.getString("synthesize_score"), jb.getString("comment"),
								jb.getString("creatime"));
					}
					comments.add(new MasterDetailComment(jb.getString("mobile_phone"),
							jb.getString("synthesize_score"), jb.getString("comment"),
							jb.getString("creatime")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(HANDLER_NODATA);
				return;
			}
			// Reached with master null only when the result array is empty.
			if (master == null) {
				mHandler.sendEmptyMessage(HANDLER_NODATA);
				return;
			}
			appraises = new ArrayList<Master_Detail_One_Bean>();
			String[] counts = { master.getAppraise1(), master.getAppraise2(),
					master.getAppraise3(), master.getAppraise4(), master.getAppraise5() };
			// Each percentage is count * 100 / sum in integer arithmetic, truncated. A count of 3
			// out of a sum of 7 gives 300 / 7 = 42, so the five values need not add to 100. A sum
			// of 0 gives 0 for each instead of dividing by zero.
			int sum = Integer.parseInt(master.getSum());
			for (int i = 0; i < counts.length; i++) {
				int count = Integer.parseInt(counts[i]);
				appraises.add(new Master_Detail_One_Bean(APPRAISE_TITLES[i],
						sum == 0 ? 0 : count * 100 / sum));
			}
			mHandler.sendEmptyMessage(HANDLER_SUCCESS);
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				master_name_detail.setText(master.getCardoctor_name());
				master_age_detail.setText("工龄年限: " + master.getWork_years() + "年");
				master_exp_detail.setText(master.getWork_experience());
				master_zan_detail.setText("点赞数: " + master.getCount_ok() + "次");
				master_detail_appraise.setText("客户评分: " + master.getAppraise() + "分");
				total_assess_master_detail.setText("共" + master.getSum() + "条评价");
				// appraises holds exactly five entries here, one for each id in PER_IDS.
				for (int i = 0; i < appraises.size(); i++) {
					Master_Detail_One_Bean bean = appraises.get(i);
					((TextView) findViewById(PER_IDS[i])).setText(bean.getTitle() + " "
							+ bean.getPercentum() + "%");
				}
				// A null tag means the intent gave no head_img, so the server's header_img path is
				// loaded with the ORDERCENTER_IMG prefix.
				if (iv_head_detail.getTag() == null) {
					loadImage(iv_head_detail, PublicUrlPath.ORDERCENTER_IMG + master.getHeader_img());
				}
				lv_master_evaluation_detail.setAdapter(new MasterDetailOneListAdapter(
						MasterDetailActivity.this, comments));
				break;
			case HANDLER_ERROR:
				PublicMethods.showToast(MasterDetailActivity.this, message);
				break;
			case HANDLER_NODATA:
				PublicMethods.showToast(MasterDetailActivity.this, "获取师傅信息失败");
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_loginback_master_detail:
			finish();
			break;
		default:
			break;
		}
	}
}

/*
 * Shows the signed-in user's list of repair masters, fetched and parsed off the main thread and
 * handed back through a Handler. onCreateView inflates the layout, finds the views, starts a
 * looping loading animation and launches a worker thread. The worker requests the list using the
 * user_id stored in shared preferences and turns each JSON order into a MyMasterBean plus a
 * matching header image URL. It then posts one of three message codes to mHandler, which either
 * installs a MyMasterAdapter or just hides the loading layout. The worker writes list and
 * headImgUrl before it sends success, the handler reads them, and loadFinished tells onStart
 * whether the loading layout should still be shown.
 */
package com.ralvelix.koo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.MyMasterAdapter;
import com.ralvelix.koo.bean.CleanOrderBean;
import com.ralvelix.koo.bean.MyMasterBean;
import com.ralvelix.koo.bean.OrderListModels;
import com.ralvelix.koo.util.PublicMethods;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTwoMasterFragment extends Fragment {

    private ListView my_Master_ListView;

    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private View view;
    private List<OrderListModels> mList;
    private HashMap<String, Object> mHashMap;
    private String clean_Order_Result;
    private List<MyMasterBean> list;
    private String cleanOrderNum;
    private String cleanOrderState;
    private String cleanOrderDate;
    private String cleanOrderPrice;
    private JSONArray jsonArrayGoods;
    private String cleanOrderImgUrl;
    private String cleanOrderAddressInfo;
    private String cleanOrderTelphone;
    private String cleanOrderThumbnailImage;
    private String imgUrlTemp;
    private String cleanOrderAddress;
    private LinearLayout loadingLayout;
    private AnimationDrawable mAnimation;
    private TextView mLoadingTv;
    private ImageView mImageView;
    private SharedPreferences preferences;
    private String user_id;
    protected static final String TAG = "我的维修师傅列表界面";
    private String myMasterInfoStr;
    private MyMasterAdapter adapter;
    private MyMasterBean bean;
    private String[] imgUrlArr;
    private List<String> imgUrlList;
    private String[] headImgUrl;
    private List<String> headImgList;
    private Thread thread;
    private static final int HANDLER_SUCCESS = 1206;
    private static final int HANDLER_NODATA = 1207;
    private static final int HANDLER_ERROR = 1208;
    private boolean loadFinished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated into view first, because initView looks up every child view
        // from it.
        view = inflater.inflate(R.layout.order_my_master_listview, container, false);
        // initView has to run before loadingProgress, which uses the mImageView and mLoadingTv
        // that initView finds.
        initView();
        loadingProgress();// 重新进入Fragment开始执行加载进度动画
        // Cleared on every view creation so that onStart keeps the loading layout visible until
        // the Handler reports an outcome for this load.
        loadFinished = false;
        initLogic();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the fragment becomes visible again before any result has arrived, the loading
        // layout is shown again. Once any of the three messages has been handled, it is left as
        // the Handler set it.
        if (!loadFinished) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadingProgress() {
        // The animation is set as the background so that getBackground returns it as an
        // AnimationDrawable for the cast below.
        mImageView.setBackgroundResource(R.anim.progressbar_animation); // 指定loading所需的动画
        mAnimation = (AnimationDrawable) mImageView.getBackground(); // 获取loading动画背景
        // Posting defers start until the image view has been attached and laid out, since
        // onCreateView runs before that happens.
        mImageView.post(new Runnable() { // 启动动画，利用post方法开启加载动画
            @Override
            public void run() {
                mAnimation.start();// 开始执行动画
            }
        });
        mLoadingTv.setText("正在加载中"); // 设置加载提示文字
    }

    private void initView() {
        imgUrlList = new ArrayList<String>();
        my_Master_ListView = (ListView) view.findViewById(R.id.lv_my_master);
        loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading); // 页面刚进入ProgressBar出现
        mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar); // 获取到更新进度的文字
        mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar); // 获取到loading动画
        // A missing user_id becomes an empty string, so the request is still sent, carrying an
        // empty id.
        preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        user_id = preferences.getString("user_id", "");
    }

    /**
     * Every message sets loadFinished first, so a success, an empty result and an error all stop
     * onStart from showing the loading layout again. Only success attaches an adapter; the other
     * two codes leave the list view without one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            loadFinished = true;
            switch (msg.what) {
                case HANDLER_SUCCESS: // 加载成功，显示师傅列表
                    // list and headImgUrl were filled by the worker before it sent this code, and
                    // the adapter receives both.
                    adapter = new MyMasterAdapter(getActivity(), list, my_Master_ListView, headImgUrl);
                    my_Master_ListView.setAdapter(adapter);
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case HANDLER_NODATA: // 无数据，隐藏加载动画
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case HANDLER_ERROR: // 加载出错，隐藏加载动画
                    loadingLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        };
    };

    private void initLogic() {
        // The field is cleared right after start, so it holds no reference afterwards and every
        // call starts a new worker thread.
        if (thread == null) {
            thread = new Thread(runnable);
            thread.start();
            thread = null;
        }
    }

    /**
     * Each run starts fresh lists, fetches the master list and reports exactly one of the three
     * codes.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            list = new ArrayList<MyMasterBean>();
            headImgList = new ArrayList<String>();
            // A null reply is treated as no data.
            myMasterInfoStr = PublicMethods.connServerForResult("http://www.carapp.example/android_v1_1/cardoctor/cardoctor.php?act=mydoc&user_id=" + user_id);
            Log.i(TAG, "myMasterInfoStr--> " + myMasterInfoStr);
            if (myMasterInfoStr != null) {
                try {
                    JSONObject jsonObjectMaster = new JSONObject(myMasterInfoStr);
                    String status = jsonObjectMaster.getString("status");
                    String message = jsonObjectMaster.getString("message");
                    // Only status "0" together with this exact message is parsed; any other
                    // combination is reported as no data.
                    if (status.equals("0") && message.equals("获取成功")) {
                        try {
                            JSONArray jsonArray = jsonObjectMaster.getJSONArray("result");
                            // An empty result array returns here, before headImgUrl is built.
                            if (jsonArray.length() == 0) {
                                mHandler.sendEmptyMessage(HANDLER_NODATA);
                                return;
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A new list per order means each bean gets only its own goods
                                    // images; for example, an order with two goods yields a
                                    // two-element URL array.
                                    imgUrlList = new ArrayList<String>();
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    String header_img = jObject.getString("header_img");
                                    String order_sn = jObject.getString("order_sn");
                                    String pay_time = jObject.getString("pay_time");
                                    String goodsnum = jObject.getString("goodsnum");
                                    String add_time = jObject.getString("add_time");
                                    String order_id = jObject.getString("order_id");
                                    String cardoctor_id = jObject.getString("cardoctor_id");
                                    String order_type = jObject.getString("order_type");
                                    String cardoctor_name = jObject.getString("cardoctor_name");
                                    String work_years = jObject.getString("work_years");
                                    String count_ok = jObject.getString("count_ok");
                                    String appraise = jObject.getString("appraise");
                                    String shifu_shijian = jObject.getString("shifu_shijian");
                                    String goods_amount = jObject.getString("goods_amount");
                                    String order_status = jObject.getString("order_status");
                                    String vstatus = jObject.getString("vstatus");
                                    // Any missing key or non-integer is_comment in any element
                                    // throws, which aborts the whole list with HANDLER_ERROR even
                                    // after earlier rows were added.
                                    int is_comment = jObject.getInt("is_comment");
                                    JSONArray goods = jObject.getJSONArray("goods");
                                    imgUrlArr = new String[goods.length()];
                                    for (int j = 0; j < goods.length(); j++) {
                                        JSONObject jsongoods = goods.getJSONObject(j);
                                        // A slash is inserted between the site root and goods_img,
                                        // while header_img below is appended with no separator, so
                                        // that value must carry its own leading slash.
                                        imgUrlArr[j] = "http://www.carapp.example/" + jsongoods.getString("goods_img");
                                        imgUrlList.add(imgUrlArr[j]);
                                    }
                                    int goodsSize = goods.length();
                                    String[] imgUrlListStr = imgUrlList.toArray(new String[imgUrlList.size()]);
                                    bean = new MyMasterBean();
                                    bean.setCardoctor_id(cardoctor_id);
                                    bean.setOrder_id(order_id);
                                    bean.setOrder_sn(order_sn);
                                    bean.setAdd_time(add_time);
                                    bean.setPay_time(pay_time);
                                    bean.setOrder_type(order_type);
                                    bean.setGoodsImgUrl(imgUrlListStr);
                                    bean.setGoodsnum(goodsnum);
                                    bean.setGoods_amount(goods_amount);
                                    bean.setShifu_shijian(shifu_shijian);
                                    bean.setHeader_img("http://www.carapp.example" + header_img);
                                    bean.setCardoctor_name(cardoctor_name);
                                    bean.setCount_ok(count_ok);
                                    bean.setWork_years(work_years);
                                    bean.setAppraise(appraise);
                                    bean.setOrder_status(order_status);
                                    bean.setIs_comment(is_comment);
                                    bean.setVstatus(vstatus);
                                    list.add(bean); 
                                    // headImgList grows in step with list, so index i of
                                    // headImgUrl is the header of row i.
                                    headImgList.add(bean.getHeader_img());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(HANDLER_ERROR);
                            return;
                        }
                        // The header array is built only after every element parsed without error.
                        headImgUrl = headImgList.toArray(new String[headImgList.size()]);
                        mHandler.sendEmptyMessage(HANDLER_SUCCESS);

                    } else {
                        mHandler.sendEmptyMessage(HANDLER_NODATA);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply or a missing status or message is reported as no data
                    // rather than as an error.
                    mHandler.sendEmptyMessage(HANDLER_NODATA);
                }
            } else {
                mHandler.sendEmptyMessage(HANDLER_NODATA);
            }
        }
    };

    /**
     * Builds a map with keys status, message and list, where list holds one CleanOrderBean per
     * result element. The inner goods loop overwrites the instance fields, so each bean takes its
     * image, address, phone and thumbnail from the last goods element. If parsing throws, the map
     * comes back empty, because the puts happen only after the loop.
     */
    private HashMap<String, Object> parseJsonResult(String clean_Order_Result) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        List<CleanOrderBean> list = new ArrayList<CleanOrderBean>();
        try {
            JSONObject jsonObject = new JSONObject(clean_Order_Result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                cleanOrderNum = jObject.getString("order_sn");
                cleanOrderDate = jObject.getString("order_time");
                cleanOrderState = jObject.getString("order_statusx");
                cleanOrderPrice = jObject.getString("money");
                jsonArrayGoods = jObject.getJSONArray("goods");
                for (int k = 0; k < jsonArrayGoods.length(); k++) {
                    JSONObject jObjectGoods = jsonArrayGoods.getJSONObject(k);
                    cleanOrderImgUrl = jObjectGoods.getString("goods_thumb");
                    cleanOrderAddressInfo = jObjectGoods.getString("repairplant_name");
                    cleanOrderAddress = jObjectGoods.getString("address");
                    cleanOrderTelphone = jObjectGoods.getString("tel");
                    cleanOrderThumbnailImage = jObjectGoods.getString("thumbnail_image");
                    imgUrlTemp = toURLEncoded(cleanOrderThumbnailImage);
                }
                CleanOrderBean bean = new CleanOrderBean();
                bean.setCleanOrderNum(cleanOrderNum);
                bean.setCleanOrderDate(cleanOrderDate);
                bean.setCleanOrderState(cleanOrderState);
                bean.setCleanOrderImgUrl(cleanOrderImgUrl);
                bean.setCleanOrderAddressInfo(cleanOrderAddressInfo);
                bean.setCleanOrderAddress(cleanOrderAddress);
                bean.setCleanOrderPrice(cleanOrderPrice);
                bean.setCleanOrderTelphone(cleanOrderTelphone);
                bean.setCleanOrderThumbnailImage(imgUrlTemp);
                list.add(bean);
            }
            hashMap.put("status", status);
            hashMap.put("message", message);
            hashMap.put("list", list);
            return hashMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Null or empty input returns an empty string. Otherwise the text is turned into
     * platform-default bytes, read back as UTF-8 and percent-encoded; for example, "a b/c.jpg"
     * becomes "a+b%2Fc.jpg". Any exception also yields an empty string.
     */
    public String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
        }
        return "";
    }
}

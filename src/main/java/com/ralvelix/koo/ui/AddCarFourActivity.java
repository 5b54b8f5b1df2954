/*
 * Runs one step of a car-picking flow: it takes the brand name, model, displacement, image path
 * and series id passed in the Intent, fetches that series' year variants from the server on a
 * background thread, and lists them. The worker thread fills mList with beans and car_Date_ListStr
 * with their display names in the same order, then posts a message to mHandler, which binds the
 * list and hides the loading view on the main thread. Tapping a row saves the chosen variant to
 * one of two SharedPreferences files, depending on whether a user_id is stored, and opens the add
 * or edit screen.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.AddModelsTvAdapter;
import com.ralvelix.koo.bean.CarFourBean;
import com.ralvelix.koo.bean.ObtainCarModels;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anonymous Handler subclass below keeps a reference to this activity, which is what the
 * HandlerLeak lint check warns about; the annotation turns that warning off for the class.
 */
@SuppressLint("HandlerLeak")
public class AddCarFourActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout lly_add4_back;
    private TextView tv_Name, tv_Model, tv_PaiLiang;
    private ListView lv_Time;

    /**
     * Filled from the Intent extras in initView; paiLiang and chekuan_Id also become query values
     * in the request URL.
     */
    private String name, model, paiLiang, img_Path, chekuan_Id, cat_id;

    /**
     * Holds the beans in the same order as car_Date_ListStr, so a list position indexes both;
     * onItemClick depends on this to pair a shown name with its cat_id.
     */
    List<CarFourBean> mList;
    private List<String> car_Date_ListStr;
    private AddModelsTvAdapter adapter;

    private String getYear, year;
    private String getUser_Id;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor1;

    private SharedPreferences preferences_NoLogin;
    private SharedPreferences.Editor editor_City;
    private SharedPreferences preferences_City;

    private String result_Date;
    private String json_car_select = null;
    private String status = null;

    /**
     * Names of the three SharedPreferences files: the first is read for user_id, the second
     * receives a choice made without a stored user_id, and the third receives a choice made with
     * one.
     */
    private final static String SHAREDPREFERENCES_NAME = "first_pref";
    private final static String NOTIFICATION_FILE = "test";
    private final static String SHAR_NAME = "no_login";

    /**
     * Message codes posted by mRunnable to mHandler; handleMessage switches on them.
     */
    private static final int HANDLER_SUCCESS = 1003;
    private static final int HANDLER_ERROR = 1004;
    private static final int HANDLER_OBTIAN_SUCCESS = 1005;

    private static final String TAG = "选车四级界面";
    private HashMap<String, Object> mHashMap;
    ArrayList<ObtainCarModels> obtainList;
    public static boolean SM_CHOOSE_CAR = false;

    private Thread mThread;
    private LinearLayout loadingLayout;
    private TextView mLoadingTv;
    private ImageView mImageView;
    private AnimationDrawable mAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_four);
        // initView must run before the network check, because it calls loadingProgress, which sets
        // loadingLayout; the offline branch hides that view and would fail on a null field
        // otherwise.
        initView();
        if (!PublicMethods.isNetworkAvailable(this)) {
            PublicMethods.showToast(this, "请检查网络");
            loadingLayout.setVisibility(View.GONE);
        } else {
            initLogic();
        }
    }

    /**
     * 加载进度条
     */
    private void loadingProgress() {
        // The loading view is part of the activity layout, so it is visible from the start until a
        // handler case or the offline branch hides it.
        loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
        mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
        mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
        mImageView.setBackgroundResource(R.anim.progressbar_animation);
        mAnimation = (AnimationDrawable) mImageView.getBackground();
        // Starting the frame animation is posted to the view's queue so that it runs once the view
        // is attached to a window; an AnimationDrawable started during onCreate may not animate.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });

        mLoadingTv.setText("正在加载中");
    }


    private void initView() {
        lly_add4_back = (LinearLayout) findViewById(R.id.ll_add4_back);
        lly_add4_back.setOnClickListener(this);

        preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
                Context.MODE_PRIVATE);
        preferences_NoLogin = getSharedPreferences(SHAR_NAME,
                Context.MODE_PRIVATE);
        editor1 = preferences_NoLogin.edit();

        preferences_City = getSharedPreferences(NOTIFICATION_FILE,
                Context.MODE_PRIVATE);
        editor_City = preferences_City.edit();

        tv_Name = (TextView) findViewById(R.id.car_model4_tv_name);
        tv_Model = (TextView) findViewById(R.id.car_model4_tv_model);
        tv_PaiLiang = (TextView) findViewById(R.id.car_model4_tv_pailiang);
        lv_Time = (ListView) findViewById(R.id.car_model4_lv_time);

        // Any missing extra comes back as null; name, model and paiLiang are later joined into the
        // saved car description, so a null shows there as the text "null".
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        model = intent.getStringExtra("model");
        paiLiang = intent.getStringExtra("pailiang");
        img_Path = intent.getStringExtra("img_path");
        chekuan_Id = intent.getStringExtra("chekuan_id");

        tv_Name.setText(name);
        tv_Model.setText(model);
        tv_PaiLiang.setText(paiLiang);

        loadingProgress();
    }

    /**
     * The request runs on a new thread because Android refuses network access on the main thread;
     * the results come back to the UI through mHandler.
     */
    private void initLogic() {
        if (mThread == null) {
            mThread = new Thread(mRunnable);
            mThread.start();
            mThread = null;
        }
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The URL is the fixed base plus paiLiang, then the chekuan_id parameter, so both
            // extras must be set for the server to get a complete query.
            result_Date = JsonUtil.connServerForResult(PublicUrlPath.NEW_CHOOSE_BRAND_FOUR + paiLiang + "&chekuan_id=" + chekuan_Id);
            System.out.println("aaaaaaaaaaa-> " + PublicUrlPath.NEW_CHOOSE_BRAND_FOUR + paiLiang + "&chekuan_id=" + chekuan_Id);

            // Both lists are replaced before parsing, so on any error path the handler and
            // onItemClick see empty lists rather than data from an earlier load.
            mList = new ArrayList<>();
            car_Date_ListStr = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(result_Date);
                String status1 = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                Log.i(TAG, "status--> " + status1 + ", message--> " + message);
                // Both the status "0" and this exact message text must match before the list is
                // shown. Any other reply sends HANDLER_ERROR. A JSONException also sends
                // HANDLER_ERROR.
                if (status1.equals("0") && message.equals("获取车型年份成功")) {
                    // The reply is parsed a second time here to build the beans; each name added
                    // to car_Date_ListStr keeps the same index as its bean in mList.
                    mHashMap = parseJsonResult(result_Date);
                    mList = (List<CarFourBean>) mHashMap.get("list");
                    for (int i = 0; i < mList.size(); i++) {
                        car_Date_ListStr.add(mList.get(i).getCat_name_full());
                    }
                    mHandler.sendEmptyMessage(HANDLER_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(HANDLER_ERROR);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(HANDLER_ERROR);
            }
        }
    };

    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler binds
     * to the main looper and handleMessage can safely touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SUCCESS:// 四级
                    adapter = new AddModelsTvAdapter(AddCarFourActivity.this, car_Date_ListStr);
                    lv_Time.setAdapter(adapter);
                    lv_Time.setOnItemClickListener(AddCarFourActivity.this);
                    // The loading view is hidden here; the error case also hides it after showing
                    // a toast.
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case HANDLER_ERROR:
                    PublicMethods.showToast(AddCarFourActivity.this, "暂无年份信息");
                    loadingLayout.setVisibility(View.GONE);
                    break;
                // Reads the status from json_car_select; when it is "0", opens the edit screen if
                // PublicMethods.EDIT is set and the add screen otherwise.
                case 1:
                    status = PublicMethods.parseJson_Status(json_car_select);
                    if (status.equals("0")) {
                        if (PublicMethods.EDIT) {
                            Intent intent = new Intent(
                                    AddCarFourActivity.this,
                                    MyCar_edit.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(
                                    AddCarFourActivity.this,
                                    MyCar_Add.class);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Needs "status", "message" and a "result" array whose entries each have string fields
     * cat_name_full and cat_id. The keys are put only after the whole loop succeeds, so a
     * JSONException anywhere returns an empty map.
     */
    private HashMap<String, Object> parseJsonResult(String result) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        ArrayList<CarFourBean> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                String cat_name_full = jObject.getString("cat_name_full");
                String cat_id = jObject.getString("cat_id");

                CarFourBean carFourBean = new CarFourBean();
                carFourBean.setCat_id(cat_id);
                carFourBean.setCat_name_full(cat_name_full);
                list.add(carFourBean);
            }

            hashMap.put("status", status);
            hashMap.put("message", message);
            hashMap.put("list", list);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hashMap;
    }


    /**
     * Reads the "result" array as integers and turns each into its decimal text, e.g. [2015, 2014]
     * becomes "2015" and "2014", before PublicMethods.getNewStringList transforms the list. As in
     * parseJsonResult, the map stays empty if parsing throws.
     */
    private HashMap<String, Object> parseTimeList(String content) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            JSONArray result = jsonObject.getJSONArray("result");

            List<String> list = new ArrayList<String>();
            for (int i = 0; i < result.length(); i++) {
                list.add(result.getInt(i) + "");
            }

            list = PublicMethods.getNewStringList(list);

            map.put("status", status);
            map.put("message", message);
            map.put("list", list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 解析 result2 中的车型信息（品牌、车款）
     */
    public HashMap<String, Object> parseTimeList1(String content) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        obtainList = new ArrayList<ObtainCarModels>();

        try {
            JSONObject jsonObject = new JSONObject(content);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            JSONArray result2 = jsonObject.getJSONArray("result2");

            for (int i = 0; i < result2.length(); i++) {

                JSONObject jObject = result2.getJSONObject(i);
                String obtain_car_cate_id = jObject.getString("cat_id");
                String obtain_car_pinpai_id = jObject.getString("pinpai_id");
                String obtain_car_pinpai_name = jObject.getString("pinpai_name");
                String obtain_car_chekuan_id = jObject.getString("chekuan_id");
                String obtain_car_chekuan_name = jObject.getString("chekuan_name");
                //缓存进obtainList列表，其中有些对象
                ObtainCarModels obtainCarModels = new ObtainCarModels();
                obtainCarModels.setObtain_car_cate_id(obtain_car_cate_id);
                obtainCarModels.setObtain_car_pinpai_id(obtain_car_pinpai_id);
                obtainCarModels.setObtain_car_pinpai_name(obtain_car_pinpai_name);
                obtainCarModels.setObtain_car_chekuan_id(obtain_car_chekuan_id);
                obtainCarModels.setObtain_car_chekuan_name(obtain_car_chekuan_name);
                obtainList.add(obtainCarModels);
            }
            map.put("status", status);
            map.put("message", message);
            map.put("result2", obtainList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //返回
        return map;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        year = car_Date_ListStr.get(position);
        // Keeps the first nine characters of the shown name as the year label; a name shorter than
        // nine characters throws StringIndexOutOfBoundsException.
        getYear = year.substring(0, 9);
        getUser_Id = preferences.getString("user_id", "");
        // Uses the same position in mList, relying on the two lists having been filled in step.
        cat_id = mList.get(position).getCat_id();
        Log.i(TAG, "user_id====>" + getUser_Id + ", " + getYear + " , cat_id--> " + cat_id);
        // An empty stored user_id takes the first branch: the choice and its full description go
        // to the no_login file, and the add screen opens.
        if (getUser_Id.equals("")) {
            editor1.putString("user_car_name", name);
            editor1.putString("user_car_kuan_name", model);
            editor1.putString("nn", getYear);
            editor1.putString("cat_id", cat_id);
            editor1.putString("paiLiang", paiLiang);
            // The description joins the parts with spaces and appends the year suffix, e.g. name
            // "A", model "B", paiLiang "1.6L" and label "X" give "A B 1.6L X" followed by that
            // suffix.
            editor1.putString("car_infor", name + " " + model + " " + paiLiang + " "
                    + getYear + "年款");
            // The small image address is a fixed image folder followed by img_Path from the
            // Intent.
            editor1.putString("small_img_path", "http://www.carshop.example/images/carimages/" + img_Path);
            // commit writes synchronously, so the values are on disk before the next screen starts
            // and reads them.
            editor1.commit();
            PublicMethods.openActivity(this, MyCar_Add.class);
        } else {
            // With a stored user_id, only the year label, cat_id and description are saved, to the
            // third file; name and model are not stored there.
            editor_City.putString("nn", getYear);
            editor_City.putString("cat_id", cat_id);
            editor_City.putString("car_infor", name + " " + model + " " + paiLiang + " "
                    + getYear + "年款");
            editor_City.commit();
            System.out.println("判断--> "+ PublicMethods.EDIT);
            // PublicMethods.EDIT selects the target screen; only the edit screen also receives
            // cat_id directly as the extra "a".
            if(PublicMethods.EDIT) {
                Intent intent = new Intent(AddCarFourActivity.this,
                        MyCar_edit.class);
                intent.putExtra("a",cat_id);
                startActivity(intent);
                System.out.println("11111111112222222");
            }else{
                Intent intent = new Intent(AddCarFourActivity.this,MyCar_Add.class);
                startActivity(intent);
                System.out.println("2222222222211111111");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area closes this screen and returns to the previous one in the back stack.
            case R.id.ll_add4_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

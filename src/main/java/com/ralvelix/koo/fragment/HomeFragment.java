/*
 * Runs a phone-number login with a code sent by the server. The get-code tap checks the number,
 * starts a 60-second countdown and runs r_get_verication on a new thread; its reply comes back to
 * handler as message 1, which stores the code and unlocks the code field. The login tap compares
 * the typed code with that stored code and runs r_login, whose reply comes back as message 2.
 * Handler then saves the user fields into "first_pref" and opens MainActivity, or, when a static
 * flag is set, copies car fields from "no_login" and runs r_byadd, whose message 11 finishes the
 * activity.
 */
package com.ralvelix.koo.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.SystemUtil;
import com.ralvelix.koo.custom.CustomButton;
import com.ralvelix.koo.ui.MainActivity;
import com.ralvelix.koo.ui.RegisterActivity;
import com.ralvelix.koo.ui.WebViewActivity;
import com.ralvelix.koo.ui.WebView_shangmen;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 登录界面
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private TextView            btn_Gain_Verication;
    private ImageView           btn_Login;
    private EditText            et_Userphone;

    private EditText            et_Verecation;

    /**
     * Set on the main thread just before a worker thread starts, then read by that thread to build
     * its request URL.
     */
    private String              userphone          = null;
    private String              vercation          = null;
    /**
     * Code parsed from the server's reply, stays null until message 1 has been handled.
     * input_checked compares the typed code against it.
     */
    private String              jeson_Vercation    = null;
    private String              verify_Returned_Jeson    = null;
    private String              login_Returned_Jeson     = null;

    /**
     * Replaced as a whole by get_information, so its starting length of 20 has no effect on later
     * reads.
     */
    private String[]            jeson_analysis_Value = new String[20];

    /**
     * The three runnables are assigned in the instance initializer blocks further down. Each is
     * started on a fresh Thread and reports back only through handler messages.
     */
    private Runnable            r_get_verication;
    private Runnable            r_byadd;
    private Runnable            r_login;

    private View                mView;
    private CustomButton          ve_wx_login;
    /**
     * Overwritten from the login reply in get_information before r_byadd can run, so r_byadd's URL
     * uses the real id.
     */
    private String by_user_id ="a";
    private LinearLayout loadingLayout;
    private TextView mLoadingTv;
    private ImageView mImageView;
    private AnimationDrawable mAnimation;//帧动画
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static final String SHAR_NAME="no_login";
    private SharedPreferences preferences_NoLogin;
    private String by_pailiang_id = null;
    private String by_nianfen = null;
    private boolean wxx_login =false;
    private String car_num = null;
    private String moren_state =null;
    private TextView ve_account_make;
   //判断是否安装微信
    private final String WX_PACKAGE_NAME = "com.tencent.mm";
    private LinearLayout ll_fast_login;
    /**
     * Created in init. It is cancelled in onDestroy so that later ticks do not write to the views
     * of a destroyed fragment.
     */
    private TimeCount time ;
    @Override
    public void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        // onResume runs after onCreateView, so mView is already inflated here. The check runs
        // again on every resume, so installing or removing the package between resumes changes
        // whether the row is shown.
        boolean result=new SystemUtil(getActivity()).isInstallWx(WX_PACKAGE_NAME);
        ll_fast_login = (LinearLayout) mView.findViewById(R.id.ll_fast_login);
        if (result) {
            System.out.println("本机安装微信");
            ll_fast_login.setVisibility(View.VISIBLE);
        }else {
            System.out.println("本机未安装微信");
            ll_fast_login.setVisibility(View.GONE);
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // init looks up every view through mView, so mView must be assigned before init is called.
        mView = inflater.inflate(R.layout.oc_fase_login, container, false);
        init();
        return mView;

    }

    // 帧动画
    private void loadingProgress() {
        // 设置帧动画的背景资源
        mImageView.setBackgroundResource(R.anim.progressbar_animation);
        // 获取帧动画的背景
        mAnimation = (AnimationDrawable) mImageView.getBackground();
        // Starting is posted to the view's queue, because an AnimationDrawable started before its
        // view is attached to a window may not animate.
        mImageView.post(new Runnable() {

            @Override
            public void run() {
                // 开始帧动画
                mAnimation.start();
            }
        });

        mLoadingTv.setText("正在加载中");

    }

    @SuppressLint("HandlerLeak")
    private Handler          handler            = new Handler() {
                                                    public void handleMessage(
                                                            Message msg) {
                                                        switch (msg.what) {
                                                        case 1:
                                                            parseJson_verication();
                                                            loadingLayout.setVisibility(View.GONE);
                                                            break;
                                                        case 2:
                                                            // Any status other than "0" counts as a failed
                                                            // login. The login button, which was disabled in
                                                            // onClick, is enabled again and the loading overlay
                                                            // is hidden.
                                                            if (!"0".equals(PublicMethods.parseJson_Status(login_Returned_Jeson))) {
                                                                PublicMethods.showToast(getActivity(), "登录失败，请重试");
                                                                btn_Login.setClickable(true);
                                                                loadingLayout.setVisibility(View.GONE);
                                                                break;
                                                            }
                                                            // Runs before the branch below so that by_user_id
                                                            // holds the logged-in id before r_byadd starts.
                                                            get_information();
                                                            if (WebView_shangmen.shangmen_login) {
                                                                // The static flag is cleared so that the next login
                                                                // takes the plain MainActivity path unless the flag
                                                                // is set again.
                                                                WebView_shangmen.shangmen_login =false;
                                                                CategoryFragment.isbaoyang =true;

                                                                // Copies four car fields from "no_login" into
                                                                // "first_pref" under the same keys. A key that is
                                                                // missing becomes "" instead of null, so the equals
                                                                // call in r_byadd cannot meet a null.
                                                                by_pailiang_id =preferences_NoLogin.getString("pailiang_id","");
                                                                by_nianfen =preferences_NoLogin.getString("nn","");
                                                                car_num =preferences_NoLogin.getString("car_num","");
                                                                moren_state =preferences_NoLogin.getString("moren_state","");

                                                                editor.putString("car_num",car_num);
                                                                editor.putString("moren_state",moren_state);

                                                                editor.putString("pailiang_id",by_pailiang_id);
                                                                editor.putString("nn",by_nianfen);
                                                                editor.commit();
                                                                // r_byadd sends message 11 whether it succeeds or
                                                                // fails, and that message finishes the host
                                                                // activity.
                                                                new Thread(r_byadd).start();
                                                            }else if (WebViewActivity.isChooseLogin) {
                                                                WebViewActivity.isChooseLogin =false;
                                                                CategoryFragment.isbaoyang =true;
                                                                by_pailiang_id =preferences_NoLogin.getString("pailiang_id","");
                                                                by_nianfen =preferences_NoLogin.getString("nn","");
                                                                car_num =preferences_NoLogin.getString("car_num","");
                                                                moren_state =preferences_NoLogin.getString("moren_state","");

                                                                editor.putString("car_num",car_num);
                                                                editor.putString("moren_state",moren_state);

                                                                editor.putString("pailiang_id",by_pailiang_id);
                                                                editor.putString("nn",by_nianfen);
                                                                editor.commit();
                                                                new Thread(r_byadd).start();
                                                                // This branch finishes the activity at once. The
                                                                // message 11 that arrives later may find no
                                                                // activity, which is why that case checks
                                                                // getActivity for null.
                                                                getActivity().finish();
                                                            }else {
                                                                PublicMethods.openActivity(getActivity(), MainActivity.class);

                                                            }

                                                            loadingLayout.setVisibility(View.GONE);
                                                            break;
                                                            case 11:
                                                                if (getActivity() != null) {
                                                                    getActivity().finish();
                                                                }
                                                                break;
                                                        }
                                                    }

                                                };

    private void init() {
        // Mode 0 is Context.MODE_PRIVATE. All writes below go through this one editor.
        preferences=getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME,0);
        editor=preferences.edit();
        preferences_NoLogin=getActivity().getSharedPreferences(SHAR_NAME,0);
        // Counts 60000 ms in 1000 ms steps. The label uses integer division, so for example 59400
        // ms left shows as 59秒.
        time = new TimeCount(60000, 1000);
        btn_Gain_Verication = (TextView) mView
                .findViewById(R.id.velogin_gain);
        btn_Login = (ImageView) mView.findViewById(R.id.velogin_login);
        et_Userphone = (EditText) mView.findViewById(R.id.userphone);
        et_Verecation = (EditText) mView.findViewById(R.id.vercation);
        // The code field cannot take focus until parseJson_verication unlocks it after a code has
        // been requested.
        et_Verecation.setFocusable(false);
        et_Verecation.setFocusableInTouchMode(false);
        btn_Login.setOnClickListener(this);
        btn_Gain_Verication.setOnClickListener(this);
        ve_account_make = (TextView) mView.findViewById(R.id.ve_imglogin);
        ve_account_make.setOnClickListener(this);
        ve_wx_login = (CustomButton) mView.findViewById(R.id.ve_wxlogin);
        ve_wx_login.setOnClickListener(this);
        //添加动画
        loadingLayout = (LinearLayout) mView.findViewById(R.id.view_loading);

        mLoadingTv = (TextView) loadingLayout.findViewById(
                R.id.tv_load_progressbar);
        mImageView = (ImageView) loadingLayout.findViewById(
                R.id.iv_load_progressbar);


        // 默认隐藏加载动画
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.velogin_gain:
        
            if (!PublicMethods.isNetworkAvailable(getActivity())) {
                PublicMethods.showToast(getActivity(),"请检查网络连接");
                
            } else {
                get_certification();
            }
            break;
        case R.id.velogin_login:
        	// The button is disabled before any check so that repeated taps cannot start a second
        	// login. Every failing path, here, in input_checked and in handler case 2, enables it
        	// again.
        	btn_Login.setClickable(false);
            if (!PublicMethods.isNetworkAvailable(getActivity())) {
                PublicMethods.showToast(getActivity(),"请检查网络连接");
                btn_Login.setClickable(true);
            } else {
                input_checked();
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
            }
            break;	 
        case R.id.ve_imglogin:
            PublicMethods.openActivity(getActivity(), RegisterActivity.class);
            break;
       
           case R.id.ve_wxlogin:
               // Both flags are set and the boolean is saved before the entry activity opens, so
               // that activity can read them.
               CategoryFragment.WX_Login =true;
               wxx_login =true;
               editor.putBoolean("wxx_login",wxx_login);
               editor.commit();
             //有微信登录
               if (WebView_shangmen.shangmen_login||WebViewActivity.isChooseLogin){
                   // finish only schedules the activity's end, so the openActivity call below
                   // still runs in this case.
                   getActivity().finish();
                   System.out.println("密码登陆死了");
               }
               PublicMethods.openActivity(getActivity(), WXEntryActivity.class);
           break;
           
            
        default:
            break;
        }
    }

    /*
     * 检查输入信息的真实性，不规范或者是无数据直接返回
     */
    private void input_checked() {
        // Checks run in this order: empty phone, empty code, code mismatch. If no code was ever
        // fetched, jeson_Vercation is null and equals returns false, so the user sees the mismatch
        // message.
        userphone = et_Userphone.getText().toString();
        vercation = et_Verecation.getText().toString();
        if (userphone.equals("")) {
            PublicMethods.showToast(getActivity(), "请输入手机号");
        } else if (vercation.equals("")) {
            PublicMethods.showToast(getActivity(), "请输入验证码");
        } else if (!vercation.equals(jeson_Vercation)) {
            PublicMethods.showToast(getActivity(), "验证码输入不正确，请重新输入！");
        } else {
            //添加进度条
            loadingLayout.setVisibility(View.VISIBLE);
            loadingProgress();
            new Thread(r_login).start();
            // Returns early so the button stays disabled while the login thread runs; handler
            // enables it again only on failure.
            return;
        }
        btn_Login.setClickable(true);// 输入有误，改正后可以再次登录
    }

    /*
     * 点击获取验证码，进入放验证码网络请求
     */
    private void get_certification() {
        userphone = et_Userphone.getText().toString();
        // The number is saved before it is validated, so a rejected number is still stored under
        // "phone".
        editor.putString("phone",userphone);
        editor.commit();

        if (userphone.equals("")) {
            PublicMethods.showToast(getActivity(), "请输入手机号");
        } else if ((userphone.length() < 11) || userphone.contains(" ")) {
            PublicMethods.showToast(getActivity(), "手机号格式不正确，请重新输入！");
        } else {
            //添加进度条
            loadingLayout.setVisibility(View.VISIBLE);
            loadingProgress();
            //获取验证码倒计时
            time.start();

            new Thread(r_get_verication).start();
        }
    }

    /*
     * 解析登录返回的用户信息并存储
     */
    private void get_information() {
        // Index order differs from key order: index 2 is stored as mobile_phone and index 3 as
        // wx_user_img_thumb.
        jeson_analysis_Value = PublicMethods.parseJson_User_Information(login_Returned_Jeson);
        by_user_id=jeson_analysis_Value[0];
        editor.putString("user_id", jeson_analysis_Value[0]);
        editor.putString("user_name", jeson_analysis_Value[1]);
        editor.putString("wx_user_img_thumb", jeson_analysis_Value[3]);
        editor.putString("mobile_phone", jeson_analysis_Value[2]);
        editor.putString("user_alias", jeson_analysis_Value[4]);
        editor.putString("rank_name", jeson_analysis_Value[5]);
        editor.putString("sex", jeson_analysis_Value[6]);
        editor.putString("wx_unionid", jeson_analysis_Value[7]);
        editor.putString("birthday", jeson_analysis_Value[8]);
        editor.commit();
    }

    /*
     * 在这里 完成两个事情 将vercation 获取，以便与用户输入进行比较 让验证码输入框可以输入
     */
    private void parseJson_verication() {
        // Unlocks the field that init locked and moves focus to it.
        et_Verecation.setFocusable(true);
        et_Verecation.setFocusableInTouchMode(true);
        et_Verecation.requestFocus();
        // 获取数据并且解析
        jeson_Vercation = PublicMethods
                .parseJson_verify(verify_Returned_Jeson);
        PublicMethods.showToast(getActivity(), "验证码已发送手机,请注意查收");
    }

    // 获取验证码
    {
        r_get_verication = new Runnable() {
            @Override
            public void run() {
                // 数据返回
                verify_Returned_Jeson = PublicMethods
                        .connServerForResult(PublicUrlPath.BGET_VERCATION+userphone+"&msg_type=yanzheng");
                System.out.println(verify_Returned_Jeson);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };

    }
    // 保养版添加 m 账户 数据
    {
        r_byadd = new Runnable() {
            @Override
            public void run() {
                // Builds the query from the user id set by get_information and the four car fields
                // copied from "no_login" in handler case 2.
                String json_add =PublicMethods.connServerForResult(PublicUrlPath.ADD_MYCAR+by_user_id+"&cate_id="+ by_pailiang_id +"&nn="+ by_nianfen +"&car_no="+car_num+"&default_car="+moren_state);
                System.out.println("json_add---->"+json_add);

                try{
                    JSONObject json_addcar =new JSONObject(json_add);
                    String status =json_addcar.getString("status");
                    String result = json_addcar.getString("result");
                    System.out.println("333333333"+status);
                    // Only status "1" counts as success. On success, "uc_rec_id" is saved as
                    // rec_id.
                    if (status.equals("1")){

                        String ucc_rec_id= json_addcar.getString("uc_rec_id");
                        editor.putString("rec_id",ucc_rec_id);
                        System.out.println("uc_rec_idfffffffffffff-->"+ucc_rec_id);
                        editor.commit();

                        // When the car is not the default, the "result" string is parsed again as
                        // an object holding a "result" array. Its first element overwrites rec_id
                        // and fills the car fields; car_infor is brand plus model joined with no
                        // separator.
                        if (moren_state.equals("false")){
                            JSONObject jsonres =new JSONObject(result);

                            JSONArray jsonarr = jsonres.getJSONArray("result");
                            JSONObject result_arr =jsonarr.getJSONObject(0);
                            String rec_id  =result_arr.getString("rec_id");
                            String pinpai=result_arr.getString("pinpai");
                            String chekuan=result_arr.getString("chekuan");
                            String car_img = result_arr.getString("car_img");
                            String pailiang_id =result_arr.getString("cate_id");
                            String car_no =result_arr.getString("car_nos");
                            String nn =result_arr.getString("nn");
                            editor.putString("rec_id",rec_id);
                            editor.putString("pailiang_id",pailiang_id);
                            editor.putString("car_img",car_img);
                            editor.putString("car_no",car_no);
                            editor.putString("nn",nn);
                            editor.putString("car_infor",pinpai+chekuan);
                            editor.commit();

                        }

                    }
                    // Message 11 is sent on every status, so the activity finishes even when
                    // adding the car fails.
                    Message msg =new Message();
                    msg.what =11;
                    handler.sendMessage(msg);
                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure, such as a reply that is not JSON or a missing key, still sends
                    // 11, so the screen does not stay open.
                    handler.sendEmptyMessage(11);
                }

            }
        };

    }

    // 获取用户信息
    {
        r_login = new Runnable() {
            @Override
            public void run() {
                // 数据返回
                login_Returned_Jeson = PublicMethods
                        .connServerForResult(PublicUrlPath.VERCATION_LOGIN+userphone);
                System.out.println("快捷登录--> "+login_Returned_Jeson);

                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);

            }
        };
    }

    /**
     * An inner, non-static class so that its callbacks can reach the get-code button. Its
     * callbacks run on the thread that called start.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Enables the button again once the 60 seconds are up, so another code can be
            // requested.
            btn_Gain_Verication.setText("重新获取");
            btn_Gain_Verication.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        	btn_Gain_Verication.setClickable(false);
            btn_Gain_Verication.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}

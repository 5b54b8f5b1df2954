/*
 * Collects the web addresses the app requests from one host, each built once as a string when the
 * class loads. Three static, non-final fields hold the host, the api path segment and the page
 * path segment. Nearly every other field starts from the host, usually adding a slash, a path
 * segment and a script path, while one spells its address out in full. Many addresses end just
 * after a query key's '=' or after '?', so a value must be appended to them; others are complete,
 * or are folder prefixes for image files. There are no methods, only static fields.
 */
package com.ralvelix.koo.util;

/**
 * Every member is static and no constructor is declared, so the implicit public one gives an
 * instance with no state of its own. The host and path segments are not final, so each joined
 * address is not a constant expression: it is evaluated in the static initializer, top to bottom,
 * and stored once. Reassigning the host or a segment after the class has loaded leaves all built
 * addresses unchanged, and a new field that reads them must be declared below them. Equal
 * addresses built this way are separate String objects, so compare them with equals, not ==.
 */
public class PublicUrlPath {
	// 域名
	public static String YUMING = "http://www.carcare.example";

	// 接口路径
	public static String APIURL = "api_v3";

	// 接口路径
	public static String APIPAGE = "api_page_v3";

	// 车模型获取
	public final static String GET_CAR_MODELS_URL = YUMING + "/" + APIURL
			+ "/car_site/get_car_site.php";

	// 车模型连接
	public final static String GET_CAR_IMG_PATH = YUMING
			+ "/images/carimages/";
	// 车日期选择
	public final static String GET_CAR_DATE_URL = YUMING + "/" + APIURL
			+ "/car_site/get_car_site_nianfen.php?cate_id=";
	// 添加用户爱车
	public final static String GET_USER_CAR_URL = YUMING + "/" + APIURL
			+ "/user/add_user_car.php?appuid=";
	// 获取用户爱车
	public final static String GET_USER_CARS_URL = YUMING + "/" + APIURL
			+ "/user/user_cate.php?act=sel_uc&user_id=";

	// 获取用户洗车订单
	public final static String GET_CLEAN_ORDER_URL = YUMING + "/" + APIURL
			+ "/order_center/get_orders_washcar.php?appuid=";
	// 车品牌列表
	public final static String GET_CHOOSE_CAR = YUMING + "/" + APIURL
			+ "/car_site/get_car_pinpai.php";
	// 选择车牌型
	public final static String GET_CHOOSE_CAR_NAME = YUMING + "/" + APIURL
			+ "/car_site/get_car_chekuan.php?pinpai_id=";

	public final static String GET_CHOOSE_CAR_PAILIANG = YUMING + "/" + APIURL
			+ "/car_site/get_car_pailiang.php?chekuan_id=";
	// 删除用户爱车
	public static final String DEL_USER_CAR_INFO = YUMING + "/" + APIURL
			+ "/user/user_cate.php?act=del_uc&user_id=";

	// 用户注册信息
	public static final String GET_USER_REGISTER_YANZHENG_INFO = YUMING + "/"
			+ APIURL + "/user/android_sms.php?mobile=";
	// 用户是否注册信息
	public static final String GET_USER_IS_REGISTER_INFO = YUMING + "/"
			+ APIURL + "/user/mobile_is_exist.php?mobile=";
	// 获取洗车师款型
	public static final String GET_MASTER_CAR_MODELS = YUMING + "/" + APIURL
			+ "/cardoctor/cardoctor.php?act=category";
	// 获取洗车师列表
	public static final String GET_MASTER_LIST = YUMING + "/" + APIURL
			+ "/cardoctor/cardoctor.php?act=listdoc&cband=";
	// 获取洗车师信息
	public static final String GET_MASTER_INFO = YUMING + "/" + APIURL
			+ "/cardoctor/cardoctor.php?act=cardoc&cdid=";

	// 获取已选购的车医师信息
	public static final String GET_MY_MASTER_INFO = YUMING + "/" + APIURL
			+ "/cardoctor/cardoctor.php?act=mydoc&user_id=";

	// 微信号是否关联
	public static final String CHECK_WX_PHONE = YUMING + "/" + APIURL
			+ "/user/weixin_v3.php?act=chkmobile&moblie=";

	// 我的车主视频列表
	public static final String GET_MY_CAR_VIDEO = YUMING + "/" + APIURL
			+ "/tvideo/get_mycar.php?appuid=";

	// 我的车主视频列表为空时
	public static final String GET_MY_CAR_VIDEO_NULL = YUMING + "/" + APIURL
			+ "/tvideo/get_mycar.php";
	// 我的车主视频列表播放
	public static final String GET_MY_CAR_VIDEO_PLAY = YUMING + "/" + APIURL
			+ "/tvideo/play.php?order_id=";

	// 微信支付回调通知测试
	public final static String WX_PAY_HUIDIAO = YUMING
			+ "/weixinpay/demo/notify_url_android_1.php";

	public final static String DOWNLOAD_APP = YUMING + "/" + APIURL
			+ "/commapi/apk_show.php";

	// 设置默认车
	public final static String SET_DEFALUT_CAR = YUMING + "/" + APIURL
			+ "/user/set_user_car_df.php?appuid=";

	// 洗车店图片
	public final static String WASH_REPAIRPLANT = YUMING
			+ "/images/repairplant/";

	// 订单删除接口
	public final static String ORDER_DELETE = YUMING + "/" + APIURL
			+ "/order_center/set_order_delete.php?order_id=";

	// 服务器的客户以及订单中心的接口路径
	public final static String ORDERCENTER_IMG = YUMING + "/";
	// 链接数据接口大图路径
	public final static String ORDERCENTER_AD = YUMING;

	// 商品小图路径
	public final static String GOODS_IMG = YUMING + "/";

	// 广告页广告获取路径
	public final static String AD_IMG = YUMING + "/" + APIURL
			+ "/commapi/index_ad.php";

	// 密码登陆连接
	public final static String PASSWORD_LOGIN = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=login_mobile&mobile=";

	// 检测手机号连接
	public final static String CHECK_PHONE = YUMING + "/" + APIURL
			+ "/user/mobile_is_exist.php?mobile=";

	// 获取验证码
	public final static String BGET_VERCATION = YUMING
			+ "/duanxin/sms_send.php?mobile=";
	// 登录连接用于用户注册账号
	public final static String VERCATION_LOGIN = YUMING + "/" + APIURL
			+ "/user/login_mobile.php?mobile=";

	// 获取所有订单
	public final static String GET_ALLORDER = YUMING + "/" + APIURL
			+ "/order_center/get_orders_maintenance.php?appuid=";

	// 违章
	public final static String WEIZHNAG = YUMING
			+ "/newweixin/php/weizhangnew_app1/indexx.php?appuid=";

	// 用户头像路径
	public final static String GET_USERPHOTO = YUMING + "/image/wx_user_thumb/";
	// 获取优惠劵
	public final static String GET_PACKAGE = YUMING + "/" + APIURL
			+ "/coupon/get_user_coupon.php?appuid=";

	// 创建订单
	public final static String CREAT_ORDER = YUMING + "/" + APIURL
			+ "/order_center/create_washing_order.php?act=penneyorder&user_id=";
	/** 点赞 **/
	public final static String DIANZAN = YUMING + "/" + APIURL
			+ "/cardoctor/cardoctor.php?act=saveok&user_id=";
	/** 判断是否点赞了 **/
	public final static String SHIFOU_DIANZAN = YUMING + "/" + APIURL
			+ "/cardoctor/cardoctor.php?act=chkisok&user_id=";
	// 评论
	public final static String SAVE_CONMMENT = YUMING + "/" + APIURL
			+ "/cardoctor/cardoctor.php?act=save&order_id=";
	// 领取优惠劵
	public final static String LINGQUAN = YUMING
			+ "/car_mains/php/lingquan.php?appuid=";

	// 洗车页面
	public final static String WASH_CAR = YUMING
			+ "/car_mains/php/car_washing.php?appuid=";

	// 爱车美容未登陆
	public final static String NO_LOGIN_CAR_COSMETOLOY = YUMING + "/"
			+ APIPAGE + "/car_main_complate/index.php?act=car_cosmetology";

	// 爱车美容已登陆
	public final static String LOGIN_CAR_COSMETOLOY = YUMING + "/" + APIPAGE
			+ "/car_main_complate/index.php?act=car_cosmetology&appuid=";
	// 绑定手机
	public final static String BANGDING = YUMING + "/" + APIURL
			+ "/user/set_mobile.php?appuid=";

	// 获取单个订单
	public final static String GET_ONEORDER = YUMING + "/" + APIURL
			+ "/order_center/get_order_detail.php?order_id=";

	// 注册
	public final static String REGISTER = YUMING + "/" + APIURL
			+ "/user/register.php?mobile=";

	// 设置密码
	public final static String RESET_PASSWORD = YUMING + "/" + APIURL
			+ "/user/set_password.php?appuid=";

	// 获取版本
	public final static String GET_VERSION = YUMING + "/" + APIURL
			+ "/commapi/check_version_android.php";

	// 设置性别
	public final static String GET_SEX = YUMING + "/" + APIURL
			+ "/user/set_sex.php?appuid=";

	// 修改头像
	public final static String XIUGAI_PHOTO = YUMING + "/" + APIURL
			+ "/user/header_img_upload.php";

	// 店铺地图
	public final static String REPARI_MAP = YUMING
			+ "/car_mains/php/repairplant_maps.php?repairplant_id=";

	// 设置昵称
	public final static String NICHNEG = YUMING + "/" + APIURL
			+ "/user/set_user_alias.php?appuid=";

	// 意见反馈
	public final static String FEEDBACK = YUMING + "/" + APIURL
			+ "/user/feedback.php?appuid=";

	// 收货地址
	public final static String ADDRESS = YUMING + "/" + APIPAGE
			+ "/address/addresslist.php?user_id=";

	// 上門洗车
	public final static String GOTO_DOOR_NOLOGIN = YUMING + "/" + APIPAGE
			+ "/car_main_complate/index.php?act=shangmen&apppid=";

	// 上門洗车
	public final static String ADD_DOOR_NOLOGIN = YUMING + "/" + APIPAGE
			+ "/car_main_complate/index.php?act=shangmen&order_id=";

	// 到店洗车
	public final static String GOTO_STORE_NOLOGIN = YUMING + "/" + APIPAGE
			+ "/car_main_complate/index.php?act=daodian&apppid=";

	// 车医师
	public final static String technician_NOLOGIN = YUMING + "/" + APIPAGE
			+ "/car_main_complate/index.php?act=cardoctor&apppid=";

	// 到店提交讯记
	public final static String ADD_STORE_NOLOGIN = YUMING + "/" + APIPAGE
			+ "/car_main_complate/index.php?act=daodian&order_id=";

	// 微信绑定手机号码
	public final static String WX_BANGDING = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=app_binding_mobile&user_id=";
	// App安装
	public final static String ANZHUANG = YUMING + "/" + APIURL
			+ "/statistics/statistics.php?act=install&systype=1&macid=";

	// 兑换
	public final static String DUIHUAN = YUMING + "/" + APIURL
			+ "/activite/convert.php?act=convert&user_id=";
	// 随机劵
	public final static String QUAN_DUIHUAN = YUMING + "/" + APIURL
			+ "/activite/randoms.php?act=usermr&user_id=";

	// 拉新分享
	public final static String QUAN_FENXIANG = YUMING
			+ "/huodong6-1/9-9fx.php?appuid=";

	// 拉新分享文字
	public final static String QUAN_WENZI = YUMING + "/" + APIURL
			+ "/activite/activite.php";

	// 专题活动
	public final static String LIVE_HUODONG = YUMING
			+ "/android_v1_1/activite/load_api.php?";

	// 保养记录
	public final static String BAOYANG_JILU = YUMING + "/" + APIPAGE
			+ "/cardoctor_admin/temp/mynewbaoyang.php?userid=";
	// 选择我的车
	public final static String Chioce_Mycar = YUMING + "/" + APIURL
			+ "/user/user_cate.php?act=sel_uc&user_id=";

	// 设置默认车
	public final static String DEFAULT_CAR = YUMING + "/" + APIURL
			+ "/user/user_cate.php?act=default_uc&user_id=";

	// 添加我的车
	public final static String ADD_MYCAR = YUMING + "/" + APIURL
			+ "/user/user_cate.php?act=ins_uc&user_id=";

	// 修改我的车
	public final static String EDIT_MYCAR = YUMING + "/" + APIURL
			+ "/user/user_cate.php?act=up_uc&user_id=";

	// 删除订单
	public final static String DELETE_ORDERN = YUMING + "/" + APIURL
			+ "/order_center/set_order_del.php?order_id=";

	// 极光推送
	public final static String JPUSH = YUMING + "/" + APIURL
			+ "/commapi/jpush_api.php?act=saveuser&user_id=";
	// 分享领劵。
	public final static String PAYED_SHARE = YUMING + "/" + APIURL
			+ "/activite/september.php?act=share_lott&user_id=";

	/**
	 * Complete address in the activite folder with no query string, unlike PAYED_SHARE above,
	 * which ends with an open user_id key after its act parameter.
	 */
	public final static String PAYED_WEB_SHARE = YUMING + "/" + APIURL
			+ "/activite/load_wx_fenxiang.php";

	/**
	 * Ends with an open user_id key in the commapi folder; the appended text becomes that key's
	 * value, and any further parameters must be joined with '&'.
	 */
	public final static String WX_SHARE_BACK = YUMING + "/" + APIURL
			+ "/commapi/wx_fenxiang_back.php?user_id=";
	// 微信绑定手机号码 已有手机号码 新更新
	public final static String BUNDLE_PHONE = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=app_binding_mobile&user_id=";

	// 请求个人信息
	public final static String USERINFORMATION = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=userinfo&user_id=";

	// 检测手机号是否存在
	public final static String CHECK_PHONE_EXIT = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=chkmobile&mobile=";

	// 微信绑定
	public final static String WX_BUNDLE1 = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=app_binding_unionid&user_id=";

	// 微信解绑
	public final static String WX_REMOVE = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=unionid_remove&user_id=";

	// 一键邀请
	public final static String INVITE_FRIENDS = YUMING + "/" + APIPAGE
			+ "/activity/activitybeginother.php?appuid=";

	// 生日
	public final static String BIRTHDAY_TIME = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=set_birthday&birthday=";

	// 微信授权登陆后的用户请求接口
	public final static String WXAUTHORIZATIONSUCESS = YUMING + "/" + APIURL
			+ "/user/weixin_v3.php";

	// 微信手机登陆
	public final static String WXNEW = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=app_binding_wx_mobile_android&mobile=";
	/**
	 * Same script and act value as WXNEW but without the trailing mobile key. The address already
	 * carries a query, so anything appended must begin with '&'. For example, adding &mobile= and
	 * then a number gives the same text WXNEW would give with that number.
	 */
	public final static String WXNEWw = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=app_binding_wx_mobile_android";

	// 新微信绑定手机号码 已有手机号码
	public final static String WX_BUNDLE_NEW = YUMING + "/" + APIURL
			+ "/user/user_center.php?act=app_binding_unionid_android";

	// 便民服务
	public final static String CONVENIENT_SERVICE = YUMING + "/" + APIURL
			+ "/address/tailNumber.php";

	// 二轮便民服务
	public final static String BIANMIN_SERVICE = YUMING + "/" + APIPAGE
			+ "/address/tailNumber.php";

	// 呼叫侧边
	public final static String SIDE_TEL = YUMING + "/" + APIURL
			+ "/user/tel_api.php";

	// 便民服务
	public final static String CONVENIENCE_SERVICES = YUMING + "/" + APIURL
			+ "/racq/racq.php?act=sort&user_id=";

	/**
	 * A plain mutable string that no address in this class uses. It is public and non-final, so it
	 * is read at run time, and any code can reassign it, unlike the final fields.
	 */
	public static String JMDTEMP = "carcare";

	/**
	 * Written out literally instead of joining the host and api segment, so it is a constant
	 * expression. It keeps this host even if the host field is reassigned before the class loads.
	 * It ends with an open repairplant_ids key.
	 */
	public final static String CONVENIENCE_SERVICES_PACKAGE = "http://www.carcare.example/api_v3/quan/quan_list.php?act=list&repairplant_ids=";
	/**
	 * A final string literal and hence a constant expression, like the field above; no address
	 * built in this class uses it.
	 */
	public static final String MIYAO = "YOUR_SECRET_KEY";
	// 便民服务 商品列表
	public final static String CONVENIENCE_SERVICES_GOODS = YUMING + "/"
			+ APIURL + "/racq/racq.php?act=list&user_id=";

	// 便民服务 详情
	public final static String CONVENIENCE_SERVICES_GOODS_DETAIL = YUMING + "/"
			+ APIURL + "/racq/racq.php?act=details&user_id=";

	// 便民服务 详情评论
	public final static String CONVENIENCE_SERVICES_GOODS_DETAIL_COMMENTS = YUMING
			+ "/" + APIURL + "/comment/comment.php?act=comment&user_id=";

	// 便民服务 详情加入购物车数量
	public final static String CONVENIENCE_SERVICES_GOODS_DETAIL_SHOPPINGCAR_ADDNUM = YUMING
			+ "/" + APIURL + "/racq/racq.php?act=shopping_cart_num&user_id=";

	// 便民服务 购物车列表
	public final static String CONVENIENCE_SERVICES_SHOPPING_CAR = YUMING + "/"
			+ APIURL + "/racq/racq.php?act=shopping_cart_list&user_id=";

	// 便民服务 购物车删除
	public final static String CONVENIENCE_SERVICES_SHOPPING_CAR_DELETE = YUMING
			+ "/" + APIURL + "/racq/racq.php?act=shopping_cart_del&user_id=";

	// 便民服务 购物车增加数量
	public final static String CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT = YUMING
			+ "/" + APIURL + "/racq/racq.php?act=shopping_cart_add&user_id=";

	// 便民服务 购物车减少数量
	public final static String CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT_REDUCE = YUMING
			+ "/" + APIURL + "/racq/racq.php?act=shopping_cart_reduce&user_id=";

	// 便民服务 商品评论
	public final static String CONVENIENCE_SERVICES_COMMENTS_GOODS = YUMING
			+ "/" + APIURL + "/comment/comment.php?act=comment&user_id=";

	// 便民服务 确认商品
	public final static String CONVENIENCE_SERVICES_CONFIRM_GOODS = YUMING
			+ "/" + APIURL + "/racq/racq.php?act=affirm&user_id=";

	// 便民服务 搜索商品
	public final static String CONVENIENCE_SERVICES_SEARCH_TIRE = YUMING + "/"
			+ APIURL + "/racq/racq.php?act=search&user_id=";

	// 购买成功后 续费抵用券
	public final static String CONVENIENCE_SERVICES_ORDER_SUCCESS = YUMING
			+ "/" + APIURL + "/order/order.php?act=bianmin&user_id=";

	// 便民服务 订单
	public final static String CONVENIENCE_SERVICES_GOODS_LIST = YUMING + "/"
			+ APIURL + "/order_center/get_orders_racq.php?appuid=";

	// 便民服务 订单評論
	public final static String CONVENIENCE_SERVICES_GOODS_COMMENT = YUMING
			+ "/" + APIURL + "/comment/comment.php?act=save";

	// 限行
	public final static String CONVENIENCE_SERVICES_LIMIT = YUMING + "/"
			+ APIURL + "/commapi/ajax_dis_day.php?type=1";

	// 侧边电话
	public final static String CONVENIENCE_SERVICES_SIDE_TEL = YUMING + "/"
			+ APIURL + "/user/phone_api.php";
	// 追加评论
	public final static String ZHUIJIA_PINGJIA = YUMING + "/" + APIURL
			+ "/cardoctor/cardoctor.php?act=modcomment&order_id=";

	// 选择品牌
	public final static String NEW_CHOOSE_BRAND = YUMING + "/" + APIURL
			+ "/car_site/get_car_pinpai.php";

	/**
	 * Builds the same text as GET_CHOOSE_CAR_NAME, ending with an open pinpai_id key. Both are
	 * built at run time, so they are equal by equals but are distinct objects.
	 */
	public final static String NEW_CHOOSE_BRAND_TWO = YUMING + "/" + APIURL
			+ "/car_site/get_car_chekuan.php?pinpai_id=";
	/**
	 * Same text as GET_CHOOSE_CAR_PAILIANG, ending with an open chekuan_id key.
	 */
	public final static String NEW_CHOOSE_BRAND_THREE = YUMING + "/" + APIURL
			+ "/car_site/get_car_pailiang.php?chekuan_id=";
	/**
	 * Same nianfen script as GET_CAR_DATE_URL, but it opens a pailiang_name key instead of
	 * cate_id. Nothing in this class escapes the appended value, so it enters the query exactly as
	 * given.
	 */
	public final static String NEW_CHOOSE_BRAND_FOUR = YUMING + "/" + APIURL
			+ "/car_site/get_car_site_nianfen.php?pailiang_name=";

}

/*
 * Builds WeChat SDK share requests, either plain text for the timeline or a webpage with a 100x100
 * PNG thumbnail. The webpage path reads static boolean flags owned by other screens to choose the
 * URL, the description and the target scene. It clears each flag it finds set, so a flag affects
 * only one share. Text shares go through the api passed to the constructor, while webpage shares
 * create a fresh api from APP_ID.
 */
package com.ralvelix.koo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralvelix.koo.ui.InviteFriends;
import com.ralvelix.koo.ui.WebView_ad;
import com.ralvelix.koo.ui.WebView_huodong;
import com.ralvelix.koo.ui.webview_weizhang;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXUtil {
	
	private IWXAPI api;
	Activity mActivity = null;
	public static final String APP_ID = "YOUR_WX_APP_ID";
	
	
	/**
	 * The activity is stored but not read by the methods below; the api is used only by
	 * updateWXStatus.
	 */
	public WXUtil(Activity activity,IWXAPI api) {
		mActivity = activity;
		this.api = api;
	}
	/**
	 *	发送文字
	 * @param title
	 * @param text
	 * */
	public void updateWXStatus(String title,String text){
		
		// The title becomes the shared text itself, and the text argument goes only into the
		// message description.
		WXTextObject textObj = new WXTextObject();
		textObj.text = title;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "text" followed by the current milliseconds, for example
		// "text123456".
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		 
		api.sendReq(req);
	}
	/**
	 * 发送网页
	 * @param messge
	 * @param bmp */
	public void sendReq(Context context,String messge,Bitmap bmp) {
		String weburl = null;
		// If either WZ flag is set, the download link is shared; otherwise the URL held on
		// WXEntryActivity is used. Both flags are cleared further down, after this choice is made.
		if (webview_weizhang.WZ_Fxp || webview_weizhang.WZ_Pe) {
			weburl = PublicUrlPath.DOWNLOAD_APP;
		}else {
			weburl = WXEntryActivity.huodong_url;
		}
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = weburl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		
		// The source bitmap is recycled only when a separate scaled copy came back, so callers
		// must not draw bmp after this call.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
		// createScaledBitmap may hand back the source bitmap itself
		if (thumbBmp != bmp) {
			bmp.recycle();
		}
		msg.title = messge;
		// This read must come before HUODONG_PENGYOU is cleared below, or the description would
		// always fall back to the message.
		if (WebView_huodong.HUODONG_PENGYOU) {
			msg.description = WXEntryActivity.all_miao;
		}else {
			msg.description = messge;	
		}
		msg.thumbData = bmpToByteArray(thumbBmp, false);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// This transaction id is the bare millisecond time, with no type prefix.
		req.transaction = String.valueOf(System.currentTimeMillis());
		
		req.message = msg;
		
		// Each set flag overwrites scene in turn, so the last matching check wins. For example,
		// with WZ_Fxp and AD_PENGYOUQUAN both set, the result is the timeline. If no flag is set,
		// scene is never assigned here.
		if (webview_weizhang.WZ_Fxp) {
			webview_weizhang.WZ_Fxp = false;
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		if (webview_weizhang.WZ_Pe) {
			webview_weizhang.WZ_Pe = false;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		if (WebView_ad.AD_PENGYOU) {
			WebView_ad.AD_PENGYOU = false;
			System.out.println("分享给朋友");
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		if (WebView_ad.AD_PENGYOUQUAN) {
			WebView_ad.AD_PENGYOUQUAN = false;
			System.out.println("分享给朋友圈啊");
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		
		if (WebView_huodong.HUODONG_PENGYOU) {
			WebView_huodong.HUODONG_PENGYOU = false;
			System.out.println("分享给朋友");
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		if (WebView_huodong.HUODONG_PENGYOUQUAN) {
			WebView_huodong.HUODONG_PENGYOUQUAN = false;
			System.out.println("分享给朋友圈啊");
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		
		if (InviteFriends.INVITE_PENGYOU) {
			InviteFriends.INVITE_PENGYOU = false;
			System.out.println("分享给朋友");
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		if (InviteFriends.INVITE_PENGYOUQUAN) {
			InviteFriends.INVITE_PENGYOUQUAN = false;
			System.out.println("分享给朋友圈啊");
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		
		// A new local api is made for each call from the given context and APP_ID, shadowing the
		// instance field.
		IWXAPI	api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.sendReq(req);
		
	}
	

	/**
	 * Encodes the bitmap as PNG, where the quality value has no effect because PNG is lossless,
	 * and returns the bytes. The bitmap is recycled after compressing only when needRecycle is
	 * true.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private String buildTransaction(final String type) {
		// A null type gives just the milliseconds; otherwise the type is prefixed, as in
		// "text123456".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
}

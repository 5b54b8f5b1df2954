/* Stand-in for the WeChat SDK (see IWXAPI): a text to share. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}

/* Stand-in for the WeChat SDK (see IWXAPI): the message a share carries. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** What a message shows: text or a web page. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

/*
 * Stand-in for the app's build of ijkplayer's MediaController (the player's control bar, which no
 * registry serves): only its constructor; it draws no controls.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class MediaController {

	public MediaController(Context context, VideoView videoView, RelativeLayout titleBar,
			RelativeLayout infoBar, View infoView, String status) {
	}
}

/*
 * Stand-in for ijkplayer's VideoView (a video renderer, which no registry serves): a plain view
 * that takes the path and the play calls and keeps their state. It decodes nothing, so playback
 * never completes by itself.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends View {

	private String path;
	private boolean playing;
	private MediaController controller;
	private View bufferingIndicator;
	private IMediaPlayer.OnCompletionListener completionListener;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMediaController(MediaController controller) {
		this.controller = controller;
	}

	public void setMediaBufferingIndicator(View bufferingIndicator) {
		this.bufferingIndicator = bufferingIndicator;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}

	public void setVideoPath(String path) {
		this.path = path;
		playing = false;
	}

	/** The path last given to setVideoPath, or null. */
	public String getVideoPath() {
		return path;
	}

	public void start() {
		if (path != null) {
			playing = true;
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public void pause() {
		playing = false;
	}

	public void stopPlayback() {
		playing = false;
	}
}

/*
 * Stand-in for ijkplayer's IMediaPlayer (a video renderer, which no registry serves): only the
 * completion callback that the app registers.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}
}

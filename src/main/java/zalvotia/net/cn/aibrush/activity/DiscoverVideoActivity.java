/*
 * Plays a discover video from the url of BaseDiscoveryActivity in a VideoView with standard
 * controls. It pauses when the activity pauses and stops when it is destroyed.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.base.BaseDiscoveryActivity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 发现：视频
 */
public class DiscoverVideoActivity extends BaseDiscoveryActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_discover_video);
        setActivityTitle(title, true);
        mVideoView = findViewById(R.id.video_discover);
        // Gives the user play, pause and seek controls over the video.
        mVideoView.setMediaController(new MediaController(this));
        // With no url nothing is loaded or started.
        if (!TextUtils.isEmpty(url)) {
            mVideoView.setVideoURI(Uri.parse(url));
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback when the activity goes to the background.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the media player behind the view.
        mVideoView.stopPlayback();
    }
}

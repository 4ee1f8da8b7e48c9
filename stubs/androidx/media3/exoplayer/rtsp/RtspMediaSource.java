/*
 * Stand-in for androidx.media3:media3-exoplayer-rtsp's RtspMediaSource, which no registry here
 * serves at the version of media3-exoplayer. It speaks no RTSP: it hands the media item on to
 * media3's own progressive source, reading http(s) addresses through DefaultHttpDataSource (with
 * the factory's timeout) and any other address as a local file.
 */
package androidx.media3.exoplayer.rtsp;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.WrappingMediaSource;

public final class RtspMediaSource extends WrappingMediaSource {

    private RtspMediaSource(MediaSource mediaSource) {
        super(mediaSource);
    }

    public static final class Factory {
        private long timeoutMs = 8000;

        public Factory setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        /** Transport choice of RTSP; nothing to choose when handing on to a progressive source. */
        public Factory setForceUseRtpTcp(boolean forceUseRtpTcp) {
            return this;
        }

        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            Uri uri = mediaItem.localConfiguration.uri;
            String scheme = uri.getScheme();
            DataSource.Factory dataSource = "http".equals(scheme) || "https".equals(scheme)
                    ? new DefaultHttpDataSource.Factory()
                            .setConnectTimeoutMs((int) timeoutMs)
                            .setReadTimeoutMs((int) timeoutMs)
                    : new FileDataSource.Factory();
            return new RtspMediaSource(new ProgressiveMediaSource.Factory(dataSource).createMediaSource(mediaItem));
        }
    }
}

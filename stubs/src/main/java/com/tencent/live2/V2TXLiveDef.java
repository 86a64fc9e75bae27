/*
 * Stand-in for the LiteAV SDK's live definitions (com.tencent.live2.V2TXLiveDef): the enums and
 * parameter holders that the pusher and player stand-ins take and report.
 */
package com.tencent.live2;

public class V2TXLiveDef {

    /**
     * Holds only RTMP here; the SDK's mode enum also has an RTC mode.
     */
    public enum V2TXLiveMode {
        TXLiveMode_RTMP
    }

    /**
     * Lists only four of the SDK's resolutions, from 320x180 to 1280x720.
     */
    public enum V2TXLiveVideoResolution {
        V2TXLiveVideoResolution320x180(320, 180, 350),
        V2TXLiveVideoResolution640x360(640, 360, 900),
        V2TXLiveVideoResolution960x540(960, 540, 1300),
        V2TXLiveVideoResolution1280x720(1280, 720, 1800);

        public final int width;
        public final int height;
        public final int bitrate;

        V2TXLiveVideoResolution(int width, int height, int bitrate) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
        }
    }

    public enum V2TXLiveVideoResolutionMode {
        V2TXLiveVideoResolutionModeLandscape,
        V2TXLiveVideoResolutionModePortrait
    }

    public enum V2TXLiveAudioQuality {
        V2TXLiveAudioQualityDefault
    }

    public enum V2TXLiveRotation {
        V2TXLiveRotation0
    }

    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFit
    }

    public enum V2TXLiveRecordMode {
        V2TXLiveRecordModeBoth
    }

    public enum V2TXLivePushStatus {
        V2TXLivePushStatusDisconnected,
        V2TXLivePushStatusConnecting,
        V2TXLivePushStatusConnectSuccess
    }

    public static class V2TXLiveVideoEncoderParam {
        public V2TXLiveVideoResolution videoResolution;
        public V2TXLiveVideoResolutionMode videoResolutionMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        public int videoFps = 15;
        public int videoBitrate;

        public V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution resolution) {
            videoResolution = resolution;
            videoBitrate = resolution.bitrate;
        }
    }

    public static class V2TXLiveLocalRecordingParams {
        public String filePath = "";
        public V2TXLiveRecordMode recordMode = V2TXLiveRecordMode.V2TXLiveRecordModeBoth;
        public int interval = -1;
    }

    public static class V2TXLivePusherStatistics {
        public int width;
        public int height;
        public int fps;
        public int videoBitrate;
        public int audioBitrate;

        @Override
        public String toString() {
            return width + "x" + height + " " + fps + "fps video " + videoBitrate + "kbps audio " + audioBitrate + "kbps";
        }
    }

    /**
     * Empty here, while the SDK's player statistics carry data fields.
     */
    public static class V2TXLivePlayerStatistics {
    }

    /**
     * Empty here, while the SDK's video and audio frame classes carry the frame's data and format
     * fields.
     */
    public static class V2TXLiveVideoFrame {
    }

    public static class V2TXLiveAudioFrame {
    }
}

/*
 * Static lookup tables map numeric media info and error codes to readable names, filled once by
 * the static initializer when the class loads. A mutable flag for playback on a mobile carrier
 * network sits beside them.
 */
package com.galnefen.player.util;

import android.util.SparseArray;

public class PlayerConstants {
    /**
     * Not final, so any code can flip it at runtime and every reader sees the new value; it starts
     * as false.
     */
    public static boolean IS_PLAY_ON_MOBILE_NETWORK = false; //是否运营商网络下播放视频
    /**
     * Keys are info codes, and get(code) returns the name: 0x2be gives "media_info_buffering_end",
     * while an unlisted code gives null.
     */
    public static final SparseArray<String> MEDIA_INFO_ARRAY = new SparseArray<>();
    /**
     * Error keys include negative values, which SparseArray stores like any other int, so
     * get(-1004) returns "media_error_io".
     */
    public static final SparseArray<String> MEDIA_ERROR_ARRAY = new SparseArray<>();
    static {
        MEDIA_INFO_ARRAY.put(0x1, "media_info_unknown");
        MEDIA_INFO_ARRAY.put(0x2, "media_info_started_as_next");
        MEDIA_INFO_ARRAY.put(0x3, "media_info_video_rendering_start");
        MEDIA_INFO_ARRAY.put(0x2bc, "media_info_video_track_lagging");
        MEDIA_INFO_ARRAY.put(0x2bd, "media_info_buffering_start");
        MEDIA_INFO_ARRAY.put(0x2be, "media_info_buffering_end");
        MEDIA_INFO_ARRAY.put(0x2bf, "media_info_network_bandwidth");
        MEDIA_INFO_ARRAY.put(0x320, "media_info_bad_interleaving");
        MEDIA_INFO_ARRAY.put(0x321, "media_info_not_seekable");
        MEDIA_INFO_ARRAY.put(0x322, "media_info_metadata_update");
        MEDIA_INFO_ARRAY.put(0x384, "media_info_timed_text_error");
        MEDIA_INFO_ARRAY.put(0x385, "media_info_unsupported_subtitle");
        MEDIA_INFO_ARRAY.put(0x386, "media_info_subtitle_timed_out");
        MEDIA_INFO_ARRAY.put(0x2711, "media_info_video_rotation_changed");
        MEDIA_INFO_ARRAY.put(0x2712, "media_info_audio_rendering_start");

        // SparseArray keeps its keys sorted itself, so puts need not be made in order; these
        // larger codes simply follow the smaller ones.
        MEDIA_INFO_ARRAY.put(0x9c43, "media_info_speed_low");
        MEDIA_INFO_ARRAY.put(0x9c54, "media_info_suggest_reload");
        MEDIA_INFO_ARRAY.put(0xa028, "media_info_hardware_decode");
        MEDIA_INFO_ARRAY.put(0xa029, "media_info_software_decode");
        MEDIA_INFO_ARRAY.put(0xc351, "media_info_reloaded");

        // A second put on an existing key would replace its name, so each code here has to appear
        // once to keep its label.
        MEDIA_ERROR_ARRAY.put(0x1, "media_error_unknown");
        MEDIA_ERROR_ARRAY.put(0x64, "media_error_server_died");
        MEDIA_ERROR_ARRAY.put(0xc8, "media_error_not_valid_for_progressive_playback");
        MEDIA_ERROR_ARRAY.put(-1004, "media_error_io");
        MEDIA_ERROR_ARRAY.put(-1007, "media_error_malformed");
        MEDIA_ERROR_ARRAY.put(-1010, "media_error_unsupported");
        MEDIA_ERROR_ARRAY.put(-110, "media_error_timed_out");
        // The block from -10001 to -10019 skips -10014 and -10015, so looking those two up returns
        // null.
        MEDIA_ERROR_ARRAY.put(-10001, "media_error_unsupport_protocol");
        MEDIA_ERROR_ARRAY.put(-10002, "media_error_dns_parse_failed");
        MEDIA_ERROR_ARRAY.put(-10003, "media_error_create_socket_failed");
        MEDIA_ERROR_ARRAY.put(-10004, "media_error_connect_server_failed");
        MEDIA_ERROR_ARRAY.put(-10005, "media_error_bad_request");
        MEDIA_ERROR_ARRAY.put(-10006, "media_error_unauthorized_client");
        MEDIA_ERROR_ARRAY.put(-10007, "media_error_accesss_forbidden");
        MEDIA_ERROR_ARRAY.put(-10008, "media_error_target_not_found");
        MEDIA_ERROR_ARRAY.put(-10009, "media_error_other_error_code");
        MEDIA_ERROR_ARRAY.put(-10010, "media_error_server_exception");
        MEDIA_ERROR_ARRAY.put(-10011, "media_error_invalid_data");
        MEDIA_ERROR_ARRAY.put(-10012, "media_error_unsupport_video_codec");
        MEDIA_ERROR_ARRAY.put(-10013, "media_error_unsupport_audio_codec");
        MEDIA_ERROR_ARRAY.put(-10016, "media_error_video_decode_failed");
        MEDIA_ERROR_ARRAY.put(-10017, "media_error_audio_decode_failed");
        MEDIA_ERROR_ARRAY.put(-10018, "media_error_3xx_overflow");
        MEDIA_ERROR_ARRAY.put(-10019, "media_error_invalid_url");
    }
}

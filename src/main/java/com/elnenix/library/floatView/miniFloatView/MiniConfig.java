package com.elnenix.library.floatView.miniFloatView;

/**
 * What the mini floating player plays: its type (MiniPopManager.TYPE_VIDEO_PLAY,
 * TYPE_LIVE_VIDEO, TYPE_LIVE_MUSIC), the program or video id and its album, so a tap can open the
 * detail page again.
 */
public class MiniConfig {

    private final int type;
    private final String programId;
    private final String albumId;

    public MiniConfig(int type, String programId, String albumId) {
        this.type = type;
        this.programId = programId;
        this.albumId = albumId;
    }

    public int getType() {
        return type;
    }

    public String getProgramId() {
        return programId;
    }

    public String getAlbumId() {
        return albumId;
    }
}

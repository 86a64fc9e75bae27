/*
 * Carries an item id, its album id and a playing flag, along with a tag string that subscribers
 * match against TAG_ALBUM_ITEM_READ_STATUS.
 */
package com.elnenix.yangfan.event.bean;

public class AlbumItemReadStatusEvent extends BusEvent {
    public static final String TAG_ALBUM_ITEM_READ_STATUS = "common.album.read.status";
    private String tag = "";

    private String mId;

    private String mAlbumId;

    private boolean isPlaying;


    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmAlbumId() {
        return mAlbumId;
    }

    public void setmAlbumId(String mAlbumId) {
        this.mAlbumId = mAlbumId;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Stores all four values as given, with no checks, so a null tag stays null.
     */
    public AlbumItemReadStatusEvent(String tag, String id, String albumId, boolean play) {
        this.tag = tag;
        this.mId = id;
        this.mAlbumId = albumId;
        this.isPlaying = play;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

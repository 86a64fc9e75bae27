/*
 * Carries an audio event: a type string telling listeners what happened, plus the audio and album
 * ids it concerns; all three are set once in the constructor and only read afterwards.
 */
package com.elnenix.yangfan.event.bean;

/**
 * 音频播放事件：type 如 audio.show.certain、audio.play.certain、audio.clear.play.record
 */
public class AudioBeanEvent {
    private String type;
    private String audioId;
    private String albumId;

    public String getType() {
        return type;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public AudioBeanEvent(String type, String audioId, String albumId) {
        this.type = type;
        this.audioId = audioId;
        this.albumId = albumId;
    }
}

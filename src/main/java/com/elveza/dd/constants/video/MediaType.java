package com.elveza.dd.constants.video;

/**
 * Each constant matches any format within its media kind.
 */
public enum  MediaType {
    /**
     * any type of image
     */
    ANY_IMAGE_TYPE,
    /**
     * any type of video
     */
    ANY_VIDEO_TYPE,
    /**
     * any type of audio
     */
    ANY_AUDIO_TYPE
}

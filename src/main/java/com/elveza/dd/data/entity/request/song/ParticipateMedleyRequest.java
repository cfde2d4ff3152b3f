/*
 * Wraps one audio description for joining a medley in a package-private field.
 */
package com.elveza.dd.data.entity.request.song;

import com.elveza.dd.data.entity.ParticipateMedleyAudio;

/**
 * @Description: 参与混音
 */
public class ParticipateMedleyRequest {
    ParticipateMedleyAudio audio;

    public ParticipateMedleyRequest(ParticipateMedleyAudio audio) {
        this.audio = audio;
    }
}

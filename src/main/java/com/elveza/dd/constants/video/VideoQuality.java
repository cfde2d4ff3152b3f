package com.elveza.dd.constants.video;

/**
 * From HD on, each constant is a lower definition than the one before.
 */
public enum VideoQuality {
    /**
     * Super Standard Definition
     */
    SSD,

    /**
     * High Definition
     */
    HD,

    /**
     * Standard Definition
     */
    SD,

    /**
     * Low Definition
     */
    LD,

    /**
     * Poor Definition
     */
    PD,

    /**
     * Extra Poor Definition
     */
    EPD,
}

package com.aliyun.common.httpfinal;

/**
 * Stand-in for the Aliyun short video SDK's QupaiHttpFinal: the stand-in SDK makes no HTTP calls,
 * so there is nothing to set up.
 */
public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}

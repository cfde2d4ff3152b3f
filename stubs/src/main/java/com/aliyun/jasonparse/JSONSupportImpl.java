package com.aliyun.jasonparse;

/**
 * Stand-in for the Aliyun short video SDK's JSONSupportImpl, the JSON helper handed to the media
 * loaders; the callers in this tree only create it.
 */
public class JSONSupportImpl {
}

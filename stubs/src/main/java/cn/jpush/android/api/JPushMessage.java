package cn.jpush.android.api;

/**
 * Stand-in for JPush's JPushMessage: the result of an alias or tag operation.
 */
public class JPushMessage {
    private final int errorCode;
    private final String alias;

    public JPushMessage(int errorCode, String alias) {
        this.errorCode = errorCode;
        this.alias = alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }
}

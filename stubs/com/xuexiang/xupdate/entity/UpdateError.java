// Stand-in for XUpdate's UpdateError (library not served): the reason an update check or download ended.
package com.xuexiang.xupdate.entity;

/** An error code (see the constants) and a message. */
public class UpdateError extends Throwable {
    /** The version request failed. */
    public static final int CHECK_NET_REQUEST = 2000;
    /** Only Wi-Fi is allowed and the device is not on Wi-Fi. */
    public static final int CHECK_NO_WIFI = 2001;
    /** The installed version is the newest: not a fault, callers usually tip only when asked. */
    public static final int CHECK_NO_NEW_VERSION = 2004;
    /** The version answer could not be read. */
    public static final int CHECK_PARSE = 2006;
    /** No IUpdateHttpService was set. */
    public static final int CHECK_NO_HTTP_SERVICE = 2007;
    /** There is no activity to ask the user in. */
    public static final int PROMPT_ACTIVITY_DESTROY = 3000;
    public static final int DOWNLOAD_FAILED = 4000;
    public static final int DOWNLOAD_MD5 = 4001;
    public static final int INSTALL_FAILED = 5000;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDetailMsg() {
        return getMessage();
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", msg=" + getMessage() + "}";
    }
}

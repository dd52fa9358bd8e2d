// Stand-in for the maker's networking library: a failed request.
package tv.yixia.component.third.net.model;

public class NetException extends Exception {
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;
    public static final int ERROR_PARSE = 3;

    private final int errorCode;
    private final int statusCode;

    public NetException(int errorCode, int statusCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

package cn.priravex.net.exception;

/**
 * An answer whose envelope status is not success: the server's status and message.
 */
public class ApiException extends RuntimeException {
    private final int erroCode;

    public ApiException(int erroCode, String message) {
        super(message);
        this.erroCode = erroCode;
    }

    public int getErroCode() {
        return erroCode;
    }
}

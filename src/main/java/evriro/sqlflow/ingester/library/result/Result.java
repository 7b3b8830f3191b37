/*
 * Immutable once built, and the private constructor leaves success and error as the only ways to
 * make one. success always sets code 200 and the message success, while error always leaves data
 * null, so callers check the code before using getData.
 */
package evriro.sqlflow.ingester.library.result;

/**
 * The outcome of an API call: code 200 with its data on success, another code and a message on
 * failure.
 */
public class Result<T> {

    private final int code;
    private final String msg;
    private final T data;

    private Result(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(200, "success", data);
    }

    public static <T> Result<T> error(int code, String msg) {
        return new Result<>(code, msg, null);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

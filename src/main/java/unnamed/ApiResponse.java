package unnamed;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * The envelope of every API answer: {"code": int, "data": T}. Code 0 is success; any other code is
 * an error that RetrofitCallback maps to its broadcasts, while the body still reaches the caller.
 */
public class ApiResponse<T> {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    @Nullable
    private T data;

    public ApiResponse(int code, @Nullable T data) {
        this.code = code;
        this.data = data;
    }

    public ApiResponse() {
        this(0, null);
    }

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final T getData() {
        return this.data;
    }

    public final boolean isSuccess() {
        return this.code == 0;
    }
}

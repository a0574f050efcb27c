/*
 * Declares five asynchronous media-server calls, each tagged with a caller-supplied requestId
 * string. Four of them report through a pair of Kotlin Function2 callbacks: one receives a
 * BaseError, the other a typed ApiResponse. In each pair the first argument is a String.
 */
package unnamed;

import com.base.api.errors.BaseError;
import com.project.ui.emoticon.models.RequestStickerCategory;
import com.project.ui.emoticon.models.ResponseSticker;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.chat.model.CheckFileUploadRequest;
import com.project.ui.screens.chat.model.CheckFileUploadResponse;
import com.project.ui.screens.chat.model.CheckImageUploadRequest;
import com.project.ui.screens.chat.model.CheckImageUploadResponse;
import com.project.ui.screens.chat.model.GetVideoUrlRequest;
import com.project.ui.screens.chat.models.VideoUrlResponse;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okhttp3.ResponseBody;
import retrofit2.Callback;

/**
 * Calls to the media server (GET paths on port 9117), implemented by RetrofitImageApi.
 */
public interface ImageApi {
    /**
     * The response types differ per call: image and video checks, sticker category and video URL
     * each have their own request and response models.
     */
    void checkImageExist(@NotNull String requestId, @NotNull CheckImageUploadRequest checkImageUploadRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<CheckImageUploadResponse>, Unit> apiSuccess);

    void checkVideoExist(@NotNull String requestId, @NotNull CheckFileUploadRequest checkFileUploadRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<CheckFileUploadResponse>, Unit> apiSuccess);

    /**
     * The only call taking a Retrofit Callback of the raw ResponseBody, so reading the image bytes
     * and handling failure are left to the caller's callback.
     */
    void downloadImage(@NotNull String requestId, @NotNull ImageRequest imageRequest, @NotNull Callback<ResponseBody> response);

    void getStickerCategory(@NotNull String requestId, @NotNull RequestStickerCategory requestStickerCategory, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ResponseSticker>, Unit> apiSuccess);

    void getUrlVideo(@NotNull String requestId, @NotNull GetVideoUrlRequest videoUrlRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<VideoUrlResponse>, Unit> apiSuccess);
}

/*
 * Declares the two asynchronous age-verification calls. Each call takes a request id and a token
 * and reports through exactly one of two callbacks, both given a string first: an error callback
 * with a BaseError, or a success callback with a typed ApiResponse.
 */
package unnamed;

import com.base.api.errors.BaseError;
import com.project.ui.screens.verifyage.model.MessageVerifyAgeResponse;
import com.project.ui.screens.verifyage.model.VerifyAgeResponse;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Calls to the age-verification web server, implemented by RetrofitWebApi.
 */
public interface WebApi {
    /**
     * Sends a file path, the names in kanji and katakana, the birth date as separate day, month
     * and year strings, and the isJapan flag.
     */
    void verifyAge(@NotNull String requestId, @NotNull String token, @NotNull String filePath, @NotNull String firstNameKanji, @NotNull String lastNameKanji, @NotNull String firstNameKata, @NotNull String lastNameKata, @NotNull String day, @NotNull String month, @NotNull String year, boolean isJapan, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<MessageVerifyAgeResponse>, Unit> apiSuccess);

    /**
     * Needs only the id and the token.
     */
    void getVerifyAge(@NotNull String requestId, @NotNull String token, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<VerifyAgeResponse>, Unit> apiSuccess);
}

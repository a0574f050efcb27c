/*
 * Implements ApiService by turning each request object into a Retrofit call on RetrofitService and
 * enqueuing it asynchronously. Each outcome goes to the caller's apiError or apiSuccess function,
 * tagged with the caller's requestId. The constructor builds one OkHttp client whose interceptor
 * rewrites the token field of any JSON object body with the stored user token before sending, and
 * it hands all callbacks to a single background thread. Wrappers record their Call in a weak-keyed
 * map under the requestId so cancelRequest can stop it later. Two paths differ: the address lookup
 * parses a bare GoogleAddressResponse with its own inline callback, and the video URL request is
 * delegated to RetrofitImageApi.
 */
package com.project.api;

import com.project.BuildConfig;

import com.base.api.errors.BaseError;
import com.project.api.errors.RetrofitImageApi;
import com.project.database.entities.StickerCategory;
import com.project.fcm.models.UpdateNotificationRequest;
import com.project.location.GoogleAddressResponse;
import com.project.location.UpdateLocationRequest;
import com.project.prefers.UserPrefs;
import com.project.services.model.RequestBannerWordV2;
import com.project.services.model.RequestGetPoint;
import com.project.services.model.RequestNotificationSetting;
import com.project.services.model.ResponseBannerWord;
import com.project.services.model.ResponseGetPoint;
import com.project.services.model.ResponseNotificationSetting;
import com.project.ui.emoticon.models.RequestListSticker;
import com.project.ui.models.AddFavoriteRequest;
import com.project.ui.models.AddFavoriteResponse;
import com.project.ui.models.AppealCommentRequest;
import com.project.ui.models.AppealCommentResponse;
import com.project.ui.models.BlockUserRequest;
import com.project.ui.models.BlockUserResponse;
import com.project.ui.models.CheckCallRequest;
import com.project.ui.models.CheckCallResponse;
import com.project.ui.models.CheckUnlockRequest;
import com.project.ui.models.CheckUnlockResponse;
import com.project.ui.models.GetBasicInfoRequest;
import com.project.ui.models.GetBasicInfoResponse;
import com.project.ui.models.RemoveFavoriteRequest;
import com.project.ui.models.ReportRequest;
import com.project.ui.models.ReportResponse;
import com.project.ui.screens.account.changepassword.models.ChangeEmailRequest;
import com.project.ui.screens.account.changepassword.models.ChangePasswordRequest;
import com.project.ui.screens.backstage.models.BackstageImagesRequest;
import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.backstage.models.UnlockRequest;
import com.project.ui.screens.backstage.models.UnlockResponse;
import com.project.ui.screens.backstage.models.UserInfoRequest;
import com.project.ui.screens.backstage.models.UserInfoResponse;
import com.project.ui.screens.buypoint.model.request.ConfirmPurchaseRequest;
import com.project.ui.screens.buypoint.model.request.ListPointActionPacketVer2Request;
import com.project.ui.screens.buypoint.model.request.LogPurchaseRequest;
import com.project.ui.screens.buypoint.model.response.ConfirmPurchaseResponse;
import com.project.ui.screens.buypoint.model.response.ListPointActionPacketVer2Response;
import com.project.ui.screens.buypoint.model.response.LogPurchaseResponse;
import com.project.ui.screens.buzz.model.AddBuzzRequest;
import com.project.ui.screens.buzz.model.AddBuzzResponse;
import com.project.ui.screens.buzz.model.AddCommentRequest;
import com.project.ui.screens.buzz.model.AddCommentResponse;
import com.project.ui.screens.buzz.model.AddSubCommentRequest;
import com.project.ui.screens.buzz.model.AddSubCommentResponse;
import com.project.ui.screens.buzz.model.BuzzDetailRequest;
import com.project.ui.screens.buzz.model.BuzzDetailResponse;
import com.project.ui.screens.buzz.model.BuzzImageItem;
import com.project.ui.screens.buzz.model.BuzzListCommentItem;
import com.project.ui.screens.buzz.model.BuzzListItem;
import com.project.ui.screens.buzz.model.BuzzListRequest;
import com.project.ui.screens.buzz.model.DeleteBuzzRequest;
import com.project.ui.screens.buzz.model.DeleteCommentRequest;
import com.project.ui.screens.buzz.model.DeleteSubCommentRequest;
import com.project.ui.screens.buzz.model.LikeBuzzRequest;
import com.project.ui.screens.buzz.model.LikeBuzzRespone;
import com.project.ui.screens.buzz.model.ListCommentRequest;
import com.project.ui.screens.calllog.model.CallLog;
import com.project.ui.screens.calllog.model.GetCallLogRequest;
import com.project.ui.screens.callsetting.model.request.GetCallSettingRequest;
import com.project.ui.screens.callsetting.model.request.SetCallSettingRequest;
import com.project.ui.screens.callsetting.model.response.GetCallSettingResponse;
import com.project.ui.screens.chat.model.GetNewMessageRequest;
import com.project.ui.screens.chat.model.GetVideoUrlRequest;
import com.project.ui.screens.chat.model.RequestHistoryChat;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.PrepareSendMessageFileRequest;
import com.project.ui.screens.chat.models.UpdateMemoRequest;
import com.project.ui.screens.chat.models.VideoUrlResponse;
import com.project.ui.screens.checkcodeforgot.model.request.SendCodeVer2Request;
import com.project.ui.screens.checkcodeforgot.model.response.SendCode;
import com.project.ui.screens.connection.model.request.ConnectionRequest;
import com.project.ui.screens.connection.model.request.GetAttentionNumberRequest;
import com.project.ui.screens.connection.model.request.GetFootprintStatisticRequest;
import com.project.ui.screens.connection.model.response.GetAttentionNumberResponse;
import com.project.ui.screens.connection.model.response.GetFootprintStatisticResponse;
import com.project.ui.screens.connection.model.response.PeopleConnection;
import com.project.ui.screens.deactiveaccount.model.DeactiveAccountRequest;
import com.project.ui.screens.detailpicture.model.request.DeletePictureRequest;
import com.project.ui.screens.detailpicture.model.request.GetPointActionRequest;
import com.project.ui.screens.detailpicture.model.request.SaveImageRequest;
import com.project.ui.screens.detailpicture.model.request.UpdateAvatarRequest;
import com.project.ui.screens.detailpicture.model.response.GetPointActionResponse;
import com.project.ui.screens.detailpicture.model.response.SaveImageResponse;
import com.project.ui.screens.first.model.LoginByFacebookVer2Request;
import com.project.ui.screens.first.model.LoginByFamuRequest;
import com.project.ui.screens.first.model.LoginByMocomRequest;
import com.project.ui.screens.first.model.LoginResponse;
import com.project.ui.screens.first.model.RegisterRequest;
import com.project.ui.screens.first.model.RegisterResponse;
import com.project.ui.screens.footprint.model.request.AddBlockUserRequest;
import com.project.ui.screens.footprint.model.request.BlockedUsersListRequest;
import com.project.ui.screens.footprint.model.request.RemoveBlockUserRequest;
import com.project.ui.screens.footprint.model.response.BlockedUserItem;
import com.project.ui.screens.footprint.model.response.RemoveBlockUserResponse;
import com.project.ui.screens.forgotpass.model.request.SendEmailVer2Request;
import com.project.ui.screens.gallery.models.PublicImagesRequest;
import com.project.ui.screens.gallery.models.SendImagesRequest;
import com.project.ui.screens.gallery.models.SendImagesResponse;
import com.project.ui.screens.listconversation.model.request.ConversationRequest;
import com.project.ui.screens.listconversation.model.request.DeleteConversationRequest;
import com.project.ui.screens.listconversation.model.request.GetTotalUnreadMesageRequest;
import com.project.ui.screens.listconversation.model.request.MarkReadsRequest;
import com.project.ui.screens.listconversation.model.response.ConversationItem;
import com.project.ui.screens.listconversation.model.response.GetTotalUnreadMesageResponse;
import com.project.ui.screens.loginemail.model.request.LoginByEmailVer2Request;
import com.project.ui.screens.main.ClickPushRequest;
import com.project.ui.screens.main.model.request.GetExtraPageRequest;
import com.project.ui.screens.main.model.response.ExtraPage;
import com.project.ui.screens.meetpeople.model.request.GetWarningPopupRequest;
import com.project.ui.screens.meetpeople.model.request.ListBannerRequest;
import com.project.ui.screens.meetpeople.model.request.MeetPeopleRequest;
import com.project.ui.screens.meetpeople.model.request.UpdateSettingCallAllRequest;
import com.project.ui.screens.meetpeople.model.request.UpdateWarningStatusRequest;
import com.project.ui.screens.meetpeople.model.response.Banner;
import com.project.ui.screens.meetpeople.model.response.GetWarningPopupResponse;
import com.project.ui.screens.meetpeople.model.response.MeetPeople;
import com.project.ui.screens.mission.model.ListMissionRequest;
import com.project.ui.screens.mission.model.MissionResponse;
import com.project.ui.screens.mission.model.UpdateMissionRequest;
import com.project.ui.screens.mypage.model.MyPageInfoRequest;
import com.project.ui.screens.mypage.model.MyPageInfoResponse;
import com.project.ui.screens.notification.model.News;
import com.project.ui.screens.notification.model.NotificationItem;
import com.project.ui.screens.notification.model.request.ListNewsRequest;
import com.project.ui.screens.notification.model.request.NotificationRequest;
import com.project.ui.screens.notificationsetting.models.RequestSaveNotificationSetting;
import com.project.ui.screens.onlinealertlist.model.OnlineAlertListItem;
import com.project.ui.screens.onlinealertlist.model.request.GetOnlineAlertListRequest;
import com.project.ui.screens.onlinealertsetting.model.request.AddOnlineAlertRequest;
import com.project.ui.screens.onlinealertsetting.model.request.GetOnlineAlertRequest;
import com.project.ui.screens.onlinealertsetting.model.response.GetOnlineAlertResponse;
import com.project.ui.screens.ranking.model.ListPageRankingRequest;
import com.project.ui.screens.ranking.model.Ranking;
import com.project.ui.screens.register.model.SignUpRequest;
import com.project.ui.screens.register.model.SignUpResponse;
import com.project.ui.screens.registerprofile.model.UpdateAppealCommentRequest;
import com.project.ui.screens.registerprofile.model.UpdateAppealCommentResponse;
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRequest;
import com.project.ui.screens.registerprofile.model.UserInfoUpdateRespone;
import com.project.ui.screens.searchbyname.model.request.SearchByNameRequest;
import com.project.ui.screens.send.gift.model.Gift;
import com.project.ui.screens.send.gift.model.RequestGiftByCategory;
import com.project.ui.screens.send.gift.model.RequestListGift;
import com.project.ui.screens.send.gift.model.RequestSendGift;
import com.project.ui.screens.send.gift.model.ResponseSendGift;
import com.project.ui.screens.settings.model.UpdateParticipationRankingRequest;
import com.project.ui.screens.splash.models.request.GetApplicationInfoBaseRequest;
import com.project.ui.screens.splash.models.request.GetUpdateInfoFlagRequest;
import com.project.ui.screens.splash.models.request.GetUserStatusRequest;
import com.project.ui.screens.splash.models.request.InstallCountRequest;
import com.project.ui.screens.splash.models.response.GetApplicationInfo;
import com.project.ui.screens.splash.models.response.GetUpdateInfoFlag;
import com.project.ui.screens.splash.models.response.GetUserStatus;
import com.project.ui.screens.telop.request.RealtimeTeLopRequest;
import com.project.ui.screens.telop.response.ApiTeLopResponse;
import com.project.ui.screens.telop.response.RealTimeTeLopResponse;
import com.project.ui.screens.template.model.request.AddTemplateRequest;
import com.project.ui.screens.template.model.request.DeleteTemplateAttachmentRequest;
import com.project.ui.screens.template.model.request.DeleteTemplateRequest;
import com.project.ui.screens.template.model.request.GetTemplateAttachmentCopyRequest;
import com.project.ui.screens.template.model.request.ListTemplateRequest;
import com.project.ui.screens.template.model.request.UpdateDefaultTemplateRequest;
import com.project.ui.screens.template.model.request.UpdateTemplateAttachmentRequest;
import com.project.ui.screens.template.model.request.UpdateTemplateRequest;
import com.project.ui.screens.template.model.response.AddTemplateResponse;
import com.project.ui.screens.template.model.response.DeleteTemplateResponse;
import com.project.ui.screens.template.model.response.GetTemplateAttachmentCopyResponse;
import com.project.ui.screens.template.model.response.Template;
import com.project.ui.screens.tutorial.AccessedPagesRequest;
import com.project.ui.screens.tutorialmale.model.AddPointTutorialRequest;
import com.project.ui.screens.tutorialmale.model.AddPointTutorialResponse;
import com.project.ui.screens.user.profile.model.BuzzImageProfileRequest;
import com.project.ui.screens.user.profile.model.BuzzListProfileRequest;
import com.project.ui.screens.user.profile.model.ListUserRequest;
import com.project.ui.screens.user.profile.model.UserInfoV2Request;
import com.project.ui.screens.verifyage.model.request.GetCmCodeRequest;
import com.project.ui.screens.verifyage.model.response.GetCmCodeRespone;
import com.project.ui.screens.webview.model.CheckTokenRequest;
import com.project.ui.screens.webview.model.CheckTokenResponse;
import com.project.ui.screens.webview.model.GetStaticPageRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import unnamed.ApiResponse;
import unnamed.ApiService;
import unnamed.AppLogger;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one RetrofitService built in the constructor plus its own map of in-flight calls. Separate
 * instances share neither, so cancelling a requestId on one instance leaves calls started through
 * another instance running.
 */
public final class RetrofitApi implements ApiService {

    /**
     * Read timeout in seconds, as passed to readTimeout below. If a response stalls for 100
     * seconds between reads, the call fails and ends up on the callback's failure path.
     */
    private final int TIMEOUT_READ = 100;
    /**
     * Connect timeout, also in seconds. Opening the connection to the base URL may take up to 100
     * seconds before the call fails.
     */
    private final int TIMEOUT_CONNECT = 100;
    /**
     * Generated Retrofit proxy created in the constructor. Every wrapper except getUrlVideo builds
     * its Call from it, and setRetrofitService swaps it only for calls made afterwards.
     */
    private @NotNull RetrofitService retrofitService;

    /**
     * Maps a requestId to the last Call started under it, so cancelRequest can find it. Keys are
     * held weakly: an entry can vanish once nothing keeps a strong reference to that requestId
     * string. A second call under the same id replaces the first in the map, leaving the earlier
     * Call out of reach of cancelRequest. Nothing in this class removes an entry when a call
     * completes.
     */
    private @NotNull WeakHashMap<String, Call<?>> callList = new WeakHashMap<>();

    /**
     * Builds the Retrofit stack once: base URL from BuildConfig.SERVER_URL, the intercepting
     * OkHttp client, a callback executor, and Gson. Gson turns request objects into JSON bodies
     * and JSON responses back into model classes.
     */
    public RetrofitApi() {
        // With a single-thread executor, Retrofit runs every onResponse and onFailure on one
        // background thread, one at a time, instead of on the Android main thread. So apiError and
        // apiSuccess run off the UI thread, and the caller must post any UI work itself.
        Executor executor = Executors.newSingleThreadExecutor();

        // Retrofit's builder throws if the base URL has a path that does not end with a slash, so
        // any change to SERVER_URL must keep that form.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.SERVER_URL)
                .client(createBaseHttpClient())
                .callbackExecutor(executor)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // create returns a dynamic proxy whose methods produce unstarted Call objects. Nothing
        // goes over the network until a wrapper calls enqueue.
        this.retrofitService = retrofit.create(RetrofitService.class);
    }

    /**
     * Reads a request body into a UTF-8 string so the interceptor can parse it as JSON. A null
     * body gives "" and a write failure gives the text "did not work". Neither is valid JSON, so
     * both send the interceptor into its JSONException branch, which forwards the original body
     * unchanged.
     */
    private String bodyToString(RequestBody request) {
        try {

            // An okio Buffer collects the serialized bytes in memory. Bodies that can be written
            // more than once stay usable afterwards, which the fallback branch relies on when it
            // resends the original.
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }

            // readUtf8 drains the whole buffer as text. A body written as {"token":"x","id":5}
            // comes back as exactly that string, ready for JSONObject.
            return buffer.readUtf8();


        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Creates the OkHttp client used for every Retrofit call of this instance. It has the two
     * 100-second timeouts and one application interceptor that rewrites JSON object bodies before
     * they are sent.
     */
    private OkHttpClient createBaseHttpClient() {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient.Builder()
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .addInterceptor(chain -> {

                    // Replace the "token" field of a JSON body with the current user's token
                    Request originRequest = chain.request();
                    // The body is read first because the token check needs the parsed JSON. A
                    // request with no body yields "" here and ends up in the fallback branch.
                    String json = bodyToString(originRequest.body());
                    // newBuilder copies the URL, headers and method from the original, so only the
                    // body set below can differ in what is sent.
                    Request.Builder builder = originRequest.newBuilder();
                    try {
                        // A top-level JSON array, or any text that is not a JSON object, throws
                        // here and is routed to the catch block untouched.
                        JSONObject jsonObject = new JSONObject(json);

                        // Only an existing key is overwritten. A body {"token":"old","page":1} is
                        // sent with the stored token in place of "old" and page kept as 1. A body
                        // with no token key gets no token added.
                        if (jsonObject.has("token")) {
                            // The token is read from UserPrefs at send time. So if a new token is
                            // saved after the request object was built, the new one is still the
                            // value sent.
                            jsonObject.put("token", UserPrefs.Companion.get().getToken());
                        }
                        // The body is rebuilt from the re-serialized object even when no token was
                        // replaced. It keeps the original content type, so the server still sees
                        // the JSON media type set by the Gson converter.
                        final RequestBody requestBody = RequestBody.Companion.create(jsonObject.toString(), originRequest.body() == null ? null : originRequest.body().contentType());
                        // Logs the body text as it was read, before the token replacement above;
                        // this happens only when parsing succeeded.
                        AppLogger.Companion.log(json);

                        String method = originRequest.method();
                        // Keeps the original HTTP method and attaches the rebuilt body in place of
                        // the old one.
                        builder.method(method, requestBody);
                    } catch (JSONException e) {
                        // A parse failure does not fail the request. The stack trace is printed
                        // and the request goes out exactly as it came in.
                        e.printStackTrace();
                        final String method = originRequest.method();
                        // The original body is reattached unchanged, including a null body for
                        // requests that never had one.
                        builder.method(method, originRequest.body());
                    }
                    // proceed sends the rebuilt request and returns the response as is. This
                    // interceptor changes requests only, never responses.
                    return chain.proceed(builder.build());
                })
                .build();
    }

    /**
     * Exposes the proxy so callers can reach service methods directly. A Call built that way is
     * not recorded in callList, so cancelRequest cannot stop it.
     */
    @NotNull
    public final RetrofitService getRetrofitService() {
        return this.retrofitService;
    }

    /**
     * Replaces the proxy that wrappers use, starting with the next call. Calls already enqueued
     * keep running on the old proxy, and their callList entries stay as they are.
     */
    public final void setRetrofitService(@NotNull RetrofitService retrofitService) {
        this.retrofitService = retrofitService;
    }

    /**
     * Shows the pattern that most wrappers below repeat. Build the Call from retrofitService,
     * enqueue it with a RetrofitCallback carrying requestId and both functions, then record it in
     * callList. enqueue returns at once; the outcome arrives later on the callback executor's
     * thread.
     */
    @Override
    public void updateFCMToken(@NotNull String requestId, @NotNull UpdateNotificationRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        Call<ApiResponse<String>> call = this.retrofitService.updateFCMToken(param);
        // RetrofitCallback gets the requestId, so a caller with several requests in flight can
        // tell which request a result or an error belongs to.
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        // Recorded after enqueue so that cancelRequest(requestId) can stop this call. The map
        // keeps only the newest Call per id.
        this.callList.put(requestId, call);
    }

    /**
     * ロケーション更新
     */
    @Override
    public void upDateLocation(@NotNull String requestId, @NotNull UpdateLocationRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends the location through retrofitService.upDateLocation. As with the FCM token update
        // above, success carries only an ApiResponse<String> from the server.
        Call<ApiResponse<String>> call = this.retrofitService.upDateLocation(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * リクエストをキャンセルする
     */
    @Override
    public void cancelRequest(@NotNull String requestId) {
        // Looks the id up by string equality. An unknown id, an id already cancelled, or one whose
        // weak key was cleared finds null, and then only the remove below runs.
        Call call = this.callList.get(requestId);
        if (call != null) {
            // Cancelling an enqueued Retrofit call makes it complete through the failure path, so
            // the registered apiError may still be invoked for this requestId.
            call.cancel();
        }
        // Once the entry is removed, a second cancelRequest with the same id does nothing.
        this.callList.remove(requestId);
    }

    /**
     * Follows the same enqueue-and-record pattern with BackendSettingRequest, delivering
     * ApiResponse<BackendSetting>. If the update is repeated under one requestId, only the newest
     * call stays cancellable.
     */
    public void updateBackendSetting(@NotNull String requestId, @NotNull BackendSettingRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<BackendSetting>, Unit> apiSuccess) {
        Call<ApiResponse<BackendSetting>> call = this.retrofitService.updateBackendSetting(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void updateParticipationRanking(@NotNull String requestId, @NotNull UpdateParticipationRankingRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Posts the ranking participation choice through updateParticipationRanking. The reply is
        // read as ApiResponse<String> and handed to apiSuccess with the same requestId.
        Call<ApiResponse<String>> call = this.retrofitService.updateParticipationRanking(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void loadInstallCount(@NotNull String requestId, @NotNull InstallCountRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends the install report through retrofitService.loadInstallCount. Like the other
        // String-payload calls, success carries only the wrapped string the server returns.
        Call<ApiResponse<String>> call = this.retrofitService.loadInstallCount(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * アプリ初期データ取得
     */
    @Override
    public void getApplicationInfo(@NotNull String requestId, @NotNull GetApplicationInfoBaseRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetApplicationInfo>, Unit> apiSuccess) {
        // The service method has a different name from this wrapper: the request goes through
        // loaderApplicationInfo. It takes the same GetApplicationInfoBaseRequest type that
        // getApplicationInfoForMaintain uses.
        Call<ApiResponse<GetApplicationInfo>> call = this.retrofitService.loaderApplicationInfo(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * Sends the same request type as getApplicationInfo, but through loaderDataMaintain, so the
     * reply is parsed into MaintainData instead of GetApplicationInfo. If both calls use one
     * requestId, only the later one stays in callList.
     */
    public void getApplicationInfoForMaintain(@NotNull String requestId, @NotNull GetApplicationInfoBaseRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<MaintainData>, Unit> apiSuccess) {

        Call<ApiResponse<MaintainData>> call = this.retrofitService.loaderDataMaintain(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * アップデートフラグ
     */
    @Override
    public void loaderGetUpdateInfoFlag(@NotNull String requestId, @NotNull GetUpdateInfoFlagRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetUpdateInfoFlag>, Unit> apiSuccess) {

        // Fetches the update flag through loaderGetUpdateInfoFlag and delivers it as
        // GetUpdateInfoFlag inside ApiResponse.
        Call<ApiResponse<GetUpdateInfoFlag>> call = this.retrofitService.loaderGetUpdateInfoFlag(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);

    }

    /**
     * ユーザーステータス取得
     */
    @Override
    public void getUserStatus(@NotNull String requestId, @NotNull GetUserStatusRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetUserStatus>, Unit> apiSuccess) {

        // Gson drops null fields by default. So if this request's token field is null, the body
        // has no token key, and the interceptor will not add one.
        Call<ApiResponse<GetUserStatus>> call = this.retrofitService.getUserStatus(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);

    }

    /**
     * トークン確認
     */
    @Override
    public void checkToken(@NotNull String requestId, @NotNull CheckTokenRequest checkTokenRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<CheckTokenResponse>, Unit> apiSuccess) {

        // The interceptor overwrites a token key in this body with the stored token. If
        // CheckTokenRequest serializes its value under that key, the server receives the stored
        // token rather than the one set on the request object.
        Call<ApiResponse<CheckTokenResponse>> call = this.retrofitService.checkToken(checkTokenRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);

    }

    /**
     * ユーザー情報取得
     */
    @Override
    public void userInfo(@NotNull final String requestId, @NotNull UserInfoRequest param, @NotNull final Function2<? super String, ? super BaseError, Unit> apiError, @NotNull final Function2<? super String, ? super ApiResponse<UserInfoResponse>, Unit> apiSuccess) {
        // Fetches user info through retrofitService.userInfo and parses the reply into
        // UserInfoResponse for apiSuccess.
        Call<ApiResponse<UserInfoResponse>> call = this.retrofitService.userInfo(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * ユーザー簡単情報取得ver2
     */
    @Override
    public void userInfoV2(@NotNull final String requestId, @NotNull UserInfoV2Request param, @NotNull final Function2<? super String, ? super BaseError, Unit> apiError, @NotNull final Function2<? super String, ? super ApiResponse<UserInfoResponse>, Unit> apiSuccess) {
        // Uses the same service method name as userInfo, here with a UserInfoV2Request argument,
        // and the same UserInfoResponse payload. Callers of both wrappers therefore handle one
        // response shape.
        Call<ApiResponse<UserInfoResponse>> call = this.retrofitService.userInfo(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
        this.callList.put(requestId, call);
    }

    /**
     * お知らせを取得するメソッドをコールする
     */
    @Override
    public void getListNews(@NotNull String requestId, @NotNull ListNewsRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<News>>, Unit> apiSuccess) {
        // Loads the news list through getListNews with ListNewsRequest, and delivers it as an
        // ArrayList<News> wrapped in ApiResponse.
        Call<ApiResponse<ArrayList<News>>> call = this.retrofitService.getListNews(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    public void getExtraPage(@NotNull String requestId, @NotNull GetExtraPageRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<ExtraPage>>, Unit> apiSuccess) {
        // Loads extra pages through retrofitService.getExtraPage. The result reaches apiSuccess as
        // an ArrayList<ExtraPage> inside ApiResponse.
        Call<ApiResponse<ArrayList<ExtraPage>>> call = this.retrofitService.getExtraPage(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * プッシュ通知設定取得
     */
    @Override
    public void getNotificationSetting(@NotNull String requestId, @NotNull RequestNotificationSetting requestNotificationSetting, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiTeLopResponse<ResponseNotificationSetting>, Unit> apiSuccess) {
        // This call is typed with ApiTeLopResponse instead of ApiResponse, so apiSuccess receives
        // that wrapper around ResponseNotificationSetting. RetrofitCallback's type parameter
        // accepts either wrapper, so the pattern is unchanged.
        Call<ApiTeLopResponse<ResponseNotificationSetting>> call = this.retrofitService.getNotificationSetting(requestNotificationSetting);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * プッシュ通知設定保存
     */
    @Override
    public void saveNotificationSetting(@NotNull String requestId, @NotNull RequestSaveNotificationSetting params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Saving returns ApiResponse<String>, not the ApiTeLopResponse shape used when reading the
        // same settings. Code that reads and then saves settings therefore handles two different
        // wrappers.
        Call<ApiResponse<String>> call = this.retrofitService.saveNotificationSetting(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * ブロックユーザーリスト取得
     */
    @Override
    public void getListBlockUser(@NotNull String requestId, @NotNull BlockedUsersListRequest blockedUsersListRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<BlockedUserItem>>, Unit> apiSuccess) {
        // Loads blocked users through getListBlockUser. Each entry is parsed into a
        // BlockedUserItem in an ArrayList inside ApiResponse.
        Call<ApiResponse<ArrayList<BlockedUserItem>>> call = this.retrofitService.getListBlockUser(blockedUsersListRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * ブロック解除
     */
    @Override
    public void removeBlockUser(@NotNull String requestId, @NotNull RemoveBlockUserRequest removeBlockUserRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<RemoveBlockUserResponse>, Unit> apiSuccess) {
        // Unblocks through removeBlockUser. Its RemoveBlockUserResponse type is also what
        // addBlockUser below delivers.
        Call<ApiResponse<RemoveBlockUserResponse>> call = this.retrofitService.removeBlockUser(removeBlockUserRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void addBlockUser(@NotNull String requestId, @NotNull AddBlockUserRequest addBlockUserRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<RemoveBlockUserResponse>, Unit> apiSuccess) {
        // Blocking through addBlockUser is parsed into RemoveBlockUserResponse, the same class as
        // the unblock call, so both outcomes share one response shape. blockUser further down is a
        // separate path that yields BlockUserResponse.
        Call<ApiResponse<RemoveBlockUserResponse>> call = this.retrofitService.addBlockUser(addBlockUserRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * 地名を取得するメソッドをコールする
     */
    @Override
    public void getNameLocation(@NotNull String requestId, @NotNull String url, @NotNull final Function2<? super String, ? super BaseError, Unit> apiError, @NotNull final Function2<? super String, ? super GoogleAddressResponse, Unit> apiSuccess) {
        // The address string is passed straight to retrofitService.getNameLocation. The reply is a
        // bare GoogleAddressResponse without the ApiResponse wrapper, so an inline Callback takes
        // the place of RetrofitCallback.
        Call<GoogleAddressResponse> call = this.retrofitService.getNameLocation(url);
        call.enqueue(new Callback<GoogleAddressResponse>() {
            @Override
            public void onResponse(@NotNull Call<GoogleAddressResponse> call, @NotNull Response<GoogleAddressResponse> response) {
                // Retrofit leaves body() null for any non-2xx status, so every such reply is
                // routed to apiError instead of apiSuccess.
                if (response.body() != null) {
                    apiSuccess.invoke(requestId, response.body());
                } else {
                    BaseError commonError = new BaseError();
                    // This path has no server error code, so the code is set to an empty string
                    // and the HTTP reason phrase from response.message() becomes the message. For
                    // a 404 that is typically "Not Found"; under HTTP/2 it can be empty.
                    commonError.setErrorCode("");
                    commonError.setErrorMessage(response.message());
                    apiError.invoke(requestId, commonError);
                }
            }

            @Override
            public void onFailure(@NotNull Call<GoogleAddressResponse> call, @NotNull Throwable t) {
                // Network failures, timeouts, cancellation and JSON conversion errors arrive here.
                // The error code is again empty and the message is the throwable's, which can be
                // null for some exception types.
                BaseError commonError = new BaseError();
                commonError.setErrorCode("");
                commonError.setErrorMessage(t.getMessage());
                apiError.invoke(requestId, commonError);
            }
        });

        // Recorded like the other calls, so cancelRequest can stop the lookup; Retrofit then
        // reports the cancellation through onFailure above.
        this.callList.put(requestId, call);
    }

    /**
     * ログインメソッドをコールする
     */
    @Override
    public void loginByMocom(@NotNull String requestId, @NotNull LoginByMocomRequest loginByMocomRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<LoginResponse>, Unit> apiSuccess) {
        // Logs in through loginByMocom. loginByFamu, loginByFacebook and loginWithEmail also parse
        // into LoginResponse, so callers can share one success handler across the login paths.
        Call<ApiResponse<LoginResponse>> call = this.retrofitService.loginByMocom(loginByMocomRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * ログインメソッドをコールする
     */
    @Override
    public void loginByFamu(@NotNull String requestId, @NotNull LoginByFamuRequest loginByFamuRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<LoginResponse>, Unit> apiSuccess) {
        // Logs in through loginByFamu with LoginByFamuRequest. The interceptor only overwrites a
        // token key the request already serializes, so a login body with a null token field goes
        // out without one.
        Call<ApiResponse<LoginResponse>> call = this.retrofitService.loginByFamu(loginByFamuRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * ログインメソッドをコールする
     */
    @Override
    public void loginByFacebook(@NotNull String requestId, @NotNull LoginByFacebookVer2Request loginByFacebookVer2Request, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<LoginResponse>, Unit> apiSuccess) {
        // Sends LoginByFacebookVer2Request through loginByFacebook and delivers LoginResponse, the
        // shape shared by the other login wrappers.
        Call<ApiResponse<LoginResponse>> call = this.retrofitService.loginByFacebook(loginByFacebookVer2Request);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * Enqueues RegisterRequest through retrofitService.register and reports RegisterResponse.
     * signUp further down uses a different request and response pair and a different service
     * method.
     */
    public void register(@NotNull String requestId, @NotNull RegisterRequest registerRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<RegisterResponse>, Unit> apiSuccess) {
        Call<ApiResponse<RegisterResponse>> call = this.retrofitService.register(registerRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * バッドワードをチェックするメソッド
     **/
    @Override
    public void getBannerWordV2(@NotNull String requestId, @NotNull RequestBannerWordV2 requestBannerWordV2, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ResponseBannerWord>, Unit> apiSuccess) {
        // Sends RequestBannerWordV2 through getBannerWordV2 and returns the server's
        // ResponseBannerWord inside ApiResponse.
        Call<ApiResponse<ResponseBannerWord>> call = this.retrofitService.getBannerWordV2(requestBannerWordV2);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * メールログイン
     */
    @Override
    public void loginWithEmail(@NotNull String requestId, @NotNull LoginByEmailVer2Request loginByEmailVer2Request, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<LoginResponse>, Unit> apiSuccess) {
        // Sends LoginByEmailVer2Request through loginWithEmail. The result is parsed as
        // LoginResponse, like the other login wrappers.
        Call<ApiResponse<LoginResponse>> call = this.retrofitService.loginWithEmail(loginByEmailVer2Request);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * コール確認
     */
    @Override
    public void checkCall(@NotNull String requestId, @NotNull CheckCallRequest checkCallRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<CheckCallResponse>, Unit> apiSuccess) {
        // Sends CheckCallRequest through checkCall and hands the parsed CheckCallResponse to
        // apiSuccess.
        Call<ApiResponse<CheckCallResponse>> call = this.retrofitService.checkCall(checkCallRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * マイページ取得
     */
    @Override
    public void myPageInfoRequest(@NotNull String requestId, @NotNull MyPageInfoRequest myPageInfoRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<MyPageInfoResponse>, Unit> apiSuccess) {
        // The wrapper is named myPageInfoRequest, but it calls retrofitService.myPageInfo. The
        // payload is MyPageInfoResponse.
        Call<ApiResponse<MyPageInfoResponse>> call = this.retrofitService.myPageInfo(myPageInfoRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 会員登録
     */
    @Override
    public void signUp(@NotNull String requestId, @NotNull SignUpRequest signUpRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<SignUpResponse>, Unit> apiSuccess) {
        // Sign-up goes through retrofitService.signUp with SignUpRequest and yields
        // SignUpResponse; it is separate from register above.
        Call<ApiResponse<SignUpResponse>> call = this.retrofitService.signUp(signUpRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void sendCodeForgotPass(@NotNull String requestId, @NotNull SendCodeVer2Request userLoginRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<SendCode>, Unit> apiSuccess) {
        // Sends the SendCodeVer2Request through sendCodeForgotPass and parses the reply into
        // SendCode.
        Call<ApiResponse<SendCode>> call = this.retrofitService.sendCodeForgotPass(userLoginRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * プッシュ通知からのクリックカウント
     */
    @Override
    public void clickPush(@NotNull String requestId, @NotNull ClickPushRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends ClickPushRequest through clickPush. Only a wrapped string comes back, so
        // apiSuccess mainly signals that the server accepted the request.
        Call<ApiResponse<String>> call = this.retrofitService.clickPush(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 未読取得
     */
    @Override
    public void getNumberUnread(@NotNull String requestId, @NotNull GetTotalUnreadMesageRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetTotalUnreadMesageResponse>, Unit> apiSuccess) {
        // Unread totals come from getNumberUnread, parsed into GetTotalUnreadMesageResponse inside
        // ApiResponse.
        Call<ApiResponse<GetTotalUnreadMesageResponse>> call = this.retrofitService.getNumberUnread(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * メールアドレス変更
     */
    @Override
    public void changeEmail(@NotNull String requestId, @NotNull ChangeEmailRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends ChangeEmailRequest through changeEmail. A server-side rejection reaches the caller
        // only through whatever RetrofitCallback makes of the wrapped reply.
        Call<ApiResponse<String>> call = this.retrofitService.changeEmail(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * パスワード変更
     */
    @Override
    public void changePassword(@NotNull String requestId, @NotNull ChangePasswordRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends ChangePasswordRequest through changePassword, with the same ApiResponse<String>
        // result shape as changeEmail.
        Call<ApiResponse<String>> call = this.retrofitService.changePassword(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * 接続件数取得
     */
    @Override
    public void loadNumberConnection(@NotNull String requestId, @NotNull GetAttentionNumberRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiTeLopResponse<GetAttentionNumberResponse>, Unit> apiSuccess) {
        // Another ApiTeLopResponse call: the attention count from loadNumberConnection arrives in
        // that wrapper rather than in ApiResponse.
        Call<ApiTeLopResponse<GetAttentionNumberResponse>> call = this.retrofitService.loadNumberConnection(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * アカウントを停止する
     */
    @Override
    public void deactiveAccount(@NotNull String requestId, @NotNull DeactiveAccountRequest data, @NotNull final Function2<? super String, ? super BaseError, Unit> apiError, @NotNull final Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends DeactiveAccountRequest through deactiveAccount. If the body has a token key, it
        // carries the token held in UserPrefs at send time.
        Call<ApiResponse<String>> call = this.retrofitService.deactiveAccount(data);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 既読にする
     */
    @Override
    public void loadMarkReads(@NotNull String requestId, @NotNull MarkReadsRequest markReadsRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends MarkReadsRequest through loadMarkReads. Success carries only a wrapped string, so
        // any updated unread count has to be fetched again with getNumberUnread.
        Call<ApiResponse<String>> call = this.retrofitService.loadMarkReads(markReadsRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * メモを更新する
     */
    @Override
    public void updateMemo(@NotNull String requestId, @NotNull UpdateMemoRequest updateMemoRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends UpdateMemoRequest through updateMemo and gets back ApiResponse<String>.
        Call<ApiResponse<String>> call = this.retrofitService.updateMemo(updateMemoRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * ホームリストバナー取得
     */
    @Override
    public void loaderListBanner(@NotNull String requestId, @NotNull ListBannerRequest listBannerRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiTeLopResponse<ArrayList<Banner>>, Unit> apiSuccess) {
        // Banners come back as ApiTeLopResponse<ArrayList<Banner>>, the wrapper this file also
        // uses for notification settings and the connection count.
        Call<ApiTeLopResponse<ArrayList<Banner>>> call = this.retrofitService.loaderListBanner(listBannerRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * ホームリスト取得
     */
    @Override
    public void loaderListMeetPeople(@NotNull String requestId, @NotNull MeetPeopleRequest meetPeopleRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiTeLopResponse<ArrayList<MeetPeople>>, Unit> apiSuccess) {
        // The home list is typed ApiTeLopResponse<ArrayList<MeetPeople>>. searchUserByName and
        // getListUser below return the same item class inside ApiResponse, so list screens fed by
        // both must handle two wrappers.
        Call<ApiTeLopResponse<ArrayList<MeetPeople>>> call = this.retrofitService.loaderListMeetPeople(meetPeopleRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * コメントを追加する
     */
    @Override
    public void addComment(@NotNull String requestId, @NotNull AddCommentRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<AddCommentResponse>, Unit> apiSuccess) {
        // Sends AddCommentRequest through addComment and parses the reply into AddCommentResponse.
        Call<ApiResponse<AddCommentResponse>> call = this.retrofitService.addComment(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getBasicUserInfo(@NotNull String requestId, @NotNull GetBasicInfoRequest getBasicInfoRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetBasicInfoResponse>, Unit> apiSuccess) {
        // Calls retrofitService.getBasicInfo; the service method name differs from this wrapper's.
        // The payload is GetBasicInfoResponse.
        Call<ApiResponse<GetBasicInfoResponse>> call = this.retrofitService.getBasicInfo(getBasicInfoRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void addPoint(@NotNull String requestId, @NotNull AddPointTutorialRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<AddPointTutorialResponse>, Unit> apiSuccess) {
        // Sends AddPointTutorialRequest through addPoint and delivers AddPointTutorialResponse.
        Call<ApiResponse<AddPointTutorialResponse>> call = this.retrofitService.addPoint(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 写真を保存する
     */
    @Override
    public void savePicture(@NotNull String requestId, @NotNull SaveImageRequest param, @NotNull final Function2<? super String, ? super BaseError, Unit> apiError, @NotNull final Function2<? super String, ? super ApiResponse<SaveImageResponse>, Unit> apiSuccess) {
        // Sends SaveImageRequest through savePicture and parses the reply into SaveImageResponse.
        Call<ApiResponse<SaveImageResponse>> call = this.retrofitService.savePicture(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void sendCodeEmail(@NotNull String requestId, @NotNull SendEmailVer2Request sendEmailVer2Request, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends SendEmailVer2Request through sendCodeEmail and gets back only ApiResponse<String>.
        Call<ApiResponse<String>> call = this.retrofitService.sendCodeEmail(sendEmailVer2Request);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void backstageImages(@NotNull String requestId, @NotNull BackstageImagesRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<List<Object>>, Unit> apiSuccess) {
        // The payload is ApiResponse<List<Object>>, so Gson yields generic values (maps for JSON
        // objects, doubles for numbers) that callers must convert themselves. publicImages below
        // gets typed Image items instead.
        Call<ApiResponse<List<Object>>> call = this.retrofitService.backstageImages(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void unlockBackstage(@NotNull String requestId, @NotNull UnlockRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<UnlockResponse>, Unit> apiSuccess) {
        // Sends UnlockRequest through unlockBackstage and delivers UnlockResponse. checkUnlock
        // further down uses its own request and response types.
        Call<ApiResponse<UnlockResponse>> call = this.retrofitService.unlockBackstage(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void publicImages(@NotNull String requestId, @NotNull PublicImagesRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<List<Image>>, Unit> apiSuccess) {
        // Image lists from publicImages are parsed straight into Image objects, unlike the untyped
        // backstageImages payload.
        Call<ApiResponse<List<Image>>> call = this.retrofitService.publicImages(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 統計を測る
     */
    @Override
    public void getFootprintStatistics(@NotNull String requestId, @NotNull GetFootprintStatisticRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetFootprintStatisticResponse>, Unit> apiSuccess) {
        // Sends GetFootprintStatisticRequest through getFootprintStatistics and returns
        // GetFootprintStatisticResponse.
        Call<ApiResponse<GetFootprintStatisticResponse>> call = this.retrofitService.getFootprintStatistics(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getCallSetting(@NotNull String requestId, @NotNull GetCallSettingRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetCallSettingResponse>, Unit> apiSuccess) {
        // Reads call settings through getCallSetting into GetCallSettingResponse.
        Call<ApiResponse<GetCallSettingResponse>> call = this.retrofitService.getCallSetting(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * コール設定を更新
     */
    @Override
    public void updateCallSetting(@NotNull String requestId, @NotNull SetCallSettingRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetCallSettingResponse>, Unit> apiSuccess) {
        // The update returns the same GetCallSettingResponse as getCallSetting, so the caller gets
        // the settings shape back after the change.
        Call<ApiResponse<GetCallSettingResponse>> call = this.retrofitService.updateCallSetting(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 会話リストを取得する
     */
    @Override
    public void getListConversation(@NotNull String requestId, @NotNull ConversationRequest conversationRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<ConversationItem>>, Unit> apiSuccess) {
        // Loads conversations through getListConversation, each parsed into a ConversationItem in
        // an ArrayList.
        Call<ApiResponse<ArrayList<ConversationItem>>> call = this.retrofitService.getListConversation(conversationRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 会話を削除する
     */
    @Override
    public void deleteConversation(@NotNull String requestId, @NotNull DeleteConversationRequest deleteConversationRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends DeleteConversationRequest through deleteConversation and gets back
        // ApiResponse<String>.
        Call<ApiResponse<String>> call = this.retrofitService.deleteConversation(deleteConversationRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getPointActionList(@NotNull String requestId, @NotNull ListPointActionPacketVer2Request param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ListPointActionPacketVer2Response>, Unit> apiSuccess) {
        // Sends ListPointActionPacketVer2Request through getPointActionList and parses the reply
        // into ListPointActionPacketVer2Response.
        Call<ApiResponse<ListPointActionPacketVer2Response>> call = this.retrofitService.getPointActionList(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * イメージを送信する
     */
    @Override
    public void sendImages(@NotNull String requestId, @NotNull SendImagesRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<SendImagesResponse>, Unit> apiSuccess) {
        // Sends SendImagesRequest through sendImages and delivers SendImagesResponse.
        Call<ApiResponse<SendImagesResponse>> call = this.retrofitService.sendImages(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void checkUnlock(@NotNull String requestId, @NotNull CheckUnlockRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<CheckUnlockResponse>, Unit> apiSuccess) {
        // Sends CheckUnlockRequest through checkUnlock and parses the reply into
        // CheckUnlockResponse.
        Call<ApiResponse<CheckUnlockResponse>> call = this.retrofitService.checkUnlock(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * ギフトを送る
     */
    @Override
    public void sendGift(@NotNull String requestId, @NotNull RequestSendGift requestSendGift, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ResponseSendGift>, Unit> apiSuccess) {
        // Sends RequestSendGift through sendGift and delivers ResponseSendGift. Cancelling this
        // requestId stops only the client side; a request the server has already received is not
        // undone.
        Call<ApiResponse<ResponseSendGift>> call = this.retrofitService.sendGift(requestSendGift);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void searchConnection(@NotNull String requestId, @NotNull ConnectionRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<PeopleConnection>>, Unit> apiSuccess) {
        // Sends ConnectionRequest through searchConnection and returns an
        // ArrayList<PeopleConnection> inside ApiResponse.
        Call<ApiResponse<ArrayList<PeopleConnection>>> call = this.retrofitService.searchConnection(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * ユーザーを取得する
     */
    @Override
    public void searchUserByName(@NotNull String requestId, @NotNull SearchByNameRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<MeetPeople>>, Unit> apiSuccess) {
        // Goes through retrofitService.searchByName, whose name differs from this wrapper's. The
        // items are MeetPeople inside ApiResponse rather than ApiTeLopResponse.
        Call<ApiResponse<ArrayList<MeetPeople>>> call = this.retrofitService.searchByName(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 通知リストを取得する
     */
    @Override
    public void getListNotification(@NotNull String requestId, @NotNull NotificationRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<NotificationItem>>, Unit> apiSuccess) {
        // Sends NotificationRequest through getListNotification, and each entry is parsed into a
        // NotificationItem.
        Call<ApiResponse<ArrayList<NotificationItem>>> call = this.retrofitService.getListNotification(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void prepareSendMessageFile(@NotNull String requestId, @NotNull PrepareSendMessageFileRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends PrepareSendMessageFileRequest through prepareSendMessageFile and gets back only a
        // wrapped string.
        Call<ApiResponse<String>> call = this.retrofitService.prepareSendMessageFile(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 会話の履歴を読む
     */
    @Override
    public void getChatHistory(@NotNull String requestId, @NotNull RequestHistoryChat getChatHistoryChat, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<ChatMessage>>, Unit> apiSuccess) {
        // Calls getHistoryChat, whose name differs from this wrapper's. Messages arrive as
        // ArrayList<ChatMessage>, the same type that getNewChatMessage returns.
        Call<ApiResponse<ArrayList<ChatMessage>>> call = this.retrofitService.getHistoryChat(getChatHistoryChat);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * ポイントを取得するメソッドをコールする
     */
    @Override
    public void getPoint(@NotNull String requestId, @NotNull RequestGetPoint requestGetPoint, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ResponseGetPoint>, Unit> apiSuccess) {
        // Sends RequestGetPoint through getPoint and delivers ResponseGetPoint inside ApiResponse.
        Call<ApiResponse<ResponseGetPoint>> call = this.retrofitService.getPoint(requestGetPoint);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 写真を削除する
     */
    @Override
    public void deletePicture(@NotNull String requestId, @NotNull DeletePictureRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<Object>, Unit> apiSuccess) {
        // The payload is ApiResponse<Object>, left untyped, so callers should treat it as a
        // generic Gson value if they read it at all.
        Call<ApiResponse<Object>> call = this.retrofitService.deletePicture(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 通話履歴を取得するメソッド
     */
    @Override
    public void getCallLogList(@NotNull String requestId, @NotNull GetCallLogRequest callLogRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<CallLog>>, Unit> apiSuccess) {
        // Sends GetCallLogRequest through getCallLogList, and each entry is parsed into a CallLog.
        Call<ApiResponse<ArrayList<CallLog>>> call = this.retrofitService.getCallLogList(callLogRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void updateListMission(@NotNull String requestId, @NotNull UpdateMissionRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<MissionResponse>, Unit> apiSuccess) {
        // Calls requestUpdateListMission. It returns MissionResponse, the same type getListMission
        // delivers, so both can feed one handler.
        Call<ApiResponse<MissionResponse>> call = this.retrofitService.requestUpdateListMission(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * アヴァターを更新
     */
    @Override
    public void updateAvatar(@NotNull String requestId, @NotNull UpdateAvatarRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends UpdateAvatarRequest through updateAvatar and gets back ApiResponse<String>.
        Call<ApiResponse<String>> call = this.retrofitService.updateAvatar(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 全てのコールを設定する
     */
    public void updateSettingCallAll(@NotNull String requestId, @NotNull UpdateSettingCallAllRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends UpdateSettingCallAllRequest through updateSettingCallAll with the usual
        // enqueue-and-record steps; only a wrapped string comes back.
        Call<ApiResponse<String>> call = this.retrofitService.updateSettingCallAll(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 警告等の情報を取得する
     */
    @Override
    public void getWarningPopup(@NotNull String requestId, @NotNull GetWarningPopupRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<GetWarningPopupResponse>>, Unit> apiSuccess) {
        // Sends GetWarningPopupRequest through getWarningPopup and returns an ArrayList of
        // GetWarningPopupResponse entries.
        Call<ApiResponse<ArrayList<GetWarningPopupResponse>>> call = this.retrofitService.getWarningPopup(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 警告等の状態を更新
     */
    @Override
    public void updateWarningPopupStatus(@NotNull String requestId, @NotNull UpdateWarningStatusRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<Object>, Unit> apiSuccess) {
        // Sends UpdateWarningStatusRequest through updateWarningPopupStatus. The reply is an
        // untyped ApiResponse<Object>.
        Call<ApiResponse<Object>> call = this.retrofitService.updateWarningPopupStatus(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 購入確認をする
     */
    @Override
    public void confirmPurchase(@NotNull String requestId, @NotNull ConfirmPurchaseRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ConfirmPurchaseResponse>, Unit> apiSuccess) {
        // Sends ConfirmPurchaseRequest through confirmPurchase and delivers
        // ConfirmPurchaseResponse. The request may already have reached the server when
        // cancelRequest runs, so a cancel does not guarantee that nothing was recorded
        // server-side.
        Call<ApiResponse<ConfirmPurchaseResponse>> call = this.retrofitService.confirmPurchase(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 最新チャットメッセージを確認する
     */
    @Override
    public void getNewChatMessage(@NotNull String requestId, @NotNull GetNewMessageRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<ChatMessage>>, Unit> apiSuccess) {
        // Sends GetNewMessageRequest through getNewChatMessage, in the same ChatMessage list shape
        // as getChatHistory.
        Call<ApiResponse<ArrayList<ChatMessage>>> call = this.retrofitService.getNewChatMessage(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getBuzzImage(@NotNull String requestId, @NotNull BuzzImageProfileRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<BuzzImageItem>>, Unit> apiSuccess) {
        // Sends BuzzImageProfileRequest through getBuzzImage, and each entry is parsed into a
        // BuzzImageItem.
        Call<ApiResponse<ArrayList<BuzzImageItem>>> call = this.retrofitService.getBuzzImage(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * ユーザーを取得する
     */
    @Override
    public void getListUser(@NotNull String requestId, @NotNull ListUserRequest listUserRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<MeetPeople>>, Unit> apiSuccess) {
        // Sends ListUserRequest through getListUser and returns MeetPeople items inside
        // ApiResponse.
        Call<ApiResponse<ArrayList<MeetPeople>>> call = this.retrofitService.getListUser(listUserRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * ギフトを取得する RequestListGift
     */
    @Override
    public void getListGift(@NotNull String requestId, @NotNull final RequestListGift requestListGift, @NotNull final Function2<? super String, ? super BaseError, Unit> apiError, @NotNull final Function2<? super String, ? super ApiResponse<ArrayList<Gift>>, Unit> apiSuccess) {
        // Sends RequestListGift through getListGift and delivers an ArrayList<Gift>.
        Call<ApiResponse<ArrayList<Gift>>> call = this.retrofitService.getListGift(requestListGift);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getListGiftByCategory(@NotNull String requestId, @NotNull RequestGiftByCategory requestListGiftByCategory, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<Gift>>, Unit> apiSuccess) {
        // Calls getListGiftByCategory with RequestGiftByCategory. It shares the ArrayList<Gift>
        // payload with getListGift, so one adapter can show either result.
        Call<ApiResponse<ArrayList<Gift>>> call = this.retrofitService.getListGiftByCategory(requestListGiftByCategory);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void logPurchase(@NotNull String requestId, @NotNull LogPurchaseRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<LogPurchaseResponse>, Unit> apiSuccess) {
        // Sends LogPurchaseRequest through logPurchase and parses the reply into
        // LogPurchaseResponse.
        Call<ApiResponse<LogPurchaseResponse>> call = this.retrofitService.logPurchase(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void updateAppealComment(@NotNull String requestId, @NotNull UpdateAppealCommentRequest updateAppealCommentRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<UpdateAppealCommentResponse>, Unit> apiSuccess) {
        // Sends UpdateAppealCommentRequest through updateAppealComment and delivers
        // UpdateAppealCommentResponse.
        Call<ApiResponse<UpdateAppealCommentResponse>> call = this.retrofitService.updateAppealComment(updateAppealCommentRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getCmCodeByUserId(@NotNull String requestId, @NotNull GetCmCodeRequest params, @NotNull final Function2<? super String, ? super BaseError, Unit> apiError, @NotNull final Function2<? super String, ? super ApiResponse<GetCmCodeRespone>, Unit> apiSuccess) {
        // Sends GetCmCodeRequest through getCmCodeByUserId and parses the reply into
        // GetCmCodeRespone.
        Call<ApiResponse<GetCmCodeRespone>> call = this.retrofitService.getCmCodeByUserId(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * ユーザー情報更新
     */
    @Override
    public void updateUserInfo(@NotNull String requestId, @NotNull UserInfoUpdateRequest updateRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<UserInfoUpdateRespone>, Unit> apiSuccess) {
        // Sends UserInfoUpdateRequest through updateUserInfo and delivers UserInfoUpdateRespone.
        Call<ApiResponse<UserInfoUpdateRespone>> call = this.retrofitService.updateUserInfo(updateRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * Getappealコメント
     */
    @Override
    public void getAppealComment(@NotNull String requestId, @NotNull final AppealCommentRequest params, @NotNull final Function2<? super String, ? super BaseError, Unit> apiError, @NotNull final Function2<? super String, ? super ApiResponse<AppealCommentResponse>, Unit> apiSuccess) {
        // Sends AppealCommentRequest through getAppealComment and returns AppealCommentResponse.
        Call<ApiResponse<AppealCommentResponse>> call = this.retrofitService.getAppealComment(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void updateAccessPage(@NotNull String requestId, @NotNull AccessedPagesRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<Object>, Unit> apiSuccess) {
        // Sends AccessedPagesRequest through updateAccessPage. The reply is an untyped
        // ApiResponse<Object>.
        Call<ApiResponse<Object>> call = this.retrofitService.updateAccessPage(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void loadActionPoint(@NotNull String requestId, @NotNull GetPointActionRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetPointActionResponse>, Unit> apiSuccess) {
        // Calls loadPointAction, whose name differs from this wrapper's. The payload is
        // GetPointActionResponse.
        Call<ApiResponse<GetPointActionResponse>> call = this.retrofitService.loadPointAction(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * テロップリアルタイム
     */
    @Override
    public void getTeLop(@NotNull String requestId, @NotNull RealtimeTeLopRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<RealTimeTeLopResponse>, Unit> apiSuccess) {
        // This call is typed ApiResponse<RealTimeTeLopResponse>, not the ApiTeLopResponse wrapper
        // used elsewhere in this file.
        Call<ApiResponse<RealTimeTeLopResponse>> call = this.retrofitService.getTeLop(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * テンプレートリストを取得する
     */
    @Override
    public void getListTemplate(@NotNull String requestId, @NotNull ListTemplateRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<Template>>, Unit> apiSuccess) {
        // Sends ListTemplateRequest through getListTemplate, and each entry is parsed into a
        // Template.
        Call<ApiResponse<ArrayList<Template>>> call = this.retrofitService.getListTemplate(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * テンプレートのデフォルトのアップデート
     */
    @Override
    public void updateTemplateDefault(@NotNull String requestId, @NotNull UpdateDefaultTemplateRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends UpdateDefaultTemplateRequest through updateTemplateDefault and gets back
        // ApiResponse<String>.
        Call<ApiResponse<String>> call = this.retrofitService.updateTemplateDefault(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void updateTemplate(@NotNull String requestId, @NotNull UpdateTemplateRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends UpdateTemplateRequest through updateTemplate. Only a wrapped string comes back, so
        // an updated list has to be reloaded with getListTemplate.
        Call<ApiResponse<String>> call = this.retrofitService.updateTemplate(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * テンプレートを追加
     */
    @Override
    public void addTemplate(@NotNull String requestId, @NotNull AddTemplateRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<AddTemplateResponse>, Unit> apiSuccess) {
        // Sends AddTemplateRequest through addTemplate and delivers AddTemplateResponse.
        Call<ApiResponse<AddTemplateResponse>> call = this.retrofitService.addTemplate(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getTemplateAttachmentCopy(@NotNull String requestId, @NotNull GetTemplateAttachmentCopyRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetTemplateAttachmentCopyResponse>, Unit> apiSuccess) {
        // Sends GetTemplateAttachmentCopyRequest through getTemplateAttachmentCopy and parses the
        // reply into GetTemplateAttachmentCopyResponse.
        Call<ApiResponse<GetTemplateAttachmentCopyResponse>> call = this.retrofitService.getTemplateAttachmentCopy(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * テンプレートの添付ファイルを更新する
     */
    @Override
    public void updateTemplateAttachment(@NotNull String requestId, @NotNull UpdateTemplateAttachmentRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends UpdateTemplateAttachmentRequest through updateTemplateAttachment and gets back
        // ApiResponse<String>.
        Call<ApiResponse<String>> call = this.retrofitService.updateTemplateAttachment(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * テンプレートファイルを削除する
     */
    @Override
    public void deleteTemplate(@NotNull String requestId, @NotNull DeleteTemplateRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<DeleteTemplateResponse>, Unit> apiSuccess) {
        // Sends DeleteTemplateRequest through deleteTemplate and delivers DeleteTemplateResponse,
        // unlike the String reply of deleteTemplateAttachment below.
        Call<ApiResponse<DeleteTemplateResponse>> call = this.retrofitService.deleteTemplate(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }
    /**
     * 添付ファイルを削除
     */
    @Override
    public void deleteTemplateAttachment(@NotNull String requestId, @NotNull DeleteTemplateAttachmentRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends DeleteTemplateAttachmentRequest through deleteTemplateAttachment and gets back
        // only a wrapped string.
        Call<ApiResponse<String>> call = this.retrofitService.deleteTemplateAttachment(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getStaticPage(@NotNull String requestId, @NotNull GetStaticPageRequest getStaticPageRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Sends GetStaticPageRequest through getStaticPage. The page content arrives as the String
        // inside ApiResponse.
        Call<ApiResponse<String>> call = this.retrofitService.getStaticPage(getStaticPageRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getOnlineAlert(@NotNull String requestId, @NotNull GetOnlineAlertRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<GetOnlineAlertResponse>, Unit> apiSuccess) {
        // Calls getOnAlert, whose name is shorter than this wrapper's. The payload is
        // GetOnlineAlertResponse.
        Call<ApiResponse<GetOnlineAlertResponse>> call = this.retrofitService.getOnAlert(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void addOnlineAlert(@NotNull String requestId, @NotNull AddOnlineAlertRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<String>, Unit> apiSuccess) {
        // Calls addOnAlert with AddOnlineAlertRequest and gets back ApiResponse<String>.
        Call<ApiResponse<String>> call = this.retrofitService.addOnAlert(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getOnlineAlertList(@NotNull String requestId, @NotNull GetOnlineAlertListRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<OnlineAlertListItem>>, Unit> apiSuccess) {
        // Calls getOnAlertList, and each entry is parsed into an OnlineAlertListItem.
        Call<ApiResponse<ArrayList<OnlineAlertListItem>>> call = this.retrofitService.getOnAlertList(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * ランキングリストを取得する
     */
    @Override
    public void getListPageRanking(@NotNull String requestId, @NotNull ListPageRankingRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<Ranking>>, Unit> apiSuccess) {
        // Sends ListPageRankingRequest through getListPageRanking and returns an
        // ArrayList<Ranking>.
        Call<ApiResponse<ArrayList<Ranking>>> call = this.retrofitService.getListPageRanking(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * バズリストを取得する
     */
    @Override
    public void getListBuzz(@NotNull String requestId, @NotNull BuzzListRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<BuzzListItem>>, Unit> apiSuccess) {
        // Calls getBuzzList, whose name differs from this wrapper's. Items are BuzzListItem, the
        // same class getBuzzProfile returns.
        Call<ApiResponse<ArrayList<BuzzListItem>>> call = this.retrofitService.getBuzzList(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * コメントリストを取得する
     */
    @Override
    public void getListComment(@NotNull String requestId, @NotNull ListCommentRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<BuzzListCommentItem>>, Unit> apiSuccess) {
        // Sends ListCommentRequest through getListComment, and each entry is parsed into a
        // BuzzListCommentItem.
        Call<ApiResponse<ArrayList<BuzzListCommentItem>>> call = this.retrofitService.getListComment(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void addSubComment(@NotNull String requestId, @NotNull AddSubCommentRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<AddSubCommentResponse>, Unit> apiSuccess) {
        // Sends AddSubCommentRequest through addSubComment and delivers AddSubCommentResponse.
        Call<ApiResponse<AddSubCommentResponse>> call = this.retrofitService.addSubComment(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * サブコメントを削除するメソッド
     */
    @Override
    public void deleteSubComment(@NotNull String requestId, @NotNull DeleteSubCommentRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<Object>, Unit> apiSuccess) {
        // Sends DeleteSubCommentRequest through deleteSubComment. The reply is an untyped
        // ApiResponse<Object>.
        Call<ApiResponse<Object>> call = this.retrofitService.deleteSubComment(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * スタンプ分類リストを取得する方法
     */
    @Override
    public void getListSticker(@NotNull String requestId, @NotNull RequestListSticker requestListSticker, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<StickerCategory>>, Unit> apiSuccess) {
        // Sends RequestListSticker through getListSticker, and the entries are parsed into
        // StickerCategory objects.
        Call<ApiResponse<ArrayList<StickerCategory>>> call = this.retrofitService.getListSticker(requestListSticker);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * コメントを削除するメソッド
     */
    @Override
    public void deleteComment(@NotNull String requestId, @NotNull DeleteCommentRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<Object>, Unit> apiSuccess) {
        // Sends DeleteCommentRequest through deleteComment, with the same untyped
        // ApiResponse<Object> result as deleteSubComment.
        Call<ApiResponse<Object>> call = this.retrofitService.deleteComment(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getBuzzProfile(@NotNull String requestId, @NotNull BuzzListProfileRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ArrayList<BuzzListItem>>, Unit> apiSuccess) {
        // Sends BuzzListProfileRequest through getBuzzProfile and returns BuzzListItem entries,
        // the shape getListBuzz also uses.
        Call<ApiResponse<ArrayList<BuzzListItem>>> call = this.retrofitService.getBuzzProfile(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * 評論詳細を取得する
     */
    @Override
    public void getBuzzDetail(@NotNull String requestId, @NotNull BuzzDetailRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<BuzzDetailResponse>, Unit> apiSuccess) {
        // Sends BuzzDetailRequest through getBuzzDetail and parses the reply into
        // BuzzDetailResponse.
        Call<ApiResponse<BuzzDetailResponse>> call = this.retrofitService.getBuzzDetail(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void loadBuzzDetail(@NotNull String requestId, @NotNull BuzzDetailRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<BuzzDetailResponse>, Unit> apiSuccess) {
        // Uses the same request and response types as getBuzzDetail but a different service
        // method, loadBuzzDetail, so the two can reach different server endpoints.
        Call<ApiResponse<BuzzDetailResponse>> call = this.retrofitService.loadBuzzDetail(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void like(@NotNull String requestId, @NotNull LikeBuzzRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<LikeBuzzRespone>, Unit> apiSuccess) {
        // Sends LikeBuzzRequest through like and delivers LikeBuzzRespone.
        Call<ApiResponse<LikeBuzzRespone>> call = this.retrofitService.like(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void likeBuzz(@NotNull String requestId, @NotNull LikeBuzzRequest param, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<Object>, Unit> apiSuccess) {
        // Takes the same LikeBuzzRequest as like, but goes through likeBuzz and returns an untyped
        // ApiResponse<Object>.
        Call<ApiResponse<Object>> call = this.retrofitService.likeBuzz(param);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    @Override
    public void getListMission(@NotNull String requestId, @NotNull ListMissionRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<MissionResponse>, Unit> apiSuccess) {
        // Calls requestListMission and returns MissionResponse, the type updateListMission also
        // delivers.
        Call<ApiResponse<MissionResponse>> call = this.retrofitService.requestListMission(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * バズを追加します。
     */
    @Override
    public void addBuzz(@NotNull String requestId, @NotNull AddBuzzRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<AddBuzzResponse>, Unit> apiSuccess) {
        // Sends AddBuzzRequest through addBuzz and parses the reply into AddBuzzResponse.
        Call<ApiResponse<AddBuzzResponse>> call = this.retrofitService.addBuzz(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * バズを削除する
     */
    @Override
    public void deleteBuzz(@NotNull String requestId, @NotNull DeleteBuzzRequest params, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<Object>, Unit> apiSuccess) {
        // Sends DeleteBuzzRequest through deleteBuzz. The reply is an untyped ApiResponse<Object>.
        Call<ApiResponse<Object>> call = this.retrofitService.deleteBuzz(params);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * お気に入りに追加するメソッド
     */
    @Override
    public void addFavorite(@NotNull String requestId, @NotNull AddFavoriteRequest addFavoriteRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<AddFavoriteResponse>, Unit> apiSuccess) {
        // Sends AddFavoriteRequest through addFavorite and delivers AddFavoriteResponse.
        Call<ApiResponse<AddFavoriteResponse>> call = this.retrofitService.addFavorite(addFavoriteRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * お気に入りから削除するメソッド
     */
    @Override
    public void removeFavorite(@NotNull String requestId, @NotNull RemoveFavoriteRequest removeFavoriteRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull final Function2<? super String, ? super ApiResponse<Object>, Unit> apiSuccess) {
        // Sends RemoveFavoriteRequest through removeFavorite. Unlike addFavorite, the reply is an
        // untyped ApiResponse<Object>.
        Call<ApiResponse<Object>> call = this.retrofitService.removeFavorite(removeFavoriteRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * レポートを送信するメソッド
     */
    @Override
    public void report(@NotNull String requestId, @NotNull ReportRequest reportRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ReportResponse>, Unit> apiSuccess) {
        // Sends ReportRequest through report and parses the reply into ReportResponse.
        Call<ApiResponse<ReportResponse>> call = this.retrofitService.report(reportRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * ユーザーをブロックするメソッド
     */
    @Override
    public void blockUser(@NotNull String requestId, @NotNull BlockUserRequest blockUserRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<BlockUserResponse>, Unit> apiSuccess) {
        // Sends BlockUserRequest through blockUser and delivers BlockUserResponse, a separate path
        // from addBlockUser above.
        Call<ApiResponse<BlockUserResponse>> call = this.retrofitService.blockUser(blockUserRequest);
        call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
        this.callList.put(requestId, call);
    }

    /**
     * Video addresses come from the media server, so this goes through RetrofitImageApi.
     */
    @Override
    public void getUrlVideo(@NotNull String requestId, @NotNull GetVideoUrlRequest request, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<VideoUrlResponse>, Unit> apiSuccess) {
        // A new RetrofitImageApi is created for each call, and the callbacks are passed through
        // unchanged. The Call it makes never enters this class's callList, so
        // cancelRequest(requestId) here cannot stop a video URL request.
        new RetrofitImageApi().getUrlVideo(requestId, request, apiError, apiSuccess);
    }
}

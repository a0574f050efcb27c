/*
 * Declares the Retrofit service through which the app reaches its backend: a Retrofit instance
 * built elsewhere backs these methods, serializes each argument as the request body with its
 * configured converter, and decodes the reply into the declared generic type. Every POST method
 * targets the same path "/", so the only per-method difference declared here is the body type.
 * Invoking a method only builds a Call; nothing is sent until the caller runs execute() or
 * enqueue(), and a Call runs once, so a retry needs clone(). Most replies are wrapped in
 * ApiResponse and a few in ApiTeLopResponse, while the one GET method fetches a caller-supplied
 * URL and decodes GoogleAddressResponse with no wrapper.
 */
package com.project.api;

import com.project.database.entities.StickerCategory;
import com.project.fcm.models.UpdateNotificationRequest;
import com.project.location.GoogleAddressResponse;
import com.project.location.UpdateLocationRequest;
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
import com.project.ui.screens.chat.model.RequestHistoryChat;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.PrepareSendMessageFileRequest;
import com.project.ui.screens.chat.models.UpdateMemoRequest;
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

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiResponse;
import retrofit2.http.Url;
import retrofit2.http.Body;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit.create backs this interface with a proxy that parses each method's annotations into a
 * request template and caches it per method, so overloads such as the two userInfo methods are
 * separate definitions picked by Java's compile-time overload resolution on the argument type. The
 * leading slash in "/" is an absolute path, so it resolves to the root of the base URL's host and
 * drops any path segments the base URL carries; a base ending in api/ would still be posted to the
 * bare root.
 */
public interface RetrofitService {

    /**
     * Verify age
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetCmCodeRespone>> getCmCodeByUserId(@Body @NotNull GetCmCodeRequest request);

    /*================================================
      ********************** SPLASH *********************
      ================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<GetApplicationInfo>> loaderApplicationInfo(@Body @NotNull GetApplicationInfoBaseRequest request);

    /**
     * Shares the root path with every other POST here, so the GetUpdateInfoFlagRequest instance,
     * and not the URL, is what this call contributes beyond the other splash requests; the reply
     * payload is decoded as GetUpdateInfoFlag inside ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetUpdateInfoFlag>> loaderGetUpdateInfoFlag(@Body @NotNull GetUpdateInfoFlagRequest getUpdateInfoFlagRequest);

    /**
     * Returns a Call for GetUserStatus; as with every method here, a null request is rejected by
     * Retrofit when the call is built for sending rather than when this method is invoked, so the
     * failure shows up in execute() or in the enqueue callback.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetUserStatus>> getUserStatus(@Body @NotNull GetUserStatusRequest getUserStatusRequest);

    /**
     * The payload is declared as String, so the converter must be able to read the server's value
     * as a string; a body it cannot read as that type surfaces as a failure of the Call instead of
     * as an ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> loadInstallCount(@Body @NotNull InstallCountRequest installCountRequest);

    /**
     * Takes the same GetApplicationInfoBaseRequest type as loaderApplicationInfo but decodes
     * MaintainData, so choosing between the two methods only changes how the reply is parsed;
     * whatever makes the server answer differently has to be carried in the request object's field
     * values.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<MaintainData>> loaderDataMaintain(@Body @NotNull GetApplicationInfoBaseRequest request);

    /**
     * Login start.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<LoginResponse>> loginByMocom(@Body @NotNull LoginByMocomRequest request);

    /**
     * Each of the four login methods decodes the same LoginResponse payload, so code that handles
     * a login result can stay the same whichever request type was sent.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<LoginResponse>> loginWithEmail(@Body @NotNull LoginByEmailVer2Request request);

    /**
     * Same path and reply type as the other logins; only the LoginByFamuRequest body differs.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<LoginResponse>> loginByFamu(@Body @NotNull LoginByFamuRequest request);

    /**
     * Completes the login group; the reply is decoded as LoginResponse like loginByMocom and
     * loginWithEmail.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<LoginResponse>> loginByFacebook(@Body @NotNull LoginByFacebookVer2Request request);
    /**
     * Register start.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<SignUpResponse>> signUp(@Body @NotNull SignUpRequest request);

    /**
     * Decodes RegisterResponse, a different payload type from signUp's SignUpResponse, so callers
     * of the two cannot share reply handling.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<RegisterResponse>> register(@Body @NotNull RegisterRequest request);

    /**
     * Overloaded with the userInfo taking UserInfoRequest further down; both decode
     * UserInfoResponse, and which one runs depends only on the static type of the argument, so
     * passing a variable typed as a common supertype would not compile against either.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<UserInfoResponse>> userInfo(@Body @NotNull UserInfoV2Request request);

    /**
     * The reply payload is read as a plain String, so callers get no structured avatar data back
     * from this call.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> updateAvatar(@Body @NotNull UpdateAvatarRequest request);

    /**
     * Decodes UserInfoUpdateRespone, spelled as the model class is named; renaming that class
     * means updating this signature too.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<UserInfoUpdateRespone>> updateUserInfo(@Body @NotNull UserInfoUpdateRequest request);

    /**
     * Appeal comment.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<AppealCommentResponse>> getAppealComment(@Body @NotNull AppealCommentRequest request);

    /**
     * Pairs with getAppealComment above; the update returns its own UpdateAppealCommentResponse
     * type rather than the AppealCommentResponse the read returns.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<UpdateAppealCommentResponse>> updateAppealComment(@Body @NotNull UpdateAppealCommentRequest request);
    /**
     * Forgot pass start.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> sendCodeEmail(@Body @NotNull SendEmailVer2Request request);

    /**
     * Unlike sendCodeEmail, whose payload is a String, this call decodes a structured SendCode
     * object, so the two steps of the code flow are handled with different reply types.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<SendCode>> sendCodeForgotPass(@Body @NotNull SendCodeVer2Request request);
    /**
     * Check call
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<CheckCallResponse>> checkCall(@Body @NotNull CheckCallRequest request);

    /**
     * Decodes GetBasicInfoResponse wrapped in ApiResponse; it sits with checkCall but shares no
     * request or reply type with it.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetBasicInfoResponse>> getBasicInfo(@Body @NotNull GetBasicInfoRequest request);

    /*================================================
     ********************** METTPEOPLE *********************
    ================================================*/
    @POST("/")
    @NotNull
    Call<ApiTeLopResponse<ArrayList<MeetPeople>>> loaderListMeetPeople(@Body @NotNull MeetPeopleRequest meetPeopleRequest);

    /**
     * Like loaderListMeetPeople, this reply is wrapped in ApiTeLopResponse, not ApiResponse, so
     * code that reads these lists must handle that wrapper type.
     */
    @POST("/")
    @NotNull
    Call<ApiTeLopResponse<ArrayList<Banner>>> loaderListBanner(@Body @NotNull ListBannerRequest listBannerRequest);

    /**
     * Reads settings through the ApiTeLopResponse wrapper, whereas saveNotificationSetting below
     * writes them through ApiResponse<String>, so reading and saving the same settings go through
     * two different wrapper types.
     */
    @POST("/")
    @NotNull
    Call<ApiTeLopResponse<ResponseNotificationSetting>> getNotificationSetting(@Body @NotNull RequestNotificationSetting getNotificationSetting);

    /**
     * Also wrapped in ApiTeLopResponse; the payload is GetAttentionNumberResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiTeLopResponse<GetAttentionNumberResponse>> loadNumberConnection(@Body @NotNull GetAttentionNumberRequest getAttentionNumberRequest);

    /**
     * Although grouped with the ApiTeLopResponse calls, this one uses the ApiResponse wrapper
     * around ResponseBannerWord.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ResponseBannerWord>> getBannerWordV2(@Body @NotNull RequestBannerWordV2 requestBannerWordV2);

    /**
     * Decodes RealTimeTeLopResponse inside ApiResponse, not inside ApiTeLopResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<RealTimeTeLopResponse>> getTeLop(@Body @NotNull RealtimeTeLopRequest realtimeTeLopRequest);

    /**
     * The payload is a String, so a save gives callers no echo of the stored settings.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> saveNotificationSetting(@Body @NotNull RequestSaveNotificationSetting requestSaveNotificationSetting);

    /**
     * String payload; the UpdateSettingCallAllRequest body carries everything this call sends.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> updateSettingCallAll(@Body @NotNull UpdateSettingCallAllRequest request);

    /**
     * String payload; the body is a ClickPushRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> clickPush(@Body @NotNull ClickPushRequest request);

    /*================================================
     ********************** SEARCH BY NAME *********************
    ================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<MeetPeople>>> searchByName(@Body @NotNull SearchByNameRequest searchByNameRequest);

    /**
     * Returns the same MeetPeople element type as searchByName, so both results can feed one list
     * of items, but under ApiResponse rather than the ApiTeLopResponse used by
     * loaderListMeetPeople.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<MeetPeople>>> getListUser(@Body @NotNull ListUserRequest request);

    /*================================================
     ********************** PEOPLE CONNECTION *********************
    ================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<PeopleConnection>>> searchConnection(@Body @NotNull ConnectionRequest getConnectionRequest);

    /*================================================
     ********************** ONLINE ALERT *********************
    ================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> addOnAlert(@Body @NotNull AddOnlineAlertRequest getOnlineAlertRequest);

    /**
     * The parameter name plays no part in the request; Retrofit serializes the argument by its
     * GetOnlineAlertRequest type, as it does for addOnAlert above with its AddOnlineAlertRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetOnlineAlertResponse>> getOnAlert(@Body @NotNull GetOnlineAlertRequest addOnlineAlertRequest);

    /**
     * Decodes a list of OnlineAlertListItem; the declared ArrayList type means the converter must
     * build that concrete list class.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<OnlineAlertListItem>>> getOnAlertList(@Body @NotNull GetOnlineAlertListRequest getOnlineAlertListRequest);

    /**
     * Decodes a single GetFootprintStatisticResponse rather than a list.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetFootprintStatisticResponse>> getFootprintStatistics(@Body @NotNull GetFootprintStatisticRequest req);

    /*================================================
     ********************** BLOCK USER *********************
    ================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<BlockedUserItem>>> getListBlockUser(@Body @NotNull BlockedUsersListRequest req);

    /**
     * Adding and removing a block both decode RemoveBlockUserResponse, so one reply type serves
     * both directions.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<RemoveBlockUserResponse>> addBlockUser(@Body @NotNull AddBlockUserRequest addBlockUserRequest);

    /**
     * Same reply type as addBlockUser; the request type is what differs.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<RemoveBlockUserResponse>> removeBlockUser(@Body @NotNull RemoveBlockUserRequest removeBlockUser);

    /**
     * Uses its own BlockUserRequest and BlockUserResponse, distinct from addBlockUser's types,
     * even though both sit in the block-user group.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<BlockUserResponse>> blockUser(@Body @NotNull BlockUserRequest request);

    /*================================================
 ******************** GIFT ****************************
    ================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<Gift>>> getListGiftByCategory(@Body @NotNull RequestGiftByCategory requestGiftByCategory);

    /**
     * Same Gift element type as getListGiftByCategory, so the full list and the per-category list
     * can share item handling.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<Gift>>> getListGift(@Body @NotNull RequestListGift requestListGift);

    /**
     * Decodes ResponseSendGift inside ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ResponseSendGift>> sendGift(@Body @NotNull RequestSendGift requestSendGift);

    /*================================================
     ******************** STICKER ****************************
    ================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<StickerCategory>>> getListSticker(@Body @NotNull RequestListSticker requestListSticker);

    /*================================================
     ******************** CHAT ****************************
    ================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<ChatMessage>>> getHistoryChat(@Body @NotNull RequestHistoryChat requestHistoryChat);

    /**
     * Returns ChatMessage elements like getHistoryChat, so newly fetched messages and history
     * share one item type.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<ChatMessage>>> getNewChatMessage(@Body @NotNull GetNewMessageRequest request);

    /**
     * Placed in the chat group but takes UpdateTemplateRequest; the payload is a String.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> updateTemplate(@Body @NotNull UpdateTemplateRequest request);

    /**
     * String payload; the body is a DeleteConversationRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> deleteConversation(@Body @NotNull DeleteConversationRequest request);

    /**
     * String payload; the body is a MarkReadsRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> loadMarkReads(@Body @NotNull MarkReadsRequest request);

    /**
     * String payload; the body is an UpdateMemoRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> updateMemo(@Body @NotNull UpdateMemoRequest request);

    /*================================================
     ******************** CHAT IMAGE ****************************
    ================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> prepareSendMessageFile(@Body @NotNull PrepareSendMessageFileRequest prepareSendMessageFileRequest);

    /**
     * Decodes SendImagesResponse, while prepareSendMessageFile above returns only a String
     * payload.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<SendImagesResponse>> sendImages(@Body @NotNull SendImagesRequest request);

    /**
     * Declared with the List interface rather than ArrayList, so callers should not rely on the
     * concrete list class.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<List<Image>>> publicImages(@Body @NotNull PublicImagesRequest request);

    /**
     * Elements are typed Object, so their structure is whatever the converter produces and callers
     * must inspect or cast each one.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<List<Object>>> backstageImages(@Body @NotNull BackstageImagesRequest request);

    /**
     * Decodes CheckUnlockResponse; unlockBackstage below uses a separate request and reply type.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<CheckUnlockResponse>> checkUnlock(@Body @NotNull CheckUnlockRequest request);

    /**
     * Decodes UnlockResponse inside ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<UnlockResponse>> unlockBackstage(@Body @NotNull UnlockRequest request);

    /**
     * Overload of the earlier userInfo; an argument typed UserInfoRequest selects this one, and
     * both decode UserInfoResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<UserInfoResponse>> userInfo(@Body @NotNull UserInfoRequest request);

    /************************************************************************************************
     * BUZZ
     ************************************************************************************************/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<BuzzListItem>>> getBuzzList(@Body @NotNull BuzzListRequest req);

    /**
     * Decodes the same BuzzListItem element type as getBuzzList, so profile and general lists
     * share item handling.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<BuzzListItem>>> getBuzzProfile(@Body @NotNull BuzzListProfileRequest req);

    /**
     * Decodes BuzzImageItem elements, not BuzzListItem.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<BuzzImageItem>>> getBuzzImage(@Body @NotNull BuzzImageProfileRequest req);

    /**
     * Same request and reply types as loadBuzzDetail below; the two produce identical requests for
     * the same argument.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<BuzzDetailResponse>> getBuzzDetail(@Body @NotNull BuzzDetailRequest req);

    /**
     * Decodes AddFavoriteResponse, while removeFavorite below returns an untyped payload.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<AddFavoriteResponse>> addFavorite(@Body @NotNull AddFavoriteRequest request);

    /**
     * The payload is typed Object, so nothing structured is decoded for callers.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<Object>> removeFavorite(@Body @NotNull RemoveFavoriteRequest req);

    /**
     * Takes the same LikeBuzzRequest as likeBuzz but decodes a typed LikeBuzzRespone, whereas
     * likeBuzz leaves the payload as Object; choose this one when the reply fields are needed.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<LikeBuzzRespone>> like(@Body @NotNull LikeBuzzRequest req);

    /**
     * Same request type as like; the payload is left as Object.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<Object>> likeBuzz(@Body @NotNull LikeBuzzRequest req);

    /**
     * Decodes ReportResponse inside ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ReportResponse>> report(@Body @NotNull ReportRequest req);

    /**
     * Identical in request and reply types to getBuzzDetail.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<BuzzDetailResponse>> loadBuzzDetail(@Body @NotNull BuzzDetailRequest req);

    /************************************************************************************************
     * MYPAGE
     ************************************************************************************************/
    @POST("/")
    @NotNull
    Call<ApiResponse<MyPageInfoResponse>> myPageInfo(@Body @NotNull MyPageInfoRequest req);

    /**
     * String payload; the body is a ChangePasswordRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> changePassword(@Body @NotNull ChangePasswordRequest req);

    /**
     * String payload; the body is a ChangeEmailRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> changeEmail(@Body @NotNull ChangeEmailRequest req);

    /**
     * String payload; the body is a DeactiveAccountRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> deactiveAccount(@Body @NotNull DeactiveAccountRequest req);

    /************************************************************************************************
     * COMMENT
     ************************************************************************************************/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<BuzzListCommentItem>>> getListComment(@Body @NotNull ListCommentRequest req);

    /**
     * Decodes AddCommentResponse, while deleteComment below returns an Object payload.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<AddCommentResponse>> addComment(@Body @NotNull AddCommentRequest req);

    /**
     * Object payload, so callers get no typed result.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<Object>> deleteComment(@Body @NotNull DeleteCommentRequest request);

    /**
     * Decodes AddSubCommentResponse for the reply.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<AddSubCommentResponse>> addSubComment(@Body @NotNull AddSubCommentRequest req);

    /**
     * Object payload, matching deleteComment.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<Object>> deleteSubComment(@Body @NotNull DeleteSubCommentRequest request);

    /**
     * The page comes back as a String payload.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> getStaticPage(@Body @NotNull GetStaticPageRequest req);

    /**
     * Decodes AddBuzzResponse; deleteBuzz below returns Object.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<AddBuzzResponse>> addBuzz(@Body @NotNull AddBuzzRequest req);

    /**
     * Object payload; the body is a DeleteBuzzRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<Object>> deleteBuzz(@Body @NotNull DeleteBuzzRequest req);

    /**
     * Object payload; savePicture below returns a typed SaveImageResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<Object>> deletePicture(@Body @NotNull DeletePictureRequest req);

    /**
     * Decodes SaveImageResponse inside ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<SaveImageResponse>> savePicture(@Body @NotNull SaveImageRequest req);

    /************************************************************************************************
     * BUY POINT
     ************************************************************************************************/
    @POST("/")
    @NotNull
    Call<ApiResponse<ListPointActionPacketVer2Response>> getPointActionList(@Body @NotNull ListPointActionPacketVer2Request req);

    /**
     * Decodes ConfirmPurchaseResponse; logPurchase below has its own request and reply types.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ConfirmPurchaseResponse>> confirmPurchase(@Body @NotNull ConfirmPurchaseRequest req);

    /**
     * Decodes LogPurchaseResponse inside ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<LogPurchaseResponse>> logPurchase(@Body @NotNull LogPurchaseRequest req);

    /************************************************************************************************
     * MESSAGE API
     ************************************************************************************************/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<ConversationItem>>> getListConversation(@Body @NotNull ConversationRequest req);

    /**
     * Decodes GetTotalUnreadMesageResponse, spelled as the model class is named.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetTotalUnreadMesageResponse>> getNumberUnread(@Body @NotNull GetTotalUnreadMesageRequest req);
    /*===============================================
     ******************** UPDATE FCM TOKEN ******************
    =================================================*/
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> updateFCMToken(@Body @NotNull UpdateNotificationRequest request);

    /**
     * Placed after the token update but decodes GetPointActionResponse from a
     * GetPointActionRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetPointActionResponse>> loadPointAction(@Body @NotNull GetPointActionRequest req);

    /************************************************************************************************
     * APPLICATION
     ************************************************************************************************/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<ExtraPage>>> getExtraPage(@Body @NotNull GetExtraPageRequest req);

    /**
     * Listing and updating missions both decode MissionResponse, so one reply type serves both
     * calls.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<MissionResponse>> requestListMission(@Body @NotNull ListMissionRequest req);

    /**
     * Same reply type as requestListMission.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<MissionResponse>> requestUpdateListMission(@Body @NotNull UpdateMissionRequest req);

    /**
     * Decodes a list of News elements.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<News>>> getListNews(@Body @NotNull ListNewsRequest request);

    /**
     * Decodes NotificationItem elements, a different type from getListNews.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<NotificationItem>>> getListNotification(@Body @NotNull NotificationRequest req);

    /**
     * String payload; the body is an UpdateParticipationRankingRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> updateParticipationRanking(@Body @NotNull UpdateParticipationRankingRequest req);

    /**
     * Decodes a list of Ranking elements.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<Ranking>>> getListPageRanking(@Body @NotNull ListPageRankingRequest req);

    /**
     * The update decodes the same GetCallSettingResponse as getCallSetting, so the reply to a
     * write has the same shape as a read.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetCallSettingResponse>> updateCallSetting(@Body @NotNull SetCallSettingRequest request);

    /**
     * Reads with GetCallSettingRequest and decodes GetCallSettingResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetCallSettingResponse>> getCallSetting(@Body @NotNull GetCallSettingRequest request);

    /************************************************************************************************
     * POINT
     ************************************************************************************************/
    @POST("/")
    @NotNull
    Call<ApiResponse<ResponseGetPoint>> getPoint(@Body @NotNull RequestGetPoint req);

    /************************************************************************************************
     * TEMPLATE
     ************************************************************************************************/
    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<Template>>> getListTemplate(@Body @NotNull ListTemplateRequest request);

    /**
     * Decodes DeleteTemplateResponse, while deleting an attachment below returns only a String.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<DeleteTemplateResponse>> deleteTemplate(@Body @NotNull DeleteTemplateRequest request);

    /**
     * String payload; the body is a DeleteTemplateAttachmentRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> deleteTemplateAttachment(@Body @NotNull DeleteTemplateAttachmentRequest request);

    /**
     * String payload; the body is an UpdateTemplateAttachmentRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> updateTemplateAttachment(@Body @NotNull UpdateTemplateAttachmentRequest request);

    /**
     * Decodes AddTemplateResponse inside ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<AddTemplateResponse>> addTemplate(@Body @NotNull AddTemplateRequest addTemplateRequest);

    /**
     * String payload; the body is an UpdateDefaultTemplateRequest.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<String>> updateTemplateDefault(@Body @NotNull UpdateDefaultTemplateRequest request);

    /**
     * Decodes GetTemplateAttachmentCopyResponse inside ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<GetTemplateAttachmentCopyResponse>> getTemplateAttachmentCopy(@Body @NotNull GetTemplateAttachmentCopyRequest request);

    /************************************************************************************************
     * TUTORIAL
     ************************************************************************************************/

    @POST("/")
    @NotNull
    Call<ApiResponse<Object>> updateAccessPage(@Body @NotNull AccessedPagesRequest req);


    /**
     * Decodes AddPointTutorialResponse inside ApiResponse.
     */
    @POST("/")
    @NotNull
    Call<ApiResponse<AddPointTutorialResponse>> addPoint(@Body @NotNull AddPointTutorialRequest req);

    /************************************************************************************************
     * CALL LOG
     ************************************************************************************************/

    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<CallLog>>> getCallLogList(@Body @NotNull GetCallLogRequest req);

    /************************************************************************************************
     * UPDATE BACKEND SETTING
     ************************************************************************************************/

    @POST("/")
    @NotNull
    Call<ApiResponse<BackendSetting>> updateBackendSetting(@Body @NotNull BackendSettingRequest req);

    /************************************************************************************************
     * UPDATE LOCATION
     ************************************************************************************************/

    @POST("/")
    @NotNull
    Call<ApiResponse<String>> upDateLocation(@Body @NotNull UpdateLocationRequest req);

    @GET
    @NotNull
    Call<GoogleAddressResponse> getNameLocation(@Url @NotNull String wsURL);
    /************************************************************************************************
     * WARNING POPUP
     ************************************************************************************************/

    @POST("/")
    @NotNull
    Call<ApiResponse<ArrayList<GetWarningPopupResponse>>> getWarningPopup(@Body @NotNull GetWarningPopupRequest req);

    /************************************************************************************************
     * WARNING POPUP
     ************************************************************************************************/

    @POST("/")
    @NotNull
    Call<ApiResponse<Object>> updateWarningPopupStatus(@Body @NotNull UpdateWarningStatusRequest req);

    /************************************************************************************************
     * CHECK TOKEN
     ************************************************************************************************/

    @POST("/")
    @NotNull
    Call<ApiResponse<CheckTokenResponse>> checkToken(@Body @NotNull CheckTokenRequest req);

}

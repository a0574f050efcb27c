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
import unnamed.d32;
import unnamed.f22;
import unnamed.i12;
import unnamed.k22;
import unnamed.t22;

public interface RetrofitService {

    /**
     * Verify age
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<GetCmCodeRespone>> getCmCodeByUserId(@f22 @NotNull GetCmCodeRequest request);

    /*================================================
      ********************** SPLASH *********************
      ================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<GetApplicationInfo>> loaderApplicationInfo(@f22 @NotNull GetApplicationInfoBaseRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<GetUpdateInfoFlag>> loaderGetUpdateInfoFlag(@f22 @NotNull GetUpdateInfoFlagRequest getUpdateInfoFlagRequest);

    @t22("/")
    @NotNull
    i12<ApiResponse<GetUserStatus>> getUserStatus(@f22 @NotNull GetUserStatusRequest getUserStatusRequest);

    /**
     * The payload is a bare String, with no structured response type.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> loadInstallCount(@f22 @NotNull InstallCountRequest installCountRequest);

    /**
     * This reuses GetApplicationInfoBaseRequest, the request type of loaderApplicationInfo, so a
     * change to that class affects both calls. MaintainData is not imported, so it resolves to a
     * type in this package.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<MaintainData>> loaderDataMaintain(@f22 @NotNull GetApplicationInfoBaseRequest request);

    /**
     * Login start.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<LoginResponse>> loginByMocom(@f22 @NotNull LoginByMocomRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<LoginResponse>> loginWithEmail(@f22 @NotNull LoginByEmailVer2Request request);

    @t22("/")
    @NotNull
    i12<ApiResponse<LoginResponse>> loginByFamu(@f22 @NotNull LoginByFamuRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<LoginResponse>> loginByFacebook(@f22 @NotNull LoginByFacebookVer2Request request);
    /**
     * Register start.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<SignUpResponse>> signUp(@f22 @NotNull SignUpRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<RegisterResponse>> register(@f22 @NotNull RegisterRequest request);

    /**
     * userInfo is overloaded, and the other overload takes UserInfoRequest. Java picks the
     * overload at compile time from the argument's declared type. Changing either request class's
     * hierarchy, or passing an argument typed as a common supertype, can switch which call is made
     * or stop the code compiling. Both overloads return UserInfoResponse.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<UserInfoResponse>> userInfo(@f22 @NotNull UserInfoV2Request request);

    /**
     * The payload is a bare String.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> updateAvatar(@f22 @NotNull UpdateAvatarRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<UserInfoUpdateRespone>> updateUserInfo(@f22 @NotNull UserInfoUpdateRequest request);

    /**
     * Appeal comment.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<AppealCommentResponse>> getAppealComment(@f22 @NotNull AppealCommentRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<UpdateAppealCommentResponse>> updateAppealComment(@f22 @NotNull UpdateAppealCommentRequest request);
    /**
     * Forgot pass start.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> sendCodeEmail(@f22 @NotNull SendEmailVer2Request request);

    @t22("/")
    @NotNull
    i12<ApiResponse<SendCode>> sendCodeForgotPass(@f22 @NotNull SendCodeVer2Request request);
    /**
     * Check call
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<CheckCallResponse>> checkCall(@f22 @NotNull CheckCallRequest request);

    /**
     * This sits under the "Check call" heading but has its own request and response types,
     * separate from checkCall.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<GetBasicInfoResponse>> getBasicInfo(@f22 @NotNull GetBasicInfoRequest request);

    /*================================================
     ********************** METTPEOPLE *********************
    ================================================*/
    @t22("/")
    @NotNull
    i12<ApiTeLopResponse<ArrayList<MeetPeople>>> loaderListMeetPeople(@f22 @NotNull MeetPeopleRequest meetPeopleRequest);

    /**
     * Like loaderListMeetPeople above, this result arrives in ApiTeLopResponse, not ApiResponse.
     * Code that reads it must use that envelope type.
     */
    @t22("/")
    @NotNull
    i12<ApiTeLopResponse<ArrayList<Banner>>> loaderListBanner(@f22 @NotNull ListBannerRequest listBannerRequest);

    /**
     * This also returns ApiTeLopResponse, so it needs the same handling as the meet-people list
     * and banner calls, not the ApiResponse path.
     */
    @t22("/")
    @NotNull
    i12<ApiTeLopResponse<ResponseNotificationSetting>> getNotificationSetting(@f22 @NotNull RequestNotificationSetting getNotificationSetting);

    /**
     * This is the last call in this group using ApiTeLopResponse; the calls that follow go back to
     * ApiResponse.
     */
    @t22("/")
    @NotNull
    i12<ApiTeLopResponse<GetAttentionNumberResponse>> loadNumberConnection(@f22 @NotNull GetAttentionNumberRequest getAttentionNumberRequest);

    /**
     * Despite sitting in the same group, this call is wrapped in ApiResponse, not
     * ApiTeLopResponse.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<ResponseBannerWord>> getBannerWordV2(@f22 @NotNull RequestBannerWordV2 requestBannerWordV2);

    /**
     * The result is RealTimeTeLopResponse inside the ordinary ApiResponse envelope, not the
     * ApiTeLopResponse type used by the calls just above.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<RealTimeTeLopResponse>> getTeLop(@f22 @NotNull RealtimeTeLopRequest realtimeTeLopRequest);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> saveNotificationSetting(@f22 @NotNull RequestSaveNotificationSetting requestSaveNotificationSetting);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> updateSettingCallAll(@f22 @NotNull UpdateSettingCallAllRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> clickPush(@f22 @NotNull ClickPushRequest request);

    /*================================================
     ********************** SEARCH BY NAME *********************
    ================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<MeetPeople>>> searchByName(@f22 @NotNull SearchByNameRequest searchByNameRequest);

    /**
     * This shares the MeetPeople element type with searchByName but uses the ApiResponse envelope,
     * unlike loaderListMeetPeople.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<MeetPeople>>> getListUser(@f22 @NotNull ListUserRequest request);

    /*================================================
     ********************** PEOPLE CONNECTION *********************
    ================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<PeopleConnection>>> searchConnection(@f22 @NotNull ConnectionRequest getConnectionRequest);

    /*================================================
     ********************** ONLINE ALERT *********************
    ================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> addOnAlert(@f22 @NotNull AddOnlineAlertRequest getOnlineAlertRequest);

    @t22("/")
    @NotNull
    i12<ApiResponse<GetOnlineAlertResponse>> getOnAlert(@f22 @NotNull GetOnlineAlertRequest addOnlineAlertRequest);

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<OnlineAlertListItem>>> getOnAlertList(@f22 @NotNull GetOnlineAlertListRequest getOnlineAlertListRequest);

    @t22("/")
    @NotNull
    i12<ApiResponse<GetFootprintStatisticResponse>> getFootprintStatistics(@f22 @NotNull GetFootprintStatisticRequest req);

    /*================================================
     ********************** BLOCK USER *********************
    ================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<BlockedUserItem>>> getListBlockUser(@f22 @NotNull BlockedUsersListRequest req);

    /**
     * addBlockUser shares RemoveBlockUserResponse with removeBlockUser. A change to that class
     * changes the result of both calls.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<RemoveBlockUserResponse>> addBlockUser(@f22 @NotNull AddBlockUserRequest addBlockUserRequest);

    /**
     * This uses the same response type as addBlockUser.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<RemoveBlockUserResponse>> removeBlockUser(@f22 @NotNull RemoveBlockUserRequest removeBlockUser);

    /**
     * This is a separate block call with its own request and response types from
     * com.project.ui.models. It is independent of the footprint-package addBlockUser above.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<BlockUserResponse>> blockUser(@f22 @NotNull BlockUserRequest request);

    /*================================================
 ******************** GIFT ****************************
    ================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<Gift>>> getListGiftByCategory(@f22 @NotNull RequestGiftByCategory requestGiftByCategory);

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<Gift>>> getListGift(@f22 @NotNull RequestListGift requestListGift);

    @t22("/")
    @NotNull
    i12<ApiResponse<ResponseSendGift>> sendGift(@f22 @NotNull RequestSendGift requestSendGift);

    /*================================================
     ******************** STICKER ****************************
    ================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<StickerCategory>>> getListSticker(@f22 @NotNull RequestListSticker requestListSticker);

    /*================================================
     ******************** CHAT ****************************
    ================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<ChatMessage>>> getHistoryChat(@f22 @NotNull RequestHistoryChat requestHistoryChat);

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<ChatMessage>>> getNewChatMessage(@f22 @NotNull GetNewMessageRequest request);

    /**
     * This template call is declared among the chat calls; the other template calls are further
     * down.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> updateTemplate(@f22 @NotNull UpdateTemplateRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> deleteConversation(@f22 @NotNull DeleteConversationRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> loadMarkReads(@f22 @NotNull MarkReadsRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> updateMemo(@f22 @NotNull UpdateMemoRequest request);

    /*================================================
     ******************** CHAT IMAGE ****************************
    ================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> prepareSendMessageFile(@f22 @NotNull PrepareSendMessageFileRequest prepareSendMessageFileRequest);

    @t22("/")
    @NotNull
    i12<ApiResponse<SendImagesResponse>> sendImages(@f22 @NotNull SendImagesRequest request);

    /**
     * The result is declared as List, not ArrayList as in most calls here, so callers cannot
     * assume an ArrayList.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<List<Image>>> publicImages(@f22 @NotNull PublicImagesRequest request);

    /**
     * Elements are typed as Object, unlike publicImages, which yields List<Image>. Callers must
     * convert each element themselves.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<List<Object>>> backstageImages(@f22 @NotNull BackstageImagesRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<CheckUnlockResponse>> checkUnlock(@f22 @NotNull CheckUnlockRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<UnlockResponse>> unlockBackstage(@f22 @NotNull UnlockRequest request);

    /**
     * This overloads userInfo(UserInfoV2Request). The compile-time type of the argument alone
     * decides which of the two is sent.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<UserInfoResponse>> userInfo(@f22 @NotNull UserInfoRequest request);

    /************************************************************************************************
     * BUZZ
     ************************************************************************************************/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<BuzzListItem>>> getBuzzList(@f22 @NotNull BuzzListRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<BuzzListItem>>> getBuzzProfile(@f22 @NotNull BuzzListProfileRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<BuzzImageItem>>> getBuzzImage(@f22 @NotNull BuzzImageProfileRequest req);

    /**
     * getBuzzDetail and loadBuzzDetail have identical request and response types. Changing
     * BuzzDetailRequest or BuzzDetailResponse affects both.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<BuzzDetailResponse>> getBuzzDetail(@f22 @NotNull BuzzDetailRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<AddFavoriteResponse>> addFavorite(@f22 @NotNull AddFavoriteRequest request);

    /**
     * The payload is typed only as Object, so callers get no typed result back.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<Object>> removeFavorite(@f22 @NotNull RemoveFavoriteRequest req);

    /**
     * like and likeBuzz take the same LikeBuzzRequest and differ only in result type. This one
     * yields a typed LikeBuzzRespone.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<LikeBuzzRespone>> like(@f22 @NotNull LikeBuzzRequest req);

    /**
     * This takes the same request as like(), but its payload is typed only as Object. Any field
     * access needs a cast or conversion by the caller.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<Object>> likeBuzz(@f22 @NotNull LikeBuzzRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<ReportResponse>> report(@f22 @NotNull ReportRequest req);

    /**
     * This has the same signature as getBuzzDetail apart from the name.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<BuzzDetailResponse>> loadBuzzDetail(@f22 @NotNull BuzzDetailRequest req);

    /************************************************************************************************
     * MYPAGE
     ************************************************************************************************/
    @t22("/")
    @NotNull
    i12<ApiResponse<MyPageInfoResponse>> myPageInfo(@f22 @NotNull MyPageInfoRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> changePassword(@f22 @NotNull ChangePasswordRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> changeEmail(@f22 @NotNull ChangeEmailRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> deactiveAccount(@f22 @NotNull DeactiveAccountRequest req);

    /************************************************************************************************
     * COMMENT
     ************************************************************************************************/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<BuzzListCommentItem>>> getListComment(@f22 @NotNull ListCommentRequest req);

    /**
     * This returns a typed AddCommentResponse, while deleteComment's payload is Object.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<AddCommentResponse>> addComment(@f22 @NotNull AddCommentRequest req);

    /**
     * The payload is Object. Only the envelope carries typed information.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<Object>> deleteComment(@f22 @NotNull DeleteCommentRequest request);

    /**
     * This returns a typed AddSubCommentResponse, while deleteSubComment's payload is Object.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<AddSubCommentResponse>> addSubComment(@f22 @NotNull AddSubCommentRequest req);

    /**
     * The payload is Object, as with deleteComment.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<Object>> deleteSubComment(@f22 @NotNull DeleteSubCommentRequest request);

    /**
     * The static page comes back as a bare String payload.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> getStaticPage(@f22 @NotNull GetStaticPageRequest req);

    /**
     * addBuzz returns a typed AddBuzzResponse, unlike deleteBuzz, whose payload is Object.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<AddBuzzResponse>> addBuzz(@f22 @NotNull AddBuzzRequest req);

    /**
     * The payload is Object.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<Object>> deleteBuzz(@f22 @NotNull DeleteBuzzRequest req);

    /**
     * The payload is Object, while savePicture below returns a typed SaveImageResponse.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<Object>> deletePicture(@f22 @NotNull DeletePictureRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<SaveImageResponse>> savePicture(@f22 @NotNull SaveImageRequest req);

    /************************************************************************************************
     * BUY POINT
     ************************************************************************************************/
    @t22("/")
    @NotNull
    i12<ApiResponse<ListPointActionPacketVer2Response>> getPointActionList(@f22 @NotNull ListPointActionPacketVer2Request req);

    /**
     * confirmPurchase and logPurchase are separate calls with separate request and response types.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<ConfirmPurchaseResponse>> confirmPurchase(@f22 @NotNull ConfirmPurchaseRequest req);

    /**
     * This is independent of confirmPurchase; each takes its own request type.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<LogPurchaseResponse>> logPurchase(@f22 @NotNull LogPurchaseRequest req);

    /************************************************************************************************
     * MESSAGE API
     ************************************************************************************************/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<ConversationItem>>> getListConversation(@f22 @NotNull ConversationRequest req);

    /**
     * The unread total comes back as a GetTotalUnreadMesageResponse object, not a bare number.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<GetTotalUnreadMesageResponse>> getNumberUnread(@f22 @NotNull GetTotalUnreadMesageRequest req);
    /*===============================================
     ******************** UPDATE FCM TOKEN ******************
    =================================================*/
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> updateFCMToken(@f22 @NotNull UpdateNotificationRequest request);

    /**
     * This sits under the FCM token heading but uses request and response types from the
     * detailpicture package.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<GetPointActionResponse>> loadPointAction(@f22 @NotNull GetPointActionRequest req);

    /************************************************************************************************
     * APPLICATION
     ************************************************************************************************/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<ExtraPage>>> getExtraPage(@f22 @NotNull GetExtraPageRequest req);

    /**
     * requestListMission and requestUpdateListMission both return MissionResponse.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<MissionResponse>> requestListMission(@f22 @NotNull ListMissionRequest req);

    /**
     * This uses the same response type as requestListMission.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<MissionResponse>> requestUpdateListMission(@f22 @NotNull UpdateMissionRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<News>>> getListNews(@f22 @NotNull ListNewsRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<NotificationItem>>> getListNotification(@f22 @NotNull NotificationRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> updateParticipationRanking(@f22 @NotNull UpdateParticipationRankingRequest req);

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<Ranking>>> getListPageRanking(@f22 @NotNull ListPageRankingRequest req);

    /**
     * The update call shares GetCallSettingResponse with getCallSetting, so both results are
     * parsed into the same class.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<GetCallSettingResponse>> updateCallSetting(@f22 @NotNull SetCallSettingRequest request);

    /**
     * This uses the same response type as updateCallSetting.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<GetCallSettingResponse>> getCallSetting(@f22 @NotNull GetCallSettingRequest request);

    /************************************************************************************************
     * POINT
     ************************************************************************************************/
    @t22("/")
    @NotNull
    i12<ApiResponse<ResponseGetPoint>> getPoint(@f22 @NotNull RequestGetPoint req);

    /************************************************************************************************
     * TEMPLATE
     ************************************************************************************************/
    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<Template>>> getListTemplate(@f22 @NotNull ListTemplateRequest request);

    /**
     * Deleting a template yields a typed DeleteTemplateResponse, while deleting a template
     * attachment yields a bare String.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<DeleteTemplateResponse>> deleteTemplate(@f22 @NotNull DeleteTemplateRequest request);

    /**
     * The payload is a bare String.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> deleteTemplateAttachment(@f22 @NotNull DeleteTemplateAttachmentRequest request);

    /**
     * The payload is a bare String.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> updateTemplateAttachment(@f22 @NotNull UpdateTemplateAttachmentRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<AddTemplateResponse>> addTemplate(@f22 @NotNull AddTemplateRequest addTemplateRequest);

    /**
     * The payload is a bare String.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<String>> updateTemplateDefault(@f22 @NotNull UpdateDefaultTemplateRequest request);

    @t22("/")
    @NotNull
    i12<ApiResponse<GetTemplateAttachmentCopyResponse>> getTemplateAttachmentCopy(@f22 @NotNull GetTemplateAttachmentCopyRequest request);

    /************************************************************************************************
     * TUTORIAL
     ************************************************************************************************/

    @t22("/")
    @NotNull
    i12<ApiResponse<Object>> updateAccessPage(@f22 @NotNull AccessedPagesRequest req);


    /**
     * This returns AddPointTutorialResponse from the tutorialmale package.
     */
    @t22("/")
    @NotNull
    i12<ApiResponse<AddPointTutorialResponse>> addPoint(@f22 @NotNull AddPointTutorialRequest req);

    /************************************************************************************************
     * CALL LOG
     ************************************************************************************************/

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<CallLog>>> getCallLogList(@f22 @NotNull GetCallLogRequest req);

    /************************************************************************************************
     * UPDATE BACKEND SETTING
     ************************************************************************************************/

    @t22("/")
    @NotNull
    i12<ApiResponse<BackendSetting>> updateBackendSetting(@f22 @NotNull BackendSettingRequest req);

    /************************************************************************************************
     * UPDATE LOCATION
     ************************************************************************************************/

    @t22("/")
    @NotNull
    i12<ApiResponse<String>> upDateLocation(@f22 @NotNull UpdateLocationRequest req);

    /**
     * This is the one call that breaks the common shape. It has a different method annotation,
     * takes a plain String named wsURL instead of a request object, and returns
     * GoogleAddressResponse directly instead of inside ApiResponse. Envelope handling written for
     * the other calls therefore cannot be reused on its result.
     */
    @k22
    @NotNull
    i12<GoogleAddressResponse> getNameLocation(@d32 @NotNull String wsURL);
    /************************************************************************************************
     * WARNING POPUP
     ************************************************************************************************/

    @t22("/")
    @NotNull
    i12<ApiResponse<ArrayList<GetWarningPopupResponse>>> getWarningPopup(@f22 @NotNull GetWarningPopupRequest req);

    /************************************************************************************************
     * WARNING POPUP
     ************************************************************************************************/

    @t22("/")
    @NotNull
    i12<ApiResponse<Object>> updateWarningPopupStatus(@f22 @NotNull UpdateWarningStatusRequest req);

    /************************************************************************************************
     * CHECK TOKEN
     ************************************************************************************************/

    @t22("/")
    @NotNull
    i12<ApiResponse<CheckTokenResponse>> checkToken(@f22 @NotNull CheckTokenRequest req);

}

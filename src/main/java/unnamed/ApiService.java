/*
 * Declares a callback-based contract for the app's remote calls, one method per operation, with no
 * fields and no shared state. Nearly every method takes a cluster string and a typed request
 * object, and reports the outcome by calling either onError with a String and a BaseError or
 * onSuccess with a String and the decoded payload. Most payloads arrive wrapped in ApiResponse
 * from this package, a few in ApiTeLopResponse, and one raw. The interface imposes no call order.
 * cancelRequest is the only member with no callbacks, and getNameLocation is the only call that
 * takes a plain String instead of a request object.
 */
package unnamed;

import com.base.api.errors.BaseError;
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
import com.project.ui.screens.meetpeople.model.request.GetWarningPopupRequest;
import com.project.ui.screens.meetpeople.model.request.ListBannerRequest;
import com.project.ui.screens.meetpeople.model.request.MeetPeopleRequest;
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

import com.project.ui.screens.chat.model.GetVideoUrlRequest;
import com.project.ui.screens.chat.models.VideoUrlResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Every method returns void, so a result reaches the caller only through the onError or onSuccess
 * callback passed in. Both callbacks use "? super" wildcards on their first two type arguments, so
 * a handler declared for a wider type, such as one taking Object in the second position, is
 * accepted. The third type argument, Unit, has no wildcard and must match exactly.
 */
public interface ApiService {
    /**
     * Delivers ApiResponse<LoginResponse>, as loginByFamu, loginByMocom and loginWithEmail do, so
     * one success handler typed for that wrapper can be passed to all four login calls.
     */
    void loginByFacebook(String cluster, LoginByFacebookVer2Request request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<LoginResponse>, Unit> onSuccess);
    /**
     * The payload is SignUpResponse rather than LoginResponse, so a handler written for the login
     * calls cannot be reused here.
     */
    void signUp(String cluster, SignUpRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<SignUpResponse>, Unit> onSuccess);
    /**
     * Shares its success payload type with the other login calls and differs from them only in the
     * request class.
     */
    void loginByFamu(String cluster, LoginByFamuRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<LoginResponse>, Unit> onSuccess);
    /**
     * Success carries a GetCmCodeRespone payload, a type no other method in this interface
     * delivers.
     */
    void getCmCodeByUserId(String cluster, GetCmCodeRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetCmCodeRespone>, Unit> onSuccess);
    /**
     * Same callback types as loginByFacebook; only the request class tells the two calls apart.
     */
    void loginByMocom(String cluster, LoginByMocomRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<LoginResponse>, Unit> onSuccess);
    /**
     * Takes LoginByEmailVer2Request from the loginemail package but still delivers the shared
     * LoginResponse payload.
     */
    void  loginWithEmail(String cluster, LoginByEmailVer2Request request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<LoginResponse>, Unit> onSuccess);
    /**
     * Delivers ArrayList<MeetPeople> in ApiResponse, the same type as searchUserByName.
     * loaderListMeetPeople wraps the same list in ApiTeLopResponse, so a handler for this call
     * does not fit that one.
     */
    void getListUser(String cluster, ListUserRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<MeetPeople>>, Unit> onSuccess);
    /**
     * The parameter named intercreptor is the request object. The payload type, UserInfoResponse,
     * is the one userInfoV2 delivers, so both calls can share a success handler.
     */
    void userInfo(String cluster, UserInfoRequest intercreptor,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<UserInfoResponse>, Unit> onSuccess);
    /**
     * Differs from userInfo only in taking UserInfoV2Request. The result type is the same.
     */
    void userInfoV2(String cluster, UserInfoV2Request request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<UserInfoResponse>, Unit> onSuccess);
    /**
     * Its success payload is a bare String inside ApiResponse. Every call with ApiResponse<String>
     * can use one handler of that type.
     */
    void upDateLocation(String cluster, UpdateLocationRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * The request type comes from the fcm models package rather than a screen package, and success
     * yields ApiResponse<String>.
     */
    void updateFCMToken(String cluster, UpdateNotificationRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Success yields ApiResponse<String>, so the caller receives no structured object back, only
     * whatever String the wrapper holds.
     */
    void loadInstallCount(String cluster, InstallCountRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Reports through the same ApiResponse<String> shape as the other calls that return no
     * structured payload.
     */
    void deactiveAccount(String cluster, DeactiveAccountRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Success gives List<Object>, so the elements are untyped and each must be checked or cast
     * before use, unlike publicImages, whose elements are typed as Image.
     */
    void backstageImages(String cluster, BackstageImagesRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<List<Object>>, Unit> onSuccess);
    /**
     * Delivers List<Image>, declared as List rather than the ArrayList most list calls here use,
     * so code written against this result should not assume an ArrayList.
     */
    void  publicImages(String cluster, PublicImagesRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<List<Image>>, Unit> onSuccess);
    /**
     * The payload is ArrayList<ChatMessage>, the same type getNewChatMessage delivers, so one
     * handler can process both history and newly fetched messages.
     */
    void getChatHistory(String cluster, RequestHistoryChat request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<ChatMessage>>, Unit> onSuccess);
    /**
     * Success yields an ArrayList of ConversationItem wrapped in ApiResponse.
     */
    void getListConversation(String cluster, ConversationRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<ConversationItem>>, Unit> onSuccess);
    /**
     * Shares its payload type, ArrayList<ChatMessage>, with getChatHistory. Only the request class
     * differs.
     */
    void getNewChatMessage(String cluster, GetNewMessageRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<ChatMessage>>, Unit> onSuccess);
    /**
     * The payload is a single GetTotalUnreadMesageResponse object, not a list.
     */
    void getNumberUnread(String cluster, GetTotalUnreadMesageRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetTotalUnreadMesageResponse>, Unit> onSuccess);
    /**
     * Unlike the other template edits, which deliver ApiResponse<String>, this one returns a typed
     * AddTemplateResponse.
     */
    void  addTemplate(String cluster, AddTemplateRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<AddTemplateResponse>, Unit> onSuccess);
    /**
     * Success yields ArrayList<Template> from the template response package.
     */
    void  getListTemplate(String cluster, ListTemplateRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<Template>>, Unit> onSuccess);
    /**
     * Returns a typed DeleteTemplateResponse, while deleteTemplateAttachment returns only
     * ApiResponse<String>.
     */
    void  deleteTemplate(String cluster, DeleteTemplateRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<DeleteTemplateResponse>, Unit> onSuccess);
    /**
     * The only template call whose payload is GetTemplateAttachmentCopyResponse.
     */
    void getTemplateAttachmentCopy(String cluster, GetTemplateAttachmentCopyRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetTemplateAttachmentCopyResponse>, Unit> onSuccess);
    /**
     * Success carries ApiResponse<String>, the same type as the other template updates below.
     */
    void updateTemplateAttachment(String cluster, UpdateTemplateAttachmentRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Success carries ApiResponse<String>, the same type as updateTemplateAttachment, so one
     * handler fits both.
     */
    void deleteTemplateAttachment(String cluster, DeleteTemplateAttachmentRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Takes UpdateDefaultTemplateRequest and reports through ApiResponse<String>.
     */
    void  updateTemplateDefault(String cluster, UpdateDefaultTemplateRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Shares the ApiResponse<String> success type with updateTemplateDefault and the attachment
     * calls.
     */
    void  updateTemplate(String cluster, UpdateTemplateRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * The request class comes from the chat.models package, and the result is ApiResponse<String>.
     */
    void updateMemo(String cluster, UpdateMemoRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Success holds ApiResponse<String>; no structured result comes back.
     */
    void  loadMarkReads(String cluster, MarkReadsRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Success holds ApiResponse<String>, like loadMarkReads, which works on the same conversation
     * list models.
     */
    void  deleteConversation(String cluster, DeleteConversationRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Delivers a typed AddFavoriteResponse, while removeFavorite gives only ApiResponse<Object>,
     * so the two calls need different success handlers.
     */
    void addFavorite(String cluster, AddFavoriteRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<AddFavoriteResponse>, Unit> onSuccess);
    /**
     * The payload is ApiResponse<Object>. Because Java generics are invariant, a handler declared
     * for ApiResponse<Object> does not accept ApiResponse<String> or any other concrete payload,
     * and the reverse holds as well.
     */
    void removeFavorite(String cluster, RemoveFavoriteRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<Object>, Unit> onSuccess);
    /**
     * Wraps the MeetPeople list in ApiTeLopResponse rather than ApiResponse, so handlers for
     * getListUser or searchUserByName cannot be passed here.
     */
    void  loaderListMeetPeople(String cluster, MeetPeopleRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiTeLopResponse<ArrayList<MeetPeople>>, Unit> onSuccess);
    /**
     * Also uses ApiTeLopResponse, here around an ArrayList of Banner.
     */
    void  loaderListBanner(String cluster, ListBannerRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiTeLopResponse<ArrayList<Banner>>, Unit> onSuccess);
    /**
     * Despite the same loader prefix as the two calls above, this one wraps its payload in
     * ApiResponse, so the prefix does not predict the wrapper type.
     */
    void  loaderGetUpdateInfoFlag(String cluster, GetUpdateInfoFlagRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetUpdateInfoFlag>, Unit> onSuccess);
    /**
     * Success yields a SendImagesResponse from the gallery models package.
     */
    void sendImages(String cluster, SendImagesRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<SendImagesResponse>, Unit> onSuccess);
    /**
     * Success yields ApiResponse<String>, like the other update calls that return no object.
     */
    void  updateParticipationRanking(String cluster, UpdateParticipationRankingRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Delivers UnlockResponse, a different type from the CheckUnlockResponse that checkUnlock
     * returns.
     */
    void unlockBackstage(String cluster, UnlockRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<UnlockResponse>, Unit> onSuccess);
    /**
     * Success carries a SendCode object, whereas sendCodeEmail delivers only ApiResponse<String>.
     */
    void sendCodeForgotPass(String cluster, SendCodeVer2Request request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<SendCode>, Unit> onSuccess);
    /**
     * Reports through ApiResponse<String>, the same type as changeEmail.
     */
    void  changePassword(String cluster, ChangePasswordRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * The payload is UserInfoUpdateRespone, not the UserInfoResponse that userInfo returns, so
     * their handlers are not interchangeable.
     */
    void  updateUserInfo(String cluster, UserInfoUpdateRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<UserInfoUpdateRespone>, Unit> onSuccess);
    /**
     * Delivers AppealCommentResponse, which differs from the UpdateAppealCommentResponse of the
     * update call.
     */
    void  getAppealComment(String cluster, AppealCommentRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<AppealCommentResponse>, Unit> onSuccess);
    /**
     * Success payload is UpdateAppealCommentResponse from the registerprofile package.
     */
    void updateAppealComment(String cluster, UpdateAppealCommentRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<UpdateAppealCommentResponse>, Unit> onSuccess);
    /**
     * The parameter named intercreptor carries the request, as in userInfo and checkUnlock.
     * Success yields MyPageInfoResponse.
     */
    void myPageInfoRequest( String cluster, MyPageInfoRequest intercreptor, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<MyPageInfoResponse>, Unit> onSuccess);
    /**
     * Delivers GetPointActionResponse, a different type from the ListPointActionPacketVer2Response
     * of getPointActionList.
     */
    void loadActionPoint(String cluster, GetPointActionRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetPointActionResponse>, Unit> onSuccess);
    /**
     * Success yields SaveImageResponse, while deletePicture returns only ApiResponse<Object>.
     */
    void savePicture(String cluster, SaveImageRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<SaveImageResponse>, Unit> onSuccess);
    /**
     * The payload is typed Object, so the caller gets no compile-time shape for the result.
     */
    void deletePicture(String cluster, DeletePictureRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<Object>, Unit> onSuccess);
    /**
     * The request travels in the parameter named intercreptor, and the result is
     * CheckUnlockResponse.
     */
    void checkUnlock(String cluster, CheckUnlockRequest intercreptor, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<CheckUnlockResponse>, Unit> onSuccess);
    /**
     * Takes the same LikeBuzzRequest as like but delivers ApiResponse<Object>. like returns a
     * typed LikeBuzzRespone, so choose between them by the payload the caller needs.
     */
    void likeBuzz(String cluster, LikeBuzzRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<Object>, Unit> onSuccess);
    /**
     * Success yields ApiResponse<String>.
     */
    void updateAvatar(String cluster, UpdateAvatarRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Success yields ReportResponse from the shared ui.models package.
     */
    void  report(String cluster, ReportRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ReportResponse>, Unit> onSuccess);
    /**
     * Delivers ArrayList<NotificationItem>, not the News list that getListNews returns.
     */
    void  getListNotification(String cluster, NotificationRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<NotificationItem>>, Unit> onSuccess);
    /**
     * Takes GetApplicationInfoBaseRequest and returns a GetApplicationInfo object.
     */
    void getApplicationInfo(String cluster, GetApplicationInfoBaseRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetApplicationInfo>, Unit> onSuccess);
    /**
     * The request and response types both come from the tutorialmale model package.
     */
    void addPoint(String cluster, AddPointTutorialRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<AddPointTutorialResponse>, Unit> onSuccess);
    /**
     * Success holds ApiResponse<Object>, so no typed result is available.
     */
    void  updateAccessPage(String cluster, AccessedPagesRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<Object>, Unit> onSuccess);
    /**
     * Delivers a GetUserStatus object from the splash response package.
     */
    void getUserStatus(String cluster, GetUserStatusRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetUserStatus>, Unit> onSuccess);
    /**
     * The element type, StickerCategory, comes from the database entities package rather than a
     * response model package.
     */
    void getListSticker(String cluster, RequestListSticker request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<StickerCategory>>, Unit> onSuccess);
    /**
     * Success yields ConfirmPurchaseResponse, a type separate from the LogPurchaseResponse of
     * logPurchase.
     */
    void confirmPurchase(String cluster, ConfirmPurchaseRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ConfirmPurchaseResponse>, Unit> onSuccess);
    /**
     * Success yields LogPurchaseResponse from the buypoint response package.
     */
    void logPurchase(String cluster, LogPurchaseRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<LogPurchaseResponse>, Unit> onSuccess);
    /**
     * Shares LikeBuzzRequest with likeBuzz but returns a typed LikeBuzzRespone instead of Object.
     */
    void  like(String cluster, LikeBuzzRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<LikeBuzzRespone>, Unit> onSuccess);
    /**
     * Delivers ArrayList<News>, a different element type from getListNotification.
     */
    void getListNews(String cluster, ListNewsRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<News>>, Unit> onSuccess);
    /**
     * Delivers ArrayList<BuzzListItem>, the same type as getBuzzProfile, so one list handler can
     * serve both.
     */
    void getListBuzz(String cluster, BuzzListRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<BuzzListItem>>, Unit> onSuccess);
    /**
     * Its parameter and callback types are identical to those of loadBuzzDetail, so the signature
     * alone does not tell the two apart.
     */
    void  getBuzzDetail(String cluster, BuzzDetailRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<BuzzDetailResponse>, Unit> onSuccess);
    /**
     * Success holds ApiResponse<Object>, as deleteComment and deleteSubComment do.
     */
    void deleteBuzz(String cluster, DeleteBuzzRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<Object>, Unit> onSuccess);
    /**
     * Success yields AddBuzzResponse.
     */
    void addBuzz(String cluster, AddBuzzRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<AddBuzzResponse>, Unit> onSuccess);
    /**
     * Shares the ApiResponse<Object> success type with deleteSubComment and deleteBuzz.
     */
    void deleteComment(String cluster, DeleteCommentRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<Object>, Unit> onSuccess);
    /**
     * Reports through ApiResponse<Object>, like deleteComment.
     */
    void deleteSubComment(String cluster, DeleteSubCommentRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<Object>, Unit> onSuccess);
    /**
     * Delivers AddCommentResponse, a different type from the AddSubCommentResponse of
     * addSubComment.
     */
    void addComment(String cluster, AddCommentRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<AddCommentResponse>, Unit> onSuccess);
    /**
     * Success yields AddSubCommentResponse.
     */
    void addSubComment(String cluster, AddSubCommentRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<AddSubCommentResponse>, Unit> onSuccess);
    /**
     * Delivers ArrayList<BuzzListCommentItem>.
     */
    void getListComment(String cluster, ListCommentRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<BuzzListCommentItem>>, Unit> onSuccess);
    /**
     * Uses BlockUserRequest and BlockUserResponse from ui.models, which are separate from the
     * footprint-package types that addBlockUser takes and returns.
     */
    void blockUser(String cluster, BlockUserRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<BlockUserResponse>, Unit> onSuccess);
    /**
     * Success yields GetBasicInfoResponse from the shared ui.models package.
     */
    void getBasicUserInfo(String cluster, GetBasicInfoRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetBasicInfoResponse>, Unit> onSuccess);
    /**
     * Shares the ArrayList<BuzzListItem> payload type with getListBuzz, and takes a
     * profile-specific request.
     */
    void getBuzzProfile(String cluster, BuzzListProfileRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<BuzzListItem>>, Unit> onSuccess);
    /**
     * Delivers ArrayList<CallLog> from the calllog model package.
     */
    void getCallLogList(String cluster, GetCallLogRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<CallLog>>, Unit> onSuccess);
    /**
     * Success yields CheckTokenResponse from the webview model package.
     */
    void checkToken(String cluster, CheckTokenRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<CheckTokenResponse>, Unit> onSuccess);
    /**
     * The result comes as ApiResponse<String>, not as a typed page object.
     */
    void getStaticPage(String cluster, GetStaticPageRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * The request is passed as the parameter named intercreptor. The payload is
     * GetCallSettingResponse.
     */
    void getCallSetting(String cluster, GetCallSettingRequest intercreptor,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetCallSettingResponse>, Unit> onSuccess);
    /**
     * Returns the same GetCallSettingResponse type as getCallSetting, so one handler can refresh
     * state after either a read or an update.
     */
    void updateCallSetting(String cluster, SetCallSettingRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetCallSettingResponse>, Unit> onSuccess);
    /**
     * Takes a plain String location instead of a request object and delivers GoogleAddressResponse
     * unwrapped. A handler expecting ApiResponse will not fit here.
     */
    void getNameLocation(String cluster, String location, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super GoogleAddressResponse, Unit> onSuccess);
    /**
     * Success yields CheckCallResponse from ui.models.
     */
    void checkCall(String cluster, CheckCallRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<CheckCallResponse>, Unit> onSuccess);
    /**
     * Delivers ArrayList<BuzzImageItem>.
     */
    void getBuzzImage(String cluster, BuzzImageProfileRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<BuzzImageItem>>, Unit> onSuccess);
    /**
     * Its success type is ApiResponse<RemoveBlockUserResponse>, the same as removeBlockUser, so
     * one handler can be passed to both.
     */
    void addBlockUser(String cluster, AddBlockUserRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<RemoveBlockUserResponse>, Unit> onSuccess);
    /**
     * Shares its payload type with addBlockUser.
     */
    void removeBlockUser(String cluster, RemoveBlockUserRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<RemoveBlockUserResponse>, Unit> onSuccess);
    /**
     * Delivers ArrayList<BlockedUserItem> from the footprint response package.
     */
    void getListBlockUser(String cluster, BlockedUsersListRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<BlockedUserItem>>, Unit> onSuccess);
    /**
     * Success yields ResponseSendGift.
     */
    void sendGift(String cluster, RequestSendGift request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ResponseSendGift>, Unit> onSuccess);
    /**
     * Delivers ArrayList<Gift>, the same type getListGiftByCategory returns, so one handler can
     * load either list.
     */
    void getListGift(String cluster, RequestListGift request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<Gift>>, Unit> onSuccess);
    /**
     * Shares the ArrayList<Gift> payload type with getListGift and differs only in the request
     * class.
     */
    void getListGiftByCategory(String cluster, RequestGiftByCategory request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<Gift>>, Unit> onSuccess);
    /**
     * Reports through ApiResponse<String>, as changePassword does.
     */
    void changeEmail(String cluster, ChangeEmailRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Delivers MissionResponse, the same type updateListMission returns.
     */
    void getListMission(String cluster, ListMissionRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<MissionResponse>, Unit> onSuccess);
    /**
     * Returns the same MissionResponse type as getListMission, so a read handler can also take the
     * result of an update.
     */
    void updateListMission(String cluster, UpdateMissionRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<MissionResponse>, Unit> onSuccess);
    /**
     * Success yields ListPointActionPacketVer2Response from the buypoint response package.
     */
    void getPointActionList(String cluster, ListPointActionPacketVer2Request request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ListPointActionPacketVer2Response>, Unit> onSuccess);
    /**
     * The request and response types both come from the services model package.
     */
    void getPoint(String cluster, RequestGetPoint request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ResponseGetPoint>, Unit> onSuccess);
    /**
     * Success yields ResponseBannerWord, taking the RequestBannerWordV2 request.
     */
    void getBannerWordV2(String cluster, RequestBannerWordV2 request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ResponseBannerWord>, Unit> onSuccess);
    /**
     * Delivers ArrayList<PeopleConnection> from the connection response package.
     */
    void searchConnection(String cluster, ConnectionRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<PeopleConnection>>, Unit> onSuccess);
    /**
     * Success yields GetFootprintStatisticResponse.
     */
    void getFootprintStatistics(String cluster, GetFootprintStatisticRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetFootprintStatisticResponse>, Unit> onSuccess);
    /**
     * Its parameter and callback types are identical to those of getBuzzDetail.
     */
    void loadBuzzDetail(String cluster, BuzzDetailRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<BuzzDetailResponse>, Unit> onSuccess);
    /**
     * Wraps GetAttentionNumberResponse in ApiTeLopResponse rather than ApiResponse.
     */
    void loadNumberConnection(String cluster, GetAttentionNumberRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiTeLopResponse<GetAttentionNumberResponse>, Unit> onSuccess);
    /**
     * Returns ApiResponse<String>, while getNotificationSetting wraps its payload in
     * ApiTeLopResponse, so the save and read calls need differently typed handlers.
     */
    void saveNotificationSetting(String cluster, RequestSaveNotificationSetting request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Uses ApiTeLopResponse around ResponseNotificationSetting.
     */
    void getNotificationSetting(String cluster, RequestNotificationSetting request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiTeLopResponse<ResponseNotificationSetting>, Unit> onSuccess);
    /**
     * Delivers a list of GetWarningPopupResponse objects rather than a single one.
     */
    void getWarningPopup(String cluster, GetWarningPopupRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<GetWarningPopupResponse>>, Unit> onSuccess);
    /**
     * Success holds ApiResponse<Object>, so no typed result comes back.
     */
    void updateWarningPopupStatus(String cluster, UpdateWarningStatusRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<Object>, Unit> onSuccess);
    /**
     * Delivers ApiResponse<String>, unlike sendCodeForgotPass, which returns a typed SendCode.
     */
    void sendCodeEmail(String cluster, SendEmailVer2Request request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * The request class comes from the main screen package, and success yields
     * ApiResponse<String>.
     */
    void clickPush(String cluster, ClickPushRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Success yields ApiResponse<String>; the request class comes from the chat.models package.
     */
    void prepareSendMessageFile(String cluster, PrepareSendMessageFileRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Delivers ArrayList<Ranking>.
     */
    void getListPageRanking(String cluster, ListPageRankingRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<Ranking>>, Unit> onSuccess);
    /**
     * Reports through ApiResponse<String>.
     */
    void  addOnlineAlert(String cluster, AddOnlineAlertRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<String>, Unit> onSuccess);
    /**
     * Success yields a single GetOnlineAlertResponse, while getOnlineAlertList delivers a list of
     * OnlineAlertListItem.
     */
    void  getOnlineAlert(String cluster, GetOnlineAlertRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<GetOnlineAlertResponse>, Unit> onSuccess);
    /**
     * Delivers ArrayList<OnlineAlertListItem>, using request and response types from a different
     * package than addOnlineAlert and getOnlineAlert.
     */
    void  getOnlineAlertList(String cluster, GetOnlineAlertListRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<OnlineAlertListItem>>, Unit> onSuccess);
    /**
     * The payload sits in ApiResponse, not in the ApiTeLopResponse wrapper that some other calls
     * use.
     */
    void getTeLop(String cluster, RealtimeTeLopRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<RealTimeTeLopResponse>, Unit> onSuccess);
    /**
     * Delivers ArrayList<MeetPeople> in ApiResponse, the same type as getListUser, so a handler
     * for one fits the other.
     */
    void searchUserByName(String cluster, SearchByNameRequest request,  Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<ArrayList<MeetPeople>>, Unit> onSuccess);
    /**
     * Takes only the cluster string that every other call also receives and has no callbacks, so
     * nothing in its signature reports to the caller whether anything was stopped.
     */
    void cancelRequest(String cluster);
    /**
     * The address a chat video plays from ("get_video_url" on the media server), for callers that
     * hold only an ApiService.
     */
    void getUrlVideo(String cluster, GetVideoUrlRequest request, Function2<? super String, ? super BaseError, Unit> onError, Function2<? super String, ? super ApiResponse<VideoUrlResponse>, Unit> onSuccess);
}

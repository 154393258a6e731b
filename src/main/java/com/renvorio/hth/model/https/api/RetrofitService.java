/*
 * Declares the HTTP endpoints the client calls, each as a POST whose relative path is appended to
 * the base URL given to the Retrofit builder, with the reply parsed by Gson into BaseData of the
 * declared type. Every method except getVersion is form-encoded, so each @Field string is the wire
 * name of one argument: ints go out as decimal text, and Retrofit leaves null arguments out of the
 * body. Calls return cold Observables, so nothing is sent until subscription, and each
 * subscription sends its own request. Most calls carry a user_id and token pair, while the
 * sign-up, login and check calls carry a mobile number instead.
 */
package com.renvorio.hth.model.https.api;

import com.renvorio.hth.easemob.order.IncomeBean;
import com.renvorio.hth.easemob.order.LastIncomeBean;
import com.renvorio.hth.entiy.club.ClubGame;
import com.renvorio.hth.entiy.club.HoldPartyData;
import com.renvorio.hth.easemob.domain.EaseParty;
import com.renvorio.hth.view.my.model.InviteRecordData;
import com.renvorio.hth.entiy.BaseData;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.club.ApplyData;
import com.renvorio.hth.entiy.club.CheckGameData;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.FinishDayTaskData;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateMap;
import com.renvorio.hth.entiy.club.GrabData;
import com.renvorio.hth.entiy.club.PartyDetail;
import com.renvorio.hth.entiy.club.RedpacketData;
import com.renvorio.hth.entiy.club.TopData;
import com.renvorio.hth.entiy.club.VideoData;
import com.renvorio.hth.entiy.community.ActivityRankData;
import com.renvorio.hth.entiy.community.CommentData;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.community.SummonData;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.community.VoiceData;
import com.renvorio.hth.entiy.community.YesterdayRankData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.face.FaceData;
import com.renvorio.hth.entiy.login.CheckData;
import com.renvorio.hth.entiy.login.CheckImageData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.CityBean;
import com.renvorio.hth.entiy.my.GiftListBean;
import com.renvorio.hth.entiy.my.IdCardBean;
import com.renvorio.hth.entiy.my.LabelData;
import com.renvorio.hth.entiy.my.WithdrawData;
import com.renvorio.hth.entiy.recharge.RechargeData;
import com.renvorio.hth.entiy.recharge.RechargeTemplate;
import com.renvorio.hth.entiy.summon.ChatOrderBean;
import com.renvorio.hth.entiy.summon.ChatTypeBean;
import com.renvorio.hth.entiy.summon.VoiceOrderData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server API: one call per presenter request, arguments as form fields.
 */
public interface RetrofitService {
    @POST("app/getVersion")
    Observable<BaseData<VersionData>> getVersion();

    /**
     * The three strings go out as oaid, model and data_type. A null oaid, for instance, is dropped
     * from the body rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("app/uploadVivoActiveData")
    Observable<BaseData<Object>> uploadVivoActiveData(@Field("oaid") String oaid, @Field("model") String model,
                                                      @Field("data_type") String dataType);

    /**
     * This path sits under user/ rather than api/. The same user_id and token pair is sent, and
     * the reply parses into UserData, the type login and signUp also return.
     */
    @FormUrlEncoded
    @POST("user/loadUserInfo")
    Observable<BaseData<UserData>> loadUserInfo(@Field("user_id") String userId, @Field("token") String token);

    /**
     * Parameter names cross their wire names: myUserId is sent as user_id and userId as target_id,
     * so the caller's own id goes first. type is sent as decimal text, so 2 becomes type=2.
     */
    @FormUrlEncoded
    @POST("voice/updateVoiceCall")
    Observable<BaseData<VoiceData>> updateVoiceCall(@Field("user_id") String myUserId, @Field("token") String token,
                                                    @Field("target_id") String userId, @Field("order_num") String orderNum,
                                                    @Field("type") int type);

    /**
     * Only the caller's id and token are sent, and the in-process voice orders come back as one
     * VoiceOrderData object, not a list.
     */
    @FormUrlEncoded
    @POST("voice/getVoicesInProcess")
    Observable<BaseData<VoiceOrderData>> getVoicesInProcess(@Field("user_id") String myUserId, @Field("token") String token);

    /**
     * This call is keyed by mobile rather than by the user_id and token pair. url is
     * percent-encoded as a form value, so an & or = inside it cannot split into extra fields.
     */
    @FormUrlEncoded
    @POST("api/getCheckImage2")
    Observable<BaseData<CheckImageData>> getCheckImage2(@Field("mobile") String mobile,
                                                        @Field("url") String url);

    /**
     * Checks one nickname against a mobile number and parses the reply into CheckData, the same
     * type getCheckInviteCode returns.
     */
    @FormUrlEncoded
    @POST("api/getCheckNickname")
    Observable<BaseData<CheckData>> getCheckNickname(@Field("mobile") String mobile,
                                                     @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("api/getCheckInviteCode")
    Observable<BaseData<CheckData>> getCheckInviteCode(@Field("mobile") String mobile,
                                                       @Field("invite_code") String inviteCode);

    /**
     * Sends seven fields in argument order; sex is a String here, not an int. A null invite_code
     * or beauty_video is omitted rather than sent empty, and the reply parses into UserData just
     * as login's does.
     */
    @FormUrlEncoded
    @POST("api/signUp")
    Observable<BaseData<UserData>> signUp(@Field("mobile") String mobile,
                                          @Field("code") String code,
                                          @Field("nickname") String nickname,
                                          @Field("avatar") String avatar,
                                          @Field("sex") String sex,
                                          @Field("beauty_video") String beautyVideo,
                                          @Field("invite_code") String inviteCode);

    /**
     * addFace and matchFace send the same two fields to different paths. With Object as the data
     * type, Gson maps the payload to maps, lists, strings or doubles, so a JSON number 5 arrives
     * as the Double 5.0.
     */
    @FormUrlEncoded
    @POST("api/addFace")
    Observable<BaseData<Object>> addFace(@Field("mobile") String mobile,
                                         @Field("face_url") String faceUrl);

    @FormUrlEncoded
    @POST("api/matchFace")
    Observable<BaseData<Object>> matchFace(@Field("mobile") String mobile,
                                           @Field("face_url") String faceUrl);

    /**
     * Sends mobile as its single field; the reply data is left untyped.
     */
    @FormUrlEncoded
    @POST("api/getSmsCode")
    Observable<BaseData<Object>> getSmsCode(@Field("mobile") String mobile);

    /**
     * login pairs mobile with code and returns UserData like signUp. None of the mobile-keyed
     * calls send a token, so they can run before one is held.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<BaseData<UserData>> login(@Field("mobile") String mobile,
                                         @Field("code") String code);

    /**
     * city_code and user_type are both Strings, and either may be null to leave it out of the
     * form. Items parse into UserInfo, the same item type getVoiceList returns.
     */
    @FormUrlEncoded
    @POST("api/getHomeUserList")
    Observable<BaseData<List<UserInfo>>> getHomeUserList(@Field("user_id") String userId,
                                                         @Field("token") String token,
                                                         @Field("city_code") String cityCode,
                                                         @Field("user_type") String userType);

    /**
     * Identifies the caller only by user_id and token, and the face-card reply parses into a
     * single FaceData.
     */
    @FormUrlEncoded
    @POST("api/getFaceCard")
    Observable<BaseData<FaceData>> getFaceCard(@Field("user_id") String userId,
                                               @Field("token") String token);

    /**
     * beauty_video and beauty_cover travel as two separate fields, so a null cover still lets the
     * video field go out alone.
     */
    @FormUrlEncoded
    @POST("api/uploadFaceCard")
    Observable<BaseData<Object>> uploadFaceCard(@Field("user_id") String userId,
                                                @Field("token") String token,
                                                @Field("beauty_video") String beautyVideo,
                                                @Field("beauty_cover") String beautyCover);

    /**
     * is_hide is an int sent as decimal text, so 1 becomes is_hide=1. switchHideCall and
     * switchPrivacy follow the same int-flag pattern.
     */
    @FormUrlEncoded
    @POST("api/switchHideBeauty")
    Observable<BaseData<Object>> switchHideBeauty(@Field("user_id") String userId,
                                                  @Field("token") String token,
                                                  @Field("is_hide") int isHide);

    /**
     * The avatar value is a String sent as given; signUp carries an avatar field with the same
     * wire name.
     */
    @FormUrlEncoded
    @POST("api/updateAvatar")
    Observable<BaseData<Object>> updateAvatar(@Field("user_id") String userId,
                                              @Field("token") String token,
                                              @Field("avatar") String avatar);

    /**
     * Pages by a dynamic_id cursor instead of a page number and adds a target_sex filter. A null
     * dynamic_id is left out of the form entirely.
     */
    @FormUrlEncoded
    @POST("api/getHomeNotTopDynamicList")
    Observable<BaseData<List<DynamicData>>> getHomeNotTopDynamicList(@Field("user_id") String userId,
                                                                     @Field("token") String token,
                                                                     @Field("dynamic_id") String dynamicId,
                                                                     @Field("target_sex") String targetSex);

    /**
     * Keyed by selected_timestamp, which is passed as a String so the caller's text is sent
     * unchanged rather than reformatted as a number.
     */
    @FormUrlEncoded
    @POST("api/getHomeTopDynamicList")
    Observable<BaseData<List<DynamicData>>> getHomeTopDynamicList(@Field("user_id") String userId,
                                                                  @Field("token") String token,
                                                                  @Field("selected_timestamp") String selectedTimestamp);

    /**
     * type is an int sent as text, and the reply is a list of ClubData, the same item type
     * getClubDetail returns singly.
     */
    @FormUrlEncoded
    @POST("api/getClubList")
    Observable<BaseData<List<ClubData>>> getClubList(@Field("user_id") String userId,
                                                     @Field("token") String token,
                                                     @Field("type") int type);

    /**
     * source is an int and relay_content is an optional String. sendPrivateTalk and userAccost
     * send the same target_id, content and relay_content but no source field.
     */
    @FormUrlEncoded
    @POST("api/talkRelation")
    Observable<BaseData<Object>> talkRelation(@Field("user_id") String userId,
                                              @Field("token") String token,
                                              @Field("target_id") String targetId,
                                              @Field("content") String content,
                                              @Field("source") int source,
                                              @Field("relay_content") String relayContent);

    /**
     * Returns one DynamicData for the given dynamic_id, the same type the dynamic lists hold as
     * items.
     */
    @FormUrlEncoded
    @POST("api/getCommunityDetail")
    Observable<BaseData<DynamicData>> getCommunityDetail(@Field("user_id") String userId,
                                                         @Field("token") String token,
                                                         @Field("dynamic_id") String dynamicId);

    /**
     * page is an int page number, unlike the cursor-based home lists; userDynamicList,
     * getVoiceList and withdrawList page the same way.
     */
    @FormUrlEncoded
    @POST("api/getDynamicComments")
    Observable<BaseData<List<CommentData>>> getDynamicComments(@Field("user_id") String userId,
                                                               @Field("token") String token,
                                                               @Field("dynamic_id") String dynamicId,
                                                               @Field("page") int page);

    /**
     * Its data is declared as String, so Gson expects a JSON string or null in that slot. An
     * object there fails parsing and reaches the subscriber as an error rather than a value.
     */
    @FormUrlEncoded
    @POST("api/topDynamic")
    Observable<BaseData<String>> topDynamic(@Field("user_id") String userId,
                                            @Field("token") String token,
                                            @Field("dynamic_id") String dynamicId);

    /**
     * Identifies the dynamic by id alone, and the reply data is untyped.
     */
    @FormUrlEncoded
    @POST("api/deleteDynamic")
    Observable<BaseData<Object>> deleteDynamic(@Field("user_id") String userId,
                                               @Field("token") String token,
                                               @Field("dynamic_id") String dynamicId);

    /**
     * Takes a comment_id, not the dynamic_id that deleteDynamic uses, so comments are removed one
     * by one.
     */
    @FormUrlEncoded
    @POST("api/deleteComment")
    Observable<BaseData<Object>> deleteComment(@Field("user_id") String userId,
                                               @Field("token") String token,
                                               @Field("comment_id") String commentId);

    /**
     * Sends eight fields, with type and content_type as ints, and the reply parses into GrabData.
     * target_id and target_user_id are separate fields, so each must be passed in its own
     * position.
     */
    @FormUrlEncoded
    @POST("api/commentDynamic")
    Observable<BaseData<GrabData>> commentDynamic(@Field("user_id") String userId,
                                                  @Field("token") String token,
                                                  @Field("target_id") String targetId,
                                                  @Field("type") int type,
                                                  @Field("content") String content,
                                                  @Field("photo") String photo,
                                                  @Field("target_user_id") String targetUserId,
                                                  @Field("content_type") int contentType);

    /**
     * Returns a single YesterdayRankData for the caller; getGameRank has the same shape but parses
     * into ActivityRankData.
     */
    @FormUrlEncoded
    @POST("api/getTotalRank")
    Observable<BaseData<YesterdayRankData>> getTotalRank(@Field("user_id") String userId,
                                                         @Field("token") String token);

    @FormUrlEncoded
    @POST("api/getGameRank")
    Observable<BaseData<ActivityRankData>> getGameRank(@Field("user_id") String userId,
                                                       @Field("token") String token);

    /**
     * video_id is a String and type an int, and the reply parses into VideoData.
     */
    @FormUrlEncoded
    @POST("api/getVideoDetail")
    Observable<BaseData<VideoData>> getVideoDetail(@Field("user_id") String userId,
                                                   @Field("token") String token,
                                                   @Field("video_id") String videoId,
                                                   @Field("type") int type);

    /**
     * videoLike, dynamicVideo and unlockPunishmentVideo send the same three fields to different
     * paths with untyped replies.
     */
    @FormUrlEncoded
    @POST("api/videoLike")
    Observable<BaseData<Object>> videoLike(@Field("user_id") String userId,
                                           @Field("token") String token,
                                           @Field("video_id") String videoId);

    /**
     * club_id is a String here, while getClubDetail, clubTop and other club calls take an int;
     * either way the form carries its text.
     */
    @FormUrlEncoded
    @POST("api/setVideoHot")
    Observable<BaseData<Object>> setVideoHot(@Field("user_id") String userId,
                                             @Field("token") String token,
                                             @Field("video_id") String videoId,
                                             @Field("club_id") String clubId);

    @FormUrlEncoded
    @POST("api/dynamicVideo")
    Observable<BaseData<Object>> dynamicVideo(@Field("user_id") String userId,
                                              @Field("token") String token,
                                              @Field("video_id") String videoId);

    /**
     * The request has the same shape as videoLike, only the path differs.
     */
    @FormUrlEncoded
    @POST("api/unlockPunishmentVideo")
    Observable<BaseData<Object>> unlockPunishmentVideo(@Field("user_id") String userId,
                                                       @Field("token") String token,
                                                       @Field("video_id") String videoId);

    /**
     * club_id is an int and message a String, and the reply parses into ApplyData.
     */
    @FormUrlEncoded
    @POST("api/applyJoinClubOpen")
    Observable<BaseData<ApplyData>> applyJoinClubOpen(@Field("user_id") String userId,
                                                      @Field("token") String token,
                                                      @Field("club_id") int clubId,
                                                      @Field("message") String message);

    /**
     * The templates come back as one GiftTemplateMap rather than a list.
     */
    @FormUrlEncoded
    @POST("api/loadGiftTemplates")
    Observable<BaseData<GiftTemplateMap>> loadGiftTemplates(@Field("user_id") String userId,
                                                            @Field("token") String token);

    /**
     * count, gift_template_id, target_type and is_chat are ints, so sending 3 of template 7 yields
     * count=3 and gift_template_id=7. A second subscription to the same Observable sends the gift
     * request again.
     */
    @FormUrlEncoded
    @POST("api/sendGift")
    Observable<BaseData<GiftSendData>> sendGift(@Field("user_id") String userId,
                                                @Field("token") String token,
                                                @Field("target_user_id") String targetUserId,
                                                @Field("target_id") String targetId,
                                                @Field("gift_template_id") int giftTemplateId,
                                                @Field("count") int count,
                                                @Field("target_type") int targetType,
                                                @Field("is_chat") int isChat);

    /**
     * redpacket_id is an int here, as in grabRedpacket, checkGame and finishTask.
     */
    @FormUrlEncoded
    @POST("api/getRedpacket")
    Observable<BaseData<RedpacketData>> getRedpacket(@Field("user_id") String userId,
                                                     @Field("token") String token,
                                                     @Field("redpacket_id") int redpacketId);

    /**
     * voice_url is the only payload field; updateUserInfoVoice sends the same field name to a
     * different path.
     */
    @FormUrlEncoded
    @POST("api/updateSkillStatus")
    Observable<BaseData<Object>> updateSkillStatus(@Field("user_id") String userId,
                                                   @Field("token") String token,
                                                   @Field("voice_url") String voiceUrl);

    /**
     * Needs only the caller's session and returns a list of TopicData.
     */
    @FormUrlEncoded
    @POST("api/getTopicList")
    Observable<BaseData<List<TopicData>>> getTopicList(@Field("user_id") String userId,
                                                       @Field("token") String token);

    /**
     * content_type is a String here but an int in commentDynamic, and tier is an int. A null
     * topic_id or city_name is omitted from the form.
     */
    @FormUrlEncoded
    @POST("api/publishDynamic")
    Observable<BaseData<DynamicData>> publishDynamic(@Field("user_id") String userId,
                                                     @Field("token") String token,
                                                     @Field("content") String content,
                                                     @Field("photo") String photo,
                                                     @Field("content_type") String contentType,
                                                     @Field("tier") int tier,
                                                     @Field("topic_id") String topicId,
                                                     @Field("city_name") String cityName);

    /**
     * list_type is a String selector, and page is an int page number sent as text.
     */
    @FormUrlEncoded
    @POST("api/getVoiceList")
    Observable<BaseData<List<UserInfo>>> getVoiceList(@Field("user_id") String userId,
                                                      @Field("token") String token,
                                                      @Field("list_type") String listType,
                                                      @Field("page") int page);

    /**
     * The summon data comes back as one SummonData object for the caller.
     */
    @FormUrlEncoded
    @POST("api/getSummonData")
    Observable<BaseData<SummonData>> getSummonData(@Field("user_id") String userId,
                                                   @Field("token") String token);

    /**
     * Returns a list of ChatOrderBean, while getChatOrder and chatOrders return one ChatOrderBean
     * each.
     */
    @FormUrlEncoded
    @POST("api/getGirlChatOrder")
    Observable<BaseData<List<ChatOrderBean>>> getGirlChatOrder(@Field("user_id") String userId,
                                                               @Field("token") String token);

    /**
     * chat_order_id is a String id, and the same field name is sent by chatOrderReply.
     */
    @FormUrlEncoded
    @POST("api/chatOrderIgnore")
    Observable<BaseData<Object>> chatOrderIgnore(@Field("user_id") String userId,
                                                 @Field("token") String token,
                                                 @Field("chat_order_id") String chatOrderId);

    /**
     * getIncome and getLastIncome take the same two fields and parse into IncomeBean and
     * LastIncomeBean respectively.
     */
    @FormUrlEncoded
    @POST("api/getIncome")
    Observable<BaseData<IncomeBean>> getIncome(@Field("user_id") String userId,
                                               @Field("token") String token);

    @FormUrlEncoded
    @POST("api/getLastIncome")
    Observable<BaseData<LastIncomeBean>> getLastIncome(@Field("user_id") String userId,
                                                       @Field("token") String token);

    /**
     * reply_type is an int, while content and photo_url are Strings; a null photo_url is omitted
     * from the body.
     */
    @FormUrlEncoded
    @POST("api/chatOrderReply")
    Observable<BaseData<Object>> chatOrderReply(@Field("user_id") String userId,
                                                @Field("token") String token,
                                                @Field("chat_order_id") String chatOrderId,
                                                @Field("content") String content,
                                                @Field("reply_type") int replyType,
                                                @Field("photo_url") String photoUrl);

    /**
     * Each list element must be a JSON string for Gson to parse it into List<String>, otherwise
     * the subscriber gets an error.
     */
    @FormUrlEncoded
    @POST("api/getRandGirl")
    Observable<BaseData<List<String>>> getRandGirl(@Field("user_id") String userId,
                                                   @Field("token") String token);

    /**
     * Returns the list of ChatTypeBean items for the caller.
     */
    @FormUrlEncoded
    @POST("api/getChatTypeList")
    Observable<BaseData<List<ChatTypeBean>>> getChatTypeList(@Field("user_id") String userId,
                                                             @Field("token") String token);

    @FormUrlEncoded
    @POST("api/getChatOrder")
    Observable<BaseData<ChatOrderBean>> getChatOrder(@Field("user_id") String userId,
                                                     @Field("token") String token);

    /**
     * chat_type_id and chat_topic_id are Strings, and a null content or voice_url is left out of
     * the form.
     */
    @FormUrlEncoded
    @POST("api/chatOrders")
    Observable<BaseData<ChatOrderBean>> chatOrders(@Field("user_id") String userId,
                                                   @Field("token") String token,
                                                   @Field("chat_type_id") String chatTypeId,
                                                   @Field("chat_topic_id") String chatTopicId,
                                                   @Field("content") String content,
                                                   @Field("voice_url") String voiceUrl);

    /**
     * target_id names the user whose details come back as UserData.
     */
    @FormUrlEncoded
    @POST("api/getUserDetail")
    Observable<BaseData<UserData>> getUserDetail(@Field("user_id") String userId,
                                                 @Field("token") String token,
                                                 @Field("target_id") String targetId);

    /**
     * Pages one user's dynamics by an int page, keyed by target_id.
     */
    @FormUrlEncoded
    @POST("api/userDynamicList")
    Observable<BaseData<List<DynamicData>>> userDynamicList(@Field("user_id") String userId,
                                                            @Field("token") String token,
                                                            @Field("target_id") String targetId,
                                                            @Field("page") int page);

    /**
     * Takes only target_id, not the content, source or relay_content fields that talkRelation
     * sends.
     */
    @FormUrlEncoded
    @POST("api/deleteTalkRelation")
    Observable<BaseData<Object>> deleteTalkRelation(@Field("user_id") String userId,
                                                    @Field("token") String token,
                                                    @Field("target_id") String targetId);

    /**
     * The cover is passed as a url String under the field name url.
     */
    @FormUrlEncoded
    @POST("api/updateHomeCover")
    Observable<BaseData<Object>> updateHomeCover(@Field("user_id") String userId,
                                                 @Field("token") String token,
                                                 @Field("url") String url);

    /**
     * remark is sent as given, and a null remark is omitted from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/userRemark")
    Observable<BaseData<Object>> userRemark(@Field("user_id") String userId,
                                            @Field("token") String token,
                                            @Field("target_id") String targetId,
                                            @Field("remark") String remark);

    /**
     * order_num is the same field name updateVoiceCall sends, and this reply parses into VoiceData
     * too.
     */
    @FormUrlEncoded
    @POST("api/voiceOver")
    Observable<BaseData<VoiceData>> voiceOver(@Field("user_id") String userId,
                                              @Field("token") String token,
                                              @Field("order_num") String orderNum);

    /**
     * Pages by a top_timestamp String cursor for one target_id rather than by an int page.
     */
    @FormUrlEncoded
    @POST("api/dynamicList")
    Observable<BaseData<List<DynamicData>>> dynamicList(@Field("user_id") String userId,
                                                        @Field("token") String token,
                                                        @Field("target_id") String targetId,
                                                        @Field("top_timestamp") String topTimestamp);

    /**
     * The gifts for target_id come back as one GiftListBean.
     */
    @FormUrlEncoded
    @POST("api/giftMap")
    Observable<BaseData<GiftListBean>> giftMap(@Field("user_id") String userId,
                                               @Field("token") String token,
                                               @Field("target_id") String targetId);

    /**
     * is_avi is an int flag sent as decimal text, following the same pattern as switchHideBeauty's
     * is_hide.
     */
    @FormUrlEncoded
    @POST("api/switchHideCall")
    Observable<BaseData<Object>> switchHideCall(@Field("user_id") String userId,
                                                @Field("token") String token,
                                                @Field("is_avi") int isAvi);

    /**
     * price is a String, so the caller's text is sent as is, with no numeric formatting applied
     * here.
     */
    @FormUrlEncoded
    @POST("api/updatePrice")
    Observable<BaseData<Object>> updatePrice(@Field("user_id") String userId,
                                             @Field("token") String token,
                                             @Field("price") String price);

    /**
     * code is the only field besides the session pair.
     */
    @FormUrlEncoded
    @POST("api/cancelAccount")
    Observable<BaseData<Object>> cancelAccount(@Field("user_id") String userId,
                                               @Field("token") String token,
                                               @Field("code") String code);

    /**
     * alipay_account is sent as one String field.
     */
    @FormUrlEncoded
    @POST("api/bindAliPay")
    Observable<BaseData<Object>> bindAliPay(@Field("user_id") String userId,
                                            @Field("token") String token,
                                            @Field("alipay_account") String alipayAccount);

    /**
     * diamond is a String, so "100" goes out as diamond=100 with no numeric check here. Adding a
     * retry or a second subscription would send a second cash-out request.
     */
    @FormUrlEncoded
    @POST("api/cashOut")
    Observable<BaseData<Object>> cashOut(@Field("user_id") String userId,
                                         @Field("token") String token,
                                         @Field("diamond") String diamond);

    /**
     * card_no and real_name go out as separate fields, and the reply parses into IdCardBean.
     */
    @FormUrlEncoded
    @POST("api/checkIdCard")
    Observable<BaseData<IdCardBean>> checkIdCard(@Field("user_id") String userId,
                                                 @Field("token") String token,
                                                 @Field("card_no") String cardNo,
                                                 @Field("real_name") String realName);

    /**
     * type is an int selector, and the reply is a list of LabelData.
     */
    @FormUrlEncoded
    @POST("api/labelList")
    Observable<BaseData<List<LabelData>>> labelList(@Field("user_id") String userId,
                                                    @Field("token") String token,
                                                    @Field("type") int type);

    /**
     * self_tag_ids and interest_tag_ids are each a single String, so any joining of several ids
     * into that String happens in the caller.
     */
    @FormUrlEncoded
    @POST("api/changeLabel")
    Observable<BaseData<Object>> changeLabel(@Field("user_id") String userId,
                                             @Field("token") String token,
                                             @Field("self_tag_ids") String selfTagIds,
                                             @Field("interest_tag_ids") String interestTagIds);

    /**
     * photo_id is a String id.
     */
    @FormUrlEncoded
    @POST("api/deletePhoto")
    Observable<BaseData<Object>> deletePhoto(@Field("user_id") String userId,
                                             @Field("token") String token,
                                             @Field("photo_id") String photoId);

    /**
     * Sends the same voice_url field as updateSkillStatus, but to a different path.
     */
    @FormUrlEncoded
    @POST("api/updateUserInfoVoice")
    Observable<BaseData<Object>> updateUserInfoVoice(@Field("user_id") String userId,
                                                     @Field("token") String token,
                                                     @Field("voice_url") String voiceUrl);

    /**
     * page is an int page number, and items parse into WithdrawData.
     */
    @FormUrlEncoded
    @POST("api/withdrawList")
    Observable<BaseData<List<WithdrawData>>> withdrawList(@Field("user_id") String userId,
                                                          @Field("token") String token,
                                                          @Field("page") int page);

    /**
     * field names the setting, and value is sent as decimal text. updateUserInfo uses the same
     * field and value pair but with a String value.
     */
    @FormUrlEncoded
    @POST("api/switchPrivacy")
    Observable<BaseData<Object>> switchPrivacy(@Field("user_id") String userId,
                                               @Field("token") String token,
                                               @Field("field") String field,
                                               @Field("value") int value);

    /**
     * Returns a list of CityBean items for the caller.
     */
    @FormUrlEncoded
    @POST("api/getCityList")
    Observable<BaseData<List<CityBean>>> getCityList(@Field("user_id") String userId,
                                                     @Field("token") String token);

    /**
     * The value is a String, and the reply parses into UserData rather than an untyped result.
     */
    @FormUrlEncoded
    @POST("api/updateUserInfo")
    Observable<BaseData<UserData>> updateUserInfo(@Field("user_id") String userId,
                                                  @Field("token") String token,
                                                  @Field("field") String field,
                                                  @Field("value") String value);

    /**
     * Returns a list of RechargeTemplate items.
     */
    @FormUrlEncoded
    @POST("api/getRechargeTemplateList")
    Observable<BaseData<List<RechargeTemplate>>> getRechargeTemplateList(@Field("user_id") String userId,
                                                                         @Field("token") String token);

    /**
     * pay_template_id is an int and pay_type a String, and a null inviter_id is left out of the
     * form. Each subscription starts a separate recharge request.
     */
    @FormUrlEncoded
    @POST("api/recharge")
    Observable<BaseData<RechargeData>> recharge(@Field("user_id") String userId,
                                                @Field("token") String token,
                                                @Field("pay_template_id") int payTemplateId,
                                                @Field("pay_type") String payType,
                                                @Field("inviter_id") String inviterId);

    /**
     * diamond and club_id are both Strings here, unlike the int club_id of most club calls, and
     * the reply parses into RechargeData just as recharge's does.
     */
    @FormUrlEncoded
    @POST("api/rechargeOpen")
    Observable<BaseData<RechargeData>> rechargeOpen(@Field("user_id") String userId,
                                                    @Field("token") String token,
                                                    @Field("diamond") String diamond,
                                                    @Field("pay_type") String payType,
                                                    @Field("club_id") String clubId);

    /**
     * club_id is an int, and the single ClubData reply matches the item type of getClubList.
     */
    @FormUrlEncoded
    @POST("api/getClubDetail")
    Observable<BaseData<ClubData>> getClubDetail(@Field("user_id") String userId,
                                                 @Field("token") String token,
                                                 @Field("club_id") int clubId);

    /**
     * club_id is an int and content a String, and the reply parses into TopData.
     */
    @FormUrlEncoded
    @POST("api/clubTop")
    Observable<BaseData<TopData>> clubTop(@Field("user_id") String userId,
                                          @Field("token") String token,
                                          @Field("club_id") int clubId,
                                          @Field("content") String content);

    /**
     * top_id is a String id, while clubTop identifies its club by an int.
     */
    @FormUrlEncoded
    @POST("api/removeTop")
    Observable<BaseData<Object>> removeTop(@Field("user_id") String userId,
                                           @Field("token") String token,
                                           @Field("top_id") String topId);

    /**
     * club_id is an int, target_id a String, and the reply parses into ClubData.
     */
    @FormUrlEncoded
    @POST("api/clubBan")
    Observable<BaseData<ClubData>> clubBan(@Field("user_id") String userId,
                                           @Field("token") String token,
                                           @Field("club_id") int clubId,
                                           @Field("target_id") String targetId);

    /**
     * club_id is a String here, not an int, and the reply is a list of CheckGameData.
     */
    @FormUrlEncoded
    @POST("api/getCheckGameList")
    Observable<BaseData<List<CheckGameData>>> getCheckGameList(@Field("user_id") String userId,
                                                               @Field("token") String token,
                                                               @Field("club_id") String clubId);

    /**
     * redpacket_id is an int and action a String value sent as given.
     */
    @FormUrlEncoded
    @POST("api/checkGame")
    Observable<BaseData<Object>> checkGame(@Field("user_id") String userId,
                                           @Field("token") String token,
                                           @Field("redpacket_id") int redpacketId,
                                           @Field("action") String action);

    /**
     * type is a String here, while skillInvite carries a summon_type field instead.
     */
    @FormUrlEncoded
    @POST("api/sendSkillInvite")
    Observable<BaseData<Object>> sendSkillInvite(@Field("user_id") String userId,
                                                 @Field("token") String token,
                                                 @Field("target_id") String targetId,
                                                 @Field("type") String type);

    /**
     * party_id is a String id, and the reply parses into PartyDetail.
     */
    @FormUrlEncoded
    @POST("api/getPartyDetail")
    Observable<BaseData<PartyDetail>> getPartyDetail(@Field("user_id") String userId,
                                                     @Field("token") String token,
                                                     @Field("party_id") String partyId);

    /**
     * Sends the same party_id field as getPartyDetail, with an untyped reply.
     */
    @FormUrlEncoded
    @POST("api/reportParty")
    Observable<BaseData<Object>> reportParty(@Field("user_id") String userId,
                                             @Field("token") String token,
                                             @Field("party_id") String partyId);

    /**
     * party_apply_id is a separate id from party_id.
     */
    @FormUrlEncoded
    @POST("api/confirmPartyInvite")
    Observable<BaseData<Object>> confirmPartyInvite(@Field("user_id") String userId,
                                                    @Field("token") String token,
                                                    @Field("party_apply_id") String partyApplyId);

    /**
     * club_id is an int sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/exitClub")
    Observable<BaseData<Object>> exitClub(@Field("user_id") String userId,
                                          @Field("token") String token,
                                          @Field("club_id") int clubId);

    /**
     * redpacket_id and type are ints and url a String, and the reply parses into
     * FinishDayTaskData.
     */
    @FormUrlEncoded
    @POST("api/finishTask")
    Observable<BaseData<FinishDayTaskData>> finishTask(@Field("user_id") String userId,
                                                       @Field("token") String token,
                                                       @Field("redpacket_id") int redpacketId,
                                                       @Field("url") String url,
                                                       @Field("type") int type);

    /**
     * Takes the same fields as userAccost, only the path differs.
     */
    @FormUrlEncoded
    @POST("api/sendPrivateTalk")
    Observable<BaseData<Object>> sendPrivateTalk(@Field("user_id") String userId,
                                                 @Field("token") String token,
                                                 @Field("target_id") String targetId,
                                                 @Field("content") String content,
                                                 @Field("relay_content") String relayContent);

    @FormUrlEncoded
    @POST("api/userAccost")
    Observable<BaseData<Object>> userAccost(@Field("user_id") String userId,
                                            @Field("token") String token,
                                            @Field("target_id") String targetId,
                                            @Field("content") String content,
                                            @Field("relay_content") String relayContent);

    /**
     * voice_price is a String, and the reply data is declared as a String.
     */
    @FormUrlEncoded
    @POST("api/userCallAccost")
    Observable<BaseData<String>> userCallAccost(@Field("user_id") String userId,
                                                @Field("token") String token,
                                                @Field("target_id") String targetId,
                                                @Field("voice_price") String voicePrice);

    /**
     * diamond is a String while count is an int, so 100 diamonds in 5 packets go out as
     * diamond=100 and count=5.
     */
    @FormUrlEncoded
    @POST("api/sendRedpacket")
    Observable<BaseData<String>> sendRedpacket(@Field("user_id") String userId,
                                               @Field("token") String token,
                                               @Field("club_id") int clubId,
                                               @Field("diamond") String diamond,
                                               @Field("count") int count,
                                               @Field("content") String content);

    /**
     * redpacket_id is an int, and the reply data is declared as a String.
     */
    @FormUrlEncoded
    @POST("api/grabRedpacket")
    Observable<BaseData<String>> grabRedpacket(@Field("user_id") String userId,
                                               @Field("token") String token,
                                               @Field("redpacket_id") int redpacketId);

    /**
     * Returns a list of SkillTemplateData items.
     */
    @FormUrlEncoded
    @POST("api/getSkillList")
    Observable<BaseData<List<SkillTemplateData>>> getSkillList(@Field("user_id") String userId,
                                                               @Field("token") String token);

    /**
     * summon_type is a String; switchSkill sends the same field name.
     */
    @FormUrlEncoded
    @POST("api/skillInvite")
    Observable<BaseData<Object>> skillInvite(@Field("user_id") String userId,
                                             @Field("token") String token,
                                             @Field("target_id") String targetId,
                                             @Field("summon_type") String summonType);

    /**
     * type is an int, while content, url and online are Strings; a null url is omitted from the
     * body.
     */
    @FormUrlEncoded
    @POST("api/groupSending")
    Observable<BaseData<Object>> groupSending(@Field("user_id") String userId,
                                              @Field("token") String token,
                                              @Field("type") int type,
                                              @Field("content") String content,
                                              @Field("url") String url,
                                              @Field("online") String online);

    /**
     * Sends seven fields: target_id and report_id are separate ids, type is an int, and reason and
     * content are Strings.
     */
    @FormUrlEncoded
    @POST("api/report")
    Observable<BaseData<Object>> report(@Field("user_id") String userId,
                                        @Field("token") String token,
                                        @Field("target_id") String targetId,
                                        @Field("report_id") String reportId,
                                        @Field("type") int type,
                                        @Field("reason") String reason,
                                        @Field("content") String content);

    /**
     * The mosaicPhotoUrl argument is sent under the field name photo, so its Java name and wire
     * name differ.
     */
    @FormUrlEncoded
    @POST("api/payRedpacketPhoto")
    Observable<BaseData<String>> payRedpacketPhoto(@Field("user_id") String userId,
                                                   @Field("token") String token,
                                                   @Field("target_id") String targetId,
                                                   @Field("diamond") String diamond,
                                                   @Field("photo") String mosaicPhotoUrl);

    /**
     * club_id is an int, and the reply parses into ClubGame.
     */
    @FormUrlEncoded
    @POST("api/getClubGame")
    Observable<BaseData<ClubGame>> getClubGame(@Field("user_id") String userId,
                                               @Field("token") String token,
                                               @Field("club_id") int clubId);

    /**
     * play_type and is_custom are ints, while diamond, content and name are Strings, so is_custom
     * 1 goes out as is_custom=1.
     */
    @FormUrlEncoded
    @POST("api/startClubGame")
    Observable<BaseData<String>> startClubGame(@Field("user_id") String userId,
                                               @Field("token") String token,
                                               @Field("club_id") int clubId,
                                               @Field("diamond") String diamond,
                                               @Field("play_type") int playType,
                                               @Field("is_custom") int isCustom,
                                               @Field("content") String content,
                                               @Field("name") String name);

    /**
     * Returns a list of EaseParty items for the caller.
     */
    @FormUrlEncoded
    @POST("api/getMyPartyList")
    Observable<BaseData<List<EaseParty>>> getMyPartyList(@Field("user_id") String userId,
                                                         @Field("token") String token);

    /**
     * party_time and party_award are Strings sent exactly as the caller formats them, and the
     * reply parses into HoldPartyData.
     */
    @FormUrlEncoded
    @POST("api/holdParty")
    Observable<BaseData<HoldPartyData>> holdParty(@Field("user_id") String userId,
                                                  @Field("token") String token,
                                                  @Field("target_id") String targetId,
                                                  @Field("bar_name") String barName,
                                                  @Field("party_time") String partyTime,
                                                  @Field("party_award") String partyAward);

    /**
     * Takes a topic_id String and returns a list of DynamicData.
     */
    @FormUrlEncoded
    @POST("api/getTopicDynamicList")
    Observable<BaseData<List<DynamicData>>> getTopicDynamicList(@Field("user_id") String userId,
                                                                @Field("token") String token,
                                                                @Field("topic_id") String topicId);

    /**
     * status is an int sent as decimal text, next to a String summon_type.
     */
    @FormUrlEncoded
    @POST("api/switchSkill")
    Observable<BaseData<Object>> switchSkill(@Field("user_id") String userId,
                                             @Field("token") String token,
                                             @Field("summon_type") String summonType,
                                             @Field("status") int status);

    /**
     * Returns a list of InviteRecordData.
     */
    @FormUrlEncoded
    @POST("api/inviteRecordList")
    Observable<BaseData<List<InviteRecordData>>> inviteRecordList(@Field("user_id") String userId,
                                                                  @Field("token") String token);

    /**
     * order_id is a String sent as given, with an untyped reply.
     */
    @FormUrlEncoded
    @POST("api/rechargePaid")
    Observable<BaseData<Object>> rechargePaid(@Field("user_id") String userId,
                                              @Field("token") String token,
                                              @Field("order_id") String orderId);
}

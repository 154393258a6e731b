package com.renvorio.hth.model.https.api;

import com.renvorio.hth.entiy.BaseData;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.community.VoiceData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.summon.VoiceOrderData;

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

    @FormUrlEncoded
    @POST("app/uploadVivoActiveData")
    Observable<BaseData<Object>> uploadVivoActiveData(@Field("oaid") String oaid, @Field("model") String model,
                                                      @Field("data_type") String dataType);

    @FormUrlEncoded
    @POST("user/loadUserInfo")
    Observable<BaseData<UserData>> loadUserInfo(@Field("user_id") String userId, @Field("token") String token);

    @FormUrlEncoded
    @POST("voice/updateVoiceCall")
    Observable<BaseData<VoiceData>> updateVoiceCall(@Field("user_id") String myUserId, @Field("token") String token,
                                                    @Field("target_id") String userId, @Field("order_num") String orderNum,
                                                    @Field("type") int type);

    @FormUrlEncoded
    @POST("voice/getVoicesInProcess")
    Observable<BaseData<VoiceOrderData>> getVoicesInProcess(@Field("user_id") String myUserId, @Field("token") String token);
}

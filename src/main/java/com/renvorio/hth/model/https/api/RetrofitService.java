package com.renvorio.hth.model.https.api;

import com.renvorio.hth.entiy.BaseData;
import com.renvorio.hth.entiy.VersionData;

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
}

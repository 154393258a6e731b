/*
 * Pairs a profile-editing view with its presenter. Each Presenter update call has a matching View
 * success callback that gets the saved value. The two load calls return the stored user or the
 * city list.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.CityBean;
import java.util.List;

public interface EditPersonalInfoContract {
    interface View {
        void onLoadUserInfo(UserInfo userInfo);

        void updateNickNameSuccess(String nickName);

        void updateSignSuccess(String sign);

        void updateAgeSuccess(String age);

        void updateHeightSuccess(String height);

        void updateWeightSuccess(String weight);

        void updateMeasurementSuccess(String measurement);

        void updateProfessionSuccess(String profession);

        /**
         * Receives the city name, not the code that the server stored.
         */
        void updateCityCodeSuccess(String cityName);

        void loadCitiesBack(List<CityBean> cities);
    }

    interface Presenter {
        void loadUserInfo();

        void loadCities();

        void updateNickName(String nickName);

        void updateSign(String sign);

        void updateProfession(String profession);

        void updateMeasurement(String measurement);

        void updateAge(String age);

        void updateHeight(String height);

        void updateWeight(String weight);

        /**
         * Takes both values: the code is what gets saved, and the name is what the view and other
         * screens are told.
         */
        void updateCityCode(String cityName, String cityCode);
    }
}

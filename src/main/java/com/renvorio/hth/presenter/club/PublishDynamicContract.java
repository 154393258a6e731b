/*
 * Callbacks the moment-writing screen implements: the city to show, each media item once uploaded,
 * the topic list, and how publishing ended.
 */
package com.renvorio.hth.presenter.club;

import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import java.util.List;

public interface PublishDynamicContract {
    interface View {
        void setCityName(String cityName);

        void addMediaItemView(DynamicMediaData mediaData);

        void onPublishDynamicSuccess();

        void onPublishDynamicFail(String msg);

        void onTopicList(List<TopicData> list);
    }
}

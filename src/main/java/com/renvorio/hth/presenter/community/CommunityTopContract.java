/*
 * Callbacks a community header view implements: lists of skill templates, topics and moments, a
 * summon's detail, and a completed add.
 */
package com.renvorio.hth.presenter.community;

import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.community.SummonData;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import java.util.List;

public interface CommunityTopContract {
    interface View {
        void onSkillList(List<SkillTemplateData> list);

        void onTopicList(List<TopicData> list);

        void addSuccess();

        void onDynamicListSuccess(List<DynamicData> list);

        void onSummonDetailSuccess(SummonData summonData);
    }
}

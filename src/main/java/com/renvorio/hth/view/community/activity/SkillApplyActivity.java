/*
 * Loads the user's info for the skill check status, then the skill templates, in one chained
 * request. show() renders both into a multiple-choice list. Toggling a row sends its new state to
 * the server. A reply reloads everything, while a network error undoes the toggle locally.
 */
package com.renvorio.hth.view.community.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.community.SkillStatus;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.view.club.dialog.SkillVoiceDialogFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 技能: a woman's voice skills. The voice certification comes first; once it has passed, each
 * skill can be put on or taken off the shelf, and the server keeps the choice.
 */
public class SkillApplyActivity extends BaseActivity {
    /**
     * Indexes match the list rows, so a click's position finds its template.
     */
    private final List<SkillTemplateData> templates = new ArrayList<>();
    private SkillStatus skillStatus;
    private ListView listView;
    private TextView tvSkillStatus;

    public static void enterSkillApplyActivity(Context context) {
        context.startActivity(new Intent(context, SkillApplyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill_apply;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list);
        // Multiple-choice mode lets the list keep each row's checked state, which the click
        // handler reads.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        tvSkillStatus = findViewById(R.id.tv_skill_status);
    }

    @Override
    protected void initData() {
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitClient.getService().loadUserInfo(me.getUserId(), me.getToken())
                .flatMap(user -> {
                    skillStatus = user.getData().getSkillCheck();
                    return RetrofitClient.getService().getSkillList(me.getUserId(), me.getToken());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    templates.clear();
                    // Replaces the templates wholesale, so reloading never duplicates rows.
                    templates.addAll(data.getData());
                    show();
                }, error -> showToast("网络错误"));
    }

    private void show() {
        int status = skillStatus.getSkillCheckStatus();
        // Status 2 means passed, 1 means under review, and any other value asks for certification;
        // the certification button shows only for 0.
        tvSkillStatus.setText(status == 2 ? "声音认证已通过" : status == 1 ? "声音认证审核中" : "请先提交声音认证");
        findViewById(R.id.tv_voice_auth).setVisibility(status == 0 ? TextView.VISIBLE : TextView.GONE);
        List<String> titles = new ArrayList<>();
        for (SkillTemplateData template : templates) {
            // Example: title "Sing", diamond 20 and unit "/min" give the row "Sing  20/min".
            titles.add(template.getTitle() + "  " + template.getDiamond() + template.getUnit());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        for (int i = 0; i < templates.size(); i++) {
            // A row is checked when its summon type, parsed as an int, is in the on-shelf list;
            // e.g. type "3" is checked if 3 is listed.
            listView.setItemChecked(i, skillStatus.getSummonTypeListOnShelves().contains(Integer.parseInt(templates.get(i).getSummonType())));
        }
        // Rows take taps only once certification has passed.
        listView.setEnabled(status == 2);
    }

    @Override
    protected void onClick() {
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_voice_auth).setOnClickListener(v -> {
            SkillVoiceDialogFragment dialog = new SkillVoiceDialogFragment();
            // After a voice submission, initData reloads so the status text and the button update.
            dialog.setDialogVoiceConfirmCallBack(this::initData);
            dialog.show(getSupportFragmentManager(), "SkillVoiceDialogFragment");
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UserInfo me = MyApplication.getInstance().getUserData();
            // The list has already flipped the row when this runs, so checked is the new state: 1
            // puts the skill on the shelf and 0 takes it off.
            boolean checked = listView.isItemChecked(position);
            RetrofitClient.getService().switchSkill(me.getUserId(), me.getToken(), templates.get(position).getSummonType(),
                    checked ? 1 : 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // A code other than 1 shows the server's message; the reload that follows
                        // resets the rows to the server's state.
                        if (data.getCode() != 1) {
                            showToast(data.getMsg());
                        }
                        initData();
                    }, error -> {
                        showToast("网络错误");
                        // No reload happens on a network error, so the flip is undone here.
                        listView.setItemChecked(position, !checked);
                    });
        });
    }
}

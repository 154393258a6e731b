/*
 * Loads a tag list from the server into a multiple-choice ListView and checks the tags passed in.
 * On 完成 it sends the checked names to the server as one comma-joined field, and only then returns
 * them to the caller. initData fills names and the adapter. The title-bar handler reads checked
 * positions against that same list, so position i always means names.get(i).
 */
package com.renvorio.hth.view.my.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.LabelData;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.utils.TitleBar;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks club (labelType 1) or music (labelType 2) tags from the server's list; the tags already
 * held ("selectedTags") start checked, and "完成" saves the checked ones on the server and answers
 * them as "selectItems".
 */
public class EditLabelActivity extends BaseActivity {
    /**
     * Backs the adapter and maps checked positions back to tag names; only initData fills it.
     */
    private final List<String> names = new ArrayList<>();
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_label;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.getRight().setText("完成");
        titleBar.getRight().setOnClickListener(v -> {
            // A tap before the list has loaded, or after a failed load, is ignored.
            if (listView.getAdapter() == null) return;
            ArrayList<String> selectItems = new ArrayList<>();
            // Positions never checked read as false, so the loop needs no bound beyond
            // names.size().
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < names.size(); i++) {
                if (checked.get(i)) {
                    selectItems.add(names.get(i));
                }
            }
            UserInfo me = MyApplication.getInstance().getUserData();
            // labelType 1, the default, saves under clubTag and any other value under musicTag.
            // Checked A and B are sent as "A,B", and nothing checked sends an empty string.
            RetrofitClient.getService().updateUserInfo(me.getUserId(), me.getToken(),
                    getIntent().getIntExtra("labelType", 1) == 1 ? "clubTag" : "musicTag", TextUtils.join(",", selectItems))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.getCode() != 1) {
                            showToast(data.getMsg());
                            return;
                        }
                        // The result is set only after the server accepts the change; on any other
                        // code the screen stays open with the server's message.
                        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", selectItems));
                        finish();
                    }, error -> showToast("网络错误"));
        });
        ((TextView) findViewById(R.id.tv_desc)).setText(getIntent().getStringExtra("desc"));
        listView = findViewById(R.id.list);
        // Multiple choice mode is what gives getCheckedItemPositions a map of ticks to read in the
        // handler.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void initData() {
        UserInfo me = MyApplication.getInstance().getUserData();
        // The list kind sent is labelType plus 2, so it is 3 for the default labelType 1 and 4 for
        // labelType 2.
        RetrofitClient.getService().labelList(me.getUserId(), me.getToken(), getIntent().getIntExtra("labelType", 1) + 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.getCode() != 1) {
                        showToast(data.getMsg());
                        return;
                    }
                    for (LabelData label : data.getData()) {
                        names.add(label.getName());
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
                    // Checking runs after setAdapter because setItemChecked needs the rows to
                    // exist. A held tag that is missing from the server's list is never shown, so
                    // it is left out of the next save.
                    ArrayList<String> selected = getIntent().getStringArrayListExtra("selectedTags");
                    for (int i = 0; selected != null && i < names.size(); i++) {
                        listView.setItemChecked(i, selected.contains(names.get(i)));
                    }
                }, error -> showToast("网络错误"));
    }

    @Override
    protected void onClick() {
    }
}

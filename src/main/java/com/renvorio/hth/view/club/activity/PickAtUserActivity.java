/*
 * Builds the list from the member list inside the passed ClubData, so no request is made, and
 * returns the tapped member to the calling fragment.
 */
package com.renvorio.hth.view.club.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.MemberData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a club member other than oneself; the choice is answered as "memberData".
 */
public class PickAtUserActivity extends BaseActivity {
    /**
     * Members shown, in list order; filled alongside the names so a row position maps straight to
     * its member.
     */
    private final List<MemberData> members = new ArrayList<>();

    public static void enterPickAtUserActivity(Fragment fragment, ClubData clubData, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PickAtUserActivity.class);
        intent.putExtra("clubData", clubData);
        // The caller picks the request code, so one fragment can tell this result apart from its
        // other ones.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_at_user;
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        ClubData clubData = (ClubData) getIntent().getSerializableExtra("clubData");
        List<String> names = new ArrayList<>();
        // The own user id is compared by equals; the entry that matches it gets no row.
        String myId = MyApplication.getInstance().getUserData().getUserId();
        for (MemberData member : clubData.getMemberList()) {
            // Members and names are skipped together, which keeps positions aligned: with members
            // me, B and C, the rows are B and C, and row 1 returns C.
            if (!member.getUserId().equals(myId)) {
                members.add(member);
                names.add(member.getNickname());
            }
        }
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The whole member object goes back under "memberData".
            setResult(RESULT_OK, new Intent().putExtra("memberData", members.get(position)));
            finish();
        });
    }

    @Override
    protected void onClick() {
    }
}

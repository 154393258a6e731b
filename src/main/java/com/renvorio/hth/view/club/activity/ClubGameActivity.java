/*
 * Loads the club's game templates, shows one through a ClubGameDetailFragment, and hands the
 * chosen game back to the fragment that started this screen. The confirm button reads the game
 * fields from the card on screen, sends them to the server, and on success returns the result and
 * closes. Until the template list arrives, "换一个" does nothing and confirm has no card to read.
 */
package com.renvorio.hth.view.club.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.ClubGame;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.view.club.fragment.ClubGameDetailFragment;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts a club punishment game: one template card at a time from the server's list ("换一个"
 * shows the next), optionally with custom text; starting it pays the game's red packet and
 * answers the chat with the game type, the packet id and the game's name.
 */
public class ClubGameActivity extends BaseActivity {
    private ClubData clubData;
    /**
     * Null until the server answers; tv_next checks this before paging.
     */
    private List<ClubGame.TemplateListBean> templates;
    /**
     * Position of the shown template in templates, starting at 0.
     */
    private int index;
    /**
     * The card now shown; every field sent on confirm is read from it.
     */
    private ClubGameDetailFragment current;

    public static void enterClubGameActivity(Fragment fragment, ClubData clubData) {
        Intent intent = new Intent(fragment.getActivity(), ClubGameActivity.class);
        intent.putExtra("clubData", clubData);
        // Request code 0; the result goes to the fragment's onActivityResult, not the host
        // activity's.
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_game;
    }

    @Override
    protected void initView() {
        clubData = (ClubData) getIntent().getSerializableExtra("clubData");
    }

    @Override
    protected void initData() {
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitClient.getService().getClubGame(me.getUserId(), me.getToken(), clubData.getClubId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Any code other than 1 is a refusal; the server's message is shown and no
                    // card appears.
                    if (data.getCode() != 1) {
                        showToast(data.getMsg());
                        return;
                    }
                    templates = data.getData().getTemplateList();
                    showTemplate();
                }, error -> showToast("网络错误"));
    }

    private void showTemplate() {
        // A new card is built for each template; 1 is passed to the card as its first argument.
        current = ClubGameDetailFragment.newInstance(1, templates.get(index), clubData);
        // commitNow attaches the card at once, so confirm can read its fields straight after.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_game_container, current).commitNow();
    }

    @Override
    protected void onClick() {
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            if (templates != null) {
                // Wraps around: with 3 templates, index 2 goes to (2+1) % 3 = 0.
                index = (index + 1) % templates.size();
                showTemplate();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (current == null) {
                return;
            }
            // Only whitespace counts as empty, so "  " shows the "请输入惩罚内容" prompt and nothing is
            // sent.
            if (current.getGameContent().trim().isEmpty()) {
                showToast("请输入惩罚内容");
                return;
            }
            UserInfo me = MyApplication.getInstance().getUserData();
            RetrofitClient.getService().startClubGame(me.getUserId(), me.getToken(), clubData.getClubId(), current.getDiamond(),
                    current.getGameType(), current.getIsCustom(), current.getGameContent(), current.getGameName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.getCode() != 1) {
                            showToast(data.getMsg());
                            return;
                        }
                        // The result carries game type 3, the id the server returns as the red
                        // packet id, and the card's game name as the message text.
                        setResult(RESULT_OK, new Intent().putExtra("gameType", 3)
                                .putExtra("redpacketId", data.getData()).putExtra("content", current.getGameName()));
                        finish();
                    }, error -> showToast("网络错误"));
        });
    }
}

/*
 * Fetches the signed-in user's info from the server when the fragment loads data, then shows the
 * diamond balance and its money equivalent. The request runs on an IO thread and the result is
 * handled on the main thread. A successful response also writes the new balance back into the
 * cached UserInfo.
 */
package com.renvorio.hth.view.my.fragment;

import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseFragment;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.utils.CommonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The account's balance as the server holds it: diamonds and what they are worth.
 */
public class AssetFragment extends BaseFragment {
    private TextView tvDiamond;
    private TextView tvMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asset;
    }

    @Override
    protected void initView() {
        tvDiamond = getView().findViewById(R.id.tv_diamond);
        tvMoney = getView().findViewById(R.id.tv_money);
    }

    @Override
    protected void loadData() {
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitClient.getService().loadUserInfo(me.getUserId(), me.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // tvDiamond is null until initView has run. With any code other than 1, the
                    // views keep whatever text they had.
                    if (data.getCode() == 1 && tvDiamond != null) {
                        String diamond = data.getData().getUserInfo().getAssetDiamond();
                        // Updates the in-memory UserInfo from MyApplication, so later reads
                        // through getUserData return this balance.
                        me.setAssetDiamond(diamond);
                        tvDiamond.setText(diamond);
                        tvMoney.setText("≈￥" + CommonUtil.changeDiamondToMoney(diamond));
                    }
                }, error -> showToast("网络错误"));
    }
}

/*
 * Shows a user's gifts in a five-column grid with three tabs: sent, received and the full
 * collection. newInstance packs a type string and a UserData into the arguments. initView reads
 * them back and builds the grid, and loadData asks GiftMapPresenter for that user's gift map.
 * onGiftMapSuccess stores the returned GiftListBean, writes the counts into the tab labels and
 * wires the radio group to swap the adapter's list. Tapping a cell opens a dialog showing that
 * gift's image, name and diamond price.
 */
package com.renvorio.hth.view.my.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.GiftListBean;
import com.renvorio.hth.presenter.my.GiftMapContract;
import com.renvorio.hth.presenter.my.GiftMapPresenter;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.my.adapter.GiftUserAdapter;
import com.renvorio.hth.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserDataFragment extends BaseMvpFragment<GiftMapPresenter> implements GiftMapContract.View {

    @BindView(R.id.rb_send)
    RadioButton rbSend;
    @BindView(R.id.rb_receive)
    RadioButton rbReceive;
    @BindView(R.id.rb_gift_list)
    RadioButton rbGiftList;
    @BindView(R.id.rv_gift)
    RecyclerView rvGift;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.layout_gift_wall)
    LinearLayout layout_gift_wall;

    private UserData userData;
    /**
     * Only the value "1" changes behaviour: intRadioButton then preselects the received tab.
     */
    private String type;//1 收到的礼物
    private UserInfo userInfo;

    private GiftUserAdapter giftUserAdapter;
    /**
     * Null until onGiftMapSuccess; setData and intRadioButton both read it.
     */
    private GiftListBean giftListBean;

    /**
     * The keys "type" and "userData" must match the ones initView reads back. UserData travels as
     * a Serializable.
     */
    public static UserDataFragment newInstance(String type, UserData userData) {
        Bundle bundle = new Bundle();
        UserDataFragment userDataFragment = new UserDataFragment();
        bundle.putString("type", type);
        bundle.putSerializable("userData", userData);
        userDataFragment.setArguments(bundle);
        return userDataFragment;
    }


    @Override
    protected GiftMapPresenter getPresenter() {
        return new GiftMapPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_data;
    }

    @Override
    protected void initView() {
        super.initView();
        // Relies on the fragment having been created through newInstance, so that the arguments
        // exist.
        userData = (UserData) getArguments().getSerializable("userData");
        type = getArguments().getString("type");

        // userInfo and the grid adapter are set only when userData is present.
        if (userData == null) return;
        userInfo = userData.getUserInfo();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        // The presenter answers through onGiftMapSuccess. The gift wall is made visible right
        // away, before any data arrives.
        if (userInfo == null) return;
        mPresenter.giftMap(userInfo.getUserId());
        layout_gift_wall.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * These contract callbacks have no role on this screen and are left empty.
     */
    @Override
    public void onSkillList(List<SkillTemplateData> skillDataList) {
    }


    @Override
    public void onSkillInviteSuccess(SkillTemplateData inviteDetailData) {

    }

    private void setData(){
        // %s formats the counts through String.valueOf; for example, a send count of 3 gives
        // "已送出(3)".
        rbSend.setText(String.format("已送出(%s)",giftListBean.getTotalSendCount()));
        rbReceive.setText(String.format("已收到(%s)",giftListBean.getTotalReceiveCount()));
        // The first number is getLockCount() and the second is the size of getGiftTempList(), so
        // that list must be non-null. Values of 4 and 20 give "图鉴(4/20)".
        rbGiftList.setText(String.format("图鉴(%s/%s)",giftListBean.getLockCount(),giftListBean.getGiftTempList().size()));
    }

    private void initRecyclerView() {
        // The adapter starts with an empty list so the grid exists before the gift map arrives.
        giftUserAdapter = new GiftUserAdapter(new ArrayList<>());
        rvGift.setLayoutManager(new GridLayoutManager(mActivity,5));
        // The 5 passed to the decoration matches the five-column span count set on the line above.
        rvGift.addItemDecoration(new GridSpaceItemDecoration(5, 0,(int) mActivity.getResources().getDimension(R.dimen.dimen_10)));
        rvGift.setAdapter(giftUserAdapter);

        giftUserAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast requires all three lists to hold GiftTempListBean items.
            GiftListBean.GiftTempListBean bean = (GiftListBean.GiftTempListBean) adapter.getItem(position);
            giftDialog(bean);

        });
    }

    private void intRadioButton(){
        // Shows the sent list first, whichever button is checked at this point.
        giftUserAdapter.setNewData(giftListBean.getSendGifttempList());
        // Each tab sets an adapter type (0 sent, 1 received, 2 collection) before swapping the
        // data, so cells render for that tab.
        RadioGroup.OnCheckedChangeListener listener = (group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_gift_list:
                    giftUserAdapter.setType(2);
                    giftUserAdapter.setNewData(giftListBean.getGiftTempList());
                    break;
                case R.id.rb_receive:
                    giftUserAdapter.setType(1);
                    giftUserAdapter.setNewData(giftListBean.getReceiveGifttempList());
                    break;
                case R.id.rb_send:
                    giftUserAdapter.setType(0);
                    giftUserAdapter.setNewData(giftListBean.getSendGifttempList());
                    break;
                default:
                    break;
            }
        };
        radioGroup.setOnCheckedChangeListener(listener);

        // The listener is attached first so that this check fires it and loads the received list.
        if ("1".equals(type))radioGroup.check(R.id.rb_receive);
        // Applies the list and render type of whichever tab is checked now.
        listener.onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());
    }

    private void giftDialog(GiftListBean.GiftTempListBean bean){
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        // new ColorDrawable() is transparent, so only the custom layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // For an AlertDialog the window content is installed when the dialog is shown. The custom
        // view and size are therefore set after show(); if set earlier, they would be replaced.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0); // 设置内容视图填充这个dialog的大小
        window.setContentView(R.layout.dialog_user_gift);

        // Makes the dialog span the screen's full pixel width with its height wrapping the
        // content; on a 1080-pixel-wide screen the dialog is 1080 pixels wide.
        int width = window.getContext().getResources().getDisplayMetrics().widthPixels;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT); //设置自定义宽高
        window.setGravity(Gravity.CENTER);

        ImageView ivGift = window.findViewById(R.id.iv_gift);
        TextView tvName = window.findViewById(R.id.tv_name);
        TextView tvPrice = window.findViewById(R.id.tv_price);
        ImageView ivClose = window.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());

        // An isLock value of 1 shows the normal logo; any other value shows the shadow version.
        if (bean.getIsLock() == 1) {
            GlideUtils.showImage(ivGift, bean.getLogo());
        }else {
            GlideUtils.showImage(ivGift, bean.getShadowLogo());
        }
        tvName.setText(bean.getName());
        tvPrice.setText(String.valueOf(bean.getDiamond()));


    }



    @Override
    public void onGiftMapSuccess(GiftListBean giftListBean) {
        // Each success overwrites the data and re-runs the label update and tab wiring, replacing
        // the previous listener.
        this.giftListBean = giftListBean;
        setData();
        intRadioButton();
    }
}

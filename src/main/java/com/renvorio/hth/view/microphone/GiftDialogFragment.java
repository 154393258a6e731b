/*
 * Shows a full-width, bottom-aligned gift picker and sends the chosen gift and count through
 * SendGiftPresenter. onViewCreated reads the arguments packed by newInstance and asks the
 * presenter for templates. onLoadGiftTemplatesBack then picks the chat or dynamic list, splits it
 * into pages of eight for a horizontally snapping list with a dot indicator, and builds the count
 * list. The selected gift is shared with GiftAdapter and GiftItemAdapter through the static
 * GiftAdapter.giftTemplateId, and kept locally in currentGiftData, with the count in giftNumber.
 * Send results come back through onSendGiftSuccess or onSendGiftFail. Both call
 * giftSuccessListener without a null check and then dismiss, so setGiftSuccessListener must be
 * called before any send completes.
 */
package com.renvorio.hth.view.microphone;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.GiftTemplateMap;
import com.renvorio.hth.presenter.club.SendGiftContract;
import com.renvorio.hth.presenter.club.SendGiftPresenter;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.widget.RechargeDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class GiftDialogFragment extends BaseMvpDialogFragment<SendGiftPresenter> implements SendGiftContract.View {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_asset_diamond)
    TextView tvAssetDiamond;
    @BindView(R.id.recycler_view_dot)
    RecyclerView recyclerViewDot;
    @BindView(R.id.tv_gift_number)
    TextView tvGiftNumber;
    @BindView(R.id.recycler_view_number)
    RecyclerView recyclerViewNumber;
    @BindView(R.id.btn_recharge)
    TextView btn_recharge;
    @BindView(R.id.line_gift)
    TextView lineGift;
    @BindView(R.id.line_luck)
    TextView lineLuck;
    @BindView(R.id.layout_gift)
    RelativeLayout layoutGift;
    @BindView(R.id.layout_luck_gift)
    FrameLayout layoutLuckGift;
    @BindView(R.id.iv_luck)
    ImageView ivLuck;
    @BindView(R.id.iv_boxes)
    ImageView ivBoxes;
    /**
     * Mirrors whether recyclerViewNumber is shown, so the count label can toggle the list.
     */
    private boolean isShowNumber = false;
    private GiftNumberAdapter giftNumberAdapter;
    private String targetId;

    private String targetUserId;
    private int targetType;
    /**
     * Starts at 1. Set by the quick-count buttons or the count list, passed to the presenter, and
     * handed to the listener on success.
     */
    private int giftNumber = 1;
    /**
     * Last page index pushed to the dot adapter, so the dots only update when the page actually
     * changes.
     */
    private int currentPage = 0;
    /**
     * Starts as the first template of the loaded list and follows the gift chosen in GiftAdapter.
     * The quick-count buttons send this gift.
     */
    private GiftTemplateData currentGift;
    /**
     * Gift used by the send button. It is preset to the first template in initAdapter and replaced
     * whenever GiftAdapter reports a choice. It stays null until templates load.
     */
    private GiftTemplateData currentGiftData;
    private boolean isSameSex;
    /**
     * Chooses between the talk and dynamic template lists in onLoadGiftTemplatesBack, and is
     * passed through to the presenter.
     */
    private boolean isChat;
    private IGiftSuccessListener giftSuccessListener;

    public void setGiftSuccessListener(IGiftSuccessListener giftSuccessListener) {
        this.giftSuccessListener = giftSuccessListener;
    }

    /**
     * One handler for every click bound by the ButterKnife binding, dispatched by view id.
     */
    @OnClick({R.id.btn_recharge, R.id.tv_gift_send, R.id.tv_one, R.id.tv_hundred, R.id.tv_gift_number, R.id.tv_ten, R.id.layout_gift_title, R.id.layout_luck_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The recharge dialog is shown on the parent fragment manager before this dialog
            // dismisses itself.
            case R.id.btn_recharge:
                RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                rechargeDialogFragment.show(getParentFragmentManager(), "RechargeDialogFragment");

                dismiss();
                break;
            case R.id.tv_gift_send:
                // Nothing is selected until templates have loaded, so taps before then are
                // ignored.
                if (null == currentGiftData) {
                    return;
                }
                // The balance string is parsed on every tap. A balance below 1 opens recharge
                // instead of sending, whatever the gift costs. A non-numeric string makes
                // Double.parseDouble throw NumberFormatException.
                if (Double.parseDouble(MyApplication.getInstance().getUserData().getAssetDiamond()) < 1) {
                    showToast("心心不足");
                    RechargeDialogFragment rechargeDialogFragment2 = new RechargeDialogFragment();
                    rechargeDialogFragment2.show(getParentFragmentManager(), "RechargeDialogFragment");

                    dismiss();
                    return;
                }
                // Template id 88 only accepts a count of 1. For example, picking 10 in the count
                // list and then tapping send shows the toast and returns without sending.
                if (currentGiftData.getGiftTemplateId() == 88 && giftNumber != 1) {
                    showToast("盲盒每次只能赠送一个");
                    return;
                }
                mPresenter.sendGift(targetUserId, targetId, currentGiftData, giftNumber, targetType, isSameSex, isChat);
                break;
            case R.id.tv_one:
                // giftNumber is set before the null check, so the count sticks even when nothing
                // is loaded. These quick buttons send at once, skip the balance check (a refused
                // send opens recharge) and use currentGift; ten and hundred keep the id-88 rule.
                giftNumber = 1;
                if (null == currentGift) {
                    return;
                }
                mPresenter.sendGift(targetUserId, targetId, currentGift, giftNumber, targetType, isSameSex, isChat);

                break;
            case R.id.tv_ten:
                giftNumber = 10;
                if (null == currentGift) {
                    return;
                }
                if (currentGift.getGiftTemplateId() == 88) {
                    showToast("盲盒每次只能赠送一个");
                    return;
                }
                mPresenter.sendGift(targetUserId, targetId, currentGift, giftNumber, targetType, isSameSex, isChat);

                break;
            case R.id.tv_hundred:
                giftNumber = 100;
                if (null == currentGift) {
                    return;
                }
                if (currentGift.getGiftTemplateId() == 88) {
                    showToast("盲盒每次只能赠送一个");
                    return;
                }
                mPresenter.sendGift(targetUserId, targetId, currentGift, giftNumber, targetType, isSameSex, isChat);

                break;
            case R.id.tv_gift_number:
                // Toggles the count list and keeps isShowNumber in step with its visibility.
                if (isShowNumber) {
                    isShowNumber = false;
                    recyclerViewNumber.setVisibility(View.GONE);
                } else {
                    isShowNumber = true;
                    recyclerViewNumber.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layout_gift_title:
                // Already on the gift tab, so nothing changes. Otherwise the underline and content
                // panel swap to the gift side.
                if (layoutGift.getVisibility() == View.VISIBLE) {
                    return;
                }
                lineGift.setVisibility(View.VISIBLE);
                lineLuck.setVisibility(View.INVISIBLE);
                layoutGift.setVisibility(View.VISIBLE);
                layoutLuckGift.setVisibility(View.GONE);
                break;
            case R.id.layout_luck_title:
                // Mirror of the gift-tab branch for the luck panel.
                if (layoutLuckGift.getVisibility() == View.VISIBLE) {
                    return;
                }
                lineGift.setVisibility(View.INVISIBLE);
                lineLuck.setVisibility(View.VISIBLE);
                layoutGift.setVisibility(View.GONE);
                layoutLuckGift.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Callback to the host. The dialog supplies its own giftNumber on success, and onShowRecharge
     * is called when a send fails.
     */
    public interface IGiftSuccessListener {
        void onSendGiftSuccess(GiftTemplateData giftData, int giftNumber, GiftSendData giftSendData);

        void onShowRecharge();
    }

    /**
     * The argument keys here must match the ones read back in onViewCreated.
     */
    public static GiftDialogFragment newInstance(String targetUserId, String targetId, int targetType, boolean isSameSex, boolean isChat) {
        Bundle bundle = new Bundle();
        GiftDialogFragment giftDialogFragment = new GiftDialogFragment();
        bundle.putString("targetUserId", targetUserId);
        bundle.putString("targetId", targetId);
        bundle.putInt("targetType", targetType);
        bundle.putBoolean("isSameSex", isSameSex);
        bundle.putBoolean("isChat", isChat);
        giftDialogFragment.setArguments(bundle);
        return giftDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout params are ignored, which is why onStart sizes the
        // window explicitly.
        return inflater.inflate(R.layout.dialog_gift, null);
    }

    @Override
    protected SendGiftPresenter getPresenter() {
        return new SendGiftPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments, getArguments() returns
        // null and these reads throw.
        tvAssetDiamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());
        targetUserId = getArguments().getString("targetUserId");
        targetId = getArguments().getString("targetId");
        targetType = getArguments().getInt("targetType");
        isSameSex = getArguments().getBoolean("isSameSex");
        isChat = getArguments().getBoolean("isChat");
        // The result arrives asynchronously in onLoadGiftTemplatesBack, which builds both lists.
        mPresenter.loadGiftTemplates();
        // Sex value 1 shows the recharge button and the alternate luck image. Any other value
        // hides the button.
        if (MyApplication.getInstance().getUserData().getSex() == 1) {
            ivLuck.setImageResource(R.mipmap.club_icon_my_chat_luck_popup_man);
            btn_recharge.setVisibility(View.VISIBLE);
        } else {
            btn_recharge.setVisibility(View.GONE);
            ivLuck.setImageResource(R.mipmap.club_icon_my_chat_luck_popup);
        }

        ivBoxes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page only while the icon is shown, which happens when template 88
                // is selected.
                if (ivBoxes.getVisibility() == View.VISIBLE) {
                    WebviewActivity.enterWebViewActivity(mActivity, Constants.MENGHE_BOXES);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after the dialog window exists, so these window settings are
        // reapplied each time the dialog becomes visible.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        // 此处可以设置dialog显示的各种属性,如背景等等
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_translate_animation);
        // 此处可以设置dialog显示的位置
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Width is the full screen width in pixels and height wraps the content; together with
        // bottom gravity this makes a bottom sheet.
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Preselects the first template, then chunks the list into pages of eight. For example, 19
     * templates become pages of 8, 8 and 3. With 16 templates, the empty list opened after the
     * second full page is not added.
     */
    private void initAdapter(List<GiftTemplateData> giftTemplateData) {
        if (giftTemplateData.size() > 0) {
            // Writes the static id that GiftItemAdapter compares to highlight the selected cell.
            GiftAdapter.giftTemplateId = giftTemplateData.get(0).getGiftTemplateId();
            currentGiftData = giftTemplateData.get(0);
            if (currentGiftData.getGiftTemplateId() == 88) {
                ivBoxes.setVisibility(View.VISIBLE);
            }
        }
        List<List<GiftTemplateData>> pageList = new ArrayList<>();
        List<GiftTemplateData> giftTemplateDataItem = null;
        for (GiftTemplateData data : giftTemplateData) {
            if (null == giftTemplateDataItem) {
                giftTemplateDataItem = new ArrayList<>();
            }
            if (giftTemplateDataItem.size() != 8) {
                giftTemplateDataItem.add(data);
            }

            if (giftTemplateDataItem.size() == 8) {
                pageList.add(giftTemplateDataItem);
                giftTemplateDataItem = new ArrayList<>();
            }
        }
        // Adds the last partial page. The size check skips the empty list left over when the count
        // is an exact multiple of eight.
        if (null != giftTemplateDataItem && 0 != giftTemplateDataItem.size()) {
            pageList.add(giftTemplateDataItem);

        }
        GiftAdapter giftAdapter = new GiftAdapter(pageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(giftAdapter);
        /**
         * 实现页面焦点自动居中的效果
         */
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(recycleView);

        // Keeps currentGiftData in step with the tapped cell, and shows the box icon only for
        // template 88.
        giftAdapter.setOnChooseGift(new GiftAdapter.GiftChooseListen() {

            @Override
            public void chooseGift(GiftTemplateData data) {
                currentGiftData = data;
                currentGift = data;
                if (currentGiftData.getGiftTemplateId() == 88) {
                    ivBoxes.setVisibility(View.VISIBLE);
                } else {
                    ivBoxes.setVisibility(View.INVISIBLE);
                }
            }
        });


        // One dot per page; the dot indices equal the page indices.
        List<Integer> pointList = new ArrayList<>();
        for (int index = 0; index < pageList.size(); index++) {
            pointList.add(index);
        }

        DotAdapter pointAdapter = new DotAdapter(pointList);

        LinearLayoutManager layoutManagerDot = new LinearLayoutManager(getActivity());
        layoutManagerDot.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewDot.setLayoutManager(layoutManagerDot);
        recyclerViewDot.setAdapter(pointAdapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Uses the first partly visible page as the current one. The dot moves only after
                // the previous page has fully scrolled off. If no item is visible the value is
                // RecyclerView.NO_POSITION (-1).
                int currentCenterPageIndex = layoutManager.findFirstVisibleItemPosition();
                if (currentPage != currentCenterPageIndex) {
                    currentPage = currentCenterPageIndex;
                    pointAdapter.setChoosePosition(currentPage);
                }


            }
        });
    }

    /**
     * Fixed counts 1, 10, 100 and 520 with empty names. It is built only after templates load, so
     * the count list is empty before then.
     */
    private void initNumberAdapter() {
        List<GiftNumBean> beans = new ArrayList<>();
        beans.add(new GiftNumBean(1, ""));
        beans.add(new GiftNumBean(10, ""));
        beans.add(new GiftNumBean(100, ""));
        beans.add(new GiftNumBean(520, ""));
        giftNumberAdapter = new GiftNumberAdapter(beans);
        recyclerViewNumber.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewNumber.setAdapter(giftNumberAdapter);
        giftNumberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a count closes the list, stores the count and shows it on the label.
                isShowNumber = false;
                recyclerViewNumber.setVisibility(View.GONE);
                GiftNumBean item = (GiftNumBean) adapter.getItem(position);
                giftNumber = item.getNumber();
                // Appending an empty string turns the int into text, so setText does not treat it
                // as a string resource id.
                tvGiftNumber.setText(giftNumber + "");
            }
        });

    }

    @Override
    public void onLoadGiftTemplatesBack(GiftTemplateMap data) {
        List<GiftTemplateData> temp;
        // Chat dialogs use the talk list and others the dynamic list.
        if (isChat) {
            temp = data.getTalkGiftTempList();
        } else {
            temp = data.getDynamicGiftTempList();
        }
        // With an empty list the adapters are never set up and currentGift and currentGiftData
        // stay null, so every send path returns early.
        if (temp.size() == 0) {
            return;
        }
        currentGift = temp.get(0);
        initAdapter(temp);
        initNumberAdapter();
    }

    @Override
    public void onApplySuccess() {

    }

    @Override
    public void onInviteSuccess() {

    }

    /**
     * Removes only the first template whose isLuck is 1, then stops iterating. Removing through
     * the iterator avoids a ConcurrentModificationException.
     */
    private void removeLuckGift(List<GiftTemplateData> temp) {
        Iterator<GiftTemplateData> new_data_iterator = temp.iterator();
        while (new_data_iterator.hasNext()) {
            GiftTemplateData data = new_data_iterator.next();
            if (1 == data.getIsLuck()) {
                new_data_iterator.remove();
                break;
            }
        }
    }


    @Override
    public void onSendGiftSuccess(GiftTemplateData giftData, GiftSendData giftSendData) {
        // Clears the shared highlight id before handing the gift, the current giftNumber and the
        // server data to the listener, then closes.
        GiftAdapter.giftTemplateId = 0;
        giftSuccessListener.onSendGiftSuccess(giftData, giftNumber, giftSendData);
        dismiss();
    }

    @Override
    public void onSendGiftFail() {
        // Any send failure is reported to the host as a recharge prompt, and the dialog closes.
        giftSuccessListener.onShowRecharge();
        dismiss();
    }

}

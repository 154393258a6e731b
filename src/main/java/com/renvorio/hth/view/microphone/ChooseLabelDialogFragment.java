/*
 * Shows a centered dialog that cannot be cancelled, where the user picks one to three self labels
 * and submits them through EditSelfLabelPresenter. Labels come from the application-wide cache if
 * it is filled, and otherwise from the presenter's selfLabelList request, whose onLabelList result
 * is cached and then rendered. Each label becomes a child of labelFlexLayout, and that child's
 * selected flag is the only record of the choice. Confirm joins the selected tags with commas and
 * sends them. onChangeSelfSuccess then writes the ids and the matching LabelData into the stored
 * user data, saves it, notifies changeSuccessListener and dismisses.
 */
package com.renvorio.hth.view.microphone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.my.LabelData;
import com.renvorio.hth.presenter.my.EditSelfLabelContract;
import com.renvorio.hth.presenter.my.EditSelfLabelPresenter;
import com.renvorio.hth.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @Desc 选择标签弹框
 */

public class ChooseLabelDialogFragment extends BaseMvpDialogFragment<EditSelfLabelPresenter> implements EditSelfLabelContract.View {
    /**
     * The close icon, the back key and the success callback all call this listener directly, so it
     * is expected to be set before the dialog is shown.
     */
    public void setChangeSuccessListener(ChangeSuccessListener changeSuccessListener) {
        this.changeSuccessListener = changeSuccessListener;
    }

    /**
     * The host is told onChangeSuccess after the new labels are accepted, and onHide(type) when
     * the user leaves without saving.
     */
    public interface ChangeSuccessListener {
        void onChangeSuccess();
        void onHide(int type);
    }


    private ChangeSuccessListener changeSuccessListener;

    /**
     * Keeping type in the arguments lets it survive fragment re-creation; onViewCreated reads it
     * back, defaulting to 0.
     */
    public static ChooseLabelDialogFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ChooseLabelDialogFragment fragment = new ChooseLabelDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Not used for any logic here; it is only handed back unchanged through onHide.
     */
    private int type;

    /**
     * The upper bound is enforced per tap in checkSportItemSelectedOverMax, and the lower bound of
     * one is enforced on confirm.
     */
    private static final int MAX_SELECT_LABEL_COUNT = 3;
    @BindView(R.id.labelFlexLayout)
    FlexboxLayout labelFlexLayout;
    @BindView(R.id.content)
    TextView content;

    /**
     * Filled on confirm with the LabelData of each selected child in layout order, and written
     * into user info on success.
     */
    List<LabelData> selfLabelDataList = new ArrayList<>();
    /**
     * Holds the comma-joined tag ids from the last confirm until onChangeSelfSuccess stores them.
     */
    String selfTagIds;
    /**
     * Toggles the tapped label, or shows the limit toast without changing anything when the
     * selection is already full.
     */
    private View.OnClickListener labelItemOnClick = v -> {
        if (checkSportItemSelectedOverMax(v)) {
            showToast("最多可选三个");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_choose_label, null);
    }

    @Override
    protected EditSelfLabelPresenter getPresenter() {
        return new EditSelfLabelPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getInt("type", 0);
        // Taps outside and normal back cancelling are blocked, so the only ways out are the close
        // icon, the key listener below and a successful save.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // A filled cache renders at once; otherwise the list arrives later through onLabelList.
        if (MyApplication.getInstance().getSelfLabelData() != null) {
            initItems(MyApplication.getInstance().getSelfLabelData());
        } else {
            mPresenter.selfLabelList();
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is handled, and returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    changeSuccessListener.onHide(type);
                    dismiss();
                }
                return false;
            }
        });

        // A sex value of 1 shows the text about matching girls; any other value shows the text
        // about matching boys.
        if (MyApplication.getInstance().getUserData().getSex() == 1) {
            content.setText("系统将为你匹配你感兴趣的女生");
        } else {
            content.setText("系统将为你匹配你感兴趣的男生");
        }




    }

    @Override
    public void onStart() {
        super.onStart();
        // Fade animation, a transparent background so the layout's own shape shows, centered, with
        // the width taken from dimen_305.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.AnimFade);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) getResources().getDimension(R.dimen.dimen_305);
        window.setAttributes(params);
    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                changeSuccessListener.onHide(type);
                dismiss();
                break;
            case R.id.tv_confirm:
                // Clearing the state from an earlier confirm stops labels from piling up across
                // repeated or failed submissions.
                selfLabelDataList.clear();
                selfTagIds = "";
                StringBuilder stringBuilder = new StringBuilder();
                // Child i matches element i of the cached label list, because initItems adds views
                // in list order and onLabelList caches the same list it renders. For example, if
                // children 0 and 2 are selected with tags 5 and 9, the result is "5,9".
                for (int i = 0; i < labelFlexLayout.getChildCount(); i++) {
                    RelativeLayout labelItem = (RelativeLayout) labelFlexLayout.getChildAt(i);
                    if (labelItem.isSelected()) {
                        if (stringBuilder.length() > 0)
                            stringBuilder.append(",");
                        stringBuilder.append(labelItem.getTag().toString());

                        selfLabelDataList.add(MyApplication.getInstance().getSelfLabelData().get(i));

                    }
                }
                // An empty builder means nothing is selected, so no request is sent.
                if (TextUtils.isEmpty(stringBuilder)) {
                    showToast("请选择至少一个标签");
                    return;
                }
                selfTagIds = stringBuilder.toString();
                // The presenter reports success through onChangeSelfSuccess.
                mPresenter.changeSelfLabel(stringBuilder.toString());
                break;
            default:
                break;
        }
    }

    /**
     * 检查已选项目是否超过最大数
     *
     * @param view sportItem
     * @return 是否已达到最大可选数量
     */
    private boolean checkSportItemSelectedOverMax(View view) {
        int selectItemCount = getSelectItemCount();
        boolean isSelected = view.isSelected();
        // Deselecting is always allowed; selecting is refused only when exactly three are already
        // selected. With three selected, tapping a selected label drops the count to two, while
        // tapping an unselected one returns true and changes nothing.
        if (!isSelected && selectItemCount == MAX_SELECT_LABEL_COUNT) {
            return true;
        }
        view.setSelected(!isSelected);
        return false;

    }

    /**
     * 获取已选项目数量
     *
     * @return 已选项目数量
     */
    private int getSelectItemCount() {
        // Counting the views' own selected flags keeps the count in step with what is displayed.
        int count = 0;
        for (int i = 0; i < labelFlexLayout.getChildCount(); i++) {
            if (labelFlexLayout.getChildAt(i).isSelected())
                count++;
        }
        return count;
    }

    /**
     * Appends one view per item in list order to whatever labelFlexLayout already holds. Each
     * view's tag holds the template id that confirm reads back, and every view starts unselected.
     */
    private void initItems(List<LabelData> list) {
        for (int i = 0; i < list.size(); i++) {
            LabelData data = list.get(i);
            // Passing the parent with false gives the view FlexboxLayout layout params, while
            // addView below does the attaching.
            RelativeLayout labelItem = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_white_label, labelFlexLayout, false);
            TextView tvName = labelItem.findViewById(R.id.tv_name);
            ImageView ivLogo = labelItem.findViewById(R.id.iv_logo);
            GlideUtils.showSmallImage(ivLogo, data.getLogo());
            tvName.setText(data.getName());
            labelItem.setTag(data.getTagTemplateId());
            labelItem.setSelected(false);
            labelItem.setOnClickListener(labelItemOnClick);
            labelFlexLayout.addView(labelItem);

        }
    }

    /**
     * Updates the cached full user data with the ids and labels saved at confirm and persists it
     * before telling the host and closing.
     */
    @Override
    public void onChangeSelfSuccess() {
        UserData data = MyApplication.getInstance().getAllUserData();
        data.getUserInfo().setSelfTagIds(selfTagIds);
        data.getUserInfo().setSelfTagList(selfLabelDataList);
        MyApplication.getInstance().saveUserData(data);
        changeSuccessListener.onChangeSuccess();
        dismiss();

    }

    /**
     * Caches the list before rendering, so later opens skip the request and confirm can index into
     * it.
     */
    @Override
    public void onLabelList(List<LabelData> list) {
        MyApplication.getInstance().setSelfLabelData(list);
        initItems(list);
    }

    /**
     * The interest callbacks of the shared contract are not used by this dialog.
     */
    @Override
    public void onInterestList(List<LabelData> list) {

    }

    @Override
    public void onChangeInterestSuccess() {

    }
}

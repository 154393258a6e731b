/*
 * Shows a small action menu for one club member and reports the chosen action through
 * IAtClubListener. newInstance stores the MemberData and an int type in the arguments Bundle.
 * onViewCreated reads them back and decides whether the block row appears. onViewClicked passes
 * the member to the listener and then dismisses, so setAtClubListener must be called before any
 * action row is tapped.
 */
package com.renvorio.hth.view.club.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.entiy.club.MemberData;

public class AtClubDialogFragment extends BaseDialogFragment {
    @BindView(R.id.tv_at)
    TextView tvAt;
    @BindView(R.id.view_line_one)
    View viewLineOne;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.view_line_two)
    View viewLineTwo;
    @BindView(R.id.tv_block)
    TextView tvBlock;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private IAtClubListener iAtClubListener;
    private MemberData memberData;
    private int type;
    public void setAtClubListener(IAtClubListener iAtClubListener) {
        this.iAtClubListener = iAtClubListener;
    }
    /**
     * The values travel in a Bundle so onViewCreated can read them back from getArguments;
     * putSerializable needs MemberData to be Serializable.
     */
    public static AtClubDialogFragment newInstance(MemberData memberData,int type) {
        Bundle bundle = new Bundle();
        AtClubDialogFragment atClubDialogFragment = new AtClubDialogFragment();
        bundle.putSerializable("memberData",memberData);
        bundle.putInt("type",type);
        atClubDialogFragment.setArguments(bundle);
        return atClubDialogFragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null root, so no parent applies the layout's root layout
        // parameters; the annotation above suppresses the lint warning about that.
        return inflater.inflate(R.layout.dialog_fragment_at_club,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        memberData= (MemberData) getArguments().getSerializable("memberData");
        type=getArguments().getInt("type");
        tvAt.setText("@人");
        // A type of 1 or 2 shows the block row and its divider. Any other value hides both,
        // including 0, which getInt returns when the key is absent.
        if(type==1||type==2){//群拉黑
            tvBlock.setVisibility(View.VISIBLE);
            viewLineTwo.setVisibility(View.VISIBLE);
        }else{
            tvBlock.setVisibility(View.GONE);
            viewLineTwo.setVisibility(View.GONE);
        }
    }

    /**
     * tv_cancel matches no case, so tapping it only dismisses. Every tap ends in dismiss after any
     * listener call.
     */
    @OnClick({R.id.tv_at, R.id.tv_gift, R.id.tv_block,R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_at:
                iAtClubListener.onAtMember(memberData);
                break;
            case R.id.tv_gift:
                iAtClubListener.onGiftMember(memberData);
                break;
            case R.id.tv_block:
                iAtClubListener.onBlockMember(memberData);
                break;
        }
        dismiss();
    }
    public interface IAtClubListener{
        void onAtMember(MemberData memberData);
        void onGiftMember(MemberData memberData);
        void onBlockMember(MemberData memberData);
    }
}

/*
 * Shows a four-option sheet whose action rows report to ICameraListener; newInstance passes a
 * username through the arguments Bundle. onViewCreated dismisses at once when there is no
 * username. Otherwise it decides whether the layout_type_photo block is visible and then wires
 * every row to onClick. onClick dismisses first and then calls the listener, so a listener must be
 * set before a row is tapped.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.utils.CommonUtil;

public class CameraDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private ICameraListener cameraListener;
    public void setCameraListener(ICameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public static CameraDialogFragment newInstance(String username) {
        Bundle bundle = new Bundle();
        CameraDialogFragment cameraDialogFragment=new CameraDialogFragment();
        bundle.putString("username",username);
        cameraDialogFragment.setArguments(bundle);
        return cameraDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_fragment_camera, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // A null username closes the dialog and returns before any row gets a click listener.
        String username=getArguments().getString("username");
        if(username==null){
            dismiss();
            return;
        }else{
            View viewTypePhoto=view.findViewById(R.id.layout_type_photo);
            // The "htho.user." prefix is stripped to get the id. For example, "htho.user.3" gives
            // "3", which hides the photo block.
            String id=username.replace("htho.user.","");
            if("3".equals(id)){
                viewTypePhoto.setVisibility(View.GONE);
            }else{
                // For other ids, the block is hidden only when the channel name equals one
                // specific value and CommonUtil.isCheckVersion returns true; every other case
                // shows it.
                String channelName= CommonUtil.getChannelName();
                if("xiaomi".equals(channelName)){
                    if(CommonUtil.isCheckVersion(getActivity())){
                        viewTypePhoto.setVisibility(View.GONE);
                    }else{
                        viewTypePhoto.setVisibility(View.VISIBLE);
                    }
                }else{
                    viewTypePhoto.setVisibility(View.VISIBLE);
                }
            }
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.tv_first)).setOnClickListener(this);
        view.findViewById(R.id.tv_second).setOnClickListener(this);
        view.findViewById(R.id.layout_third).setOnClickListener(this);
        view.findViewById(R.id.layout_four).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because dismiss runs before the switch, the dialog also closes for tv_cancel, which
        // falls to default and calls no listener.
        dismiss();
        if (cameraListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_first:
                cameraListener.onFirst();
                break;
            case R.id.tv_second:
                cameraListener.onSecond();
                break;
            case R.id.layout_third:
                cameraListener.onThird();
                break;
            case R.id.layout_four:
                cameraListener.onFour();
                break;
            default:
                break;
        }
    }
    public interface ICameraListener{
        void onFirst();
        void onSecond();
        void onThird();
        void onFour();
    }

}

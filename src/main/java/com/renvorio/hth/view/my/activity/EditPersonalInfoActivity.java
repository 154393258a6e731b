/*
 * Drives the screen where a user edits their own profile. initData asks the presenter for the user
 * record, and onLoadUserInfo fills each row. Tapping a row opens a text dialog, a date dialog, a
 * list picker, a city picker or a child activity, and the chosen value goes to the presenter. The
 * presenter answers through the matching *Success callback, which updates the row, sometimes saves
 * the change into MyApplication's UserData, and posts a MainUserEvent on EventBus. Child
 * activities report back through onActivityResult keyed by the request codes. The EventBus
 * registration made in initView lasts until onDestroy and also carries CertificationEvent.
 */
package com.renvorio.hth.view.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hyphenate.chat.EMClient;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.community.SkillStatus;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.CertificationData;
import com.renvorio.hth.entiy.my.CityBean;
import com.renvorio.hth.entiy.my.LabelData;
import com.renvorio.hth.event.CertificationEvent;
import com.renvorio.hth.event.MainUserEvent;
import com.renvorio.hth.presenter.my.EditPersonalInfoContract;
import com.renvorio.hth.presenter.my.EditPersonalInfoPresenter;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.my.adapter.LabelUserAdapter;
import com.renvorio.hth.view.my.dialog.EditChooseDateDialogFragment;
import com.renvorio.hth.view.my.dialog.EditTextInfoDialogFragment;
import com.renvorio.hth.view.my.dialog.SelectListDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditPersonalInfoActivity extends BaseMvpActivity<EditPersonalInfoContract.Presenter> implements
        EditPersonalInfoContract.View, View.OnClickListener, EditChooseDateDialogFragment.IChooseDateListener {

    private static final String TAG = "EditPersonalInfo";
    /**
     * onActivityResult switches on these request codes, so each must stay distinct from the
     * others.
     */
    private static final int REQUEST_CODE_EDIT_CLUB_LABEL = 101;
    private static final int REQUEST_CODE_EDIT_MUSIC_LABEL = 102;
    private static final int REQUEST_CODE_EDIT_AVATAR = 103;
    private static final int REQUEST_CODE_CHANGE_LABEL = 110;
    private static final int REQUEST_CODE_CHANGE_VOICE = 120;

    /**
     * Rebuilt from scratch on every initOptionPicker call; no earlier instance is reused.
     */
    private OptionsPickerView pvOptions;

    @BindView(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @BindView(R.id.tv_user_union_code)
    TextView tvUserUnionCode;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_personal_status)
    TextView tvPersonalStatus;
    @BindView(R.id.tv_user_age)
    TextView tvUserAge;
    @BindView(R.id.tv_user_location)
    TextView tvUserLocation;
    @BindView(R.id.tv_label_status)
    TextView tvLabelStatus;
    @BindView(R.id.rv_label)
    RecyclerView rvLabel;
    @BindView(R.id.tv_night_club_label)
    TextView tvNightClubLabel;
    @BindView(R.id.tv_music_label)
    TextView tvMusicLabel;
    @BindView(R.id.tv_profession_info)
    TextView tvProfessionInfo;
    @BindView(R.id.tv_weight_info)
    TextView tvWeightInfo;
    @BindView(R.id.tv_height_info)
    TextView tvHeightInfo;
    @BindView(R.id.tv_bwh_info)
    TextView tvBwhInfo;
    @BindView(R.id.ll_bwh)
    LinearLayout llBwh;
    @BindView(R.id.tv_voice_introduce)
    TextView tvVoiceIntroduce;
    @BindView(R.id.ll_voice_introduce)
    LinearLayout ll_voice_introduce;
    @BindView(R.id.ll_voice_detail)
    LinearLayout llVoiceDetail;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.tv_card)
    TextView tvCard;
    //绑定的配置数据
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    /**
     * Runs parallel to options1Items: entry i holds the cities of province i. The picker reads a
     * choice as options2Items[option1][option2].
     */
    private ArrayList<ArrayList<CityBean.CityListBean>> options2Items = new ArrayList<>();
    /**
     * Set only by onLoadUserInfo. The music and club rows and setLabelData read it, so they depend
     * on that load having returned.
     */
    private UserInfo userInfo;
    LabelUserAdapter adapter;
    /**
     * Starts from the loaded profile, is handed to EditAvatarActivity, and is replaced by the
     * avatar that activity returns.
     */
    private String avatarUrl;

    @Override
    protected EditPersonalInfoContract.Presenter getPresenter() {
        return new EditPersonalInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_personal_info;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must come before any CertificationEvent can arrive so that onEvent receives it.
        // onDestroy removes this registration.
        EventBus.getDefault().register(this);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("编辑资料");
    }

    @Override
    protected void initData() {
        // The result comes back asynchronously in onLoadUserInfo, not here.
        mPresenter.loadUserInfo();
        // A sex value of 1 hides the real-name card row; any other value shows it.
        if (MyApplication.getInstance().getUserData().getSex() == 1) {
            llCard.setVisibility(View.GONE);
        } else {
            llCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick() {

    }

    /**
     * Only ids in this list reach the switch below. An id added to the switch but not to the list
     * never fires.
     */
    @OnClick({R.id.tv_copy_id, R.id.ll_nick_name, R.id.ll_personal_status, R.id.ll_user_age,
            R.id.ll_profession, R.id.ll_user_location,
            R.id.ll_weight, R.id.ll_height, R.id.ll_bwh, R.id.ll_label, R.id.ll_night_club, R.id.ll_music,
            R.id.ll_voice_introduce, R.id.ll_user_avatar, R.id.ll_card, R.id.ll_voice_detail})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_avatar:
                Intent intent = new Intent();
                // Passes the current avatar along. The new one comes back under
                // REQUEST_CODE_EDIT_AVATAR.
                intent.putExtra("avatarUrl", avatarUrl);
                intent.setClass(this,EditAvatarActivity.class);
                startActivityForResult(intent, REQUEST_CODE_EDIT_AVATAR);
                break;
            case R.id.ll_nick_name:
                // The TextView passed in picks the presenter call in showEditTextDialog by its id.
                // The length caps are 8 for the nickname, 20 for the sign, 6 for the profession
                // and 10 for the measurements.
                showEditTextDialog(tvNickName, "修改昵称", 8, "请勿涉及广告营销等信息");
                break;
            case R.id.ll_personal_status:
                showEditTextDialog(tvPersonalStatus, "个性签名", 20, "请勿涉及广告营销等信息");
                break;
            case R.id.ll_profession:
                showEditTextDialog(tvProfessionInfo, "填写职业", 6, "请勿涉及广告营销等信息");
                break;
            case R.id.ll_user_age:// 年龄选择框
                // The dialog reports the chosen date to onDateChange through this activity's
                // IChooseDateListener.
                EditChooseDateDialogFragment f = new EditChooseDateDialogFragment();
                f.show(getSupportFragmentManager());
                f.setDateChangeCallBack(this);
                break;
            case R.id.ll_user_location:// 地址选择
                // Cities load lazily. The first tap calls loadCities, and its callback
                // loadCitiesBack opens the picker. Later taps open the picker at once from the
                // cached lists.
                if (options1Items.size() > 0) {
                    initOptionPicker();
                } else {
                    mPresenter.loadCities();
                }
                break;
            case R.id.ll_height:// 身高
                // Builds 81 options from 140cm to 220cm. showOptionDialogFragment strips the "cm"
                // suffix before the value reaches the presenter.
                List<String> heightList = new ArrayList<>();
                for (int i = 140; i <= 220; i++) {
                    heightList.add(i + "cm");
                }
                showOptionDialogFragment(tvHeightInfo, heightList.toArray(new String[0]), "请选择身高");
                break;
            case R.id.ll_weight:// 体重
                List<String> weightList = new ArrayList<>();
                // Builds 61 options from 40kg to 100kg. The "kg" suffix is stripped on selection.
                for (int i = 40; i <= 100; i++) {
                    weightList.add(i + "kg");
                }
                showOptionDialogFragment(tvWeightInfo, weightList.toArray(new String[0]), "请选择体重");
                break;
            case R.id.ll_bwh:// 三围
                showEditTextDialog(tvBwhInfo, "填写三围", 10, "例如：90-60-80（胸围-腰围-臀围）");
                break;
            case R.id.ll_music:
                // labelType is 2 here and 1 for the club row. The current tags come from userInfo
                // as one comma-separated string.
                if (userInfo == null) {
                    break;
                }
                startEditLabelActivity(REQUEST_CODE_EDIT_MUSIC_LABEL,
                        "音乐", "选择你感兴趣的标签", 2, userInfo.getMusicTag());
                break;
            case R.id.ll_night_club:
                if (userInfo == null) {
                    break;
                }
                startEditLabelActivity(REQUEST_CODE_EDIT_CLUB_LABEL,
                        "夜店", "选择你感兴趣的标签", 1, userInfo.getClubTag());
                break;
            case R.id.ll_label:
                //跳转到编辑标签
                startActivityForResult(new Intent(this, LabelActivity.class), REQUEST_CODE_CHANGE_LABEL);
                break;
            case R.id.ll_voice_introduce:
                // Acts only when getIsVoiceOpen is 0; otherwise the tap does nothing. Skill-check
                // status 2 is the same state that onLoadUserInfo shows as under review, so
                // recording is blocked while that status holds.
                if (MyApplication.getInstance().getUserData().getIsVoiceOpen() == 0) {
                    SkillStatus skillCheck = MyApplication.getInstance().getAllUserData().getSkillCheck();
                    if (skillCheck != null && skillCheck.getSkillCheckStatus() == 2) {
                        showToast("审核中");
                    } else {
                        VoiceRecordActivity.enterVoiceRecordActivity(this, 1);
                    }
                }
                break;
            case R.id.ll_voice_detail:
                // Mode 0, unlike the 1 used above. This row is visible only when onLoadUserInfo
                // saw skill-check status 3.
                VoiceRecordActivity.enterVoiceRecordActivity(this, 0);
                break;
            case R.id.ll_card:
                startActivity(new Intent(this, CertificationCardActivity.class));
                break;
            case R.id.tv_copy_id:
                //将ID复制到粘贴板
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever text the view holds. Before the profile loads, that is the
                // layout's default text.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tvUserUnionCode.getText().toString()));
                showToast("复制成功");
                break;
        }
    }

    /**
     * Seeds the dialog with the row's current text. The row itself is not changed here; it changes
     * only when the presenter calls back with success. Empty input is rejected with a toast. Views
     * other than the four handled ids are ignored.
     */
    private void showEditTextDialog(TextView view, String title, int maxLength, String hint) {
        EditTextInfoDialogFragment nickNameDialogFragment = new EditTextInfoDialogFragment(view.getText().toString(), title);
        nickNameDialogFragment.setMaxLength(maxLength);
        nickNameDialogFragment.setHintValue(hint);
        nickNameDialogFragment.show(getSupportFragmentManager());
        nickNameDialogFragment.setEditTextChangeCallBack(text -> {
            if (TextUtils.isEmpty(text)) {
                showToast("内容不能为空");
                return;
            }
            switch (view.getId()) {
                case R.id.tv_nick_name:
                    mPresenter.updateNickName(text);
                    break;
                case R.id.tv_personal_status:
                    mPresenter.updateSign(text);
                    break;
                case R.id.tv_profession_info:
                    mPresenter.updateProfession(text);
                    break;
                case R.id.tv_bwh_info:
                    mPresenter.updateMeasurement(text);
                    break;
            }
        });
    }

    /**
     * Splits the stored tags on commas into the selectedTags extra, so "a,b" becomes ["a","b"].
     * When labels is null or empty the extra is left out entirely.
     */
    private void startEditLabelActivity(int requestCODE, String title, String desc, int labelType, String labels) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("labelType", labelType);
        intent.setClass(this, EditLabelActivity.class);
        if (!TextUtils.isEmpty(labels)) {
            intent.putStringArrayListExtra("selectedTags", new ArrayList<>(Arrays.asList(labels.split(","))));
        }
        startActivityForResult(intent, requestCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The avatar is applied only on RESULT_OK with a non-null intent. It then updates the
            // field, the image and the saved UserData, and posts a MainUserEvent of type 1.
            case REQUEST_CODE_EDIT_AVATAR:
                if (resultCode == RESULT_OK) {
                    if (data==null){
                        return;
                    }
                    String avatar = data.getStringExtra("avatar");
                    avatarUrl = avatar;
                    GlideUtils.showImage(ivUserAvatar, avatarUrl);
                    UserData allUserData = MyApplication.getInstance().getAllUserData();
                    allUserData.getUserInfo().setAvatar(avatarUrl);
                    MyApplication.getInstance().saveUserData(allUserData);
                    EventBus.getDefault().post(new MainUserEvent(avatar,1));
                }
                break;
            // Applies whenever the returned intent carries a selectItems list, whatever the
            // resultCode.
            case REQUEST_CODE_EDIT_CLUB_LABEL:
                if (data == null) {
                    return;
                }
                ArrayList<String> clubList = data.getStringArrayListExtra("selectItems");
                if (clubList == null) {
                    return;
                }
                // Shows the returned tags joined by 、 and writes them back into userInfo.
                tvNightClubLabel.setText(getSelectItems(clubList));
                if (userInfo != null) {
                    userInfo.setClubTag(listToString(clubList));
                }
                EventBus.getDefault().post(new MainUserEvent());
                break;
            case REQUEST_CODE_EDIT_MUSIC_LABEL:
                if (data == null) {
                    return;
                }
                ArrayList<String> musicList = data.getStringArrayListExtra("selectItems");
                if (musicList == null) {
                    return;
                }
                tvMusicLabel.setText(getSelectItems(musicList));
                if (userInfo != null) {
                    userInfo.setMusicTag(listToString(musicList));
                }
                EventBus.getDefault().post(new MainUserEvent());
                break;
            case REQUEST_CODE_CHANGE_LABEL:
                if (resultCode == RESULT_OK) {
                    // Refreshes the tag list in place through the adapter that setLabelData
                    // created.
                    updateLabel();
                }
                break;
            case REQUEST_CODE_CHANGE_VOICE:
                if (resultCode == RESULT_OK) {
                    // Marks the voice row as pending review once the recording activity reports
                    // RESULT_OK.
                    tvVoiceIntroduce.setText("语音审核中");
                    tvVoiceIntroduce.setTextColor(Color.parseColor("#FF6699"));
                }
                break;
        }
    }

    /*
     * 获取String List中的所有内容，用、隔开
     * */
    private String getSelectItems(List<String> selectItems) {
        // Appends each item followed by 、 and then drops the final separator. For example,
        // ["a","b"] becomes "a、b", and an empty list gives "".
        StringBuilder result = new StringBuilder();
        for (String s : selectItems) {
            result.append(s).append("、");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /*
     * 获取String数组中的所有内容，用、隔开
     * */
    private String getStringItems(String[] list) {
        StringBuilder result = new StringBuilder();
        for (String s : list) {
            result.append(s).append("、");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    @Override
    public void onDateChange(Date date) {
        // A birthday after today gives a negative age from the year arithmetic in getAge, and such
        // dates are dropped. The age row itself changes only in updateAgeSuccess.
        int age = getAge(date);
        if (age < 0)
            return;
        //更新年龄
        mPresenter.updateAge(String.valueOf(age));
    }

    private String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : list) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    /*
     * 调用选择器
     * */
    private void showOptionDialogFragment(TextView view, String[] data, String tip) {
        SelectListDialogFragment selectListDialogFragment = new SelectListDialogFragment(data, tip);
        selectListDialogFragment.setChooseOptionListener(chooseOption -> {
            switch (view.getId()) {
                case R.id.tv_height_info:
                    mPresenter.updateHeight(chooseOption.replace("cm", ""));
                    break;
                case R.id.tv_weight_info:
                    mPresenter.updateWeight(chooseOption.replace("kg", ""));
                    break;
            }
        });
        selectListDialogFragment.show(getSupportFragmentManager(), tip);
    }

    /**
     * Counts whole years: the year difference, less one if this year's birthday has not come yet.
     * With a birth month later than now, or the same month with a later day, one is subtracted.
     * The same month and day keeps the full difference. A future birthday always comes out
     * negative.
     */
    public static int getAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthDay)) {
            return -1;
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth)
                    age--;
            } else {
                age--;
            }
        }
        return age;
    }

    @Override
    public void onLoadUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        avatarUrl = userInfo.getAvatar();
        GlideUtils.showImage(ivUserAvatar, avatarUrl);
        setText(tvUserUnionCode, String.valueOf(userInfo.getUniqueCode()));
        setText(tvNickName, userInfo.getNickname());
        setText(tvPersonalStatus, userInfo.getSign());
        // The literal string "null" is treated like a missing city, and the row shows the prompt
        // text instead.
        setText(tvUserLocation, userInfo.getCityName() == null || userInfo.getCityName().equals("null")
                ? "请选择" : userInfo.getCityName());
        setLabelData();

        UserData allUserData = MyApplication.getInstance().getAllUserData();
        SkillStatus skillCheck = allUserData.getSkillCheck();
        // Status 1 asks for re-verification, 2 shows under review, and 3 shows verified and
        // reveals the voice detail row. Any other value counts as not verified.
        if (skillCheck != null) {
            int skillCheckStatus = skillCheck.getSkillCheckStatus();
            switch (skillCheckStatus) {
                case 1:
                    tvVoiceIntroduce.setText("审核未通过，重新认证");
                    tvVoiceIntroduce.setTextColor(Color.parseColor("#FF6699"));
                    llVoiceDetail.setVisibility(View.GONE);
                    break;
                case 2:
                    tvVoiceIntroduce.setText("认证审核中");
                    tvVoiceIntroduce.setTextColor(Color.parseColor("#FF6699"));
                    llVoiceDetail.setVisibility(View.GONE);
                    break;
                case 3:
                    tvVoiceIntroduce.setText("已认证");
                    tvVoiceIntroduce.setTextColor(Color.parseColor("#FFFFFF"));
                    llVoiceDetail.setVisibility(View.VISIBLE);
                    break;
                default:
                    tvVoiceIntroduce.setText("未认证");
                    tvVoiceIntroduce.setTextColor(Color.parseColor("#FF6699"));
                    llVoiceDetail.setVisibility(View.GONE);
                    break;
            }
        } else {
            // When skillCheck is null, the visibility of llVoiceDetail is not touched and keeps
            // its layout value.
            tvVoiceIntroduce.setText("未认证");
            tvVoiceIntroduce.setTextColor(Color.parseColor("#FF6699"));
        }

        //实名认证状态
        CertificationData certification = allUserData.getCertification();
        // Real-name verification counts as done only when a non-empty card number is present. A
        // missing record and an empty number both show not verified.
        if (certification != null) {
            if (certification.getCardNo() != null && certification.getCardNo().length() > 0) {
                tvCard.setText("已认证");
                tvCard.setTextColor(Color.parseColor("#222222"));
            } else {
                tvCard.setText("未认证");
                tvCard.setTextColor(Color.parseColor("#5b5aaa"));
            }
        } else {
            tvCard.setText("未认证");
            tvCard.setTextColor(Color.parseColor("#5b5aaa"));
        }
    }

    @Subscribe
    public void onEvent(CertificationEvent certificationEvent) {
        tvCard.setText("已认证");
        tvCard.setTextColor(Color.parseColor("#222222"));
    }

    @Override
    public void updateNickNameSuccess(String nickName) {
        // Removes every whitespace character, so "a b" becomes "ab". The cleaned name is used for
        // the view, for the push nickname and for the saved UserData.
        String replaceAll = nickName.replaceAll("\\s", "");
        setText(tvNickName, replaceAll);
        // The push nickname update runs on its own thread, so the UI thread does not wait on
        // EMClient. Any exception is only printed.
        new Thread() {
            public void run() {
                try {
                    EMClient.getInstance().pushManager().updatePushNickname(replaceAll);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        UserData allUserData1 = MyApplication.getInstance().getAllUserData();
        allUserData1.getUserInfo().setNickname(replaceAll);
        MyApplication.getInstance().saveUserData(allUserData1);
        // Type 2 carries the new nickname. Sign, age, city and avatar use types 3, 4, 5 and 1.
        EventBus.getDefault().post(new MainUserEvent(replaceAll,2));
    }

    @Override
    public void updateSignSuccess(String sign) {
        setText(tvPersonalStatus, sign);
        UserData allUserData1 = MyApplication.getInstance().getAllUserData();
        allUserData1.getUserInfo().setSign(sign);
        MyApplication.getInstance().saveUserData(allUserData1);
        EventBus.getDefault().post(new MainUserEvent(sign, 3));
    }

    @Override
    public void updateAgeSuccess(String age) {
        // Age is shown with its unit and posted as type 4, but it is not saved into UserData.
        setText(tvUserAge, age + "岁");
        EventBus.getDefault().post(new MainUserEvent(age, 4));
    }

    @Override
    public void updateHeightSuccess(String height) {
        setText(tvHeightInfo, height + "cm");
        // Height, weight, measurement and profession post an empty MainUserEvent and are not saved
        // into UserData here.
        EventBus.getDefault().post(new MainUserEvent());
    }

    @Override
    public void updateWeightSuccess(String weight) {
        setText(tvWeightInfo, weight + "kg");
        EventBus.getDefault().post(new MainUserEvent());
    }

    @Override
    public void updateMeasurementSuccess(String measurement) {
        setText(tvBwhInfo, measurement);
        EventBus.getDefault().post(new MainUserEvent());
    }

    @Override
    public void updateProfessionSuccess(String profession) {
        setText(tvProfessionInfo, profession);
        EventBus.getDefault().post(new MainUserEvent());
    }

    @Override
    public void updateCityCodeSuccess(String cityName) {
        // The city name is both shown and saved into UserData before type 5 is posted.
        setText(tvUserLocation, cityName);
        UserData allUserData1 = MyApplication.getInstance().getAllUserData();
        allUserData1.getUserInfo().setCityName(cityName);
        MyApplication.getInstance().saveUserData(allUserData1);
        EventBus.getDefault().post(new MainUserEvent(cityName, 5));
    }

    @Override
    public void loadCitiesBack(List<CityBean> jsonBean) {
        if (options1Items.size() > 0) {
            return;
        }
        // Appends to the cached lists, which the click path calls only while they are empty. A
        // province with no cities gets one entry built from its own code and name. That keeps the
        // second column from being empty, and choosing it selects the province itself.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            options1Items.add(jsonBean.get(i));
            if (jsonBean.get(i).getCityList().size() > 0) {
                ArrayList<CityBean.CityListBean> ls = new ArrayList<>(jsonBean.get(i).getCityList());
                options2Items.add(ls);
            } else {
                ArrayList<CityBean.CityListBean> cityList = new ArrayList<>();
                cityList.add(new CityBean.CityListBean(jsonBean.get(i).getCityCode(), jsonBean.get(i).getCityName(), "0", "0"));
                options2Items.add(cityList);
            }
        }
        initOptionPicker();
    }

    /**
     * Keeps the view's existing text when the value is empty, the string "null" or "0". For
     * example, a unique code of 0 arrives as "0" and is skipped.
     */
    private void setText(TextView view, String text) {
        if (TextUtils.isEmpty(text))
            return;
        if (text.equals("null"))
            return;
        if (text.equals("0"))
            return;
        view.setText(text);
    }

    /**
     * Builds a two-column province and city picker that starts at 0,0. On confirm it sends the
     * chosen city's name and code to the presenter. The row updates only when updateCityCode
     * succeeds.
     */
    private void initOptionPicker() {//条件选择器初始化
        //条件选择器
        pvOptions = new OptionsPickerBuilder(EditPersonalInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mPresenter.updateCityCode(options2Items.get(option1).get(option2).getCityName(),
                        options2Items.get(option1).get(option2).getCityCode());
            }
        })
                .setTitleText("城市选择")
                .setTitleSize(14)
                .setSubCalSize(14)
                .setContentTextSize(14)
                .setDividerColor(0x99000000)
                .setSelectOptions(0, 0)

                .setBgColor(0xffffffff)
                .setTitleBgColor(0xffffffff)
                .setTitleColor(0xff222222)
                .setCancelColor(0xff222222)
                .setSubmitColor(0xff222222)
                .setTextColorCenter(0xff222222)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setOutSideColor(0x99000000)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String tx = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .build();
        // Both lists must be filled and parallel before this call. The second list is indexed by
        // the first column's position.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * Lists self tags first, then interest tags, and sets the status to 编辑 when any exist or 请选择
     * when none do. It creates the adapter that updateLabel reuses, so it must run before
     * updateLabel.
     */
    private void setLabelData() {
        List<LabelData> mDatas = new ArrayList<>();
        mDatas.addAll(userInfo.getSelfTagList());
        mDatas.addAll(userInfo.getInterestTagList());
        if (mDatas.size() != 0)
            tvLabelStatus.setText("编辑");
        else
            tvLabelStatus.setText("请选择");
        // A row-direction, wrapping flexbox lays the tag chips out across several lines.
        // canScrollVertically is forced to true.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rvLabel.setLayoutManager(manager);
        adapter = new LabelUserAdapter(mDatas, 0);
        rvLabel.setAdapter(adapter);
    }

    /**
     * Reads the tags from MyApplication's user data rather than from this.userInfo. It needs the
     * adapter built in setLabelData. tvLabelStatus is left as it was. It posts MainUserEvent type
     * 6.
     */
    public void updateLabel() {
        UserInfo userData = MyApplication.getInstance().getUserData();
        List<LabelData> mDatas = new ArrayList<>();
        mDatas.addAll(userData.getSelfTagList());
        mDatas.addAll(userData.getInterestTagList());
        adapter.setNewData(mDatas);
        EventBus.getDefault().post(new MainUserEvent("修改标签",6));
    }

    @Override
    protected void onDestroy() {
        avatarUrl = null;
        userInfo = null;
        // Unregisters only if the registration from initView is still active.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}

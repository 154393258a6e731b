/*
 * Process-wide application object that holds the current user, the login flag, call state and
 * several cached lists, and starts third-party SDKs. Most getters parse JSON from SPUtil with the
 * shared Gson when their in-memory field is null, then cache and return the result. The matching
 * setters write JSON to SPUtil and update the field, so the cache and the stored copy change
 * together. onCreate publishes the static instance and contexts first and does only the
 * pre-consent analytics setup; the consent-gated SDKs start in userConfirmPowerInit once the
 * stored "not_first_in" flag is true.
 */
package com.renvorio.hth.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;

import androidx.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heytap.msp.push.HeytapPushManager;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.renvorio.hth.R;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.EaseUI;
import com.renvorio.hth.easemob.domain.EaseBackData;
import com.renvorio.hth.entiy.CityData;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.LabelData;
import com.renvorio.hth.entiy.summon.CardBean;
import com.renvorio.hth.event.LocationEvent;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.utils.OkHttp3Connection;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.view.CustomActivity;
import com.renvorio.hth.view.login.activity.LoadingActivity;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Reached statically through getInstance, which returns null until onCreate has run in this
 * process.
 */
public class MyApplication extends Application {

    // 是否在通话中
    public boolean isInVoice = false;
    // 通话房间号
    public String voiceOrderNum;

    /**
     * Unlike the order number, the in-call flag is never persisted and starts false in each new
     * process.
     */
    public boolean isInVoice() {
        return isInVoice;
    }

    public void setInVoice(boolean inVoice) {
        isInVoice = inVoice;
    }

    /**
     * The number is cached and also stored, so getVoiceOrderNum can recover it after the process
     * restarts.
     */
    public void setVoiceOrderNum(String voiceOrderNum) {
        this.voiceOrderNum = voiceOrderNum;
        SPUtil.saveString("voiceOrderNum", voiceOrderNum);
    }

    public String getVoiceOrderNum() {
        // Only a null field triggers the stored lookup; once a value is cached, later changes in
        // SPUtil are not seen here.
        if (voiceOrderNum == null) {
            voiceOrderNum = SPUtil.getString("voiceOrderNum");
        }
        return voiceOrderNum;
    }

    private List<CardBean> cardBeans;
    private List<SkillTemplateData> skillTemplateData;
    private List<TopicData> topicDataList;
    private List<EaseBackData> redPacketAccostList;
    private List<TopicData> summonTopicDataList;
    private List<GiftTemplateData> giftTemplateData;
    //--------标签-----------
    private List<LabelData> selfLabelData;
    private List<LabelData> interestLabelData;
    private ClubData clubData;

    /**
     * Never returns null: when nothing parses from "cardList", an empty list is cached instead.
     * The returned list is the cached instance, so a caller's edits change the cache but not
     * SPUtil until setCardBeans is called.
     */
    public List<CardBean> getCardBeans() {
        if (cardBeans == null) {
            cardBeans = gson.fromJson(SPUtil.getString("cardList"), new TypeToken<List<CardBean>>() {
            }.getType());
        }
        if (cardBeans == null) {
            cardBeans = new ArrayList<>();
        }
        return cardBeans;
    }

    public void setCardBeans(List<CardBean> cardBeans) {
        // Passing null caches null, so the next getCardBeans re-parses the stored JSON "null" and
        // falls back to an empty list.
        SPUtil.saveString("cardList", new Gson().toJson(cardBeans));
        this.cardBeans = cardBeans;
    }

    /**
     * Gift templates, both label lists and skill templates live only in memory and are never
     * written to SPUtil, so they are null in a new process until set again.
     */
    public List<GiftTemplateData> getGiftTemplateData() {
        return giftTemplateData;
    }

    public void setGiftTemplateData(List<GiftTemplateData> giftTemplateData) {
        this.giftTemplateData = giftTemplateData;
    }

    public List<LabelData> getSelfLabelData() {
        return selfLabelData;
    }

    public void setSelfLabelData(List<LabelData> selfLabelData) {
        this.selfLabelData = selfLabelData;
    }

    public List<LabelData> getInterestLabelData() {
        return interestLabelData;
    }

    public void setInterestLabelData(List<LabelData> interestLabelData) {
        this.interestLabelData = interestLabelData;
    }

    /**
     * Returns null when nothing parses from "newClubData".
     */
    public ClubData getNewClubData() {
        if (clubData == null) {
            String jsonData = SPUtil.getString("newClubData");
            clubData = gson.fromJson(jsonData, ClubData.class);
        }
        return clubData;
    }



    /**
     * Held only in memory and starts as an empty string rather than null.
     */
    private String groupTargetUserIds = "";
    public String getGroupTargetUserIds() {
        return groupTargetUserIds;
    }

    public void setGroupTargetUserIds(String groupTargetUserIds) {
        this.groupTargetUserIds = groupTargetUserIds;
    }




    public void setNewClubData(ClubData clubData) {
        // A null argument is ignored, so this setter cannot clear a stored club.
        if (clubData == null){
            return;
        }
        this.clubData = clubData;
        SPUtil.saveString("newClubData",gson.toJson(clubData));
    }

    public List<EaseBackData> getRedPacketAccostList() {
        // Lists are stored per user under "<userId>_RedPacketAccostList"; for user id "42" the key
        // is "42_RedPacketAccostList". The check reads the userInfo field directly, not
        // getUserData, so until user info is loaded this returns a new empty list that is not
        // cached.
        if (userInfo == null) {
            return new ArrayList<>();
        }
        if (redPacketAccostList == null) {
            redPacketAccostList = gson.fromJson(SPUtil.getString(userInfo.getUserId() + "_RedPacketAccostList"),
                    new TypeToken<List<EaseBackData>>() {
                    }.getType());
        }
        if (redPacketAccostList == null) {
            redPacketAccostList = new ArrayList<>();
        }

        return redPacketAccostList;
    }

    public void addRedPacketAccost(EaseBackData redPacketInfoData) {
        if (userInfo == null) {
            return;
        }
        // Appends to the cached list and then rewrites the whole list as JSON; duplicate entries
        // are not filtered.
        List<EaseBackData> list = getRedPacketAccostList();
        list.add(redPacketInfoData);

        this.redPacketAccostList = list;
        SPUtil.saveString(userInfo.getUserId() + "_RedPacketAccostList", gson.toJson(redPacketAccostList));
    }

    public void setRedPacketAccostList(List<EaseBackData> redPacketAccostList) {
        if (userInfo == null) {
            return;
        }
        this.redPacketAccostList = redPacketAccostList;
        SPUtil.saveString(userInfo.getUserId() + "_RedPacketAccostList", gson.toJson(redPacketAccostList));
    }

    public List<TopicData> getTopicDataList() {
        // There is no empty-list fallback here, so the result is null when nothing parses from
        // "topicDataList"; the summon list below behaves the same.
        if (topicDataList == null) {
            String str = SPUtil.getString("topicDataList");
            topicDataList = gson.fromJson(str, new TypeToken<List<TopicData>>() {
            }.getType());
        }

        return topicDataList;
    }

    public void setTopicDataList(List<TopicData> topicDataList) {
        String str = gson.toJson(topicDataList);
        SPUtil.saveString("topicDataList", str);
        this.topicDataList = topicDataList;
    }

    public List<TopicData> getSummonTopicDataList() {
        if (summonTopicDataList == null) {
            String str = SPUtil.getString("summonTopicDataList");
            summonTopicDataList = gson.fromJson(str, new TypeToken<List<TopicData>>() {
            }.getType());
        }

        return summonTopicDataList;
    }

    public void setSummonTopicDataList(List<TopicData> topicDataList) {
        String str = gson.toJson(topicDataList);
        SPUtil.saveString("summonTopicDataList", str);
        this.summonTopicDataList = topicDataList;
    }

    public List<SkillTemplateData> getSkillTemplateData() {
        return skillTemplateData;

    }

    public void setSkillTemplateData(List<SkillTemplateData> skillTemplateData) {
        this.skillTemplateData = skillTemplateData;
    }

    /**
     * app启动状态（冷、热启动）入口
     */

    public static int APP_STATUS;
    // APP状态，正常
    public static final int APP_STATUS_NORMAL = 1;
    // APP状态，退出
    public static final int APP_STATUS_KILLED = 0;
    /**
     * Set to the Application itself in onCreate, while the private static context further down
     * holds the base context.
     */
    public static Context applicationContext;
    private static MyApplication mInstance;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Every refresh layout without its own header gets a ClassicsHeader tinted with
            // mainColor and white. The static block registers this at class load, before any
            // layout is created.
            layout.setPrimaryColorsId(R.color.mainColor, android.R.color.white);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header
        });
    }

    /**
     * One Gson instance is shared by the cached getters and setters.
     */
    private Gson gson = new Gson();

    private LocationEvent locationData;


    private VersionData versionData;
    private CityData cityData;
    private UserInfo userInfo;
    private UserData userData;
    private boolean isLogin;
    /**
     * Comma-separated codes returned by getCityCode until setHotCityCode replaces them. Neither
     * the default nor a replacement is persisted, so each new process starts from this string
     * again.
     */
    private String hotCityCode = "110000,310000,440000,440100,440300,330000,330100,330200,330281,330282,330300,330382,330600,330681,330400,330483,330481,330421,330700,330782,331000,331082,330500,330800,331100,330900,320000,320100,320500,510000,510100,460000,460200,120000,130000,140000,150000,210000,220000,230000,340000,350000,360000,370000,410000,420000,430000,450000,500000,520000,530000,540000,610000,620000,630000,640000,650000,810000,820000,710000";

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public boolean isLogin() {
        // Always re-reads the stored flag and overwrites the field, so the field is only a copy of
        // the last read.
        isLogin = SPUtil.getBoolean("isLogin");
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        SPUtil.saveboolean("isLogin", isLogin);
        this.isLogin = isLogin;
    }

    //获得用户信息
    public UserData getAllUserData() {
        // If the stored JSON parses to null, this returns null. Only a thrown exception, such as
        // from malformed JSON, produces the fallback user with id "-1" and an empty token, and
        // that fallback also replaces the cached userInfo.
        try {
            if (userData == null){
                String userDateJson = SPUtil.getString("userData");
                userData = gson.fromJson(userDateJson, UserData.class);
            }
        }catch (Exception e){
            userData = new UserData();
            userInfo = new UserInfo();
            userInfo.setUserId("-1");
            userInfo.setToken("");
            userData.setUserInfo(userInfo);
        }
        return userData;
    }

    //获得用户信息
    public UserInfo getUserData() {
        try {
            if (userInfo == null){
                // When the stored JSON parses to null, calling getUserInfo on it throws
                // NullPointerException, which lands in the catch. A missing user therefore also
                // yields the id "-1" fallback, which stays cached until setUserData or updateUser
                // replaces it.
                String userDateJson = SPUtil.getString("userData");
                userInfo = gson.fromJson(userDateJson, UserData.class).getUserInfo();
            }
        }catch (Exception e){
            e.printStackTrace();
            userInfo = new UserInfo();
            userInfo.setUserId("-1");
            userInfo.setToken("");
        }
        return userInfo;
    }

    public void setUserData(UserData userData) {
        if (userData == null){
            return;
        }
        // Persists first, then updates both caches from the same object; userInfo becomes null if
        // the given UserData has none.
        SPUtil.saveString("userData",gson.toJson(userData));
        this.userData = userData;
        userInfo = userData.getUserInfo();
        // Forces getRedPacketAccostList to reload from the new user's key instead of returning the
        // previous user's list.
        redPacketAccostList = null;
    }


    public void saveUserDiamond(String diamond) {
        // Edits the cached userInfo, then re-reads the stored UserData so its other fields are
        // kept, and saves the combined object through setUserData.
        userInfo = getUserData();
        userInfo.setAssetDiamond(diamond);

        String userDateJson = SPUtil.getString("userData");
        UserData data = gson.fromJson(userDateJson, UserData.class);
        data.setUserInfo(userInfo);

        setUserData(data);
    }

    public void updateUserVip(int viplevel) {
        // Same read-modify-save path as saveUserDiamond, changing only the VIP level.
        userInfo = getUserData();
        userInfo.setVip(viplevel);

        String userDateJson = SPUtil.getString("userData");
        UserData data = gson.fromJson(userDateJson, UserData.class);
        data.setUserInfo(userInfo);

        setUserData(data);
    }
    public void updateUser(UserInfo userInfo) {
        // Caches the given object right away; setUserData then stores it inside the re-read
        // UserData and sets userInfo again from that same object.
        this.userInfo = userInfo;
        String userDateJson = SPUtil.getString("userData");
        UserData data = gson.fromJson(userDateJson, UserData.class);
        data.setUserInfo(userInfo);

        setUserData(data);
    }

    public void saveUserData(UserData data) {
        setUserData(data);
    }

    public void clearUserData() {
        setIsLogin(false);
        // 通知弹窗隐藏时间
        SPUtil.saveLong("pushNoticeHideTime", 0L);
        // Which counters are reset depends on the sex value of the cached or fallback user; only
        // the value 1 clears the card list and the call order number.
        if (getUserData().getSex() == 1) {
            // 召唤公主数
            SPUtil.saveInt("summonGirlCount", 0);
            SPUtil.saveString("cardList", new Gson().toJson(new ArrayList<CardBean>()));
            SPUtil.saveString("voiceOrderNum", null);
            // Nulling the fields makes getCardBeans and getVoiceOrderNum reload from the values
            // just stored, so getCardBeans then returns an empty list.
            cardBeans = null;
            voiceOrderNum = null;

        } else {// 订单未读数
            SPUtil.saveInt("OrderUnreadCount", 0);
        }
        // These keys are reset whatever the sex value is.
        SPUtil.saveLong("manCardVipTime", 0L);
        // 消息中心数目
        SPUtil.saveInt("InteractUnreadCount", 0);
        SPUtil.saveboolean("isPraiseNoticeShow", false);
        SPUtil.saveboolean("registerCheckAvatar", false);
    }

    public CityData getCityData() {
        if (cityData == null) {
            String jsonData = SPUtil.getString("cityData");
            // Returns null when nothing parses from "cityData".
            cityData = gson.fromJson(jsonData, CityData.class);
        }
        return cityData;
    }

    public void setCityData(CityData cityData) {
    }

    public void setHotCityCode(String hotCityCode) {
        this.hotCityCode = hotCityCode;
    }

    public String getCityCode() {
        return hotCityCode;
    }

    public void setVersionData(VersionData versionData) {
        if (versionData == null){
            return;
        }
        SPUtil.saveString("versionData",gson.toJson(versionData));
        this.versionData = versionData;
    }

    public VersionData getVersionData() {
        if (versionData == null){
            String jsonData = SPUtil.getString("versionData");
            versionData = gson.fromJson(jsonData, VersionData.class);
        }
        return versionData;
    }

    public LocationEvent getLocationEvent(){
        // Returns null when nothing parses from "locationData"; setLocationEvent ignores null, so
        // a stored location is never cleared through it.
        if (locationData == null){
            String jsonData = SPUtil.getString("locationData");
            locationData = gson.fromJson(jsonData, LocationEvent.class);
        }
        return locationData;
    }

    public void setLocationEvent(LocationEvent locationData){
        if (locationData == null){
            return;
        }
        SPUtil.saveString("locationData",gson.toJson(locationData));
        this.locationData = locationData;
    }

    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        ViewTarget.setTagId(R.id.glide_tag);
        // This base context is what reInitApp uses to start activities.
        context = getBaseContext();
        applicationContext = this;
        // Set before userConfirmPowerInit can run, because that method passes mInstance to
        // FileUtils.getFilePath.
        mInstance = this;

        UMConfigure.setLogEnabled(false);
        // Only the pre-initialisation runs at every launch; the full UMConfigure.init waits for
        // userConfirmPowerInit.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", CommonUtil.getChannelName());

        // When this flag is false, userConfirmPowerInit must be called later, or update support,
        // the HTTP cache, analytics and chat push stay uninitialised.
        boolean isInit = SPUtil.getBoolean("not_first_in");
        if (isInit) {
            //用户同意隐私政策后，初始化需授权的SDK
            userConfirmPowerInit();
        }

    }

    /**
     * 用户同意隐私协议进入
     * <p>
     * 同意进入隐私之后继续访问APP需要进行展示的授权，SDK初始化
     */
    public void userConfirmPowerInit() {

        // Steps run in this order: update component, HTTP response cache, full analytics init,
        // then chat and push.
        initUpdateApp();

        //启用HTTP响应缓存
        try {
            File gifDirPath = new File(FileUtils.getFilePath(mInstance, Constants.SVGA_PATH));
            File cacheDir = new File(gifDirPath, "svga");
            // 1024 * 1024 * 128 = 134,217,728 bytes, a 128 MiB cache in an "svga" subfolder of the
            // FileUtils path. An IOException is only printed, so startup continues without the
            // cache.
            HttpResponseCache.install(cacheDir, 1024 * 1024 * 128);
        } catch (IOException e) {
            e.printStackTrace();
        }

        UMConfigure.init(this, "YOUR_UMENG_APPKEY", CommonUtil.getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, null);

        //初始化环信
        initEasemob();
    }


    /**
     * 分包初始化
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the secondary dex files are installed before any code in them
        // is reached.
        MultiDex.install(this);
    }

    /**
     * 更新版本组件初始化
     */
    public void initUpdateApp() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // 30 * 1000 ms gives 30-second connect, read and write limits; the builder is handed to
        // the update library's download connection creator below.
        okHttpClientBuilder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);

        // Called only from userConfirmPowerInit in this class, so update support is set up only on
        // the consent path.
        AppUpdateUtils.init(this,
                new UpdateConfig()
                        .setDebug(true)
                        .setDataSourceType(12)
                        .setShowNotification(true) //是否显示下载进度的通知
                        .setNotificationIconRes(R.mipmap.hth_icon) //通知的icon
                        .setUiThemeType(399)//UI样式
                        .setAutoDownloadBackground(false) //后台下载
                        .setCustomActivityClass(CustomActivity.class)
                        .setNeedFileMD5Check(false)//关闭文件md5校验
                        .setCustomDownloadConnectionCreator(new OkHttp3Connection.Creator(okHttpClientBuilder))
                        .setModelClass(new VersionData())
        );

    }

    /**
     * 重启app
     */
    public static void reInitApp() {
        // Uses the static base context, so onCreate must have run first. NEW_TASK is required when
        // starting an activity from a non-activity context, and CLEAR_TASK removes the existing
        // task so LoadingActivity becomes its root.
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 初始化环信
     */
    public void initEasemob() {
        // DemoHelper is initialised in every process, but the push setup below runs only in the
        // main process, so other processes do not register push.
        DemoHelper.getInstance().init(applicationContext);
        if (EaseUI.getInstance().isMainProcess(applicationContext)) {
            HeytapPushManager.init(context, true);
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    // Errors are only logged with the push type and code; nothing is retried here.
                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                }
            });
        }
    }
}

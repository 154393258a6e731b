package com.renvorio.hth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.domain.EaseBackData;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.event.DiamondEvent;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.view.login.activity.LoginActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CommonUtil {
    /** Diamonds to a yuan ("1元12币"). */
    private static final int DIAMONDS_PER_YUAN = 12;
    /** Money (yuan) to have paid for each VIP level, from level 1 up. */
    private static final int[] VIP_MONEY = {6, 30, 98, 298, 698, 1298, 2598, 4998, 9998, 19998, 49998, 99998};
    /** Charm value each charm level starts at, from level 1 up. */
    private static final int[] CHARM_VALUE = {0, 100, 500, 2000, 5000, 10000, 20000, 50000, 100000, 200000};
    private static final int[] VIP_ICONS = {R.mipmap.ic_vip_1, R.mipmap.ic_vip_2, R.mipmap.ic_vip_3, R.mipmap.ic_vip_4,
            R.mipmap.ic_vip_5, R.mipmap.ic_vip_6, R.mipmap.ic_vip_7, R.mipmap.ic_vip_8, R.mipmap.ic_vip_9,
            R.mipmap.ic_vip_10, R.mipmap.ic_vip_11, R.mipmap.ic_vip_12};
    private static final int[] CHARM_ICONS = {R.mipmap.ic_charm_1, R.mipmap.ic_charm_2, R.mipmap.ic_charm_3,
            R.mipmap.ic_charm_4, R.mipmap.ic_charm_5, R.mipmap.ic_charm_6, R.mipmap.ic_charm_7, R.mipmap.ic_charm_8,
            R.mipmap.ic_charm_9, R.mipmap.ic_charm_10};
    /** Gift counts that have a count animation among the assets. */
    private static final String[] ANIMATED_GIFT_COUNTS = {"10", "100", "520"};

    /** The channel the build was made for, from the manifest's UMENG_CHANNEL meta-data. */
    public static String getChannelName() {
        try {
            ApplicationInfo info = MyApplication.applicationContext.getPackageManager()
                    .getApplicationInfo(MyApplication.applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Hands the text on unchanged: no cipher is written for the app's hidden strings. */
    public static String encrypt(String text) {
        return text;
    }

    /** Hands the text on unchanged: no cipher is written for the app's hidden strings. */
    public static String decrypt(String text) {
        return text;
    }

    /** The official accounts: 心心 (user 3) and the mass-sending assistant. */
    public static boolean isAteenService(String userId) {
        return "3".equals(userId) || "groupsending".equals(userId);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether this build is the version under app-store review, which hides some features. */
    public static boolean isCheckVersion(Context context) {
        VersionData versionData = MyApplication.getInstance().getVersionData();
        return versionData != null && getAppVersionName(context).equals(versionData.getAndroidCheckVersion());
    }

    /** Whether the server offers a version newer than this build. */
    public static boolean haveLatestVersion(Context context) {
        VersionData versionData = MyApplication.getInstance().getVersionData();
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return versionData != null && versionData.getAppVersionCode() > installed;
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }

    public static boolean isHideParty() {
        VersionData versionData = MyApplication.getInstance().getVersionData();
        return versionData != null && versionData.getIsHideParty() == 1;
    }

    /** Opens the system settings page of this app (to grant a refused permission). */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Signs out after the server refused the session: clears the user, ends chat, opens the sign-in. */
    public static void clearLoginStatus(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        DemoHelper.getInstance().logout(true, null);
        context.startActivity(new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static CharSequence htmlToCharSequence(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The text with two grey ranges: [start1, end1) and [start2, end2). */
    public static CharSequence getCommentBuilder(String text, int start1, int end1, int start2, int end2) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text with [start, end) in the given colour. */
    public static CharSequence getInteractBuilder(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private static BigDecimal number(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value) ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    public static String multiply(String a, String b) {
        return plain(number(a).multiply(number(b)));
    }

    public static String getTotalDiamondAdd(String a, String b) {
        return plain(number(a).add(number(b)));
    }

    public static String getTotalDiamondSubtract(String a, String b) {
        return plain(number(a).subtract(number(b)));
    }

    /** The whole part of an amount: "12.5" gives "12". */
    public static String getIntMoney(String value) {
        return number(value).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    public static CharSequence getDiamondInteger(String value) {
        return getIntMoney(value);
    }

    /** Diamonds in yuan, to two decimals. */
    public static String changeDiamondToMoney(Object diamond) {
        return plain(number(String.valueOf(diamond)).divide(BigDecimal.valueOf(DIAMONDS_PER_YUAN), 2, RoundingMode.DOWN));
    }

    public static String getDiamondToMoney(Object diamond) {
        return changeDiamondToMoney(diamond);
    }

    /** 1234 gives "1.2k"; less than a thousand is shown as it is. */
    public static String overThousandToDecimal(String value) {
        BigDecimal number = number(value);
        if (number.compareTo(BigDecimal.valueOf(1000)) < 0) {
            return plain(number);
        }
        return plain(number.divide(BigDecimal.valueOf(1000), 1, RoundingMode.DOWN)) + "k";
    }

    /** The money (yuan) a man must have paid to reach the VIP level. */
    public static int MoneyOfVip(int level) {
        return VIP_MONEY[Math.max(1, Math.min(level, VIP_MONEY.length)) - 1];
    }

    public static int getCharmLevel(int charmValue) {
        int level = 1;
        while (level < CHARM_VALUE.length && charmValue >= CHARM_VALUE[level]) {
            level++;
        }
        return level;
    }

    /** How many men a woman of this charm level may greet a day. */
    public static int accostTotal(int charmLevel) {
        return 10 + 5 * Math.max(0, charmLevel);
    }

    public static int getVipListResource(int vip) {
        return VIP_ICONS[Math.max(1, Math.min(vip, VIP_ICONS.length)) - 1];
    }

    public static int getCharmListResource(int charmLevel) {
        return CHARM_ICONS[Math.max(1, Math.min(charmLevel, CHARM_ICONS.length)) - 1];
    }

    /** Shows the VIP badge, or hides it for a user without VIP. */
    public static void setVipResource(ImageView imageView, int vip) {
        imageView.setVisibility(vip > 0 ? View.VISIBLE : View.GONE);
        if (vip > 0) {
            imageView.setImageResource(getVipListResource(vip));
        }
    }

    /** The asset of the count animation for a gift count, or "" when there is none. */
    public static String getGiftCountResource(String count) {
        for (String animated : ANIMATED_GIFT_COUNTS) {
            if (animated.equals(count)) {
                return "svga/gift_count_" + count + ".svga";
            }
        }
        return "";
    }

    /** The red-packet greeting the user sent to the peer, or null when there is none. */
    public static EaseBackData getAccostRedpacket(String myId, String peerId) {
        for (EaseBackData data : MyApplication.getInstance().getRedPacketAccostList()) {
            if (peerId.equals(data.getUserId())) {
                return data;
            }
        }
        return null;
    }

    /** The voice skills (summon types 6 to 10) when the server's templates are not loaded. */
    public static List<SkillTemplateData> getDefaultSkillTemplate() {
        String[] titles = {"虚拟女友", "唱歌", "陪玩", "哄睡", "叫醒"};
        List<SkillTemplateData> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            list.add(new SkillTemplateData(String.valueOf(6 + i), titles[i]));
        }
        return list;
    }

    /** Keeps the stored balance in step with a diamond change (type 2 spends, any other adds). */
    public static void updateDiamond(DiamondEvent event) {
        String diamond = MyApplication.getInstance().getUserData().getAssetDiamond();
        MyApplication.getInstance().saveUserDiamond(event.getType() == 2
                ? getTotalDiamondSubtract(diamond, event.getDiamond()) : getTotalDiamondAdd(diamond, event.getDiamond()));
    }

    /** Shows a lucky gift's prize: its rate and diamonds over the screen, played once. */
    public static void showBackDiamondGift(Context context, RelativeLayout layoutPrize, TextView tvPrizeRate, TextView tvPrizeDiamond,
                                           SVGAImageView prizeAnimation, LinearLayout layoutPrizeDetail, LuckGiftEvent event) {
        tvPrizeRate.setText(String.format("%s倍", event.getRate()));
        tvPrizeDiamond.setText(event.getDiamond());
        layoutPrize.setVisibility(View.VISIBLE);
        layoutPrizeDetail.setVisibility(View.VISIBLE);
        new SVGAParser(context).decodeFromAssets("svga/luck_prize.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                prizeAnimation.setVideoItem(videoItem);
                prizeAnimation.stepToFrame(0, true);
            }

            @Override
            public void onError() {
            }
        }, list -> { });
        layoutPrize.postDelayed(() -> layoutPrize.setVisibility(View.GONE), 3000);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusHeightPx(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lets the screen draw under a transparent status bar, with dark icons when dark is set. */
    public static void hideStatusBar(Activity activity, boolean dark) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        activity.getWindow().getDecorView().setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(EditText editText, Context context) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}

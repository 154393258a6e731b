/*
 * Groups a gift wall's totals and three lists of gifts that share one element type,
 * GiftTempListBean. Each GiftTempListBean describes a single gift's price, count, lock state,
 * images, label and name. All fields have getters only, and nothing here relates the totals to the
 * list sizes.
 */
package com.renvorio.hth.entiy.my;

import java.util.List;

/**
 * A user's gift wall: gifts sent and received.
 */
public class GiftListBean {
    /**
     * The totals and the lock count are strings, unlike the per-gift count, which is an int.
     */
    private String totalSendCount;
    private String totalReceiveCount;
    private String lockCount;
    private List<GiftTempListBean> giftTempList;
    private List<GiftTempListBean> sendGifttempList;
    private List<GiftTempListBean> receiveGifttempList;

    public String getTotalSendCount() {
        return totalSendCount;
    }

    public String getTotalReceiveCount() {
        return totalReceiveCount;
    }

    public String getLockCount() {
        return lockCount;
    }

    public List<GiftTempListBean> getGiftTempList() {
        return giftTempList;
    }

    public List<GiftTempListBean> getSendGifttempList() {
        return sendGifttempList;
    }

    public List<GiftTempListBean> getReceiveGifttempList() {
        return receiveGifttempList;
    }

    public static class GiftTempListBean {
        private String diamond;
        private int count;
        /**
         * isLock is an int flag rather than a boolean, and the class gives its values no meaning.
         */
        private int isLock;
        private String logo;
        private String shadowLogo;
        private String labelUrl;
        private String name;

        public String getDiamond() {
            return diamond;
        }

        public int getCount() {
            return count;
        }

        public int getIsLock() {
            return isLock;
        }

        public String getLogo() {
            return logo;
        }

        public String getShadowLogo() {
            return shadowLogo;
        }

        public String getLabelUrl() {
            return labelUrl;
        }

        public String getName() {
            return name;
        }
    }
}

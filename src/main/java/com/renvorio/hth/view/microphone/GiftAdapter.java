/*
 * Pages a gift list: each adapter item is one page, a list of GiftTemplateData shown in its own
 * four-column grid through a fresh GiftItemAdapter. A tap on a gift stores its id in the static
 * giftTemplateId, passes the gift to the listener and redraws all pages.
 */
package com.renvorio.hth.view.microphone;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.club.GiftTemplateData;

import java.util.List;

/**
 * @Desc 礼物列表，每页以四列网格展示一组礼物
 */

public class GiftAdapter extends BaseQuickAdapter<List<GiftTemplateData>, BaseViewHolder> {
    /**
     * Reassigned on every bind, so it refers only to the last bound page; the click handler uses
     * the adapter passed to the callback instead.
     */
    private GiftItemAdapter giftItemAdapter;
    private GiftChooseListen listen;
    /**
     * Static, so the last chosen id is shared by every GiftAdapter instance and outlives this one.
     */
    public static int giftTemplateId;

    public GiftAdapter(@Nullable List<List<GiftTemplateData>> data) {
        super(R.layout.item_gift_background, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<GiftTemplateData> item) {
        giftItemAdapter = new GiftItemAdapter(item);
        RecyclerView giftRecycler = helper.getView(R.id.recycler_view);
        // A new layout manager and adapter are set on every bind, because a recycled holder may
        // show a different page.
        giftRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        giftRecycler.setAdapter(giftItemAdapter);
        giftItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              GiftTemplateData giftData = (GiftTemplateData) adapter.getItem(position);
                giftTemplateId = giftData.getGiftTemplateId();
                // The listener is called directly, so setOnChooseGift has to be called before the
                // first tap.
                listen.chooseGift(giftData);
                notifyDataSetChanged();
            }
        });
    }

    public interface GiftChooseListen {
        void chooseGift(GiftTemplateData data);
    }

    public void setOnChooseGift(GiftChooseListen listen) {
        this.listen = listen;
    }


}

package com.renvorio.hth.widget.wheelview.adapter;

/**
 * 自定义 WheelView数据源适配器接口
 */

public interface WheelAdapter<T> {

    /**
     * 获取数据项总数
     *
     * @return 数据项总数
     */
    int getItemsCount();

    /**
     * 返回数据项
     *
     * @param position 对应的索引
     * @return 索引出现的数据项
     */
    T getItem(int position);

    /**
     * 返回数据项对应的索引
     *
     * @return 数据项的索引
     */
    int indexOf(T o);
}

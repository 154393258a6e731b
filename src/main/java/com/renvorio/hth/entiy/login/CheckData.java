/*
 * Holds two int flags that are read back unchanged. Both default to 0 because no constructor or
 * initializer sets them.
 */
package com.renvorio.hth.entiy.login;

public class CheckData {
    private int isExist;//是否存在
    private int isIllegal;

    public int getIsIllegal() {
        return isIllegal;
    }

    public void setIsIllegal(int isIllegal) {
        this.isIllegal = isIllegal;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }
}

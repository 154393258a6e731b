/*
 * Stand-in for the AutoUpdate library (com.cretin.www.cretinautoupdatelibrary): the app's model
 * of the newest version, filled by Gson from the server's version record.
 */
package com.cretin.www.cretinautoupdatelibrary.model;

public interface LibraryUpdateEntity {
    int getAppVersionCode();

    int forceAppUpdateFlag();

    String getAppVersionName();

    String getAppApkSize();

    String getAppApkUrls();

    String getAppUpdateLog();

    String getAppHasAffectCodes();

    String getFileMd5Check();
}

/*
 * Stand-in for the AutoUpdate library (com.cretin.www.cretinautoupdatelibrary): the settings
 * AppUpdateUtils.init takes. Display-only settings are accepted and ignored.
 */
package com.cretin.www.cretinautoupdatelibrary.model;

public class UpdateConfig {
    private Class<?> customActivityClass;
    private DownloadConnectionCreator downloadConnectionCreator;
    private LibraryUpdateEntity modelClass;

    public UpdateConfig setDebug(boolean debug) {
        return this;
    }

    public UpdateConfig setDataSourceType(int dataSourceType) {
        return this;
    }

    public UpdateConfig setShowNotification(boolean showNotification) {
        return this;
    }

    public UpdateConfig setNotificationIconRes(int notificationIconRes) {
        return this;
    }

    public UpdateConfig setUiThemeType(int uiThemeType) {
        return this;
    }

    public UpdateConfig setAutoDownloadBackground(boolean autoDownloadBackground) {
        return this;
    }

    public UpdateConfig setCustomActivityClass(Class<?> customActivityClass) {
        this.customActivityClass = customActivityClass;
        return this;
    }

    public UpdateConfig setNeedFileMD5Check(boolean needFileMD5Check) {
        return this;
    }

    public UpdateConfig setCustomDownloadConnectionCreator(DownloadConnectionCreator creator) {
        this.downloadConnectionCreator = creator;
        return this;
    }

    public UpdateConfig setModelClass(LibraryUpdateEntity modelClass) {
        this.modelClass = modelClass;
        return this;
    }

    public Class<?> getCustomActivityClass() {
        return customActivityClass;
    }

    public DownloadConnectionCreator getDownloadConnectionCreator() {
        return downloadConnectionCreator;
    }

    public LibraryUpdateEntity getModelClass() {
        return modelClass;
    }
}

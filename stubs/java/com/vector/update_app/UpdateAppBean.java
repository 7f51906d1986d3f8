// Stand-in for update-app: what the version check found (parsed by the app's UpdateCallback.parseJson).
package com.vector.update_app;

import java.io.Serializable;

public class UpdateAppBean implements Serializable {
    private static final long serialVersionUID = 1L;
    // "Yes" when there is a new version
    private String update;
    private String newVersion;
    private String apkFileUrl;
    private boolean constraint;

    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public boolean isUpdate() {
        return "Yes".equalsIgnoreCase(update);
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    /** Whether the update is forced (the user may not skip it). */
    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public boolean isConstraint() {
        return constraint;
    }
}

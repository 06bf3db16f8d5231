/*
 * Update-check result: hasNew compares the server versionCode with the installed one, and canShow
 * also requires that VersionService has not checked recently.
 */
package com.fennelin.ls.common.module.bean.common.version;

import com.fennelin.AppContext;
import com.fennelin.ps.common.service.VersionService;

import java.io.Serializable;

public class Version implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean newer = false; // 最新版本
    public boolean forbiddenUpdate = false; // 禁止更新
    public boolean getSuccess; // 是否有请求到
    public int versionCode; // 服务器版本号（用于判断更新不更新的）
    public String desc; // 描述
    public String downloadUrl; // 下载地址
    public String fileName;

    public boolean canShow() {
        return (hasNew() && !VersionService.isCheckedRecently());
    }

    public boolean hasNew() {
        // Strictly greater: server 12 against installed 12 gives false.
        return versionCode > AppContext.versionCode;
    }
}

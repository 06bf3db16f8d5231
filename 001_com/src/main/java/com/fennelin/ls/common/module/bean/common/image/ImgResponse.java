/*
 * Holds an image list from the server with status, version, position and a more-pages flag, plus
 * the per-image record OneImg. OneImg also carries local state: file path, download and read
 * state, and save time. It answers whether an image is downloaded, read, tied to a user, or locked
 * for the current login state, using ImageDao's state constants.
 */
package com.fennelin.ls.common.module.bean.common.image;

import com.fennelin.ls.common.module.common.image.ImageDao;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ImgResponse implements Serializable {
    private static final long serialVersionUID = -4880044519310960877L;

    public static int HAS_MORE = 1;

    public int status;
    public int ver;
    public int currentPos;
    public int hasMore;
    public List<OneImg> imgs;

    /**
     * 图片bean
     */
    public static class OneImg implements Serializable {
        private static final long serialVersionUID = -6471097164122802095L;
        public String url = "";
        @Deprecated
        public String title = "";// 已废弃
        @Deprecated
        public String content = "";// 已废弃
        @Deprecated
        public String link = "";// 已废弃

        public int id;
        public String file = "";// 文件位置

        public int downloadState;
        public int readState;
        public int imgType;
        public long saveTime;
        public long updateTime;

        public String userId = "";

        public String serverId = ""; // 与服务端匹配的图片id

        public int getId() {
            return this.id;
        }

        public int getSaveTimeInt() {
            // Converts the millisecond saveTime to whole seconds, truncating: 1700000000123 gives
            // 1700000000. The result is exact only while the quotient fits in an int.
            return (int) (saveTime / 1000);
        }

        public boolean isDownloadFinish() {
            // Needs both the downloaded state and the file on disk; with the default empty file
            // path the check is false.
            return (downloadState == ImageDao.STATE_DOWNLOADED && (new File(file)).exists());
        }

        public boolean isLockImg(boolean isLogined) {
            // Only imgType 0 can be locked. An image with an empty userId is locked only when the
            // user is logged out, and one with a userId is locked whatever the login state. For
            // example, userId "" with imgType 0 and isLogined true gives false.
            boolean isLockImg = false;

            if ("".equals(userId)) {
                if ((!isLogined) && imgType == 0) {
                    isLockImg = true;
                }
            } else {
                if (imgType == 0) {
                    isLockImg = true;
                }
            }

            return isLockImg;
        }

        public boolean isLoginImg() {
            return (!"".equals(userId));
        }

        public boolean isRead() {
            return this.readState == ImageDao.STATE_READ;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("OneImg [url=").append(url).append(", title=").append(title).append(", content=")
                    .append(content).append(", link=").append(link).append(", id=").append(id)
                    .append(", file=").append(file).append(", downloadState=").append(downloadState)
                    .append(", readState=").append(readState).append(", imgType=").append(imgType) .append(", saveTime=").append(saveTime)
                    .append(", userId=").append(userId).append(", serverId=").append(serverId).append(']');
            return builder.toString();
        }

        public void updateFied(OneImg srcImg) {
            // Copies every field except id, updateTime and the deprecated title, content and link,
            // so the receiver keeps its own id.
            this.url = srcImg.url;
            this.file = srcImg.file;
            this.downloadState = srcImg.downloadState;
            this.readState = srcImg.readState;
            this.imgType = srcImg.imgType;
            this.saveTime = srcImg.saveTime;
            this.userId = srcImg.userId;
            this.serverId = srcImg.serverId;
        }
    }
}

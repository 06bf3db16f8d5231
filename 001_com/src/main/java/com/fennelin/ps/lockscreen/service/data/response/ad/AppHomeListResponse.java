/*
 * List response whose results are AdParent items. Its nested AppAlbum adds a picture, description,
 * type and a list of Ad entries. AppAlbum can travel through a Parcel, reading its fields back in
 * the order writeToParcel writes them. Its checkIsOk both validates the album and prunes its app
 * list.
 */
package com.fennelin.ps.lockscreen.service.data.response.ad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.response.BaseListResponse;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.AdParent;

import java.util.Iterator;
import java.util.List;

public class AppHomeListResponse extends BaseListResponse {

    public List<AdParent> results;

    @Override
    public List<AdParent> getResults() {
        return results;
    }

    public static class AppAlbum extends AdParent implements Parcelable {

        /**
         * Lowest number of valid apps an album may keep and still pass checkIsOk.
         */
        private final static int MIN_APP_SIZE = 2;
        public String picUrl = "";
        public String desc = "";
        public String type = "";
        public List<Ad> apps;

        public AppAlbum() {
        }

        /**
         * Reads picUrl, desc, type and apps in exactly the order writeToParcel writes them;
         * changing one side without the other misreads the parcel.
         */
        protected AppAlbum(Parcel in) {
            this.picUrl = in.readString();
            this.desc = in.readString();
            this.type = in.readString();
            this.apps = in.createTypedArrayList(Ad.CREATOR);
        }

        @Override
        public boolean checkIsOk() {
            // An album needs a non-empty picUrl and at least two apps; failing Ad entries are then
            // removed in place, so this check changes apps.
            boolean isOk = !TextUtils.isEmpty(picUrl) && apps != null && apps.size() >= MIN_APP_SIZE;
            if (isOk) {
                Iterator<Ad> it = apps.iterator();
                while (it.hasNext()) {
                    if (!it.next().checkIsOk()) {
                        it.remove();
                    }
                }
                // Recounted after pruning: three apps with one failing leaves two and passes, but
                // two apps with one failing leaves one and fails.
                isOk = apps.size() >= MIN_APP_SIZE;
            }
            return isOk;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.picUrl);
            dest.writeString(this.desc);
            dest.writeString(this.type);
            dest.writeTypedList(this.apps);
        }

        public static final Parcelable.Creator<AppAlbum> CREATOR = new Parcelable.Creator<AppAlbum>() {
            @Override
            public final AppAlbum createFromParcel(Parcel source) {
                return new AppAlbum(source);
            }

            @Override
            public final AppAlbum[] newArray(int size) {
                return new AppAlbum[size];
            }
        };
    }
}

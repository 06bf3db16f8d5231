/*
 * Album list response whose OneAlbum items can travel by Parcel or by Java serialization, and can
 * validate themselves together with their themes. getResults returns the results field as it is,
 * so it can be null.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.response.BaseListResponse;
import com.fennelin.ps.lockscreen.service.data.response.IDataCheck;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑列表response
 */

public class ThemeAlbumListResponse extends BaseListResponse<ThemeAlbumListResponse.OneAlbum> implements Serializable {

	private static final long serialVersionUID = -3334322584573666801L;

	public ThemeAlbumListResponse() {
	}

	public List<OneAlbum> results;

	@Override
	public List<OneAlbum> getResults() {
		return results;
	}

	public static class OneAlbum implements Parcelable, IDataCheck, Serializable {

		private static final long serialVersionUID = -5194078088863369633L;

		/**
		 * Reads in exactly the order writeToParcel writes: id, name, enName, time, description,
		 * themes. Changing one side without the other misreads the parcel.
		 */
		OneAlbum(Parcel s) {
			id = s.readInt();
			name = s.readString();
			enName = s.readString();
			time = s.readLong();
			description = s.readString();
			themes = s.createTypedArrayList(ThemeEntity.CREATOR);
		}

        @Override
        public boolean checkIsOk() {
            // Rejects the album when name, enName or description is empty, or when themes is null
            // or holds fewer than three entries; with two themes it returns false before any theme
            // is checked.
            if(!
                    (
                            !TextUtils.isEmpty(name) && !TextUtils.isEmpty(enName)  && !TextUtils.isEmpty(description)
                            && themes!=null && themes.size()>=3
                    )){
                return false;
            }

            // After that, every theme must also pass its own checkIsOk, and a single failure
            // rejects the whole album.
            for(ThemeEntity e:themes){
                if(!e.checkIsOk()){
                    return false;
                }
            }
            return true;
        }

        @Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
			dest.writeString(enName);
			dest.writeLong(time);
			dest.writeString(description);
			dest.writeTypedList(themes);
		}

		/**
		 * Rebuilds a OneAlbum from a parcel through the package-private Parcel constructor, and
		 * allocates arrays of the requested size.
		 */
		public static final Parcelable.Creator<OneAlbum> CREATOR = new Parcelable.Creator<OneAlbum>() {
			@Override
			public final OneAlbum createFromParcel(Parcel in) {
				return new OneAlbum(in);
			}

			@Override
			public final OneAlbum[] newArray(int size) {
				return new OneAlbum[size];
			}
		};

		public int id;
		public String name = "";
		public String enName = "";
		public long time;
		public String description = "";
		public List<ThemeEntity> themes;

	}
}

/*
 * Serializable user profile holding ids, a name, avatar URLs and local paths, a city, a location,
 * a gender, and login and match flags. phone and partnerPhone are kept only in StringCipher form:
 * each setter passes the input through crypt, each getter passes the stored value through crypt
 * again, and the Id getters call toId on the stored form. equals compares only id, name, icon and
 * gender, and hasVal tells whether a gender or a name has been set.
 */
package com.fennelin.ps.user.beans;

import android.text.TextUtils;

import com.fennelin.StringCipher;
import com.fennelin.ps.user.type.GenderType;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public final static int LOGININ = 1;
	public final static int LOGINOUT = 0;

	public String loginID; // 对外用户ID

	public long id; // 对内用户ID

	public String name; // 昵称

	public String icon; // 用户头像缩略图URL

	public String bgIcon; // 用户头像原图URL
	public String localIcon; // 用户头像缩略图本地路径
	public String bgLocalIcon; // 用户头像原图本地路径

	public String city; // 所属城市

	public double lon = 0; // 经度

	public double lat = 0; // 纬度

	public int gender = GenderType.Unkoown.value; // 性别

	public long time;

	public boolean isLogin = false;
	public boolean isMatched = false;

	/**
	 * Never set directly; written and read through the crypt accessors below.
	 */
	private String phone;
	private String partnerPhone;


	public String getPhone() {
		return StringCipher.crypt(phone);
	}

	public void setPhone(String phone) {
		this.phone = StringCipher.crypt(phone);
	}

	/**
	 * toId gets the stored crypt form, not the value returned by getPhone.
	 */
	public String getPhoneId() {
		return StringCipher.toId(phone);
	}

	public String getPartnerPhone() {
		return StringCipher.crypt(partnerPhone);
	}

	public void setPartnerPhone(String partnerPhone) {
		this.partnerPhone = StringCipher.crypt(partnerPhone);
	}

	public String getPartnerPhoneId() {
		return StringCipher.toId(partnerPhone);
	}

	public String password;

	/**
	 * Two users are equal when id, name, icon and gender match; loginID, phones, location and
	 * flags are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (this == o) {
			return true;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		UserInfo ui = (UserInfo) o;
		if (id == ui.id && TextUtils.equals(name, ui.name) && TextUtils.equals(icon, ui.icon)
				&& gender == ui.gender) {
			return true;
		}
		return false;
	}

	/**
	 * False only when gender is still Unkoown and name is null or empty, e.g. an unknown gender
	 * with name "Li" gives true.
	 */
	public boolean hasVal() {
		return gender != GenderType.Unkoown.value || !TextUtils.isEmpty(name);
	}
}

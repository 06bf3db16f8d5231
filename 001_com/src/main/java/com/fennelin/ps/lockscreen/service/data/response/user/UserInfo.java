/*
 * Holds a user's profile as returned by the server, with checks for a usable id, invite code and
 * phone binding, a display name with a fallback, and helpers that pass the icon or badge URL to
 * the shared image loader. updateBadgeImgToDb changes badgeImg only when the goods' bigImg is
 * non-empty and different, then saves the whole object through UserManager.
 */
package com.fennelin.ps.lockscreen.service.data.response.user;

import android.text.TextUtils;
import android.widget.ImageView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;

/**
 * 用户信息
 */
public class UserInfo extends BaseResponse implements Cloneable {

    private static final long serialVersionUID = -5656210146768676584L;
    public static final String DEF_NAME = "游客";
    public static final String DEFAULT_NAME = "游客";

    /**
     * These two constants are the values of isForbiddenUser.
     */
    public static final int FLAG_FORBIDDEN_FALSE = 0;//没封杀该用户
    public static final int FLAG_FORBIDDEN_TRUE = 1;//封杀了该用户

    public String userIcon = "";

    public String userName = "";

    public String city = "";

    public String token = "";

    public int inviteCode;

    public int userId;

    public int gender;

    /**
     * 当前用户的金币数
     */
    public int coinCount;

    /** 用户是否被禁言,1为被禁言,0为未被禁言 */
    public int isForbiddenUser;

    public String mobile = "";

    public String badgeImg = "";

    /**
     * This public field backs isTokenValid and setTokenValid, so it can be written either way;
     * nothing in the class derives it from token.
     */
    public boolean isTokenValid;

    @Override
    public UserInfo clone() throws CloneNotSupportedException {
        return (UserInfo) super.clone();
    }

    public int getInviteCode() {
        return inviteCode;
    }

    public String getUserNameWidthDefalVal() {
        String result;
        // A userName of "null" is treated like null or "", so it also yields DEF_NAME.
        if (TextUtils.isEmpty(userName) || "null".equals(userName)) {
            result = DEF_NAME;
        } else {
            result = userName;
        }
        return result;
    }

    public void showBadgeImg(ImageView imageView) {
        showBadgeImg(imageView, badgeImg);
    }

    /**
     * The static overloads let callers show any URL without holding a UserInfo.
     */
    public static void showBadgeImg(ImageView imageView, String badgeImg) {
        // last argument: placeholder resource id
        ImageLoaderHolder.getInstance().displayImage(badgeImg, imageView, 2131361887);
    }

    public boolean hasBadgeImg() {
        return !TextUtils.isEmpty(badgeImg);
    }

    /**
     * 是否已绑定手机
     */
    public boolean isBinding() {
        // Both must be non-empty, so a mobile with token "" gives false.
        return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(token);
    }

    /**
     * 用户id是否有效
     */
    public boolean isValid() {
        // A new object's default 0 counts as invalid, as it does for inviteCode.
        return userId > 0;
    }

    public boolean isTokenValid() {
        return isTokenValid;
    }

    public void setTokenValid(boolean isTokenValid) {
        this.isTokenValid = isTokenValid;
    }

    /**
     * 邀请码是否合法
     */
    public boolean isInviteCodeValid() {
        return inviteCode > 0;
    }

    public void showUserIcon(ImageView imageView) {
        showUserIcon(imageView, userIcon);
    }

    public static void showUserIcon(ImageView imageView, String userIcon) {
        // last argument: placeholder resource id
        ImageLoaderHolder.getInstance().displayImage(
                userIcon,
                imageView,
                2130837737);
    }

    public void updateBadgeImgToDb(Goods badgeGoods) {
        // badgeGoods must be non-null; an unchanged or empty bigImg skips the save.
        if (!TextUtils.isEmpty(badgeGoods.bigImg) && !badgeGoods.bigImg.equals(badgeImg)) {
            badgeImg = badgeGoods.bigImg;
            UserManager.updateUser(this);
        }
    }
}

/*
 * Names the columns of the user table, shared by UserDao for reads and writes and by UserDbHelper
 * for the schema. The fields are not final, so reassigning one would change both at once.
 */
package com.fennelin.ps.lockscreen.service.data.user.store;

public final class UserColumns {
    public static String userIdColumn = "userId";
    public static String userIconColumn = "userIcon";
    public static String userNameColumn = "userName";
    public static String genderColumn = "gender";
    public static String cityColumn = "city";
    public static String isForbiddenColumn = "isForbidden";
    public static String mobileColumn = "mobile";
    public static String tokenColumn = "token";
    public static String coinCountColumn = "coinCount";
    public static String tokenValidColumn = "tokenValid";
    public static String badgeImgColumn = "badgeImg";
    public static String inviteCodeColumn = "inviteCode";
}

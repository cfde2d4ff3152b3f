/*
 * Keeps login state for two identities, the device and the user, in a DataStore fetched once from
 * the TuYaApp instance. Each identity has a login flag, a ServerToken, and login times as a string
 * and in milliseconds. Permission needs both the login flag and an unexpired refresh token. The
 * user token and user info are also cached in static fields after the first read or write, while
 * device token reads always go to the store. checkLogin is the gate that sends an unauthorised
 * caller to the login screen.
 */
package com.elveza.dd.data.preferences;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.data.entity.ServerToken;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.module.app.TuYaApp;

/**
 * 登录相关
 */

public class LoginPref {

    private static DataStore sDataBank;
    /**
     * Mirrors "login_user_token". It is filled by setUserLoginToken or lazily by getUserToken, and
     * this class never sets it back to null, so once non-null it is not re-read from the store.
     */
    private static ServerToken cacheServerToken;
    /**
     * Mirrors "login_user_info". It is filled lazily by getUserInfo or by setUserInfo, and is
     * never reset to null here.
     */
    private static UserInfo cacheUserInfo;

    static {
        sDataBank = DataStoreProvider.get(TuYaApp.getInstance());
    }

    /**
     * Defaults to true until a value is stored.
     */
    public static boolean shouldAutoLoginAfterRegister() {
        return sDataBank.get("auto_login_after_register", true);
    }

    public static void setShouldAutoLoginAfterRegister(boolean enable) {
        sDataBank.put("auto_login_after_register", enable);
    }

    // 设备是否注册登录
    public static boolean hasDeviceLogin() {
        return sDataBank.get("device_login_status", false);
    }

    public static boolean hasDevicePermission() {
        // Needs the device login flag and an unexpired refresh token; a missing token counts as
        // expired.
        return hasDeviceLogin() && !hasDeviceRefreshTokenExpire();
    }

    public static void setDeviceLoginStatus(boolean login) {
        sDataBank.put("device_login_status", login);
    }

    public static void setDeviceToken(ServerToken serverToken) {
        sDataBank.put("login_device_token", serverToken);
    }

    public static ServerToken getDeviceToken() {
        return sDataBank.get("login_device_token", null);
    }

    /**
     * Zeroing accessTokenTimeStamp and writing the token back means that afterwards
     * hasDeviceAccessTokenRefreshedJustNow returns false, since now minus 0 is far above 5000 ms.
     * With no stored token this does nothing.
     */
    public static void invalidateDeviceToken() {
        ServerToken serverToken = getDeviceToken();
        if (serverToken != null) {
            serverToken.accessTokenTimeStamp = 0;
            setDeviceToken(serverToken);
        }
    }

    /**
     * The login flag is cleared first, so hasDevicePermission returns false whatever the token
     * holds.
     */
    public static void invalidateDeviceTokenAndLoginStatus() {
        setDeviceLoginStatus(false);
        ServerToken serverToken = getDeviceToken();
        if (serverToken != null) {
            serverToken.accessTokenTimeStamp = 0;
            setDeviceToken(serverToken);
        }
    }

    /**
     * Returns true when the user has permission. Otherwise it routes to "/login/LoginActivity" and
     * returns false, so callers should stop their action on false. The new-task flag is needed
     * because navigation() is called here with no Activity context.
     */
    public static boolean checkLogin() {
        if (hasUserPermission()) {
            return true;
        } else {
            ARouter.getInstance().build("/login/LoginActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
        return false;
    }

    /**
     * Writes the same key that RegisterPref.getDeviceRegisteredTime reads.
     */
    public static void setDeviceLoginTime(String time) {
        sDataBank.put("device_registered_time", time);
    }

    /**
     * Writes the same key that RegisterPref.getDeviceRegisteredTimeMs reads.
     */
    public static void setDeviceLoginTimeMs(long timeMs) {
        sDataBank.put("device_registered_time_ms", timeMs);
    }

    public static String getDeviceLoginTime() {
        return sDataBank.get("device_registered_time", "");
    }

    public static long getDeviceLoginTimeMs() {
        return sDataBank.get("device_registered_time_ms", 0L);
    }

    /**
     * Reads the store directly. A missing token counts as expired.
     */
    public static boolean hasDeviceAccessTokenExpire() {
        ServerToken serverToken = sDataBank.get("login_device_token", null);
        return serverToken != null ? serverToken.hasAccessTokenExpired() : true;
    }

    public static boolean hasDeviceRefreshTokenExpire() {
        ServerToken serverToken = sDataBank.get("login_device_token", null);
        return serverToken != null ? serverToken.hasRefreshTokenExpired() : true;
    }

    // 用户是否登录
    public static void setUserLoginStatus(boolean login) {
        sDataBank.put("login_status", login);
    }

    public static boolean hasUserLogin() {
        return sDataBank.get("login_status", false);
    }

    /**
     * Mirrors hasDevicePermission: it needs the user login flag plus an unexpired user refresh
     * token.
     */
    public static boolean hasUserPermission() {
        return hasUserLogin() && !hasUserRefreshTokenExpire();
    }

    public static void setUserLoginTime(String time) {
        sDataBank.put("login_time", time);
    }

    public static void setUserLogoutTime(String time) {
        sDataBank.put("logout_time", time);
    }

    public static void setUserLoginTimeMs(long timeMs) {
        sDataBank.put("login_time_ms", timeMs);
    }

    /**
     * A null token is ignored, leaving both the store and the cache as they were. Otherwise both
     * are updated together, so the next getUserToken sees the new token.
     */
    public static void setUserLoginToken(ServerToken serverToken) {
        if (serverToken != null) {
            sDataBank.put("login_user_token", serverToken);
            cacheServerToken = serverToken;
        }

    }

    /**
     * Reads from the store only while the cache is null, so a stored null keeps being re-read on
     * each call.
     */
    public static ServerToken getUserToken() {
        if (cacheServerToken == null) {
            cacheServerToken = sDataBank.get("login_user_token", null);
        }
        return cacheServerToken;
    }

    /**
     * Mutates the cached token object in place, then persists it through setUserLoginToken, so the
     * cache and the store agree.
     */
    public static void invalidateUserToken() {
        ServerToken serverToken = getUserToken();
        if (serverToken != null) {
            serverToken.accessTokenTimeStamp = 0;
            setUserLoginToken(serverToken);
        }
    }

    public static void invalidateUserTokenAndLoginStatus() {
        setUserLoginStatus(false);
        ServerToken serverToken = getUserToken();
        if (serverToken != null) {
            serverToken.accessTokenTimeStamp = 0;
            setUserLoginToken(serverToken);
        }
    }

    /**
     * A null argument is ignored. When the stored user has the same userId, the new values are
     * merged into the old object, which is then stored and cached. Otherwise the new object
     * replaces it outright. For example, an old id of 7 and a new id of 7 leads to the merge,
     * while a new id of 8 leads to replacement.
     */
    public static void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            UserInfo oldInfo = getUserInfo();
            if (oldInfo != null && oldInfo.userId == userInfo.userId) {
                updateUserInfo(oldInfo, userInfo);
                sDataBank.put("login_user_info", oldInfo);
                cacheUserInfo = oldInfo;
            } else {
                sDataBank.put("login_user_info", userInfo);
                cacheUserInfo = userInfo;
            }
        }
    }

    /**
     * The merge runs only when the new avatar or background URL calls for an update. If neither
     * does, oldInfo is left completely unchanged, including all counters. Inside the merge, a
     * field is copied only when the new value is non-empty or non-null, and userId only when it is
     * non-zero.
     */
    private static void updateUserInfo(UserInfo oldInfo, UserInfo newInfo) {
        if (oldInfo.shouldUpdateAvatar(newInfo.avatar) || oldInfo.shouldUpdateBackgroundImageUrl(newInfo.backgroundImageUrl)) {
            if (newInfo.userId != 0) {
                oldInfo.userId = newInfo.userId;
            }
            if (!StringUtils.isEmpty(newInfo.userName)) {
                oldInfo.userName = newInfo.userName;
            }
            if (!StringUtils.isEmpty(newInfo.userName)) {
                oldInfo.userName = newInfo.userName;
            }
            if (!StringUtils.isEmpty(newInfo.avatar) && oldInfo.shouldUpdateAvatar(newInfo.avatar)) {
                oldInfo.setAvatar(newInfo.avatar);
            }
            // phoneNumber is copied with no check, so a null or empty value from newInfo
            // overwrites the stored number.
            oldInfo.phoneNumber = newInfo.phoneNumber;
            if (!StringUtils.isEmpty(newInfo.email)) {
                oldInfo.email = newInfo.email;
            }
            if (newInfo.sex != null) {
                oldInfo.sex = newInfo.sex;
            }
            if (!StringUtils.isEmpty(newInfo.area)) {
                oldInfo.area = newInfo.area;
            }
            if (!StringUtils.isEmpty(newInfo.birthday)) {
                oldInfo.birthday = newInfo.birthday;
            }
            if (newInfo.emotionStatus != null) {
                oldInfo.emotionStatus = newInfo.emotionStatus;
            }
            if (!StringUtils.isEmpty(newInfo.personalProfile)) {
                oldInfo.personalProfile = newInfo.personalProfile;
            }
            if (!StringUtils.isEmpty(newInfo.backgroundImageUrl) && oldInfo.shouldUpdateBackgroundImageUrl(newInfo.backgroundImageUrl)) {
                oldInfo.setBackgroundImageUrl(newInfo.backgroundImageUrl);
            }
            if (!StringUtils.isEmpty(newInfo.level)) {
                oldInfo.level = newInfo.level;
            }
            if (!StringUtils.isEmpty(newInfo.honorLevel)) {
                oldInfo.honorLevel = newInfo.honorLevel;
            }
            if (!StringUtils.isEmpty(newInfo.accomPoints)) {
                oldInfo.accomPoints = newInfo.accomPoints;
            }
            if (newInfo.followedCount != null) {
                oldInfo.followedCount = newInfo.followedCount;
            }
            if (newInfo.fansCount != null) {
                oldInfo.fansCount = newInfo.fansCount;
            }
            if (newInfo.likeCount != null) {
                oldInfo.likeCount = newInfo.likeCount;
            }
            if (newInfo.publicOpusCount != null) {
                oldInfo.publicOpusCount = newInfo.publicOpusCount;
            }
            if (newInfo.privateOpusCount != null) {
                oldInfo.privateOpusCount = newInfo.privateOpusCount;
            }
            if (newInfo.likeOpusCount != null) {
                oldInfo.likeOpusCount = newInfo.likeOpusCount;
            }
            if (newInfo.fastSongCount != null) {
                oldInfo.fastSongCount = newInfo.fastSongCount;
            }
        }
    }

    public static UserInfo getUserInfo() {
        if (cacheUserInfo == null) {
            cacheUserInfo = sDataBank.get("login_user_info", null);
        }
        return cacheUserInfo;
    }

    /**
     * Returns false when no user info is stored or cached.
     */
    public static boolean isMine(long userId) {
        return getUserInfo() != null && getUserInfo().userId == userId;
    }

    public static String getUserLoginTime() {
        return sDataBank.get("login_time", "");
    }

    public static long getUserLoginTimeMs() {
        return sDataBank.get("login_time_ms", 0L);
    }

    /**
     * A missing token counts as expired.
     */
    public static boolean hasUserAccessTokenExpire() {
        ServerToken serverToken = getUserToken();
        return serverToken != null ? serverToken.hasAccessTokenExpired() : true;
    }

    /**
     * True within 5000 ms of accessTokenTimeStamp. For example, a stamp of 10000 and now at 13000
     * gives 3000, which is under 5000, so true. After invalidateUserToken the stamp is 0, so this
     * is false.
     */
    public static boolean hasUserAccessTokenRefreshedJustNow() {
        ServerToken serverToken = getUserToken();
        return serverToken != null && System.currentTimeMillis() - serverToken.accessTokenTimeStamp < 5000;
    }

    /**
     * Same 5000 ms window as the user check, but measured on the device token read fresh from the
     * store.
     */
    public static boolean hasDeviceAccessTokenRefreshedJustNow() {
        ServerToken serverToken = getDeviceToken();
        return serverToken != null && System.currentTimeMillis() - serverToken.accessTokenTimeStamp < 5000;
    }

    /**
     * A missing token counts as expired, so hasUserPermission is false before any token is stored.
     */
    public static boolean hasUserRefreshTokenExpire() {
        ServerToken serverToken = getUserToken();
        return serverToken != null ? serverToken.hasRefreshTokenExpired() : true;
    }
}

package com.elveza.dd.profile;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.user.AccountSafeActivity;
import com.elveza.dd.ui.activity.user.EditUserInfoActivity;
import com.elveza.dd.ui.activity.user.SetPasswordActivity;
import com.elveza.dd.ui.activity.user.SettingActivity;
import com.elveza.dd.ui.activity.user.SuggestActivity;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void anEditedNameAndRegionAreSavedAndShownOnTheProfile() throws Exception {
        Phone phone = ProfileScreen.openMine("13800000001");
        phone.step("tap user_info_layout");
        assertTrue(phone.foreground() instanceof EditUserInfoActivity);

        phone.step("type userinfo_et_name 新阿唱");
        phone.step("tap userinfo_tv_location");
        phone.step("tap confirm");
        assertEquals("北京北京", ProfileScreen.text(phone, "userinfo_tv_location"));
        phone.step("tap btn_save");

        assertEquals("修改成功", phone.toast());
        assertTrue(phone.foreground() instanceof HomeActivity);
        assertEquals("新阿唱", ProfileScreen.text(phone, "tv_name"));
        assertEquals("新阿唱", LoginPref.getUserInfo().userName);
    }


    @Test
    public void anAvatarFromTheGalleryIsUploadedAndSaved() throws Exception {
        File face = new File("target/phone/face.png");
        face.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(face)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("dd.media", face.getAbsolutePath());
        try {
            Phone phone = ProfileScreen.openMine("13800000001");
            phone.step("tap user_info_layout");
            phone.step("tap userinfo_img_headpic");
            phone.step("tap btn_photo");
            // the crop screen over the picked picture
            phone.step("tap 确定");
            phone.step("tap btn_save");

            assertEquals("修改成功", phone.toast());
            // the cropped picture as uploaded (the seed's avatar is a png)
            assertTrue(LoginPref.getUserInfo().avatar, LoginPref.getUserInfo().avatar.endsWith(".jpg"));
        } finally {
            System.clearProperty("dd.media");
        }
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Phone phone = ProfileScreen.openSettings("13800000001");
        phone.step("tap feedback");
        assertTrue(phone.foreground() instanceof SuggestActivity);

        phone.step("type edit_text 希望多些伴奏");
        phone.step("type contact_way 13800000001");
        phone.step("tap 发送");

        assertEquals("反馈成功", phone.toast());
        assertTrue(phone.foreground() instanceof SettingActivity);
    }

    @Test
    public void checkingForAnUpdateWhenCurrentSaysSo() throws Exception {
        Phone phone = ProfileScreen.openSettings("13800000001");

        phone.step("tap check_update");

        assertEquals("您已经是最新版本了！", phone.toast());
    }
}

package com.elveza.dd.profile;

import com.elveza.dd.host.Phone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @BeforeClass
    public static void newerVersion() {
        // the seed with version 2 (1.1.0) and its APK file
        System.setProperty("dd.seed", "src/test/resources/profile/seed-update.json");
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadIsCheckedBeforeInstalling() throws Exception {
        Phone phone = ProfileScreen.openSettings("13800000001");

        phone.step("tap check_update");
        assertTrue(phone.screen().contains("新版本"));
        phone.step("tap 更新");
        if (phone.screen().contains("当前为非WIFI环境")) {
            phone.step("tap 确定");
        }

        // the stand-in's file is no APK signed like the app, so the installer is not started
        assertEquals("下载失败", phone.toast());
    }
}

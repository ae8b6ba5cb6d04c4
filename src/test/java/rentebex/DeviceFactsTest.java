package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

import rentebex.core.KengSDK;

/** 27 设备与应用信息：刘海屏、SDK 版本、应用版本号（清单）、V3 支持（meta-data）、测试设备（标记文件） */
public class DeviceFactsTest extends KengHarness {

    @Test
    public void factsFromDeviceManifestAndMetaData() throws IOException {
        startGame();
        KengSDK sdk = KengSDK.getInstance();
        assertFalse("没有刘海的屏幕", sdk.isNotch());
        assertEquals("1.7.0", KengSDK.getVersion());
        assertEquals(170, sdk.getAppVersion());

        assertFalse("没有 KENG_V3_APPKEY 时不支持 V3", sdk.isV3Support());
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("KENG_V3_APPKEY", "v3demokey");
        assertTrue(sdk.isV3Support());

        assertFalse(sdk.isPhoneDebug());
        File marker = new File(Environment.getExternalStorageDirectory(), "android.rentebex.debug.test");
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        try {
            KengSDK.initAppliction(); // 应用启动时检查标记文件
            assertTrue(KengSDK.getInstance().isPhoneDebug());
        } finally {
            marker.delete();
        }
    }
}

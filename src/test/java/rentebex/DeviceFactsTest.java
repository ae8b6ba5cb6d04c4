/*
 * After startGame, checks device and app facts the SDK reports: no notch on the emulated screen,
 * version "1.7.0" and app version 170, V3 support that turns on only once KENG_V3_APPKEY meta-data
 * is set, and no test-device status without the marker file.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rentebex.core.KengSDK;

/** 27 设备与应用信息：刘海屏、SDK 版本、应用版本号（清单）、V3 支持（meta-data）、测试设备 */
public class DeviceFactsTest extends KengHarness {

    @Test
    public void factsFromDeviceManifestAndMetaData() {
        startGame();
        KengSDK sdk = KengSDK.getInstance();
        assertFalse("没有刘海的屏幕", sdk.isNotch());
        assertEquals("1.7.0", KengSDK.getVersion());
        assertEquals(170, sdk.getAppVersion());

        assertFalse("没有 KENG_V3_APPKEY 时不支持 V3", sdk.isV3Support());
        // isV3Support is asked again after the meta-data is set, so the second call sees the new
        // key.
        setMetaData("KENG_V3_APPKEY", "v3demokey");
        assertTrue(sdk.isV3Support());
        assertFalse("没有标记文件时不是测试设备（有标记文件时见 DebugPanelTest）", sdk.isPhoneDebug());
    }
}

package com.huawei.cv81.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.utils.encryption.DES_3Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen stores the host's locale and country 3DES-encrypted; the rest of the plug-in
 * must read the plain values back through BaseUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class DesPreferenceTest {

    @Test
    public void storedLocaleAndCountryReadBackDecrypted() {
        Context context = ApplicationProvider.getApplicationContext();
        String stored = DES_3Utils.get3DesString("zh_CN");
        SharedPreferencesUtils.putString(context, "local_language1", stored);
        SharedPreferencesUtils.putString(context, "countryCode", DES_3Utils.get3DesString("CN"));

        assertNotEquals("zh_CN", stored);
        assertEquals("zh_CN", BaseUtil.getLocaleLanguage(context));
        assertEquals("CN", BaseUtil.getCountryCode(context));
    }
}

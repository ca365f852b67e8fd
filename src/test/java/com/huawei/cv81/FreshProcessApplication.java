package com.huawei.cv81;

import com.huawei.cv81.application.MyApplication;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The app's Application in tests (robolectric.properties): every test starts as a new process of
 * the app would, without the singletons that an earlier test in the same class loader left behind
 * (they hold that test's Application, database and listeners), and with an EventBus that no screen
 * of an earlier test is still subscribed to.
 */
public class FreshProcessApplication extends MyApplication {
    private static final String[] SINGLETONS = {
        "cn.norvavio.moffice.work.exportpdf.ExportPdfLoader",
        "com.huawei.cv81.helper.ConvertPdfHelper",
        "com.huawei.cv81.helper.DialogHelper",
        "com.huawei.cv81.helper.SettingHelper",
        "com.huawei.cv81.manager.CloudPrinterServiceManager",
        "com.huawei.cv81.manager.HaInterReportManager",
        "com.huawei.cv81.manager.HaInterfaceReport",
        "com.huawei.cv81.manager.HostRemoteManager",
        "com.huawei.cv81.manager.HwPrintJobManager",
        "com.huawei.cv81.manager.PrinterServiceManager",
        "com.huawei.cv81.manager.PrivacyStatementManager",
        "com.huawei.cv81.utils.HalfScreenUtils",
        "com.huawei.cv81.utils.OkHttpUtils",
        "com.huawei.cv81.utils.SQLiteUtils",
        "com.huawei.cv81.utils.ScanProgressInstance",
        "com.huawei.cv81.utils.SharedPreferencesUtils",
        "com.huawei.cv81.view.webedit.AssetsWebViewManager",
    };

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName(name, false, getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
            eventBus.setAccessible(true);
            eventBus.set(null, null);
            Field activities = MyApplication.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

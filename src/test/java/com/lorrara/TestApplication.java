package com.lorrara;

import com.lorrara.controller.CommonController;
import com.lorrara.controller.ControllerManager;
import com.lorrara.controller.OnlineGame;
import com.lorrara.controller.PermissionController;

import java.lang.reflect.Field;

/**
 * OnlineGame for tests: Robolectric makes a new Application for each test in the same class
 * loader, so the process-wide singletons are cleared before OnlineGame creates them again. The
 * stand-in API server is started before the app can send its first request.
 */
public class TestApplication extends OnlineGame {

    @Override
    public void onCreate() {
        clear(ControllerManager.class, "controllerManager");
        clear(CommonController.class, "commonController");
        clear(PermissionController.class, "permissionController");
        StubServer.start();
        super.onCreate();
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

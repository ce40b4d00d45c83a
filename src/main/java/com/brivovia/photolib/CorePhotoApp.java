/*
 * Subclass of DeviceUtil whose onCreate override only calls the inherited onCreate.
 */
package com.brivovia.photolib;

import app.editor.DeviceUtil;

public class CorePhotoApp extends DeviceUtil {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

/*
 * Empty subclass; all of its behavior comes from SplashBaseActivity.
 */
package com.brivovia.photolib;

import app.editor.SplashBaseActivity;

public class SplashScreen extends SplashBaseActivity {
}

/*
 * An activity that adds nothing to the behavior it inherits from SimpleActivity.
 */
package com.brivovia.photolib;

import app.editor.SimpleActivity;

public class AboutActivity extends SimpleActivity {

}

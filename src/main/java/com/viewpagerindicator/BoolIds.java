/*
 * Holds integer ids of boolean resources as public static fields.
 */
package com.viewpagerindicator;

/**
 * All fields but one are compile-time constants and get inlined into callers.
 */
public final class BoolIds
{
  public static final int default_circle_indicator_centered = 2131034115;
  public static final int default_circle_indicator_snap = 2131034116;
  /**
   * A blank final: Java requires the static block to assign it exactly once.
   */
  public static final int default_line_indicator_centered;
  public static final int default_title_indicator_selected_bold = 2131034118;
  public static final int default_underline_indicator_fades = 2131034119;
  public static final int abc_allow_stacked_button_bar = 2131034113;
  public static final int abc_action_bar_embed_tabs = 2131034112;
  public static final int abc_config_actionMenuItemAllCaps = 2131034114;

  static {
    // Set in the static block, so this field is read at runtime, not inlined.
    default_line_indicator_centered = 2131034117;
  }
}

/*
 * Callback that ToggleSwitch invokes with the negation of its internal checked field.
 */
package com.pelnemex.browser.ui;

public abstract interface OnCheckedChangeListener
{
  public abstract void onCheckedChanged(boolean checked);
}

/*
 * Single-method callback that reports a boolean hover state to its implementer.
 */
package com.pelnemex.browser.ui;

public abstract interface OnStateChangeListener
{
  public abstract void onStateChanged(boolean isHover);
}

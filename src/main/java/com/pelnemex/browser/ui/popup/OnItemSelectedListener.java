/*
 * Callback that receives the zero-based position of the row picked in a ListPopup.
 */
package com.pelnemex.browser.ui.popup;

public abstract interface OnItemSelectedListener
{
  public abstract void onItemSelected(int position);
}

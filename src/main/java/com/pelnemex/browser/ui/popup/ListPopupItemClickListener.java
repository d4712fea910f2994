/*
 * Row-click handler: it refreshes the adapter, closes the popup, then passes the clicked position
 * to the owner's listener when one is set.
 */
package com.pelnemex.browser.ui.popup;

import android.view.View;
import android.widget.AdapterView;

class ListPopupItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ListPopup owner;

  ListPopupItemClickListener(ListPopup owner)
  {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.owner.adapter.notifyDataSetChanged();
    this.owner.popup.dismiss();
    if (this.owner.listener != null)
      this.owner.listener.onItemSelected(position);
  }
}

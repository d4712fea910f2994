/*
 * Focusable popup whose content is a CenterContainer, with its width taken from
 * StringUtils.getScreenWidth and full height, shown centered over a parent view; callers add views
 * into the container's inner centered layout.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util.StringUtils;

public class CenterPopupWindow extends PopupWindow
{
  public CenterContainer container;
  private Context context;
  
  public CenterPopupWindow(Context context)
  {
    super(context);
    this.context = context;
    initPopup();
  }
  
  private void initPopup()
  {
    this.container = new CenterContainer(this.context);
    setWidth(StringUtils.getScreenWidth(this.context));
    // -1 is the value of the MATCH_PARENT constant.
    setHeight(-1);
    setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.join_button));
    setFocusable(true);
    setContentView(this.container);
    update();
  }
  
  /**
   * Returns the inner layout rather than the container given to setContentView, so callers reach
   * the layout that holds the added views.
   */
  @Override
  public View getContentView()
  {
    return this.container.innerLayout;
  }
  
  public void showAtCenter(View parent)
  {
    showAtLocation(parent, Gravity.CENTER, 0, 0);
    update();
  }
  
  public void addViewWithGravity(View view, int gravity)
  {
    // The gravity applies to the whole inner layout, so it moves every child already added, not
    // only this one.
    this.container.innerLayout.setGravity(gravity);
    this.container.addChildView(view);
  }
}

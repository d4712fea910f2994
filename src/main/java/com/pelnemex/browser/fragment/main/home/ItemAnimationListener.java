/*
 * Listens to the animations that shift grid items during a drag. When one starts, it moves the
 * dragged item in the adapter to the animated slot and hides it. When the animation whose toString
 * matches movingAnimationTag ends, it refreshes the grid and clears isMoving, which stays true in
 * between.
 */
package com.pelnemex.browser.fragment.main.home;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.pelnemex.browser.adapter.AppShortcutGridAdapter;
import com.pelnemex.browser.browerdb.model.MainAppItem;

class ItemAnimationListener implements Animation.AnimationListener {
    final AppFragment fragment;
    final int position;

    ItemAnimationListener(AppFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 移动动画开始执行
        fragment.isMoving = true;
        AppShortcutGridAdapter gridAdapter = (AppShortcutGridAdapter)fragment.appGridView.getAdapter();

        if (fragment.dragPosition <= gridAdapter.getCount() && fragment.dragPosition >= 0) {
            MainAppItem dragItem = gridAdapter.getAppAt(fragment.dragPosition);

            gridAdapter.removeItem(dragItem);
            // position is relative to the first visible item; e.g. with firstVisible 8 and
            // position 3, the item moves to adapter index 11, which becomes dragPosition, and
            // child 11 - 8 = 3 is hidden.
            gridAdapter.insertItem(dragItem, position + fragment.appGridView.getFirstVisiblePosition());
            fragment.dragPosition = position + fragment.appGridView.getFirstVisiblePosition();

            View view = fragment.appGridView.getChildAt(fragment.dragPosition - fragment.appGridView.getFirstVisiblePosition());

            // 隐藏移动到新位置的拖动项
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
                fragment.dragSourceView = view;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // 动画重复事件，这里不需要处理
    }

    /**
     * Only the animation matching the tag does the refresh; the end of any other animation leaves
     * the grid and isMoving untouched.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // 移动动画执行完成
        if (animation.toString().equalsIgnoreCase(fragment.movingAnimationTag)) {
            Log.i("AppFragment", "动画结束，开始处理数据");

            // 通知适配器数据已经改变，更新数据
            fragment.appAdapter.notifyDataSetChanged();

            fragment.resetItemViews();

            // 保证拖动的View为隐藏
            View view = fragment.appGridView.getChildAt(fragment.dragPosition - fragment.appGridView.getFirstVisiblePosition());

            // Hidden again after the refresh and reset, so the dragged item's slot stays empty
            // under the floating view.
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }

            fragment.isMoving = false;
        }
    }
}

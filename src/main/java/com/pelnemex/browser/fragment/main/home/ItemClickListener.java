/*
 * Handles taps on the home grid in three ways, chosen by the tapped entry in AppDataManager's
 * refreshed list. Index 2 starts a press-and-preview sequence. An icon-less entry titled with the
 * bookmark dialog string opens the home menu. Anything else is processed as a URL and sent through
 * eventListener with code 4102.
 */
package com.pelnemex.browser.fragment.main.home;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.util.StringUtils;

// 实现Item点击的监听
class ItemClickListener implements AdapterView.OnItemClickListener {
    final AppFragment fragment; // 外部类AppFragment的引用

    ItemClickListener(AppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        Log.i("AppFragment", "gridview onitemclick");

        // position indexes the refreshed list directly, so that list must be in the same order as
        // the grid's adapter.
        final int index = AppDataManager.getInstance().getRefreshedList().get(position).getIndex();

        if (index == 2) {
            Log.e("AppFragment", "gridview id " + AppDataManager.getInstance().getRefreshedList().get(position).getId());
            fragment.eventListener.onResult(4113, false);
            // Pressed here and cleared by RemoveViewTask, which also sends 4113 and 4098 with
            // true; DelayedItemClickTask, posted below, sends 4098 with false and shows the drop
            // preview.
            view.findViewById(R.id.item_foreground_image).setPressed(true); // 设置视图为按下状态
            fragment.appAdapter.notifyDataSetChanged(); // 通知适配器数据已更改

            // 延迟100毫秒执行后续操作
            fragment.handler.postDelayed(new DelayedItemClickTask(this, position, view), 100);
        } else if (AppDataManager.getInstance().getRefreshedList().get(position).getIcon().equals("")
                && AppDataManager.getInstance().getRefreshedList().get(position).getTitle().equals(fragment.getResources().getString(R.string.bookmark_diglog_title))) {
            // 处理添加快捷方式的点击事件
            fragment.showHomeMenu(view); // 显示主页菜单
        } else {
            // 处理常规的Item点击事件
            Log.e("AppFragment", fragment.getItemUrl(position));
            String url = fragment.getItemUrl(position); // 获取URL
            url = StringUtils.processUrl(fragment.getContext(), url, 0); // 处理URL
            fragment.eventListener.onResult(4102, url); // 处理点击事件
        }
    }
}

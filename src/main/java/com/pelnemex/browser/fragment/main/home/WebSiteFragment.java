/*
 * Builds the website tab of the home page with one section per category from the data manager,
 * each holding a title and a grid of that category's sites. Sections are inflated and added in
 * list order when the view is created. Each grid's adapter receives a WebSiteCallback bound to
 * this fragment, and listener is set separately through setListener.
 */
package com.pelnemex.browser.fragment.main.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.adapter.CategoryListAdapter;
import com.pelnemex.browser.model.CropInfo;

import java.util.List;

public class WebSiteFragment extends Fragment {
    View rootView;
    ResultCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_page_website, null);
        populateCategories(inflater);
        return rootView;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void populateCategories(LayoutInflater inflater) {
        // 首先取出分类的websitelist 再填充初内容。

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.websitelist);//页面添加view的位置

        List list = AppDataManager.getInstance().getAppList();

        // A null or empty list adds no sections.
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_website_childlist, null);
                TextView textView = (TextView) view.findViewById(R.id.groupitem_title);//显示分组title
                textView.setText(((CropInfo) list.get(i)).getTitle());
                GridView gridView = (GridView) view.findViewById(R.id.sub_gridview);//分组里面的gv
                // A category without items keeps its title, but its grid gets no adapter and so
                // shows nothing.
                if (list.get(i) != null && ((CropInfo) list.get(i)).getItems() != null && ((CropInfo) list.get(i)).getItems().size() > 0) {
                    CategoryListAdapter adapter = new CategoryListAdapter(new WebSiteCallback(this), getActivity(), ((CropInfo) list.get(i)).getItems());
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//没有点击效果
                    gridView.setAdapter(adapter);
                }
                layout.addView(view);
            }
        }
    }
}

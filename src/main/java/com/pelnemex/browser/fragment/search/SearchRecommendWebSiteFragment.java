/*
 * Shows the recommended sites as one titled grid per category from AppDataManager. onCreateView
 * inflates a fresh fragment_main_top_new layout, hides two of its views, and appends a
 * category_item row for each CropInfo. Each filled grid gets a CategoryListAdapter whose taps go
 * through RecommendItemListener to the listener set with setListener. Because the layout and its
 * rows are rebuilt on every onCreateView, categories are never added twice to the same root.
 */
package com.pelnemex.browser.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.adapter.CategoryListAdapter;
import com.pelnemex.browser.model.CropInfo;
import com.pelnemex.browser.ui.searchmodelview.SearchCallback;

import java.util.List;

public class SearchRecommendWebSiteFragment extends Fragment {
    ViewGroup rootView;
    Context context;
    SearchCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("SearchRecommendWebSiteFragment", "onCreateView");
        initView(inflater);
        return rootView;
    }

    /**
     * context is captured here, before loadCategories uses it to inflate the rows.
     */
    private void initView(LayoutInflater inflater) {
        context = getContext();
        // Inflating with a null parent means the layout params declared on the XML root are not
        // applied.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_top_new, null);
        rootView.findViewById(R.id.search_more_setting).setVisibility(View.GONE);
        rootView.findViewById(R.id.search_history_title).setVisibility(View.GONE);
        loadCategories();
    }

    /**
     * Set this before the fragment is shown, because RecommendItemListener calls the listener
     * without checking it.
     */
    public void setListener(SearchCallback listener) {
        this.listener = listener;
    }

    private void loadCategories(){
        LinearLayout cataLayout = (LinearLayout) rootView.findViewById(R.id.main_category_list);
        List<CropInfo> categories = AppDataManager.getInstance().getAppList();
        // With no categories, the view is returned with an empty category list.
        if(categories == null || categories.size() <= 0){
            return;
        }
        for(int i = 0; i < categories.size(); i++){
            ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.category_item, null);
            ((TextView)item.findViewById(R.id.category_name)).setText(categories.get(i).getTitle());
            GridView grid = (GridView) item.findViewById(R.id.category_gridview);
            // A category whose item list is null or empty still gets its title row, only with no
            // adapter on its grid.
            if(categories.get(i) != null && categories.get(i).getItems() != null && categories.get(i).getItems().size() > 0) {
                CategoryListAdapter adapter = new CategoryListAdapter(new RecommendItemListener(this), context, categories.get(i).getItems());
                grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                grid.setAdapter(adapter);
            }
            cataLayout.addView(item);
        }
    }
}

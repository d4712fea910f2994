/*
 * Shows the fragment_web_fail layout with two buttons. Refresh reports code 6 with an empty string
 * to the ResultCallback given by setListener, and settings opens the system Settings screen.
 */
package com.pelnemex.browser.fragment.main.web;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.util.AppLogger;

public class WebFailFragment extends Fragment implements View.OnClickListener{

    /**
     * Null until setListener is called; refresh taps are ignored while it is null.
     */
    ResultCallback listener;

    /**
     * Inflates with a null root, so the layout root's layout_ attributes are not applied against a
     * parent, and routes both buttons to onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 初始化布局控件
        View webFailLL = inflater.inflate(R.layout.fragment_web_fail, null);
        Button refresh = (Button) webFailLL.findViewById(R.id.btn_refresh);
        refresh.setOnClickListener(this);
        Button setting = (Button) webFailLL.findViewById(R.id.btn_setting);
        setting.setOnClickListener(this);
        return webFailLL;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                if (listener != null) {
                    listener.onResult(6, "");
                }
                break;
            case R.id.btn_setting:
                // Starting the activity can fail when nothing handles ACTION_SETTINGS; the error
                // is then logged and a toast is shown instead of crashing.
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    AppLogger.error("跳转失败 找不到设置界面");
                    Toast.makeText(getActivity(), R.string.toast_no_setting, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

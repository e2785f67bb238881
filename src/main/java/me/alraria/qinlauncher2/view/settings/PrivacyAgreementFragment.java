/*
 * Displays a privacy agreement page bundled in the app's assets inside a WebView. onCreateView
 * inflates the layout and finds the WebView; onResume reapplies the theme colors and loads the
 * page, so the page reloads each time the fragment resumes.
 */
package me.alraria.qinlauncher2.view.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.util.ThemeUtil;

/**
 * 隐私协议,从assets里加载html文件显示.
 */
public class PrivacyAgreementFragment extends Fragment {
    private View root;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_privacy_agreement, container, false);
        initWebView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
        // onCreateView runs before onResume, so webView has already been found by the time this is
        // called.
        loadWebView();
    }

    private void initWebView() {
        webView = root.findViewById(R.id.fpa_webview);
    }

    private void loadWebView() {
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl("file:///android_asset/privacy_agreement.html");
    }
}

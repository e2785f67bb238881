/*
 * Shows the user agreement from a bundled HTML asset in a WebView. The view is found when the
 * layout is created, and the page is loaded on every resume after the theme and status-bar colours
 * are applied.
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

public class UsersAgreementFragment extends Fragment {
    private View root;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_users_agreement, container, false);
        initWebView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
        // Loading on each resume means returning to this screen reloads the page from the top.
        loadWebView();
    }

    private void initWebView() {
        webView = root.findViewById(R.id.fua_webview);
    }

    private void loadWebView() {
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl("file:///android_asset/users_agreement.html");
    }
}

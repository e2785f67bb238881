/*
 * Receives a pin-shortcut request carried by the launching intent and asks the user in a dialog
 * whether to keep it. On confirmation it stores a Shortcut record through ShortcutDao at the end
 * of the current order, accepts the request and closes. init runs from onCreate after the layout
 * is set. getPinItemRequest extracts the request, and setupShortcut is reached only from the
 * dialog's confirm button.
 */
package me.alraria.qinlauncher2.view.shortcut;

import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.UUID;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.dao.ShortcutDao;
import me.alraria.qinlauncher2.model.Shortcut;
import me.alraria.qinlauncher2.util.ThemeUtil;

public class AddShortcutActivity extends AppCompatActivity {

    /**
     * Held as a field so that setupShortcut, which runs later from the dialog callback, can still
     * call accept() on the same request.
     */
    private LauncherApps.PinItemRequest pinItemRequest;

    private ShortcutDao shortcutDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.initScreenOrientation(this);
        setContentView(R.layout.activity_add_shortcut);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
    }

    private void init() {

        shortcutDao = new ShortcutDao();

        // Without a request there is nothing to save, so the activity closes at once instead of
        // showing an empty screen.
        pinItemRequest = getPinItemRequest(getIntent());
        if (pinItemRequest == null) {
            Logger.d("PinItemRequest is null !");
            this.finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pinItemRequest.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT) {
            ShortcutInfo pinShortcutInfo = pinItemRequest.getShortcutInfo();
            // The negative button carries the confirm label and saves the shortcut. The positive
            // button only closes the activity.
            new AlertDialog.Builder(this)
                    .setTitle("保存快捷方式")
                    .setMessage("是否保存快捷方式: " + pinShortcutInfo.getShortLabel() + " 到捷径中么?")
                    .setNegativeButton("是", (dialog, which) -> {
                        setupShortcut(pinShortcutInfo);
                        dialog.dismiss();
                    })
                    .setPositiveButton("关闭", (dialog, which) -> {
                        dialog.dismiss();
                        this.finish();
                    }).create().show();
        }
    }

    /**
     * Returns null below API 26, when the extra is absent, or when reading or casting it throws;
     * the exception is only logged.
     */
    private LauncherApps.PinItemRequest getPinItemRequest(Intent intent) {
        LauncherApps.PinItemRequest item = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Parcelable parcelable = intent.getParcelableExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST);
                if (parcelable != null) {
                    item = (LauncherApps.PinItemRequest) parcelable;
                }
            }
        } catch (Exception e) {
            Logger.d(e);
        }
        return item;
    }

    private void setupShortcut(ShortcutInfo shortcutInfo) {
        List<Shortcut> shortcutList = shortcutDao.findAllShortcut();
        // The new shortcut is appended after the existing ones: with 3 stored shortcuts it gets
        // sorting 3, and with a null or empty list it gets 0.
        int sort = 0;
        if (shortcutList != null && shortcutList.size() != 0) {
            sort = shortcutList.size();
        }

        String label;
        // The long label is preferred when it is present and non-empty; otherwise the short label
        // is stored as the display label.
        if (shortcutInfo.getLongLabel() != null && !shortcutInfo.getLongLabel().toString().equals("")) {
            label = shortcutInfo.getLongLabel().toString();
        } else {
            label = shortcutInfo.getShortLabel().toString();
        }

        // The id is a random UUID with its dashes stripped, giving 32 hex characters. sid keeps
        // the platform's shortcut id so the shortcut can be looked up again by package.
        Shortcut shortcut = Shortcut.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-", ""))
                .sid(shortcutInfo.getId())
                .packageName(shortcutInfo.getPackage())
                .shortLabel(label)
                .sorting(sort)
                .build();

        shortcutDao.saveShortcut(shortcut);

        // accept() runs only after the record has been saved, and its boolean result is just
        // logged.
        Logger.d("保存快捷方式: " + this.pinItemRequest.accept());

        this.finish();
    }
}

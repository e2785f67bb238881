/*
 * Home-screen fragment that shows either a simple clock desktop or a paged standard desktop, plus
 * a five-slot dock, two on-screen function keys and, until accepted, a user-agreement dialog.
 * onCreateView only looks up views through the init methods, while onResume re-reads shared
 * preferences and fills those views through the load methods. The drawing itself is handed to the
 * SimpleDesktop, StandardDesktop, Dock and FunctionKey singletons, which receive this fragment so
 * they can call back into it, as FunctionKey does through standardDesktopTurning. onAttach
 * registers a result handler that opens a bound widget's configuration screen, and onCreate and
 * onDestroy create and close the text-to-speech helper passed to the dock.
 */
package me.alraria.qinlauncher2.view.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.orhanobut.logger.Logger;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.util.TextToSpeechUtil;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.view.AgreementActivity;
import me.alraria.qinlauncher2.viewmodel.launcher.StandardDesktopViewModel;

public class LauncherFragment extends Fragment {
    private AlertDialog alertDialog;
    private View root;
    private LinearLayoutCompat llDesktop;
    private LinearLayoutCompat llSimpleDesktop;
    private TextClock timeClock;
    private TextClock dateClock;
    private LinearLayoutCompat llStandardDesktop;
    private LinearLayoutCompat llStandardDesktopPage;
    private TextToSpeechUtil textToSpeechUtil;
    /**
     * The current page handed to StandardDesktop.nextPage; it starts at 0, is public, and nothing
     * in this class changes it.
     */
    public int lastPageNumber = 0;

    private ConstraintLayout llFunctionKey;
    private AppCompatTextView tvLeftVirtualFunctionKey;
    private AppCompatTextView tvRightVirtualFunctionKey;

    private LinearLayoutCompat llCounter;
    private CardView cvStandardDesktopCounter;
    private CardView cvStandardDesktopEdit;
    private LinearLayoutCompat llCounter2;
    private CardView cvStandardDesktopCounter2;
    private CardView cvStandardDesktopEdit2;
    private LinearLayoutCompat llCounter3;
    private CardView cvStandardDesktopCounter3;
    private CardView cvStandardDesktopEdit3;

    private StandardDesktopViewModel standardDesktopViewModel;

    private AppWidgetManager appWidgetManager;

    /**
     * Public, so the widget-adding flow can be launched from outside this class; its result is
     * handled by the callback registered in onAttach.
     */
    public ActivityResultLauncher<Intent> addWidgetLauncher;

    /**
     * Desktop type last read from preferences: "0" is the simple desktop, "1" the standard
     * desktop.
     */
    private String desktopType = "0";

    private LinearLayoutCompat llDock;
    private CardView cvDock;
    private LinearLayoutCompat llDock1;
    private LinearLayoutCompat llDock2;
    private LinearLayoutCompat llDock3;
    private LinearLayoutCompat llDock4;
    private LinearLayoutCompat llDock5;
    private LinearLayoutCompat llDockIcon1;
    private LinearLayoutCompat llDockIcon2;
    private LinearLayoutCompat llDockIcon3;
    private LinearLayoutCompat llDockIcon4;
    private LinearLayoutCompat llDockIcon5;
    private AppCompatImageView imgDock1;
    private AppCompatImageView imgDock2;
    private AppCompatImageView imgDock3;
    private AppCompatImageView imgDock4;
    private AppCompatImageView imgDock5;

    public LauncherFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Provider scoped to this fragment, so the ViewModel lives as long as the fragment and
        // survives configuration changes.
        standardDesktopViewModel = new ViewModelProvider(this).get(StandardDesktopViewModel.class);

        appWidgetManager = AppWidgetManager.getInstance(getContext());

        // Registering during attach keeps it ahead of the lifecycle point after which AndroidX
        // refuses result registrations. On RESULT_OK with a widget id whose provider info is
        // found, the handler sends ACTION_APPWIDGET_CONFIGURE with that id to the provider's
        // configure activity; the other result codes are only logged.
        addWidgetLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    Intent data = result.getData();

                    if (data != null) {
                        // The invalid widget id is also the default when the extra is missing, so
                        // such a result is ignored.
                        int id = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                        if (id != AppWidgetManager.INVALID_APPWIDGET_ID) {
                            // Returns null when the id is bound to no provider, which is logged as
                            // "null".
                            AppWidgetProviderInfo appWidget = appWidgetManager.getAppWidgetInfo(id);
                            if (appWidget != null) {
                                Logger.d(appWidget);

                                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                                intent.setComponent(appWidget.configure);
                                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                                // Only a widget that names a configuration screen has one to open.
                                if (appWidget.configure != null) {
                                    startActivity(intent);
                                }
                            } else {
                                Logger.d("null");
                            }
                        }
                    }

                    break;
                }
                case Activity.RESULT_FIRST_USER: {
                    Logger.d("RESULT_FIRST_USER");
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    Logger.d("RESULT_CANCELED");
                    break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textToSpeechUtil = new TextToSpeechUtil(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_launcher, container, false);
        // The lookups must run before onResume's load steps, which use these fields; onCreateView
        // always precedes onResume in the fragment lifecycle.
        initDesktop();
        initDock();
        initVirtualFunctionKey();
        // Only builds the agreement dialog; loadAgreement in onResume shows it.
        initAgreement();
        return root;
    }


    @Override
    public void onResume() {
        // The load steps run on every resume, so preferences changed while the fragment was paused
        // take effect when it comes back.
        super.onResume();
        // 初始化主题
        ThemeUtil.initTheme();
        // 加载桌面
        loadDesktop();

        // 加载底部Dock
        loadDock();

        // 加载虚拟功能按键
        loadVirtualFunctionKey();
        // 协议及隐私政策
        loadAgreement();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Closes the text-to-speech helper created in onCreate, pairing the two lifecycle ends.
        super.onDestroy();
        // TTS
        textToSpeechUtil.closeTextToSpeech();
    }

    /**
     * Each counter position has its own container, counter card and edit card; loadDesktop decides
     * which container is visible and which cards StandardDesktop gets.
     */
    private void initDesktop() {
        llDesktop = root.findViewById(R.id.launcher_desktop);
        llSimpleDesktop = root.findViewById(R.id.launcher_simple_desktop);
        timeClock = root.findViewById(R.id.launcher_tc_time);
        dateClock = root.findViewById(R.id.launcher_tc_date);
        llStandardDesktop = root.findViewById(R.id.launcher_standard_desktop);
        llStandardDesktopPage = root.findViewById(R.id.launcher_standard_desktop_page);

        // 第一个计数器单位位置
        llCounter = root.findViewById(R.id.launcher_counter);
        cvStandardDesktopCounter = root.findViewById(R.id.launcher_standard_desktop_counter);
        cvStandardDesktopEdit = root.findViewById(R.id.launcher_standard_desktop_edit);
        // 第二个计数器单位位置
        llCounter2 = root.findViewById(R.id.launcher_counter2);
        cvStandardDesktopCounter2 = root.findViewById(R.id.launcher_standard_desktop_counter2);
        cvStandardDesktopEdit2 = root.findViewById(R.id.launcher_standard_desktop_edit2);
        // 第三个计数器单位位置
        llCounter3 = root.findViewById(R.id.launcher_counter3);
        cvStandardDesktopCounter3 = root.findViewById(R.id.launcher_standard_desktop_counter3);
        cvStandardDesktopEdit3 = root.findViewById(R.id.launcher_standard_desktop_edit3);
    }

    private void loadDesktop() {
        // 桌面类型
        desktopType = SharedPreferencesUtil.getInstance().getString("desktop_type", "0");
        switch (desktopType) {
            case "0": {
                llSimpleDesktop.setVisibility(View.VISIBLE);
                llStandardDesktop.setVisibility(View.GONE);
                llCounter.setVisibility(View.GONE);
                llCounter2.setVisibility(View.GONE);
                llCounter3.setVisibility(View.GONE);

                // The simple desktop hides all three counter containers and fills only the time
                // and date clocks.
                SimpleDesktop.getInstance().loadClock(llSimpleDesktop, timeClock, dateClock);
                break;
            }
            case "1": {
                llSimpleDesktop.setVisibility(View.GONE);
                llStandardDesktop.setVisibility(View.VISIBLE);

                CardView counter = cvStandardDesktopCounter;
                CardView edit = cvStandardDesktopCounter;
                // The area is stored as a string and parsed, so a non-numeric stored value throws
                // NumberFormatException here. A number matching none of the four cases leaves
                // counter and edit at their starting values and the three containers as they were.
                int counterArea = Integer.parseInt(SharedPreferencesUtil.getInstance().getString("counter_area", "0"));
                switch (counterArea) {
                    case Constants.COUNTER_AREA_DOCK_UP:
                        counter = cvStandardDesktopCounter;
                        edit = cvStandardDesktopEdit;
                        llCounter.setVisibility(View.VISIBLE);
                        llCounter2.setVisibility(View.GONE);
                        llCounter3.setVisibility(View.GONE);
                        break;
                    case Constants.COUNTER_AREA_DOCK_DOWN:
                        counter = cvStandardDesktopCounter2;
                        edit = cvStandardDesktopEdit2;
                        llCounter.setVisibility(View.GONE);
                        llCounter2.setVisibility(View.VISIBLE);
                        llCounter3.setVisibility(View.GONE);
                        break;
                    case Constants.COUNTER_AREA_FUNCTION_KEY_INNER:
                        counter = cvStandardDesktopCounter3;
                        edit = cvStandardDesktopEdit3;
                        llCounter.setVisibility(View.GONE);
                        llCounter2.setVisibility(View.GONE);
                        llCounter3.setVisibility(View.VISIBLE);
                        break;
                    // With the counter closed, null counter and edit cards are passed on to
                    // StandardDesktop.
                    case Constants.COUNTER_AREA_CLOSE:
                        counter = null;
                        edit = null;
                        llCounter.setVisibility(View.GONE);
                        llCounter2.setVisibility(View.GONE);
                        llCounter3.setVisibility(View.GONE);
                        break;
                }

                // StandardDesktop gets the chosen cards, the page container, this fragment and the
                // fragment-scoped ViewModel.
                StandardDesktop.getInstance().loadStandardDesktop(counter, edit, llStandardDesktopPage, requireActivity(), this, requireContext(), standardDesktopViewModel);
                break;
            }
        }
    }

    /**
     * FunctionKey calls this with -1 for the left key and +1 for the right key; it passes
     * lastPageNumber as the current page along with that direction.
     */
    public void standardDesktopTurning(int pagePosition) {
        StandardDesktop.getInstance().nextPage(lastPageNumber, pagePosition);
    }

    private void initDock() {
        llDock = root.findViewById(R.id.launcher_dock);
        cvDock = root.findViewById(R.id.launcher_cv_dock);
        llDock1 = root.findViewById(R.id.dock_ll_1);
        llDock2 = root.findViewById(R.id.dock_ll_2);
        llDock3 = root.findViewById(R.id.dock_ll_3);
        llDock4 = root.findViewById(R.id.dock_ll_4);
        llDock5 = root.findViewById(R.id.dock_ll_5);
        llDockIcon1 = root.findViewById(R.id.dock_ll_icon_1);
        llDockIcon2 = root.findViewById(R.id.dock_ll_icon_2);
        llDockIcon3 = root.findViewById(R.id.dock_ll_icon_3);
        llDockIcon4 = root.findViewById(R.id.dock_ll_icon_4);
        llDockIcon5 = root.findViewById(R.id.dock_ll_icon_5);

        imgDock1 = root.findViewById(R.id.dock_icon_1);
        imgDock2 = root.findViewById(R.id.dock_icon_2);
        imgDock3 = root.findViewById(R.id.dock_icon_3);
        imgDock4 = root.findViewById(R.id.dock_icon_4);
        imgDock5 = root.findViewById(R.id.dock_icon_5);
    }

    private void loadDock() {
        Dock.getInstance().loadDock(llDock1, llDock2, llDock3, llDock4, llDock5, llDockIcon1, llDockIcon2, llDockIcon3, llDockIcon4, llDockIcon5, imgDock1, imgDock2, imgDock3, imgDock4, imgDock5, cvDock, requireActivity(), this, requireContext(), textToSpeechUtil);
    }

    /**
     * Same call as loadDock, but public, so the dock can be redrawn outside of onResume.
     */
    public void flushDock() {
        Dock.getInstance().loadDock(llDock1, llDock2, llDock3, llDock4, llDock5, llDockIcon1, llDockIcon2, llDockIcon3, llDockIcon4, llDockIcon5, imgDock1, imgDock2, imgDock3, imgDock4, imgDock5, cvDock, requireActivity(), this, requireContext(), textToSpeechUtil);
    }

    private void initVirtualFunctionKey() {
        llFunctionKey = root.findViewById(R.id.launcher_function_key);
        tvLeftVirtualFunctionKey = root.findViewById(R.id.launcher_btn_left_function_key);
        tvRightVirtualFunctionKey = root.findViewById(R.id.launcher_btn_right_function_key);
    }

    /**
     * Each button reads its own switch and mapping; both run on every resume, so labels and click
     * actions follow the current settings.
     */
    private void loadVirtualFunctionKey() {
        FunctionKey.getInstance().leftVirtualFunctionKey(requireActivity(), this, tvLeftVirtualFunctionKey);
        FunctionKey.getInstance().rightVirtualFunctionKey(requireActivity(), this, tvRightVirtualFunctionKey);
    }

    private void initAgreement() {
        // The dialog is built only while the agreement is unaccepted; otherwise alertDialog stays
        // null.
        boolean passAgreement = SharedPreferencesUtil.getInstance().getBoolean("pass_agreement", false);

        if (!passAgreement) {
            // Not cancelable, so the back key and outside touches cannot close it. The only ways
            // out are refusing, which finishes the activity, opening AgreementActivity to read, or
            // agreeing, which stores "pass_agreement" as true.
            alertDialog = new AlertDialog.Builder(requireContext())
                    .setTitle("用户协议和隐私政策")
                    .setMessage("根据相关法律和政策规定，使用本软件前请您必须阅读和理解《用户协议和隐私政策》")
                    .setNegativeButton("拒绝", (dialog, which) -> {
                        dialog.dismiss();
                        requireActivity().finish();
                    })
                    .setPositiveButton("阅读《用户协议》和《隐私政策》", (dialog, which) -> {
                        dialog.dismiss();

                        // Reading does not set the flag, so when the agreement screen closes and
                        // the fragment resumes, loadAgreement shows the dialog again.
                        Intent intent = new Intent(requireContext(), AgreementActivity.class);
                        // 启动动画
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity());
                        ActivityCompat.startActivity(requireContext(), intent, options.toBundle());
                    })
                    .setNeutralButton("我同意", (dialog, which) -> SharedPreferencesUtil.getInstance().setBoolean("pass_agreement", true))
                    .setCancelable(false)
                    .create();
        }
    }

    private void loadAgreement() {
        // The flag is re-read on every resume: while it is false the dialog reappears each time,
        // and once the user agrees it is no longer shown.
        boolean passAgreement = SharedPreferencesUtil.getInstance().getBoolean("pass_agreement", false);
        if (!passAgreement) {
            alertDialog.show();
        }
    }
}

/*
 * Manages the ordered list of standard-desktop pages shown in a RecyclerView that is fed by
 * LiveData from a fragment-scoped ViewModel. The floating button opens a dialog for picking a page
 * type to add. The adapter receives this fragment so it can call the delete and move methods. Add
 * and delete go through flush, which observes the list again, rebuilds the adapter and scrolls
 * back to the position saved by the scroll listener.
 */
package me.alraria.qinlauncher2.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.adapter.settings.StandardDesktopPageSettingsAdapter;
import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.model.StandardDesktopModel;
import me.alraria.qinlauncher2.util.ThemeUtil;
import me.alraria.qinlauncher2.util.ToastUtil;
import me.alraria.qinlauncher2.viewmodel.settings.StandardDesktopPageSettingsViewModel;

public class StandardDesktopPageSettingsFragment extends Fragment {
    private View root;
    private Toolbar toolbar;
    private RecyclerView rvPage;
    private StandardDesktopPageSettingsAdapter adapter;
    private List<StandardDesktopModel> standardDesktopModelList;
    private StandardDesktopPageSettingsViewModel viewModel;
    private FloatingActionButton fabAdd;
    /**
     * Adapter index of the top visible row, saved on scroll-state changes. It starts at 0, so a
     * flush before any scroll restores the top of the list.
     */
    private int lastPosition;
    /**
     * Pixel offset of that row's top edge. It is negative when the row is partly scrolled off.
     */
    private int lastOffset;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The ViewModel is scoped to this fragment and obtained in onAttach, so it exists before
        // any view code observes it.
        viewModel = new ViewModelProvider(this).get(StandardDesktopPageSettingsViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_standard_desktop_page_settings, container, false);
        initView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.initTheme();
        ThemeUtil.initStatusTitleColor(requireActivity());
        ThemeUtil.initStatusColor(requireActivity());
        // loadView runs on every resume. It sets the layout manager, observer and button listener
        // again each time the fragment comes back.
        loadView();
    }

    private void initView() {
        toolbar = root.findViewById(R.id.fsdps_toolbar);
        rvPage = root.findViewById(R.id.fsdps_rv_page);
        // The button is looked up in the hosting activity's layout, not in this fragment's root.
        // If the activity has no asdps_fab_add view, this is null and loadView throws.
        fabAdd = requireActivity().findViewById(R.id.asdps_fab_add);
    }

    private void loadView() {
        toolbar.setTitle(R.string.navigation_label_standard_desktop_page);
        rvPage.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each emission replaces the adapter with one built from the new list. Observers left by an
        // earlier resume or flush are dropped first.
        LiveData<List<StandardDesktopModel>> pages = viewModel.getStandardDesktopModelList();
        pages.removeObservers(getViewLifecycleOwner());
        pages.observe(getViewLifecycleOwner(), new Observer<List<StandardDesktopModel>>() {
            @Override
            public void onChanged(List<StandardDesktopModel> standardDesktopModels) {
                standardDesktopModelList = standardDesktopModels;
                adapter = new StandardDesktopPageSettingsAdapter(standardDesktopModelList, StandardDesktopPageSettingsFragment.this, requireContext());
                rvPage.setAdapter(adapter);
                // Listeners are cleared first so that each emission leaves exactly one
                // position-saving listener.
                rvPage.clearOnScrollListeners();
                rvPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (recyclerView.getLayoutManager() != null) {
                            // The position is saved on every state change (drag, settle, idle), so
                            // it tracks where the user stopped.
                            getPositionAndOffset();
                        }
                    }
                });
            }
        });
        fabAdd.setOnClickListener(v -> {
            addStandardDesktopModel();
        });
    }

    /**
     * Replaces loadView's observer, so later emissions also restore the saved scroll position. The
     * scroll listener already on the RecyclerView stays attached.
     */
    public void flush() {
        LiveData<List<StandardDesktopModel>> pages = viewModel.getStandardDesktopModelList();
        pages.removeObservers(getViewLifecycleOwner());
        pages.observe(getViewLifecycleOwner(), new Observer<List<StandardDesktopModel>>() {
            @Override
            public void onChanged(List<StandardDesktopModel> standardDesktopModels) {
                standardDesktopModelList = standardDesktopModels;
                adapter = new StandardDesktopPageSettingsAdapter(standardDesktopModelList, StandardDesktopPageSettingsFragment.this, requireContext());
                rvPage.setAdapter(adapter);
                scrollToPosition();
            }
        });
    }

    private void getPositionAndOffset() {
        RecyclerView.LayoutManager layoutManager = rvPage.getLayoutManager();
        // 获取可视的第一个View
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            // 获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            // 得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    private void scrollToPosition() {
        // The cast relies on loadView having installed a LinearLayoutManager.
        if (rvPage.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rvPage.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }


    /**
     * The delete goes through the ViewModel first, then flush reloads the list and keeps the
     * scroll position.
     */
    public void deleteStandardDesktopModel(StandardDesktopModel standardDesktopModel) {
        viewModel.deleteStandardDesktopModel(standardDesktopModel);
        flush();
    }

    private void addStandardDesktopModel() {
        // The three arrays are parallel and indexed by the dialog's which, so they must keep the
        // same length and order. For example, which 4 gives "应用程序页(3*3)",
        // STANDARD_DESKTOP_TYPE_APP_PAGE and "appPage".
        final String[] items = {"时钟和日期", "时钟和App页", "大图标应用程序页", "应用程序页(2*2)", "应用程序页(3*3)" , "应用程序页(4*3)", "天气页", "小组件(4*4)"};
        final int[] pageType = {Constants.STANDARD_DESKTOP_TYPE_CLOCK_AND_DATE_PAGE, Constants.STANDARD_DESKTOP_TYPE_CLOCK_AND_APP_PAGE,
                Constants.STANDARD_DESKTOP_TYPE_APP_ONE_PAGE, Constants.STANDARD_DESKTOP_TYPE_APP_FOUR_PAGE,
                Constants.STANDARD_DESKTOP_TYPE_APP_PAGE, Constants.STANDARD_DESKTOP_TYPE_APP_TWELVE_PAGE,
                Constants.STANDARD_DESKTOP_TYPE_WEATHER_PAGE, Constants.STANDARD_DESKTOP_TYPE_APP_WIDGET_4X4_PAGE};
        final String[] pageKey = {"clockAndDatePage", "clockAndDatePage", "appOneBigIconPage", "appFourIconPage", "appPage","appTwelveIconPage", "weatherPage", "appWidget4*4"};
        AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setTitle("选择")
                .setItems(items, (dialog, which) -> {
                    String selectItem = items[which];
                    int selectPageType = pageType[which];
                    String selectPageKey = pageKey[which];
                    String error = viewModel.saveStandardDesktopModel(selectPageType, selectPageKey, selectItem);
                    // An empty string from the ViewModel means success. Any other text is shown as
                    // a long toast, and the list is reloaded in both cases.
                    if (!error.equals("")) {
                        ToastUtil.show(requireContext(), error, Toast.LENGTH_LONG);
                    }
                    flush();
                    dialog.dismiss();
                })
                .setPositiveButton("关闭", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create();
        alertDialog.show();
    }

    /**
     * Unlike add and delete, a move does not call flush, so the list is not observed again here.
     */
    public void moveStandardDesktopModel(StandardDesktopModel standardDesktopModel, int position) {
        viewModel.moveStandardDesktopModel(standardDesktopModel, position);
    }
}

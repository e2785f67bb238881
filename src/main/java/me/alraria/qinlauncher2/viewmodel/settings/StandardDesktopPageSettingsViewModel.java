/*
 * Backs the desktop page settings screen by listing, adding, deleting and reordering pages through
 * one StandardDesktopDao. Page order lives in pageNumber, which these methods keep as a zero-based
 * sequence over the list from findAllIncludeHidden: additions append at its size, deletions
 * renumber it, and moves swap two numbers. The LiveData is refreshed only when
 * getStandardDesktopModelList is called, so callers query again after a change to see it.
 */
package me.alraria.qinlauncher2.viewmodel.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.alraria.qinlauncher2.constants.Constants;
import me.alraria.qinlauncher2.dao.StandardDesktopDao;
import me.alraria.qinlauncher2.model.StandardDesktopModel;

public class StandardDesktopPageSettingsViewModel extends ViewModel {

    private final StandardDesktopDao standardDesktopDao;
    private final MutableLiveData<List<StandardDesktopModel>> standardDesktopModelList;

    /**
     * 初始化
     */
    public StandardDesktopPageSettingsViewModel() {
        standardDesktopDao = new StandardDesktopDao();
        standardDesktopModelList = new MutableLiveData<>();
    }

    public LiveData<List<StandardDesktopModel>> getStandardDesktopModelList() {

        // Each call reloads from the DAO and publishes the result with setValue, which LiveData
        // requires to run on the main thread.
        standardDesktopModelList.setValue(standardDesktopDao.findAll());
        return standardDesktopModelList;
    }

    /**
     * 删除数据
     *
     * @param model 要删除的数据
     */
    public void deleteStandardDesktopModel(StandardDesktopModel model) {
        standardDesktopDao.deleteStandardDesktopModel(model);
        // Renumbering after the delete closes the gap: with pages 0, 1 and 2, removing page 1
        // leaves two pages numbered 0 and 1.
        List<StandardDesktopModel> data = standardDesktopDao.findAllIncludeHidden();
        List<StandardDesktopModel> updateList = new ArrayList<>(16);

        for (int i = 0; i < data.size(); i++) {
            StandardDesktopModel sdm = data.get(i);
            sdm.setPageNumber(i);
            updateList.add(sdm);
        }
        standardDesktopDao.updateStandardDesktopModel(updateList);
    }

    /**
     * 保存数据
     *
     * @param type       类型
     * @param typeName   类型名称
     * @param customName 自定义名称
     */
    public String saveStandardDesktopModel(int type, String typeName, String customName) {
        List<StandardDesktopModel> data = standardDesktopDao.findAllIncludeHidden();
        if (type == Constants.STANDARD_DESKTOP_TYPE_WEATHER_PAGE) {
            for (StandardDesktopModel model : data) {
                if (model.getType() == Constants.STANDARD_DESKTOP_TYPE_WEATHER_PAGE) {
                    // A non-empty message reports the refusal; the empty string returned below
                    // means the page was saved.
                    return "天气页只能创建一个";
                }
            }
        }

        // The new page goes at the end, so with three existing pages it gets pageNumber 3; its id
        // is a random UUID with the hyphens removed.
        StandardDesktopModel saveModel = StandardDesktopModel.Builder.builder()
                .id(UUID.randomUUID().toString().replaceAll("-", ""))
                .type(type)
                .typeName(typeName)
                .pageNumber(data.size())
                .customName(customName)
                .hidden(false)
                .build();

        List<StandardDesktopModel> saveList = new ArrayList<>(16);
        saveList.add(saveModel);
        standardDesktopDao.saveStandardDesktopModel(saveList);
        return "";
    }

    /**
     * 移动数据
     *
     * @param model  要移动的数据
     * @param offset 移动偏移量
     */
    public void moveStandardDesktopModel(StandardDesktopModel model, int offset) {

        // Expects a page at the target number; moving page 2 by an offset of -1 gives it 1 and
        // gives the page that held 1 the number 2.
        StandardDesktopModel upDownSwitch = standardDesktopDao.findSdmByPageNumber(model.getPageNumber() + offset);
        int pageNumber = model.getPageNumber();
        model.setPageNumber(upDownSwitch.getPageNumber());
        upDownSwitch.setPageNumber(pageNumber);
        List<StandardDesktopModel> updateList = new ArrayList<>(16);
        updateList.add(model);
        updateList.add(upDownSwitch);
        standardDesktopDao.updateStandardDesktopModel(updateList);
    }
}

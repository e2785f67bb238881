/*
 * Backs the shortcut list screen by loading, deleting and reordering shortcuts through one
 * ShortcutDao. Order lives in each shortcut's sorting value, kept as 0, 1, 2 and so on: deletes
 * renumber the rest and moves swap values with a neighbour.
 */
package me.alraria.qinlauncher2.viewmodel.shortcut;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import me.alraria.qinlauncher2.dao.ShortcutDao;
import me.alraria.qinlauncher2.model.Shortcut;

public class ShortLineViewModel extends ViewModel {

    private final ShortcutDao shortcutDao;
    private final MutableLiveData<List<Shortcut>> shortcutList;

    public ShortLineViewModel() {
        shortcutDao = new ShortcutDao();
        shortcutList = new MutableLiveData<>();
    }

    public LiveData<List<Shortcut>> getShortcutList() {
        List<Shortcut> list = shortcutDao.findAllShortcut();
        shortcutList.setValue(list);
        return shortcutList;
    }

    public void deleteShortcut(Shortcut shortcut) {
        shortcutDao.deleteShortcut(shortcut);

        List<Shortcut> list = shortcutDao.findAllShortcut();
        // Remaining shortcuts are renumbered from 0, so removing sorting 1 from 0 to 2 leaves 0
        // and 1; nothing is written for a null or empty list.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSorting(i);
            }
            shortcutDao.updateShortcut(list);
        }

    }

    public void shortcutUpOrDown(String direction, Shortcut shortcut) {
        int sorting = shortcut.getSorting();
        Shortcut neighbour;
        // Any direction other than "up" moves down; the swap expects a shortcut at sorting plus or
        // minus one.
        if (direction.equals("up")) {
            neighbour = shortcutDao.findShortcutBySorting(sorting - 1);
        } else {
            neighbour = shortcutDao.findShortcutBySorting(sorting + 1);
        }

        List<Shortcut> data = new ArrayList<>(16);
        shortcut.setSorting(neighbour.getSorting());
        neighbour.setSorting(sorting);
        data.add(shortcut);
        data.add(neighbour);
        shortcutDao.updateShortcut(data);
    }
}

/*
 * Exposes the launcher's standard desktop pages to the UI by reading them through a
 * StandardDesktopDao that this ViewModel creates and holds.
 */
package me.alraria.qinlauncher2.viewmodel.launcher;

import androidx.lifecycle.ViewModel;

import java.util.List;

import me.alraria.qinlauncher2.dao.StandardDesktopDao;
import me.alraria.qinlauncher2.model.StandardDesktopModel;

public class StandardDesktopViewModel extends ViewModel {

    private StandardDesktopDao dao = new StandardDesktopDao();

    public List<StandardDesktopModel> findAllStandardDesktop(){
        return this.dao.findAll();
    }
}

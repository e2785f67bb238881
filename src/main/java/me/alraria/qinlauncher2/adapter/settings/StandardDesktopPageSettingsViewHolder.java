/*
 * Binds one settings row for a standard desktop page. The row shows the page's custom name at the
 * label size stored in preferences and gets a context menu for reordering or deleting the page.
 * The menu only forwards those actions to the owning fragment, which does the moving and deleting.
 * Each bind replaces the menu listener, so the options match the position and list size from the
 * latest bind.
 */
package me.alraria.qinlauncher2.adapter.settings;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.alraria.qinlauncher2.R;
import me.alraria.qinlauncher2.model.StandardDesktopModel;
import me.alraria.qinlauncher2.util.SharedPreferencesUtil;
import me.alraria.qinlauncher2.view.settings.StandardDesktopPageSettingsFragment;

public class StandardDesktopPageSettingsViewHolder extends RecyclerView.ViewHolder {

    public final View view;
    public final Context context;
    public final StandardDesktopPageSettingsFragment fragment;
    public final LinearLayoutCompat llcItem;
    public final AppCompatImageView imgIcon;
    public final AppCompatTextView tvLabel;

    public StandardDesktopPageSettingsViewHolder(@NonNull View itemView, StandardDesktopPageSettingsFragment fragment, Context context) {
        super(itemView);
        this.view = itemView;
        this.context = context;
        this.fragment = fragment;
        this.llcItem = itemView.findViewById(R.id.ispsl_ll_item);
        this.imgIcon = itemView.findViewById(R.id.ispsl_img_icon);
        this.tvLabel = itemView.findViewById(R.id.ispsl_tv_label);
    }

    /**
     * Called on each bind. position must be a valid index into the list, otherwise get throws.
     */
    public void initItem(List<StandardDesktopModel>  standardDesktopModelList, int position ){
        StandardDesktopModel standardDesktopModel = standardDesktopModelList.get(position);
        setStyle();
        this.tvLabel.setText(standardDesktopModelList.get(position).getCustomName());
        setMenu(standardDesktopModel, standardDesktopModelList.size(), position);
    }

    private void setStyle() {
        // The size is stored as a string, and a value that is not a number makes parseFloat throw
        // NumberFormatException. setTextSize reads the float in scaled pixels.
        float textSize = Float.parseFloat(SharedPreferencesUtil.getInstance().getString("shortcut_label_size", "20"));
        tvLabel.setTextSize(textSize);
    }

    /**
     * The listener runs each time the menu opens, using the position and list size captured at
     * bind time. Item ids are fixed (1 is up, 2 is down, 3 is delete), and the later removeItem
     * calls rely on them.
     */
    private void setMenu(final StandardDesktopModel standardDesktopModel, int standardDesktopModelListNum, int position ) {
        view.setOnCreateContextMenuListener((contextMenu, view, contextMenuInfo) -> {
            contextMenu.setHeaderTitle(standardDesktopModel.getCustomName());
            /**
             * 开头时有向下选项
             */
            if (position == 0 && standardDesktopModelListNum != 1) {
                // The first row of a list with several entries gets only 下移. A single-entry list
                // fails every branch and shows no move item.
                contextMenu.add(0, 2, 0, "下移");
                contextMenu.findItem(2).setOnMenuItemClickListener(menuItem -> {
                    // Offset +1 moves one step toward the end, and flush follows every move.
                    // Returning false leaves the click unconsumed, so Android may still pass it to
                    // a context-item handler.
                    fragment.moveStandardDesktopModel(standardDesktopModel, 1);
                    fragment.flush();
                    return false;
                });
            }else if(position == standardDesktopModelListNum-1 && position != 0){
                // The last row of a list of at least two entries gets only 上移. For example, with 3
                // pages, position 2 equals 3 - 1.
                contextMenu.add(0, 1, 0, "上移");
                contextMenu.findItem(1).setOnMenuItemClickListener(menuItem -> {
                    fragment.moveStandardDesktopModel(standardDesktopModel, -1);
                    fragment.flush();
                    return false;
                });
            }else if(position != 0){
                // Middle rows get both moves: up with offset -1 and down with +1.
                contextMenu.add(0, 1, 0, "上移");
                contextMenu.findItem(1).setOnMenuItemClickListener(menuItem -> {
                    fragment.moveStandardDesktopModel(standardDesktopModel, -1);
                    fragment.flush();
                    return false;
                });
                contextMenu.add(0, 2, 0, "下移");
                contextMenu.findItem(2).setOnMenuItemClickListener(menuItem -> {
                    fragment.moveStandardDesktopModel(standardDesktopModel, 1);
                    fragment.flush();
                    return false;
                });
            }
            contextMenu.add(0, 3, 0, "删除");
            contextMenu.findItem(3).setOnMenuItemClickListener(menuItem -> {
                // Deletion waits for confirmation. The negative button labelled 是 calls the
                // fragment's delete, while the positive 关闭 button only dismisses.
                new AlertDialog.Builder(this.view.getContext())
                        .setTitle("删除 " + standardDesktopModel.getCustomName())
                        .setMessage("确定要需要: " + standardDesktopModel.getCustomName() + " 么?")
                        .setNegativeButton("是", (dialogInterface, i) -> {
                            fragment.deleteStandardDesktopModel(standardDesktopModel);
                            dialogInterface.dismiss();
                        })
                        .setPositiveButton("关闭", (dialogInterface, i) -> dialogInterface.dismiss())
                        .create()
                        .show();
                return false;
            });
            // Pages numbered 0 and 1 lose the delete item after it was added, so only their move
            // options remain.
            if(standardDesktopModel.getPageNumber() == 0 ){
                contextMenu.removeItem(3);
            }
            if(standardDesktopModel.getPageNumber() == 1){
                contextMenu.removeItem(3);
            }
        });
    }
}

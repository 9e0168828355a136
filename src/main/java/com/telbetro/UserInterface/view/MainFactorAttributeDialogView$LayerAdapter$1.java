package com.telbetro.UserInterface.view;

import cc.shinichi.library.tool.text.MD5Util;
import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.dialog.LockPasswordDialog;

class MainFactorAttributeDialogView$LayerAdapter$1 implements LockPasswordDialog.LockPasswordDialogListener {
    final MainFactorAttributeDialogView.LayerAdapter adapter;
    final MainFactorAttributeDialogView.LayerItem item;

    MainFactorAttributeDialogView$LayerAdapter$1(MainFactorAttributeDialogView.LayerAdapter adapter, MainFactorAttributeDialogView.LayerItem layeritem) {
        this.adapter = adapter;
        item = layeritem;
    }

    public void onCancel() {
    }

    /**
     * Compares the MD5 of the entered text with the lock value stored for the item's database. A
     * null stored value never matches, so the item stays locked.
     */
    public void onSure(String password) {
        String md5Pass = MD5Util.md5Encode(password);
        String pass = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getLockPassword();
        if (md5Pass.equals(pass)) {
            item.setLock(false);
            this.adapter.notifyDataSetChanged();
        } else {
            // A wrong password leaves the lock state unchanged.
            ToastUtil.getInstance()._short(this.adapter.mContext, "密码错误");
        }
    }
}

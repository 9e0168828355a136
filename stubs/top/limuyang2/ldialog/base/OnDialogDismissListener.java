// Stand-in for limuyang2 LDialog (not served): called when the dialog is dismissed in any way.
package top.limuyang2.ldialog.base;

import android.content.DialogInterface;

public interface OnDialogDismissListener {
    void onDismiss(DialogInterface dialog);
}

// Stand-in for limuyang2 LDialog (not served): the ready-made dialog, made with LDialog.Companion.init(fm).
package top.limuyang2.ldialog;

import androidx.fragment.app.FragmentManager;

import top.limuyang2.ldialog.base.BaseLDialog;
import top.limuyang2.ldialog.base.ViewHandlerListener;

public class LDialog extends BaseLDialog<LDialog> {
    public static final Companion Companion = new Companion();

    public LDialog setViewHandlerListener_2(ViewHandlerListener listener) {
        viewHandlerListener = listener;
        return this;
    }

    public static final class Companion {
        private Companion() {
        }

        public LDialog init(FragmentManager fragmentManager) {
            LDialog dialog = new LDialog();
            dialog.fragmentManager = fragmentManager;
            return dialog;
        }
    }
}

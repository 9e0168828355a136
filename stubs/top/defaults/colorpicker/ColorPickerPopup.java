// Stand-in for top.defaults ColorPicker (not served): popup with ARGB sliders, a swatch and the hex value;
// the OK button reports the picked color.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerPopup {
    private final Builder builder;
    private int color;

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);

        /** Called while the user moves a slider. */
        public void onColor(int color, boolean fromUser) {
        }
    }

    public static class Builder {
        private final Context context;
        private int initialColor = Color.WHITE;
        private boolean enableAlpha;
        private String okTitle = "OK";
        private String cancelTitle = "Cancel";
        private boolean showIndicator = true;
        private boolean showValue = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    public void show(View parent, final ColorPickerObserver observer) {
        Context context = builder.context;
        color = builder.enableAlpha ? builder.initialColor : builder.initialColor | 0xFF000000;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        final View swatch = new View(context);
        final TextView value = new TextView(context);
        if (builder.showIndicator) {
            layout.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));
        }
        if (builder.showValue) {
            layout.addView(value);
        }
        final Runnable refresh = () -> {
            swatch.setBackgroundColor(color);
            value.setText(String.format("#%08X", color));
        };
        // Each channel gets its own 0–255 SeekBar (alpha only when enableAlpha is set), unlike the
        // library, whose popup picks the color from a color wheel.
        int[] shifts = builder.enableAlpha ? new int[]{24, 16, 8, 0} : new int[]{16, 8, 0};
        for (final int shift : shifts) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress((color >>> shift) & 0xFF);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xFF << shift)) | (progress << shift);
                    refresh.run();
                    observer.onColor(color, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refresh.run();
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(builder.cancelTitle);
        Button ok = new Button(context);
        ok.setText(builder.okTitle);
        buttons.addView(cancel);
        buttons.addView(ok);
        layout.addView(buttons);
        final PopupWindow popup = new PopupWindow(layout, pad * 25, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancel.setOnClickListener(v -> popup.dismiss());
        ok.setOnClickListener(v -> {
            popup.dismiss();
            observer.onColorPicked(color);
        });
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}

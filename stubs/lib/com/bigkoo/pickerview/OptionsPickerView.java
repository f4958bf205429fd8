// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): its options picker and
// Builder, with the members PersonalGoalsActivity calls, written from its callers.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.List;

/**
 * A picker dialog: a bar with cancel, title and OK over one wheel, or two where the second one's
 * list follows the first one's item. OK closes it and reports the selected indices.
 */
public class OptionsPickerView<T> {

    /** Told the indices chosen when OK is pressed (unused columns give 0). */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** The picker's texts, colours and flags. */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private String cancelText;
        private String submitText;
        private int submitColor = Color.BLACK;
        private int cancelColor = Color.BLACK;
        private int titleColor = Color.BLACK;
        private int dividerColor = Color.LTGRAY;
        private int centreColor = Color.BLACK;
        private boolean cyclic;
        private boolean outsideCancels;
        private boolean dim;
        private boolean dividers;
        private boolean centreBold;
        private boolean labelOnCentreOnly;
        private boolean centred;
        private String[] labels = {null, null, null};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
            cancelText = context.getString(android.R.string.cancel);
            submitText = context.getString(android.R.string.ok);
        }

        /** Text of the OK button. */
        public Builder setSubmitText(String text) { submitText = text; return this; }

        /** Text of the cancel button. */
        public Builder setCancelText(String text) { cancelText = text; return this; }

        /** Title shown between the buttons. */
        public Builder setTitleText(String text) { title = text; return this; }

        /** Colour of the OK text. */
        public Builder setSubmitColor(int color) { submitColor = color; return this; }

        /** Colour of the cancel text. */
        public Builder setCancelColor(int color) { cancelColor = color; return this; }

        /** Colour of the title. */
        public Builder setTitleColor(int color) { titleColor = color; return this; }

        /** Colour of the divider lines. */
        public Builder setDividerColor(int color) { dividerColor = color; return this; }

        /** Colour of the selected items. */
        public Builder setTextColorCenter(int color) { centreColor = color; return this; }

        /** The wheels wrap round from the last item to the first. */
        public Builder setCyclic() { cyclic = true; return this; }

        /** A tap outside the picker cancels it. */
        public Builder setOutSideCancelable() { outsideCancels = true; return this; }

        /** The screen behind the picker is dimmed. */
        public Builder setDimBackground() { dim = true; return this; }

        /** Lines mark the selected row. */
        public Builder setDividersShown() { dividers = true; return this; }

        /** The selected items are bold. */
        public Builder setCenterBold() { centreBold = true; return this; }

        /** Labels follow the selected items only, not every item. */
        public Builder setLabelOnCenterOnly() { labelOnCentreOnly = true; return this; }

        /** The picker shows in the middle of the screen instead of at its bottom. */
        public Builder setCentered() { centred = true; return this; }

        /** Labels after the items of the first, second and third wheel ("" or null: none). */
        public Builder setLabels(String label1, String label2, String label3) {
            labels = new String[]{label1, label2, label3};
            return this;
        }
    }

    private final Builder builder;
    private boolean backCancels;
    private List<T> items1;
    private List<List<T>> items2;

    public OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    /** The Back key cancels the picker. */
    public void setKeyBackCancelable() {
        backCancels = true;
    }

    /** One wheel with items. */
    public void setPicker(List<T> items) {
        setPicker(items, null);
    }

    /** Two wheels: the second shows items2.get(i) for the first wheel's item i. */
    public void setPicker(List<T> items1, List<List<T>> items2) {
        this.items1 = items1;
        this.items2 = items2;
    }

    public void show() {
        final Context ctx = builder.context;
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(ctx, builder.cancelText, builder.cancelColor);
        TextView title = text(ctx, builder.title, builder.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView ok = text(ctx, builder.submitText, builder.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(ctx);
        final WheelView wheel1 = wheel(ctx, wheels, items1, builder.labels[0]);
        final WheelView wheel2 = items2 == null ? null
                : wheel(ctx, wheels, items2.get(wheel1.getCurrentItem()), builder.labels[1]);
        if (wheel2 != null) {
            wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    wheel2.setAdapter(new ArrayWheelAdapter<>(items2.get(index), 16));
                }
            });
        }
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                builder.listener.onOptionsSelect(wheel1.getCurrentItem(),
                        wheel2 == null ? 0 : wheel2.getCurrentItem(), 0, v);
            }
        });

        dialog.setContentView(root);
        dialog.setCancelable(backCancels);
        if (builder.outsideCancels) {
            dialog.setCanceledOnTouchOutside(true);
        }
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(builder.centred ? Gravity.CENTER : Gravity.BOTTOM);
        if (!builder.dim) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    private static TextView text(Context ctx, String s, int color) {
        TextView tv = new TextView(ctx);
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(s);
        tv.setTextColor(color);
        return tv;
    }

    private WheelView wheel(Context ctx, LinearLayout parent, List<T> items, String label) {
        WheelView w = new WheelView(ctx);
        w.setCyclic(builder.cyclic);
        w.setLook(label, builder.labelOnCentreOnly, builder.dividers ? builder.dividerColor : 0,
                builder.centreColor, builder.centreBold);
        w.setAdapter(new ArrayWheelAdapter<>(items, 16));
        parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }
}

/*
 * Stand-in for the android-SimpleTooltip library, which no package registry here serves: only the
 * Builder calls the app makes. The tooltip is the given content layout, its text view showing the
 * text, in a PopupWindow above or below the anchor, with an optional arrow drawn as a small
 * coloured bar on the anchor side.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final Builder builder;
    private final PopupWindow popupWindow;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        View content = LayoutInflater.from(context).inflate(builder.contentLayout, null, false);
        ((TextView) content.findViewById(builder.textViewId)).setText(builder.text);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(content);
        if (builder.showArrow) {
            View arrow = new View(context);
            arrow.setBackgroundColor(builder.arrowColor);
            int size = (int) (8 * context.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2 * size, size);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(arrow, builder.gravity == Gravity.TOP ? 1 : 0, params);
        }
        popupWindow = new PopupWindow(root, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, builder.focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return true;
                }
            });
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (SimpleTooltip.this.builder.onDismissListener != null) {
                    SimpleTooltip.this.builder.onDismissListener.onDismiss(SimpleTooltip.this);
                }
            }
        });
    }

    public void show() {
        View anchor = builder.anchorView;
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Only Gravity.TOP places the tooltip above. Every other gravity, START and END included,
        // shows it below the anchor with no sideways shift, whereas the library places START and
        // END tooltips beside the anchor.
        int yOff = builder.gravity == Gravity.TOP ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        popupWindow.showAsDropDown(anchor, 0, yOff);
    }

    /**
     * dismiss is private in this stub, while the library's SimpleTooltip.dismiss is public.
     * Outside code therefore cannot close this tooltip directly.
     */
    private void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private OnDismissListener onDismissListener;
        private int arrowColor;
        private boolean showArrow = true;
        private int contentLayout;
        private int textViewId;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            this.dismissOnInsideTouch = dismiss;
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder arrowColor(int color) {
            this.arrowColor = color;
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder contentView(int layoutId, int textViewId) {
            this.contentLayout = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * build checks nothing in this stub. The library throws IllegalArgumentException when no
         * anchor view is set, while here a missing anchor only fails in show.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}

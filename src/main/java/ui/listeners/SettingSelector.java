package ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.shooting.listener.OnStoppedListPositionListener;

/**
 * A horizontal list of the values of one shooting parameter (texts or icons). The value under the
 * centre is the selected one; when a scroll stops, the list snaps to the nearest value and tells
 * the listener its position.
 */
public class SettingSelector extends HorizontalScrollView {
    public final Context context;
    public final LinearLayout itemContainer;
    public final int viewWidth;
    public int selectedIndex;
    /** Right edge of each child, divider included; set once the children are laid out. */
    public int[] childOffsets = new int[0];
    public int lastScrollX;
    public OnStoppedListPositionListener positionListener;

    /** Checks 50 ms after the finger lifts whether the scroll has stopped. */
    public final Runnable scrollStopChecker = new Runnable() {
        @Override
        public void run() {
            if (lastScrollX == getScrollX()) {
                int index = indexAtCentre();
                selectItem(index, itemContainer);
                if (positionListener != null) {
                    positionListener.onStopped(index, () -> { });
                }
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, 50);
            }
        }
    };

    public SettingSelector(Context context) {
        super(context);
        this.context = context;
        this.viewWidth = getResources().getDisplayMetrics().widthPixels;
        setHorizontalScrollBarEnabled(false);
        LayoutInflater.from(context).inflate(R.layout.setting_value_list_view, this);
        itemContainer = findViewById(R.id.element_container_layout);
        setOnTouchListener(new ScrollTouchListener(this, 0));
    }

    /** Called once the item views are added: pads the list and centres the current value. */
    public final void setup(int size, int current) {
        selectedIndex = current;
        ViewTreeObserver vto = itemContainer.getViewTreeObserver();
        if (size > 0 && vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new PaddingLayoutListener(this, size, current, 0));
        }
    }

    public final void setOnStoppedListPositionListener(OnStoppedListPositionListener listener) {
        this.positionListener = listener;
    }

    public final LinearLayout getElementContainerLayout() {
        return itemContainer;
    }

    /** Moves the list to a value chosen elsewhere (e.g. on the camera). */
    public final void setSelectedPosition(int index, LinearLayout container) {
        selectItem(index, container);
    }

    /** Centres the item at index and enables only that item. */
    public final void selectItem(int index, LinearLayout container) {
        View child = container.getChildAt(index);
        if (child == null) {
            return;
        }
        selectedIndex = index;
        scrollTo((int) child.getX() - (viewWidth / 2 - child.getWidth() / 2), 0);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setEnabled(i == index);
        }
    }

    private int indexAtCentre() {
        int x = getScrollX();
        for (int i = 0; i < childOffsets.length; i++) {
            if (x < childOffsets[i] - viewWidth / 2) {
                return i;
            }
        }
        return Math.max(0, itemContainer.getChildCount() - 1);
    }
}

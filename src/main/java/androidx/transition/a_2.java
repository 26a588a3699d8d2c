package androidx.transition;

import com.weldevex.imagesync.view.shooting.listener.OnStoppedListPositionListener;

import java.util.List;

import progress.ProgressCallback;
import ui.listeners.ParameterValueHolder;

/**
 * Dispatch class: {@code new a_2(owner, kind, arg1, arg2)}; the kind picks what it does.
 * <ul>
 * <li>3, 4: the stop listener of a parameter bar value list ({@code owner} the item's
 * {@link ProgressCallback}, {@code arg1} its {@link ParameterValueHolder}, {@code arg2} the list):
 * the value at the stop position is sent, and once the camera has taken it the item shows it as
 * text (3) or icon (4).</li>
 * </ul>
 */
public final class a_2 implements OnStoppedListPositionListener {
    public final Object owner;
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public a_2(Object owner, int kind, Object arg1, Object arg2) {
        this.owner = owner;
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void onStopped(int stopPosition, Runnable runnable) {
        switch (kind) {
            case 3:
            case 4: {
                ProgressCallback callback = (ProgressCallback) owner;
                ParameterValueHolder holder = (ParameterValueHolder) arg1;
                List<?> values = (List<?>) arg2;
                if (callback == null || stopPosition < 0 || stopPosition >= values.size()) {
                    return;
                }
                Object value = values.get(stopPosition);
                callback.submit(() -> {
                    if (kind == 3) {
                        holder.updateText((String) value);
                    } else {
                        holder.setImageValue((Integer) value);
                    }
                    runnable.run();
                }, stopPosition);
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}

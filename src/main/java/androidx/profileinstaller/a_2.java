/*
 * A Runnable whose mode a picks one of three actions, so one class can carry several deferred
 * calls. The first constructor always sets mode 0 and forwards the writer, index and value to
 * DeviceProfileWriter.a. The second sets a UI update on a ParameterValueHolder from the list
 * element at index.
 */
package androidx.profileinstaller;

import ui.listeners.ParameterValueHolder;

import com.weldevex.imagesync.view.shooting.CaptureParameterView;

import java.util.ArrayList;
import java.util.List;

public final class a_2 implements Runnable {
    public final int a;
    public final Object c;
    public final int b;
    public final Object d;

    public a_2(DeviceProfileWriter writer, int index, Object value) {
        this.a = 0;
        this.c = writer;
        this.b = index;
        this.d = value;
    }

    public final void run() {
        // Fields are read into locals first, and each case then casts target and value to the
        // types its mode expects.
        int mode = this.a;
        int index = this.b;
        Object value = this.d;
        Object target = this.c;
        switch (mode) {
            case 0:
                DeviceProfileWriter.a((DeviceProfileWriter) target, index, value);
                return;
            case 1:
                ParameterValueHolder parameterValueHolder = (ParameterValueHolder) target;
                List list = (List) value;
                int defaultValue = CaptureParameterView.DEFAULT_VALUE;
                // Mode 1: the list holds drawable resource ids, and 0 means none. For example,
                // list [0, 7] with index 0 shows iconwb_auto_white, while index 1 shows id 7.
                int intValue = ((Integer) list.get(index)).intValue();
                // getClass() throws NullPointerException here if the holder is null, before any
                // image is set.
                parameterValueHolder.getClass();
                if (intValue == 0) {
                    intValue = com.weldevex.imagesync.R.drawable.iconwb_auto_white;
                }
                parameterValueHolder.imageValue.setImageResource(intValue);
                return;
            default:
                ParameterValueHolder parameterValueHolder2 = (ParameterValueHolder) target;
                List list2 = (ArrayList) value;
                int defaultValue2 = CaptureParameterView.DEFAULT_VALUE;
                // Mode 2: value must be an ArrayList of Strings, and the element at index becomes
                // the holder's text.
                String str = (String) list2.get(index);
                parameterValueHolder2.updateText(str);
                return;
        }
    }

    /**
     * The mode comes from the caller; an index outside the list is not checked here and fails only
     * when run executes.
     */
    public a_2(ParameterValueHolder parameterValueHolder, List list, int index, int mode) {
        this.a = mode;
        this.c = parameterValueHolder;
        this.d = list;
        this.b = index;
    }
}

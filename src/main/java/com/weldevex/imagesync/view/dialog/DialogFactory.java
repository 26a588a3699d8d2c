/*
 * Builds AlertDialog instances for an activity: a plain message dialog with an OK button, a titled
 * tappable list, and dialogs whose body is inflated from a layout holding a message text view, to
 * which one full-width button per ButtonInfo can be appended. Every public method rejects a null
 * activity with a NullPointerException and turns a null message or title into an empty string.
 * Private helpers configure the generated buttons and set text on inflated views.
 */
package com.weldevex.imagesync.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.button.ButtonInfo;

import java.util.List;

/**
 * Factory Method pattern for Alert Dialog.
 */
public class DialogFactory {

    private static final String LABEL_OK = "OK";

    /**
     * Returns a dialog showing only the message inside the inflated layout; unlike the ButtonInfo
     * overload of createSelectDialog, no buttons are added to it.
     */
    public AlertDialog createButtonAddableDialog(Activity activity, String message) {
        if (activity == null) {
            throw new NullPointerException("Parent activity is null.");
        }
        if (message == null) {
            message = "";
        }
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with a null parent because the dialog, not a view group, becomes its container
        // through setView.
        View dialogView = layoutInflater.inflate(R.layout.dialog_button_addable, null);
        setText((TextView) dialogView.findViewById(R.id.text_button_addable_message), message);

        return new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
    }

    public AlertDialog createMessageDialog(Activity activity, String message) {
        // Passes a null listener, so tapping OK only closes the dialog.
        return createMessageDialog(activity, message, null);
    }

    public AlertDialog createMessageDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        if (activity == null) {
            throw new NullPointerException("Parent activity is null.");
        }
        if (message == null) {
            message = "";
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(LABEL_OK, listener)
                .create();
    }

    /**
     * Items are shown as a tappable list, and the listener receives the tapped item's index as its
     * second argument; a null items array throws instead of showing an empty list.
     */
    public AlertDialog createSelectDialog(Activity activity, String title, String[] items, DialogInterface.OnClickListener listener) {
        if (activity == null) {
            throw new NullPointerException("Parent activity is null.");
        }
        if (items == null) {
            throw new NullPointerException("Item list is null.");
        }
        if (title == null) {
            title = "";
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, listener)
                .create();
    }

    /**
     * Uses the same layout as the message-only dialog, plus one button per list entry in list
     * order; an empty list yields a dialog with only the message.
     */
    public AlertDialog createSelectDialog(Activity activity, String message, List<ButtonInfo> buttonInfoList) {
        if (activity == null) {
            throw new NullPointerException("Parent activity is null.");
        }
        if (buttonInfoList == null) {
            throw new NullPointerException("Button info list is null.");
        }
        if (message == null) {
            message = "";
        }

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.dialog_button_addable, null);
        setText((TextView) linearLayout.findViewById(R.id.text_button_addable_message), message);

        // The dialog is created before the buttons so each button's click handler can hold it and
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(linearLayout)
                .create();

        for (ButtonInfo buttonInfo : buttonInfoList) {
            Button button = createButton(activity, dialog, buttonInfo);
            linearLayout.addView(button);
        }

        return dialog;
    }

    /**
     * Create button to be used in dialog box.
     * @param activity Parent activity
     * @param dialog Parent dialog box
     * @param buttonInfo Info for creating button
     * @return Button
     */
    private Button createButton(Activity activity, AlertDialog dialog, ButtonInfo buttonInfo) {
        Button button = new Button(activity);
        button.setText(buttonInfo.getLabel());
        // Keeps the label's own letter case instead of the platform's uppercase button style.
        button.setAllCaps(false);
        if (buttonInfo.hasColorSetting()) {
            button.setBackgroundColor(buttonInfo.getColor());
        }
        // The dialog closes first, then the optional listener runs with the clicked button as its
        // view.
        button.setOnClickListener(view -> {
            dialog.dismiss();
            if (buttonInfo.hasListener()) {
                buttonInfo.getListener().onClick(view);
            }
        });
        // Full width of the container and only as tall as its content.
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return button;
    }

    private String getDefaultTitle(Activity activity) {
        return activity.getString(R.string.app_name);
    }

    /**
     * Returns the same view so a call can be chained.
     */
    private TextView setText(TextView textView, String text) {
        textView.setText(text);
        return textView;
    }

}

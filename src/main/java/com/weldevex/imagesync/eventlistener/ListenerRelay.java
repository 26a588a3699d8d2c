/*
 * Generic base whose hooks mirror Android widget listener callbacks. Each hook takes the
 * RecyclerView, its adapter and the view holder ahead of the widget listener's own arguments.
 * Every method is empty or returns false, so a subclass overrides only the callbacks it needs. The
 * type parameters bind the adapter to the view holder type it produces. The two onCheckedChanged
 * overloads are told apart by their RadioGroup or CompoundButton parameter.
 */
package com.weldevex.imagesync.eventlistener;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * リスナー委譲機能付きクラス
 */
public class ListenerRelay<A extends RecyclerView.Adapter<? extends VH>, VH extends RecyclerView.ViewHolder> {

    /** View#OnClickListener#onClick */
    public void onClick(RecyclerView parent, A adapter, VH holder, View v) {
    }

    /** View#OnLongClickListener#onLongClick */
    public boolean onLongClick(RecyclerView parent, A adapter, VH holder, View v) {
        // Defaults to false, the value View.OnLongClickListener uses for a long click it does not
        // consume.
        return false;
    }

    /** TextView.OnEditorActionListener#onEditorAction */
    public boolean onEditorAction(RecyclerView parent, A adapter, VH holder, TextView v, int actionId, KeyEvent event) {
        // Defaults to false, the value TextView.OnEditorActionListener uses for an editor action
        // it does not handle.
        return false;
    }

    /** TextWatcher#afterTextChanged */
    public void afterTextChanged(RecyclerView parent, A adapter, VH holder, TextView v, Editable s) {
    }

    /** TextWatcher#beforeTextChanged */
    public void beforeTextChanged(RecyclerView parent, A adapter, VH holder, TextView v, CharSequence s, int start, int count, int after) {
    }

    /** TextWatcher#onTextChanged */
    public void onTextChanged(RecyclerView parent, A adapter, VH holder, TextView v, CharSequence s, int start, int before, int count) {
    }

    /** SeekBar.OnSeekBarChangeListener#onProgressChanged */
    public void onProgressChanged(RecyclerView parent, A adapter, VH holder, SeekBar seekBar, int progress, boolean fromUser) {
    }

    /** SeekBar.OnSeekBarChangeListener#onStartTrackingTouch */
    public void onStartTrackingTouch(RecyclerView parent, A adapter, VH holder, SeekBar seekBar) {
    }

    /** SeekBar.OnSeekBarChangeListener#onStopTrackingTouch */
    public void onStopTrackingTouch(RecyclerView parent, A adapter, VH holder, SeekBar seekBar) {
    }

    /** RadioGroup.OnCheckedChangeListener#onCheckedChanged */
    public void onCheckedChanged(RecyclerView parent, A adapter, VH holder, RadioGroup group, int checkedId) {
    }

    /** CompoundButton.OnCheckedChangeListener#onCheckedChanged */
    public void onCheckedChanged(RecyclerView parent, A adapter, VH holder, CompoundButton buttonView, boolean isChecked) {
    }

    /** AdapterView.OnItemSelectedListener#onItemSelected */
    public void onItemSelected(RecyclerView parent, A adapter, VH holder, AdapterView<?> parent2, View view, int position, long id) {
    }

    /** AdapterView.OnItemSelectedListener#onNothingSelected */
    public void onNothingSelected(RecyclerView parent, A adapter, VH holder, AdapterView<?> parent2) {
    }
}

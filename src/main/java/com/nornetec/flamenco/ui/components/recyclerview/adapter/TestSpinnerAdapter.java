/*
 * Spinner adapter for TestAndPresetType items using the platform's simple spinner layouts. Both
 * the collapsed view and the drop-down rows show the test name from Flamenco.resProvider() in
 * text1. That replaces the text ArrayAdapter writes from the item's toString.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;

import java.util.List;

public class TestSpinnerAdapter extends ArrayAdapter<TestAndPresetType> {

  public TestSpinnerAdapter(Context context, List<TestAndPresetType> objects) {
    super(context, android.R.layout.simple_spinner_item, objects);
    // Without this, drop-down rows would reuse the collapsed simple_spinner_item layout.
    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TestAndPresetType item = getItem(position);
    View view = super.getView(position, convertView, parent);
    // For a null item the text set by ArrayAdapter is left as it is.
    if (item != null) {
      TextView tv = view.findViewById(android.R.id.text1);
      tv.setText(Flamenco.resProvider().getTestName(item));
    }
    return view;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View view = super.getDropDownView(position, convertView, parent);
    TestAndPresetType item = getItem(position);
    if (item != null) {
      TextView tv = view.findViewById(android.R.id.text1);
      tv.setText(Flamenco.resProvider().getTestName(item));
    }
    return view;
  }

}

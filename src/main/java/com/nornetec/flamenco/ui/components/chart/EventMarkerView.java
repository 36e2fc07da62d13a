package com.nornetec.flamenco.ui.components.chart;

import android.content.Context;
import android.widget.TextView;

import com.nornetec.flamenco.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker drawn over a highlighted event entry: it shows the event's label, the entry's data.
 * Entries without data show an empty marker.
 */
public class EventMarkerView extends MarkerView {

    private final TextView tvEvent;

    public EventMarkerView(Context context) {
        super(context, R.layout.flm_marker_view_event);
        tvEvent = findViewById(R.id.flm_tv_marker_event);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvEvent.setText(e.getData() != null ? e.getData().toString() : "");
        super.refreshContent(e, highlight);
    }
}

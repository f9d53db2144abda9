/*
 * Supplies spinner rows that each show a department name and a shift description taken from
 * parallel arrays at the same position. The row count comes from flags, whose values are never
 * shown, so deptNames and shiftDescs need at least flags.length entries or getView throws.
 */
package com.obnenia.findmyshift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CustomSpinnerAdapter extends BaseAdapter {
    Context context;
    String deptNames[], shiftDescs[];
    LayoutInflater inflater;
    int flags[];

    public CustomSpinnerAdapter(Context applicationContext, int[] flags, String[] deptNames, String[] shiftDescs) {
        this.context = applicationContext;
        this.flags = flags;
        this.deptNames = deptNames;
        this.shiftDescs = shiftDescs;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return flags.length;
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated for every position, without reusing convertView.
        View view = inflater.inflate(R.layout.spinner_layout, null);
        TextView heading = (TextView) view.findViewById(R.id.depHeading);
        TextView desc = (TextView) view.findViewById(R.id.shiftDescription);
        heading.setText(deptNames[position]);
        desc.setText(shiftDescs[position]);
        return view;
    }
}

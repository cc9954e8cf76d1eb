/*
 * Backs a grid with two parallel arrays: each position inflates a more_apps_item cell, or reuses a
 * recycled one, and sets its icon and name from the same index.
 */
package com.brarelio.noCrop.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarelio.boysphotoeditor.R;

/**
 * Grid cells of the other apps: the icon over the name, names and icons matched by index.
 */
class MoreAppsAdapter extends BaseAdapter {
    final String[] names;
    final int[] icons;
    final LayoutInflater inflater;

    MoreAppsAdapter(Test activity, String[] names, int[] icons) {
        this.inflater = LayoutInflater.from(activity);
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count follows names alone, so icons needs at least as many entries or getView throws
        // ArrayIndexOutOfBoundsException.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the arrays stay unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both icon and name are set on every call, so a recycled cell never keeps another row's
        // content.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.more_apps_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.more_app_icon)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.more_app_name)).setText(names[position]);
        return convertView;
    }
}

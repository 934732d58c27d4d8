/*
 * Backs the template strip with the template names plus one extra cell at the end. Each cell is a
 * TextView showing its string, and getLayouts lets the activity map a strip position to a template
 * file name.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovo.ucamtablet.R;

/** The template strip's cells: one per template name, then the "add pictures" cell. */
class LayoutAdapter extends BaseAdapter {
    private final String[] layouts;
    private final LayoutInflater inflater;

    LayoutAdapter(LayoutInflater inflater, String[] templates, String addItem) {
        this.inflater = inflater;
        // The extra cell is always last, so its index equals the number of templates.
        layouts = new String[templates.length + 1];
        System.arraycopy(templates, 0, layouts, 0, templates.length);
        layouts[templates.length] = addItem;
    }

    String[] getLayouts() {
        return layouts;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public Object getItem(int position) {
        return layouts[position];
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id also indexes getLayouts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is offered. Otherwise a new cell is inflated against
        // the parent without being attached to it.
        TextView cell = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.puzzle_grid_item, parent, false));
        cell.setText(layouts[position]);
        return cell;
    }
}

/*
 * Adapter that lists file paths as rows, each showing a generic file icon and the file's name.
 * Paths are appended with addFiles or removed all at once with clear, and each call notifies
 * attached views. getView reuses row views through a FileViewHolder stored as the view's tag.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.ucamtablet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Raw list; getView casts each element to String, so only path strings may be added.
     */
    private List files;

    public FileListAdapter(final Context context) {
        files = new ArrayList();
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addFiles(final List files) {
        // Appends in order and keeps duplicates; a null argument makes addAll throw.
        this.files.addAll(files);
        notifyDataSetChanged();
    }

    public void clear() {
        files.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if ((position >= 0) && (position < files.size())) {
            return files.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        // A fresh row is inflated with attachToRoot false because the list adds it itself;
        // recycled rows reuse the holder kept in their tag.
        if (convertView == null) {
            holder = new FileViewHolder(this);
            convertView = inflater.inflate(R.layout.result_action_item, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.result_action_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.result_action_text);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }

        // For a position past the end, no row is returned.
        if (position >= files.size()) {
            return null;
        }

        String filePathStr = (String) files.get(position);
        // Only the last path segment is shown; for example, "/sdcard/a/b.png" shows "b.png". The
        // file need not exist.
        File file = new File(filePathStr);

        holder.icon.setImageResource(R.drawable.file_icon);
        holder.nameText.setText(file.getName());

        return convertView;
    }

}

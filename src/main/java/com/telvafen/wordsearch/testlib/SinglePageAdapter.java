/*
 * Renders a list of ItemRef entries as rows inflated from list_app_item, each showing an image, a
 * name and a description. getView reuses recycled rows and caches their child views in a
 * ViewHolder kept as the row's tag, so the lookups happen once per inflated row.
 */
package com.telvafen.wordsearch.testlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvafen.wordsearch.R;

import java.util.List;

public class SinglePageAdapter extends ArrayAdapter<ItemRef> {

    /**
     * The same list passed to the superclass; getView reads entries from this reference.
     */
    List<ItemRef> itemRefs;
    Context context;

    public SinglePageAdapter(Context context, List<ItemRef> itemRefs) {
        super(context, R.layout.list_app_item, itemRefs);
        this.itemRefs = itemRefs;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.list_app_item, null, false);

            vh = new ViewHolder();
            vh.ivAvatar = convertView.findViewById(R.id.ivAvatar);
            vh.tvName = convertView.findViewById(R.id.tvName);
            vh.tvDescription = convertView.findViewById(R.id.tvDescription);
            convertView.setTag(vh);
        } else {
            // A recycled row was inflated by this method earlier, so its tag holds a ViewHolder.
            vh = (ViewHolder) convertView.getTag();
        }
        ItemRef item = itemRefs.get(position);
        // A null entry leaves the row showing whatever a reused view held before.
        if (item != null)
        {
            vh.ivAvatar.setImageResource(item.getAvatar());
            vh.tvName.setText(item.getName());
            vh.tvDescription.setText(item.getDescription());
        }
        return convertView;

    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder
    {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvDescription;
    }

}

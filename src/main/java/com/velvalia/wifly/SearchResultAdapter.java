/*
 * Backs the search dialog's list with the activity's cameraList and shows each result's device ID
 * in a single TextView per row. It keeps no copy, so its count and items always follow the list's
 * current contents. Whoever changes the list must call notifyDataSetChanged.
 */
package com.velvalia.wifly;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.p2p.pppp_api.SearchLAN_Result;
import com.velvalia.btsl.R;

class SearchResultAdapter extends BaseAdapter {
    final ActivitySetting activity;
    private LayoutInflater inflater;

    public SearchResultAdapter(ActivitySetting activitySetting, LayoutInflater inflater) {
        this.activity = activitySetting;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // An empty cameraList gives an empty list.
        return this.activity.cameraList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.cameraList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so the ids shift whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchLAN_Result camera = (SearchLAN_Result) getItem(position);
        SearchResultViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.search_dev_result, null);
            viewHolder = new SearchResultViewHolder(this);
            viewHolder.didView = (TextView) convertView.findViewById(R.id.did);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchResultViewHolder) convertView.getTag();
        }
        viewHolder.didView.setText(camera.getDevId());
        return convertView;
    }
}

/*
 * Supplies the main screen's device grid, one cell for each entry of the shared
 * ActivityMain.devices list. Each cell shows the device snapshot or a default image, its name, the
 * first 11 characters of its saved UID and a coloured connection status. Cells are recycled
 * through a view holder. The activity's isLocked flag decides whether taps and long presses on a
 * cell do anything.
 */
package com.velvalia.wifly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalia.btsl.R;

/**
 * Grid adapter showing the device list
 */
class DeviceGridAdapter extends BaseAdapter {
  /**
   * Read for its isLocked flag and used to load the status strings.
   */
  final ActivityMain mainActivity;

  private LayoutInflater inflater = null;
  private Context context = null;
  /**
   * These listeners are shared by all rows; only liveClickListener, roomListClickListener and
   * longClickListener are attached in getView.
   */
  private View.OnClickListener editClickListener = new OpenSettingClickListener(this);
  private View.OnClickListener deleteClickListener = new DeleteClickListener(this);
  private View.OnClickListener eventListClickListener = new OpenEventListClickListener(this);
  private View.OnClickListener infoClickListener = new NoOpClickListener(this);
  private View.OnClickListener liveClickListener = new OpenLiveViewClickListener(this);
  private View.OnLongClickListener longClickListener = new CamLongClickListener(this);
  private View.OnClickListener roomListClickListener = new OpenRoomListClickListener(this);
  
  
  public DeviceGridAdapter(ActivityMain mainActivity, Context context) {
    this.mainActivity = mainActivity;
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    // The static list is read on every call, so notifyDataSetChanged after any list change keeps
    // the count current.
    return ActivityMain.devices.size();
  }

  @Override
  public Object getItem(int position) {
    return ActivityMain.devices.get(position);
  }
  

  @Override
  public long getItemId(int position) {
    // Ids are positions, so a device's id changes when an earlier device is deleted.
    return position;
  }

  @Override
  @SuppressWarnings({ "unchecked", "deprecation" })
  public View getView(int position, View convertView, ViewGroup parent) {
    // A null convertView means a new cell is inflated and its child views are cached in a holder;
    // a recycled cell reuses the holder stored in its tag.
    View v = convertView;
    final WiflyDevice device = (WiflyDevice) getItem(position);

    CameraViewHolder holder;
    
    if (v == null) {
      v = inflater.inflate(R.layout.grid_devices, null);
      holder = new CameraViewHolder(this);
      holder.detailLayout = (LinearLayout) v.findViewById(R.id.layout_dev);
      holder.rowLayout = (LinearLayout) v.findViewById(R.id.layout_cam1);
      holder.nameView = (TextView) v.findViewById(R.id.cam_name1); // camera name
      holder.statusView = (TextView) v.findViewById(R.id.cam_status1); // connection status
      holder.uidView = (TextView) v.findViewById(R.id.did); // UID
      holder.iconView = (ImageView) v.findViewById(R.id.devIcon);
      v.setTag(holder);
    }
    
    else
      holder = (CameraViewHolder) v.getTag();

    // set the row's position as tag for click listeners
    holder.rowLayout.setTag(new Integer(position));
    
    // The background is set in both branches, because a recycled cell would otherwise keep the
    // previous device's image.
    if (device.snapshot == null) {
      holder.rowLayout.setBackgroundResource(R.drawable.house_icon);
    }
    else {
      // Each call builds a new round bitmap and drawable from the snapshot.
      Bitmap bitmap = ActivityMain.toRoundBitmap(device.snapshot);
        
      BitmapDrawable drawable = new BitmapDrawable(bitmap);
      holder.rowLayout.setBackgroundDrawable(drawable);
    }
    // savedUid must have at least 11 characters, or substring throws.
    holder.nameView.setText(device.name);
    holder.uidView.setText(device.savedUid.substring(0,11));
    
    // The mapping is the same as in MainHandler.setCameraStatus: 107 or above is green connected,
    // 101 is white connecting, and anything else is red. For example, 104 shows the wrong-password
    // text and 105 the session-closed text.
    if (device.connectState >= 107) {
      holder.statusView.setTextColor(Color.GREEN);
      holder.statusView.setText(mainActivity.getText(R.string.info_connected));
    }
    else if (device.connectState == 101) {
      holder.statusView.setTextColor(Color.WHITE);
      holder.statusView.setText(mainActivity.getText(R.string.info_connecting));
    }
    else {
      holder.statusView.setTextColor(Color.RED);
      if (device.connectState == 103)
        holder.statusView.setText(mainActivity.getText(R.string.info_connect_wrong_did));
      else if (device.connectState == 104)
        holder.statusView.setText(mainActivity.getText(R.string.info_connect_wrong_pwd));
      else
        holder.statusView.setText(mainActivity.getText(R.string.info_session_closed));
    }
    
    // The icon is hidden for every device.
    holder.iconView.setVisibility(View.GONE);
    
    // Click listeners are attached only when unlocked and cleared when locked, as cells are
    // recycled. A deviceType of "c", in any case, gets the live listener; any other value gets the
    // play listener.
    if (!mainActivity.isLocked) {
    	if (device.deviceType.equalsIgnoreCase("c")) {
    		holder.detailLayout.setOnClickListener(liveClickListener);
    	}else{
    		holder.detailLayout.setOnClickListener(roomListClickListener);
    	}
      holder.detailLayout.setOnLongClickListener(longClickListener);
    }
    else {
      holder.detailLayout.setOnClickListener(null);
      holder.detailLayout.setOnLongClickListener(null);
    }
    
    return v;
  }
}

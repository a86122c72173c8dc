/*
 * Lists recorded events for one device and lets the user search them by time range and camera.
 * onCreate looks up the device from ActivityMain.devices using the "P2PDev_index" extra and
 * registers this activity for its frame and data callbacks. It then runs a first query covering
 * the last hour. queryEvents either posts a message to the handler or sends a list-event request
 * to the device. Device callbacks, which may arrive on another thread, become Handler messages and
 * are processed on the thread that built the activity. onDestroy detaches the callbacks and clears
 * the static instance.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.velvalia.btsl.R;
import com.p2p.protocol.SearchPacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ActivityEventList extends Activity implements VideoCallback, DataCallback{
	ListView eventListView;
	/**
	 * Wrapped in a synchronized list so the clear in queryEvents and any concurrent add are each
	 * atomic.
	 */
	List events;
	EventListAdapter adapter;
	boolean cameraSelectReady;
	int selectedCamera;
	/**
	 * Hours to go back from now for each search range, in order: 1, 6, 12, 24, 168 (one week) and
	 * 720 (30 days); offsetIndex picks one, and index 0 gives the one-hour default.
	 */
	int[] timeOffsets;
	int offsetIndex;
	int chosenFilter;
	int deviceIndex;
	WiflyDevice device;
	View footerView;
	TextView filterView;
	private TextView systemNameView;
	Button searchButton;	
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener searchClickListener;
	private Handler handler;
    private ArrayAdapter cameraAdapter;
    private Spinner cameraSpinner;

	 
	/**
	 * Static handle to the live activity, set in onCreate and nulled in onDestroy, so other code
	 * can reach it only while it exists.
	 */
	public static ActivityEventList instance = null;
	 
	public ActivityEventList() 
	{
		eventListView = null;
		events = Collections.synchronizedList(new ArrayList());
		cameraSelectReady = false;
		selectedCamera = 0;
		timeOffsets = new int[]{-1, -6, -12, -24, -24 * 7, -24 * 30};
		offsetIndex = 0;
		chosenFilter = 0;
		deviceIndex = -1;
		device = null; 
		footerView = null;
		
		itemClickListener = new EventItemClickListener(this);
		searchClickListener = new EventFilterClickListener(this);
		handler = new EventListMessageHandler(this);
	}
	
	
	/**
	 * Renders epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone; a
	 * timestamp of 0 yields the epoch instant shown in local time.
	 */
	public static String formatTimestamp(long timestamp)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(c.getTime());
	}
	
	/**
	 * With no device bound this returns before touching the list or views, so nothing changes.
	 */
	void queryEvents(long start, long end, int channel, int cameraIndex)
	{
		if (device == null) return;

		// Old results are dropped before the new request, so the list only ever shows one query's
		// events.
		events.clear();
		
		// The footer is added only when none is present, so repeated searches never stack loading
		// footers.
		if (eventListView.getFooterViewsCount() == 0) {
			eventListView.addFooterView(footerView);
		}			
		eventListView.setAdapter(adapter);
		
		// For connect states 101 to 106 no request is sent; message 105 carrying the device goes
		// to the handler instead, and the search button stays enabled.
		if (device.connectState >= 101 && device.connectState < 107) {
			Message m = handler.obtainMessage();
			m.what = 105;
			m.obj = device;
			handler.sendMessage(m);					
		} else {
			// Packs camera, start, end and channel into the request body; the button is disabled
			// so a second search can't start while this one is pending.
			byte[] d = SearchPacket.build(cameraIndex, start, end, (byte) 0, (byte) channel);
			device.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_LISTEVENT_REQ, d, 24);
			searchButton.setEnabled(false);
		}		
	}
	
	
	/**
	 * Returns the current local time shifted by hoursAgo hours, formatted like formatTimestamp;
	 * for example, -24 gives the same clock time one day earlier, and 0 gives now.
	 */
	static String formatHoursAgo(int hoursAgo)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());
		Calendar c = Calendar.getInstance();
		Date d = new Date();
		c.setTime(d);
		if (hoursAgo != 0) {
			c.add(Calendar.HOUR, hoursAgo);
		}
		return sdf.format(c.getTime());
	}
	
	
	/**
	 * Forwards a frame event to the handler, packing code into what, the two ints into arg1 and
	 * arg2, and the source into obj.
	 */
	@Override
	public void onFrame(int code, Object source, int arg1, int arg2) {
		Message m = handler.obtainMessage();
		m.what = code;
		m.arg1 = arg1;
		m.arg2 = arg2;
		m.obj = source;
		handler.sendMessage(m);
	}
		

	/**
	 * Same forwarding as onFrame; the payload travels under the bundle key "data", and a null
	 * payload means the message has no bundle at all.
	 */
	@Override
	public void onData(int dataId, Object owner, byte[] data) {
		Message m = handler.obtainMessage();
		m.what = dataId;
		m.obj = owner;
		if (data != null) {
			Bundle b = new Bundle();
			b.putByteArray("data", data);
			m.setData(b);
		}
		handler.sendMessage(m);
	}

	
	@Override
	public void onSnapshot(Bitmap frame)
	{
		
	}
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.event_view);
		instance = this;

		adapter = new EventListAdapter(this, this);
		eventListView = (ListView) findViewById(R.id.lstEventList);		
		eventListView.setOnItemClickListener(itemClickListener);
		eventListView.setAdapter(adapter);
		
		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(searchClickListener);

		footerView = getLayoutInflater().inflate(R.layout.loading_grid, null);
		systemNameView = (TextView) findViewById(R.id.txt_system_name);
		filterView = (TextView) findViewById(R.id.txt_filter);
		cameraSpinner = (Spinner) findViewById(R.id.spinner_cam_index);
		// The label shows one hour ago to now, matching the range queried below for offsetIndex 0.
		filterView.setText(formatHoursAgo(-1) + " -- " + formatHoursAgo(0));
		
		// A missing extra yields -1, which leaves device null so no query or callback registration
		// happens.
		deviceIndex = getIntent().getIntExtra("P2PDev_index", -1);
		
		if (deviceIndex >= 0) {
			device = ActivityMain.devices.get(deviceIndex);
			StringBuffer namesb = new StringBuffer(device.name);
			namesb.append('(').append(device.strContact).append(')');
			systemNameView.setText(namesb.toString());
			device.addFrameListener(this);
			device.addDataListener(this);
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();					
			// c1 becomes now minus timeOffsets[0] hours (one hour back) and c2 stays now, giving
			// the default search window.
			c1.add(Calendar.HOUR, timeOffsets[offsetIndex]);
			queryEvents(c1.getTimeInMillis(), c2.getTimeInMillis(), 0, selectedCamera);
		}
		
		cameraSpinner.setOnItemSelectedListener(new EventCameraItemSelectedListener(this));
        String[] cameraList = new String[]{"Camera 1", "Camera 2", "Camera 3", "Camera 4"};
        if (cameraAdapter == null)
        {
        	cameraAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cameraList); 
        }
        cameraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    
        cameraSpinner.setAdapter(cameraAdapter);
        cameraSpinner.setSelection(selectedCamera);
		
		
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void onDestroy()
	{
		if (device != null) {
			device.removeFrameListener(this);
			device.removeDataListener(this);
		}
		instance = null;
		super.onDestroy();
	}
}

/*
 * Plays a device's video, either live (view type 1) or recorded playback (view type 2), in a
 * layout that adapts to portrait or landscape. onCreate reads the device index, view type, camera
 * and playback time from the intent. It records the view type in the shared
 * ActivityMain.connectState, then starts AV on the device unless its state is 103, 104 or 105.
 * Device callbacks and PeriodicTask ticks become Handler messages. Each tick also recomputes the
 * FPS text from a frame counter that onSnapshot increments. closeView tears everything down; for a
 * live session it also stores the last frame as PNG and reports it to ActivityMain. The static
 * ActivityMain.fromEventNotify flag decides whether onStop closes the view.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvalia.btsl.R;
import com.velvalia.liveview.TouchedView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Acts as video and data callback for the device and as tick target for the monitor task.
 */
public class ActivityLiveView extends Activity implements VideoCallback, DataCallback, TickListener
{
	
	
    private ArrayAdapter spinnerAdapter;
    private LinearLayout videoLayout = null;
    Spinner cameraSpinner;
    private LinearLayout topLayout;
    private LinearLayout collectionLayout;
    private LinearLayout titleLayout;
    
    TouchedView liveView = null;
	private int index = -1;
	WiflyDevice device = null;
	private TextView nameView = null;
    TextView statusView = null;
	TextView resolutionView = null;
    TextView sessionView = null;	
    
    Button snapshotButton = null;
	Button soundButton = null;
	Button intercomButton = null;
	private Button backButton = null;
    private TextView titleView;
    
    boolean playing = true;
	boolean cameraSelectReady = false;
    boolean soundOn = true;
    private boolean finishing = false;
    int connectMode = -1;
    int frameChannel = 0;
    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * Frames counted since the last FPS update; both writers use this object's lock.
     */
    private int frames = 0;
    /**
     * Frames per second with two decimals, as produced by formatFps; the initial value equals
     * formatFps(0).
     */
    String fpsText = "0.00";
    /**
     * Playback start time text shown in the status line for view type 2.
     */
    String playbackTimeText = "";
	
	/**
	 * Calls onTick periodically once scheduled in onCreate; closeView cancels it.
	 */
	protected PeriodicTask monitor = new PeriodicTask(this);
	private View.OnClickListener snapshotClickListener = new LiveViewSnapshotListener(this);
    private View.OnClickListener soundClickListener = new SoundToggleListener(this);
	private View.OnTouchListener intercomTouchListener = new TalkTouchListener(this);
	private View.OnClickListener backClickListener = new LiveViewCloseListener(this);
	private Handler handler = new LiveViewHandler(this);

	
	/**
	 * Decodes a complete encoded image buffer; BitmapFactory returns null if the bytes can't be
	 * decoded, and a null array throws.
	 */
	public static Bitmap decodeBitmap(byte[] rawImageData) {
		return BitmapFactory.decodeByteArray(rawImageData, 0, rawImageData.length);
	}

	/*
	 * 	Layout
	 * 
	 */
	
	private void setupLayout(int liveViewType) {
		
		// Inflates the layout and looks up every view; the orientation branch below then hides or
		// resizes parts of it.
		setContentView(R.layout.liveview_portrait);
				
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		   
        videoLayout = (LinearLayout) findViewById(R.id.view_linear_layout);
        nameView = (TextView) findViewById(R.id.text_cam_name);
		statusView = (TextView) findViewById(R.id.text_status);
		resolutionView = (TextView) findViewById(R.id.text_reso);
		sessionView = (TextView) findViewById(R.id.text_session_info);
		soundButton = (Button) findViewById(R.id.img_sound);
		intercomButton = (Button) findViewById(R.id.img_intercomm);
		backButton = (Button) findViewById(R.id.img_back);
		snapshotButton = (Button) findViewById(R.id.img_snapshot);
		cameraSpinner = (Spinner) findViewById(R.id.spinnerCamIndex);
		titleLayout = (LinearLayout) findViewById(R.id.linearLayout_title);
		titleView = (TextView) findViewById(R.id.liveview_title);
		topLayout = (LinearLayout) findViewById(R.id.linearLayout_top);
		collectionLayout = (LinearLayout) findViewById(R.id.linear_collection);
		
		// Playback reuses the snapshot button with a pause image, so the same listener serves both
		// modes.
		if (liveViewType == 2) {
			snapshotButton.setBackgroundResource(R.drawable.btn_selor_playback_pause);
		} else {
			snapshotButton.setBackgroundResource(R.drawable.btn_selor_snapshot);
		}
		
		soundButton.setOnClickListener(this.soundClickListener);
		intercomButton.setOnTouchListener(this.intercomTouchListener);
		backButton.setOnClickListener(this.backClickListener);
		snapshotButton.setOnClickListener(this.snapshotClickListener);
		
		// Rotations 90 and 270 count as landscape. There the screen height and width are swapped
		// into the video area's width and height to fill the rotated display, and the title, top
		// and collection bars are hidden.
		int rotation = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		if(rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
			// Landscape mode.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			titleLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			collectionLayout.setVisibility(View.GONE);
			ViewGroup.LayoutParams video_layout_param = videoLayout.getLayoutParams();
			video_layout_param.width = ActivityMain.m_nHeightScreen;
			video_layout_param.height = ActivityMain.m_nWidthScreen;
			videoLayout.setLayoutParams(video_layout_param);
	
		} else {
			// Portrait mode.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
			collectionLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams video_layout_param2 = videoLayout.getLayoutParams();
			video_layout_param2.width = ActivityMain.ms_nWidthVideo;
			video_layout_param2.height = ActivityMain.ms_nHeightVideo;
			videoLayout.setLayoutParams(video_layout_param2);		
		}
			
		
		String title = "";
		if (liveViewType == 1) {
			title = String.format("%s(%s)", getText(R.string.app_name).toString(), getText(R.string.liveview_type_realav).toString());
		} else if (liveViewType == 2) {
			title = String.format("%s(%s)", getText(R.string.app_name).toString(), getText(R.string.liveview_type_playback).toString());
		}
		titleView.setText(title);
		
		// Without a device the name, status and stream stay unset and no callbacks are registered.
		if (device != null) {
			nameView.setText(device.name);
			// States below 107 show their own status text; from 107 up, live view shows the text
			// for 107, and playback shows the playing label plus the playback time.
			if (device.connectState < 107) {
				statusView.setText(ActivityMain.getConnectStatusText(this, device.connectState));
			} else {
				if (liveViewType == 1) {
					statusView.setText(ActivityMain.getConnectStatusText(this, 107));
				} else if (liveViewType == 2) {
					String status = String.format("%s, %s", getText(R.string.playback_playing), playbackTimeText);
					statusView.setText(status);
				}
			}
			resolutionView.setText("Unknown");
			sessionView.setText("Unknown, N=0, 0.00FPS");
			liveView = (TouchedView)findViewById(R.id.view_live);
			device.addDataListener(this);
			device.addFrameListener(this);
			// Binds the video view to the device's stream on channel 0.
			liveView.attachStream(device, 0);
		}		
		
        cameraSpinner.setOnItemSelectedListener(new CamIndexSelectListener(this));
        String cameraList[] = {"Camera 1", "Camera 2", "Camera 3", "Camera 4"};
        if (spinnerAdapter == null)
        {
        	spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cameraList); 
        }
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    
        cameraSpinner.setAdapter(spinnerAdapter);
        
	}
	
	
	/**
	 * Reports whether the keyguard is restricting input; onTick uses this to post message 5000.
	 */
	public static final boolean isKeyguardLocked(Context context) {
		KeyguardManager kmgr = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		boolean locked = kmgr.inKeyguardRestrictedInputMode();
		return locked;
	}
	
	
	
	/**
	 * Writes the frame as JPEG at quality 80. It returns false for a null or empty path or on any
	 * exception, including a null frame, and closes the stream on that failure path.
	 */
	final boolean saveSnapshot(String filePath, Bitmap frame)
	{
		boolean result = false;
		FileOutputStream out = null;
		if (filePath != null && filePath.length() > 0) {
			try {
				out = new FileOutputStream(filePath);
				frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
				result = true;
			} catch (Exception ex) {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	
	/**
	 * Returns null for a null bitmap; PNG is lossless, so the quality argument 0 is ignored.
	 */
	public static byte[] toPngBytes(Bitmap bm)
	{
		byte[] buf = null;
		if (bm != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 0, out);
			buf = out.toByteArray();
		}
		return buf;
	}
	
		
    /**
     * Release the video view first, then, if a device is bound, detach both callbacks, stop AV and
     * cancel the monitor before finishing.
     */
    final void closeView() 
    {
     	if (liveView != null){
    		liveView.release();   		
    	}
    	
    	// With no device there is nothing to stop.
    	if (device == null) {
    		finish();
    		return;
    	}

    	device.removeDataListener(this);
    	device.removeFrameListener(this);
    	device.stopAV();
    	monitor.cancel();
    	
		// Only a live session (state 1) saves the last frame to the camera row keyed by rowId
		// and reports to ActivityMain. pdata may be null there.
		if (ActivityMain.connectState == 1) {
			// Update the last frame.
			Bitmap bitmap = liveView != null ? liveView.getLastFrame() : null;
			// A missing last frame gives null bytes, which skips the database update but is still
			// sent to ActivityMain below.
			byte[] pdata = bitmap != null ? toPngBytes(bitmap) : null; 
			if (pdata != null) {
	    		ContentValues v = new ContentValues();
	    		v.put("snapshot", pdata);
	    		try {
	    			// A database failure is only printed; the result is still reported and the
	    			// activity still finishes.
	    			CameraDatabase.updateRow(this, "TabCameras", v, (int)device.rowId);
	    		} catch (Exception ex) {
	    			ex.printStackTrace();
	    		}			
			}

			Intent data = new Intent();
			data.putExtra("index", index);
			data.putExtra("snapshot", pdata);
			ActivityMain.instance.handleActivityResult(2, RESULT_OK, data);
		}	

		// Clearing device makes any later call, such as onStop after the back key, take the early
		// finish path instead of stopping AV twice.
		device = null;
    	finish();
    }
	 
	 /**
	  * Builds a name like yyyyMMdd_HHmmss_<ms>.jpg from local time. Every field except
	  * milliseconds is zero-padded to two digits, so 7 ms yields "_7.jpg" rather than "_007.jpg".
	  */
	 static String timestampFileName(){
		 Calendar c = Calendar.getInstance();
		 int year = c.get(Calendar.YEAR);
		 int mon = c.get(Calendar.MONTH) + 1;
		 int day = c.get(Calendar.DAY_OF_MONTH);
		 int hour = c.get(Calendar.HOUR_OF_DAY);
		 int min = c.get(Calendar.MINUTE);
		 int sec = c.get(Calendar.SECOND);
		 int msec = c.get(Calendar.MILLISECOND);
		 StringBuffer sb = new StringBuffer();
		 sb.append(year);
		 if (mon < 10) sb.append('0');
		 sb.append(mon);
		 if (day < 10) sb.append('0');
		 sb.append(day);
		 sb.append('_');
		 if (hour < 10) sb.append('0');
		 sb.append(hour);
		 if (min < 10) sb.append('0');
		 sb.append(min);
		 if (sec < 10) sb.append('0');
		 sb.append(sec);		 
		 sb.append("_").append(msec).append(".jpg");
		 return sb.toString();
	 }
	 
	/**
	 * True only when external storage is mounted read-write.
	 */
	static boolean isSdCardMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
		
	/*
	 * 	P2P AV ability interface.
	 * 
	 */		
	
	@Override
	public void onTick() 
	{
		// Takes a 2-second interval as the time since the previous tick, matching the 2000 passed
		// to monitor.schedule.
		updateFps(2);
		if (ActivityLiveView.isKeyguardLocked(this)) {
			// Posts message 5000 with the device so the handler can react while the screen is
			// locked.
			Message m = handler.obtainMessage();
			m.what = 5000;
			m.obj = device;
			handler.sendMessage(m);
		}
	}
	
	
	@Override
	public void onFrame(int code, Object source, int arg1, int arg2) 
	{
		// Moves device frame events onto the handler's thread with the same field packing as
		// ActivityEventList.onFrame.
		Message m = handler.obtainMessage();
		m.what = code;
		m.arg1 = arg1;
		m.arg2 = arg2;
		m.obj = source;
		handler.sendMessage(m);
	}


	@Override
	public void onData(int dataId, Object owner, byte[] data) 
	{
		// Payload goes under bundle key "data"; a null payload sends the message without a bundle.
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
	

	/**
	 * Computes hundredths of a frame per second and resets the counter in one locked step, so no
	 * frame is lost between read and reset. For example, 25 frames over 2 seconds give 1250, which
	 * formatFps turns into "12.50". A non-positive interval leaves both the counter and the text
	 * unchanged.
	 */
	public void updateFps(long seconds)
	{
		long fps = 0;
		if (seconds > 0) {
			synchronized(this) {
				fps = (frames * 100) / seconds;
				frames = 0;
			}
			fpsText = formatFps(fps);
		}
	}
		
		
	@Override
	public void onSnapshot(Bitmap frame)
	{
		// Each delivered snapshot counts as one displayed frame for the FPS figure.
		countFrame();
	}
		

	/**
	 * Inserts a decimal point two digits from the right: 1250 becomes "12.50", 50 becomes "0.50",
	 * and 5 becomes "0.05".
	 */
	protected String formatFps(long fps)
	{
		StringBuffer sb = new StringBuffer(Long.toString(fps));
		int len = sb.length();
		if (len > 2) {
			len -= 2;
			sb.insert(len, '.');
		} else if (len == 2) {
			sb.insert(0, "0.");
		} else {
			sb.insert(0, "0.0");
		}
		return sb.toString();
	}
	
	
	public synchronized void countFrame()
	{
		frames++;
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
        Configuration cfg = getResources().getConfiguration();
        // Repeats the orientation layout from setupLayout, but uses the configuration's
        // orientation; an undefined orientation leaves the layout as it was.
        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape mode.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);						
			titleLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			collectionLayout.setVisibility(View.GONE);
			ViewGroup.LayoutParams video_layout_param = videoLayout.getLayoutParams();
			video_layout_param.width = ActivityMain.m_nHeightScreen;
			video_layout_param.height = ActivityMain.m_nWidthScreen;
			videoLayout.setLayoutParams(video_layout_param);
		} else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait mode.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
			collectionLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams video_layout_param2 = videoLayout.getLayoutParams();
			video_layout_param2.width = ActivityMain.ms_nWidthVideo;
			video_layout_param2.height = ActivityMain.ms_nHeightVideo;
			videoLayout.setLayoutParams(video_layout_param2);
		}
	}
	
	
	/**
	 * FromEventNotify is stored in ActivityMain.fromEventNotify, which onStop checks. connectState is
	 * set to the view type before startAV reads it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent data = getIntent();
		index = data.getIntExtra("index", -1);
		int liveViewType = data.getIntExtra("LiveViewType", 1);
		int camIndex = data.getIntExtra("CamIndex", 0);
		long playbackTime = data.getLongExtra("PlaybackTime", 0);
		ActivityMain.fromEventNotify = data.getBooleanExtra("FromEventNotify", false);
		// With no PlaybackTime extra this formats 0, the epoch start in local time.
		playbackTimeText = ActivityEventList.formatTimestamp(playbackTime);
		if (index >= 0) {
			device = ActivityMain.devices.get(index);
		} 

		setupLayout(liveViewType);
		if (device != null) {
            // A prior playback session is stopped before connectState is overwritten with the new
            // view type.
            if (ActivityMain.connectState == 2)
            {
            	device.stopAV();
            	System.out.println("====LiveView, onCreate] AV_TYPE_PLAYBACK");
            }
            ActivityMain.connectState = liveViewType;
            // Playback locks the camera choice and hides the sound and intercom controls.
            if (ActivityMain.connectState == 2) {
            	cameraSpinner.setEnabled(false);
            	soundButton.setVisibility(View.INVISIBLE);
            	intercomButton.setVisibility(View.INVISIBLE);
            } else {
            	cameraSpinner.setEnabled(true);
            }
            
			device = ActivityMain.devices.get(index);
			// In states 103, 104 and 105 the controls are disabled and AV is never started or
			// monitored.
			if (device.connectState == 105 || 
				device.connectState == 103 || 
				device.connectState == 104) {
				snapshotButton.setEnabled(false);
				soundButton.setEnabled(false);
				intercomButton.setEnabled(false);
				cameraSpinner.setEnabled(false);
			} else {
				device.sendStreamControl(false);
				device.addFrameListener(this);
				device.addDataListener(this);
				// Starts AV in the mode just stored, passing the camera index as a byte and the
				// playback time, then schedules the monitor with 2000.
				device.startAV(ActivityMain.connectState, (byte)camIndex, playbackTime);
				monitor.schedule(2000);
			}
		}   
		// Selects the requested camera in the spinner whether or not AV started.
		cameraSpinner.setSelection(camIndex);
	}
	
	
	
	@Override
	protected void onDestroy()
	{
		// Resets the shared flag so a later live view doesn't inherit it.
		ActivityMain.fromEventNotify = false;
		System.out.println(" ActivityLiveView::onDestroy(),m_bFromEventNotify="+ActivityMain.fromEventNotify);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:
		        // Closes and finishes here, then still lets the default back handling run.
		        this.closeView();
		        break;		          
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
	    // When opened from an event notification the view stays open on stop; otherwise leaving
	    // the screen closes it.
	    if (!ActivityMain.fromEventNotify)
			this.closeView();
	    System.out.println(" ActivityLiveView::onStop(),m_bFromEventNotify="+ActivityMain.fromEventNotify);
	    super.onStop();
	}
	
}

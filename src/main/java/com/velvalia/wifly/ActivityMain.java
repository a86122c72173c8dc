package com.velvalia.wifly;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.popup.ActionItem;
import com.app.popup.QuickActionMenu;
import com.p2p.pppp_api.PPPP_APIs;
import com.velvalia.btsl.R;
import com.velvalia.liveview.ViewSplash;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Main Application Window
 */
public class ActivityMain
	extends Activity 
	implements VideoCallback, DataCallback
{
	public static ActivityMain instance = null;
	public static String appVersion = "";

	public static volatile boolean fromEventNotify = false;    
	public static volatile int connectState = 1;
	public static DisplayMetrics m_dmMetrics = new DisplayMetrics();	// 存放系统的屏幕参数     
	public static int m_nWidthScreen = 1;
	public static int m_nHeightScreen = 1;              

	public static int m_nWidthItem = 1;              
	public static int m_nHeightItem = 1;

	public static int ms_nWidthVideo = 1;
	public static int ms_nHeightVideo = 1;

	public static List<WiflyDevice> devices = new ArrayList<WiflyDevice>();
	public static String passcode = "";
	public static long m_tabPara_id = 0;

	DeviceGridAdapter gridAdapter;
	GridView deviceGrid;
	
	private LinearLayout layoutAddCameraItem;
	private Button settingButton;
	private Button infoButton;
	Button reconnButton;
	Button addCameraButton;
	
	String m_strDirectory = null;                           
	int m_nP2PDev_index = -1;
	int m_nP2PMode_Last = 1;
	String m_strNetMsg_Last = "";
	
	/** Main menu instance */
	QuickActionMenu mainMenu = null;
	/** Context menu instance for device item */
	QuickActionMenu deviceMenu = null;
	/** passcode dialog */
	AlertDialog passwordDialog = null;
	/** passcode box */
	EditText[] passwordText = new EditText[4];	
	/** a hided input editbox for update pin, 主要用于监听验证密码的键盘输入 */
	EditText passcodeHiddenInput = null;
	
	/** timeout for  showing next alert dialog */
	int m_nPinErrorTimeout = 0;
	
	private int m_nRecNum = 0;
	
	boolean m_bAlert = false;
    String[] alertTypeStr = null;
    boolean skipNextTextChange = false;
    /** edit mode: cells and the add/reconnect buttons are disabled */
    boolean isLocked = false;
    /** PIN digits typed in the start-up dialog (0..4) */
    int inputLength = 0;
	
    /**
     * Return connect state description according to status code
     * @param context
     * @param nConnectStatus  current connect state
     * @return description text of connect status
     */
	public static String getConnectStatusText(Context context, int nConnectStatus)
	{
		String sRet = "";
		// Any code not listed here, such as 102 or 106, gives an empty string.
		switch( nConnectStatus )
		{
		case 101:	
			sRet = context.getString(R.string.info_connecting);
			break;
		case 107:	
			sRet = context.getString(R.string.info_connected);
			break;
		case 103:	
			sRet = context.getString(R.string.info_connect_wrong_did);
			break;
		case 104:	
			sRet = context.getString(R.string.info_connect_wrong_pwd);
			break;
		case 105:		
			sRet = context.getString(R.string.info_connect_fail);
			break;
		}
		return sRet;
	}

	/** 
	 * Search index of device
	 * @param dev WiflyDevice instance
	 * @return device index of devices
	 */
	private int getP2PDeviceIndex(WiflyDevice dev)
	{
		int nIndex = -1;
		if( dev == null )
			return nIndex;
		
		for( WiflyDevice devTmp : devices )
		{
			nIndex ++;
			if( devTmp.rowId == dev.rowId )
				break;
		}

		return nIndex;
	}	
	
	// Show notification for incoming event
    void showEventNotification(WiflyDevice dev, int ch, int event, long utcTimestamp)
    {
        NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The PendingIntent to launch our activity if the user selects this notification
        try {
            Intent i = new Intent(this, ActivityLiveView.class);
            // NOTE: FLAG_ACTIVITY_CLEAR_TOP will ensure there is at most one 
            // instance (and not multiple instances) of desired class on top of 
            // the stack.	
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The index comes from a match on rowId, so it is -1 only for a null device
            // or an empty list; with no match it is the last position in devices.
            i.putExtra("index", getP2PDeviceIndex(dev));
            i.putExtra("CamIndex", ch);
            i.putExtra("FromEventNotify", true);
            
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer event
            // overwrites these extras and the notification opens the most recent device and
            // channel.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            // Set the icon, scrolling text and timestamp
            // Create calendar instance and set to local time
            Calendar calLocal = Calendar.getInstance();
            calLocal.setTimeZone(TimeZone.getDefault());
            calLocal.setTimeInMillis(utcTimestamp);
            
            Notification notification = new Notification(R.drawable.ntf_alert,
            		String.format(getText(R.string.ntfIncomingEvent).toString(), dev.name),
                    calLocal.getTimeInMillis());
            
            // specifies that the notification has been acknowledged
            // by the user and should be automatically canceled
            // when the notification is selected from within the
            // notification panel
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // specifies that the notification is not removed by "clear all"
            notification.flags |= Notification.FLAG_NO_CLEAR;

            // Set sound and notification message.
            int NOTIFICATION_ID = 1; // ID identifies our notification
            // event indexes alertTypeStr directly; a value outside the array throws, the catch
            // below swallows it, and no notification is posted.
            String sText = String.format("%s %s", getText(R.string.app_name).toString(), alertTypeStr[event]);            
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.setLatestEventInfo(this, sText, 
            		String.format(getText(R.string.ntfLastEventFrom).toString(), dev.name), pendingIntent);

            // ID 1 is shared by every event, so each new event replaces the previous one;
            // clearAllNotifications cancels this same ID.
            notificationMgr.notify(NOTIFICATION_ID, notification);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
    }

    // Illustrate how to set up a message notification 
    private void showAppNotification(final String appVersion)
    {
		// get a handle to the Notification Manager
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The PendingIntent to launch our activity if the user selects this notification
        try {
            // NOTE: FLAG_ACTIVITY_CLEAR_TOP will ensure there is at most one 
            // instance (and not multiple instances) of desired class on top of 
            // the stack.	
            Intent i = new Intent(this, ActivityMain.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	
			// this is the initial text to display in the status bar when the
			// notification is first created
			CharSequence contentTitle = appVersion;
			int icon = R.drawable.ntf_app;
			// A "when" of 0 is passed, so no real timestamp is attached.
			Notification notification = new Notification(icon, contentTitle, 0);
			
			CharSequence appName = getText(R.string.app_name);
			CharSequence contentText = appVersion;
			notification.setLatestEventInfo(this, appName, contentText, pendingIntent);
			
			// keep the notification as an ongoing event
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			
			// note clearAllNotifications() in onMainFinish() will clear it.
			final int NOTIFICATION_ID = 0;
			notificationManager.notify(NOTIFICATION_ID, notification);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
    }
	
	/**
	 * Test if network is available
	 * @param typeArray to store connect type: WIFI -> 1; GPRS -> 0;
	 */
    private boolean isNetworkAvailable(
    		int[] typeArray)
    {
    	ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

    	NetworkInfo info = manager.getActiveNetworkInfo();
    	
    	if( info != null && typeArray != null ) {
    		// The type is written only when there is an active network; otherwise the array is
    		// left as it was.
    		typeArray[0] = info.getType(); 
    	}
    	return (info != null);
    }
	
    /**
     * convert source bitmap to a bitmap with rounded corners
     * @param bitmap  source bitmap
     * @return   rounded-corner bitmap
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        final int color = 0xffff0000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so the corners outside the rounded rectangle
        // stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, 30.0f, 30.0f, paint); 
        // SRC_IN keeps source pixels only where the opaque rounded mask was drawn; only the mask's
        // alpha matters, not its red colour. The corner radius is 30 pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
       return output;
   }
	
	/** convert event type code to label name */
	public static final String getEventTypeLabel(Context context, int nEvent)
	{
		String sRet = "";
		// Any unlisted event code gives an empty string.
		switch( nEvent )
		{
		case 0:		// All Event
			sRet = context.getText(R.string.evttype_all).toString();
			break;
		case 1:		// Motion Detect
			sRet = context.getText(R.string.evttype_motion_detection).toString();
			break;
		case 2:		// I/O Alarm
			sRet = context.getText(R.string.evttype_io_alarm).toString();
			break;
		case 3:		// Video Lost
			sRet = context.getText(R.string.evttype_video_lost).toString();
			break;
		case 4:		// Video Resume
			sRet = context.getText(R.string.evttype_video_resume).toString();
			break;
		case 5:		// SD Fault
			sRet = context.getText(R.string.evttype_sd_fault).toString();
			break;
		}
		return sRet;
	}
	
	/** bind views in device grid */
	private void bindViews()
	{	
		addCameraButton = (Button) findViewById(R.id.img_add_device);
        addCameraButton.setOnClickListener(btnAddDeviceClick);
        
        settingButton = (Button) findViewById(R.id.img_setting);
        reconnButton = (Button) findViewById(R.id.img_reconn);
        infoButton = (Button) findViewById(R.id.img_info);

        settingButton.setOnClickListener(btnSettingClick);
        reconnButton.setOnClickListener(btnReconnClick);
        infoButton.setOnClickListener(btnInfoClick);

        gridAdapter = new DeviceGridAdapter(this, this);
		deviceGrid = (GridView) findViewById(R.id.gridview);
		deviceGrid.setAdapter(gridAdapter);
	}	
	
	/** load devices items from database */
	private void loadDevices()
	{
		// devices is static and outlives the activity, so it is emptied before the rows are read
		// again; otherwise devices would be duplicated. Each old device stops calling back and
		// its session is closed first.
		if( !devices.isEmpty())
		{
			leaveDevices(true);
			devices.clear();
		}

		CameraDatabase db = new CameraDatabase(this);
		try
		{
			Cursor mCursor = db.queryCameras();
			
			// 循环显示
			int i = 0;
			while (mCursor.moveToNext())
			{
				WiflyDevice dev = new WiflyDevice();
		        dev.rowId = mCursor.getLong(0);
				dev.name = mCursor.getString(1);
				dev.savedUid = CameraDatabase.decodeReversedBase64(mCursor.getString(2));
				dev.deviceType = mCursor.getString(3);
				
				Log.v("!!!!!!!!!!!!!!!!!","DID:"+dev.savedUid+", dev_type="+dev.deviceType);
				
				// A missing or empty device type falls back to "c".
				if( dev.deviceType == null || dev.deviceType.length() == 0 )
					dev.deviceType = "c";
				dev.viewPassword = CameraDatabase.decodeReversedBase64(mCursor.getString(5));
				byte[] snapshotData = mCursor.getBlob(6);		// snapshot
				dev.strInfo = mCursor.getString(8);

				// convert data to image bitmap
				dev.snapshot = (snapshotData != null && snapshotData.length > 0) ? ActivityLiveView.decodeBitmap(snapshotData): null;
				
				dev.restoreUid();
				
				// Listeners are attached before the start call, so the earliest callbacks from the
				// device already reach this activity.
				dev.addFrameListener(this);
				dev.addDataListener(this);
				
				// Each device gets a start value 50 higher than the one before it (0, 50, 100,
				// ...), so the devices do not all start at once.
				dev.startLiveViewInvoke( i * 50 );
				devices.add(dev);
				
				++ i;
			}

            mCursor.close();
            db.close();
            
			gridAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
	}	
	
	final void refreshCameras()
	{
		WiflyDevice.bEnabled = this.isNetworkAvailable(null);
		// When offline, the devices are left untouched and only a toast is shown.
		if( WiflyDevice.bEnabled )
		{
			int i = 0;
			for( WiflyDevice dev : devices )
			{
				dev.addFrameListener(this);
				dev.addDataListener(this);
				
				dev.startLiveViewInvoke( i * 50 );
				++ i;
			}
		}
		else
			DialogUtil.showMessage(this, getText(R.string.tips_no_network).toString());
	}
	
	private void clearAllNotifications()
	{
		// get a handle to the Notification Manager
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// cancel all displayed notifications of ID
		notificationManager.cancel(0);
		notificationManager.cancel(1);
	}
	
	/**
     * Show initial screen at startup, two different screen for no device and at
     * least one device
     */
	protected void showInitialScreen()
	{
		showAppNotification(String.format("Current Ver:%s", appVersion) );
		
        // Show the no-device screen or the device grid
		if( m_nRecNum <= 0 )
			showNoDeviceLayout();
        else
        	showDeviceGrid();
	}
	
	void setButtonsVisibility(int value)
	{
		settingButton.setVisibility(value);
		reconnButton.setVisibility(value);
	}	
	
	/**
	 * Public entry point that lets other code route a result into onActivityResult.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onFrame(int msgId, Object param, int ch, int avChannel)
	{
		// The callback is repacked as a Message, so the handling runs on messageHandler's looper
		// rather than on the calling thread; arg1 is the channel and arg2 the AV channel.
		Message m = messageHandler.obtainMessage();
		m.what = msgId;
		m.arg1 = ch;
		m.arg2 = avChannel;
		m.obj = param;
		
		messageHandler.sendMessage(m);
	}

	@Override
	public void onData(int msgId, Object param, byte[] data)
	{
		Message m = messageHandler.obtainMessage();
		m.what = msgId;
		m.obj = param;
		// The "data" bundle is attached only for a non-null payload, so the handler must allow the
		// key to be missing.
		if( data != null )
		{
			Bundle bd = new Bundle();
			bd.putByteArray("data", data);
			m.setData(bd);
		}

		messageHandler.sendMessage(m);
	}
	
	@Override
	public void onSnapshot(Bitmap bmp) {
	}
	
	/** update handler for display change */
	Handler messageHandler =new MainHandler(this);	

	/** run deferred task */
	void runDelayed(long lDelay)
	{
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the UI thread.
		new Handler().postDelayed(new ShowNoDeviceTask(this), lDelay);
	}

	/** show passcode screen */
	protected void showPasscodeDialog()
	{
		passwordDialog= new AlertDialog.Builder(this).create();
		passwordDialog.setTitle(R.string.pin_lock_verify_title);
	    LayoutInflater inflater = passwordDialog.getLayoutInflater();
		View content = inflater.inflate(R.layout.passcodelock, null);
		
		passwordDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
		// The keyboard is forced open, because input goes to the hidden edit box rather than to a
		// visible field.
		passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		passwordDialog.setView(content);
	    
		CheckBox chk = (CheckBox) content.findViewById(R.id.passlock_chk);
		TextView tv = (TextView) content.findViewById(R.id.passlock_tips);
		
		// assign instances
		passcodeHiddenInput = (EditText) content.findViewById(R.id.passlock_editTextHide);
		passwordText[0] = (EditText) content.findViewById(R.id.passlock_editText1);
		passwordText[1] = (EditText) content.findViewById(R.id.passlock_editText2);
		passwordText[2] = (EditText) content.findViewById(R.id.passlock_editText3);
		passwordText[3] = (EditText) content.findViewById(R.id.passlock_editText4);
		Button btn = (Button) content.findViewById(R.id.passlock_back);
		
		tv.setText( getText(R.string.pin_lock_verify) );
		// The check box and the back button are hidden, because this dialog only verifies the PIN.
		chk.setVisibility( View.GONE );
		btn.setVisibility( View.GONE );

		// Only the hidden box takes the typed digits; the four visible boxes get touch listeners
		// alone.
		passcodeHiddenInput.addTextChangedListener(new PinTextWatcher(this));
		passcodeHiddenInput.setOnKeyListener(new PinKeyListener(this));

		for(int i = 0; i < 4; i++)
		{
			passwordText[i].setOnTouchListener(new PinFocusTouchListener(this));
		}
		
		passwordDialog.show();
	}

    void createMainMenu()
    {
        ActionItem passcodeItem		= new ActionItem(1, getText(R.string.menu_title_pin_lock).toString(), getResources().getDrawable(R.drawable.menu_pin_lock));
        ActionItem aboutItem		= new ActionItem(2, getText(R.string.optAbout).toString(), getResources().getDrawable(R.drawable.menu_about) );
        ActionItem quitItem			= new ActionItem(3, "Quit", getResources().getDrawable(R.drawable.menu_about));
        
        mainMenu = new QuickActionMenu(this, 1);

        mainMenu.addAction(passcodeItem);
        mainMenu.addAction(aboutItem);
        mainMenu.addAction(quitItem);
        
        //setup the action item click listener
        mainMenu.setOnActionSelectedListener(new MainMenuItemListener(this));
        mainMenu.setOnMenuDismissListener(new MainMenuDismissListener(this));
	}
    
    void createDeviceMenu()
    {
        ActionItem menuConfig	= new ActionItem(1, getText(R.string.qa_menuItem_config).toString(), getResources().getDrawable(R.drawable.app_option_2));
        ActionItem menuDelete	= new ActionItem(2, getText(R.string.qa_menuItem_delete).toString(), getResources().getDrawable(R.drawable.app_remove));
        ActionItem eventsItem	= new ActionItem(3, getText(R.string.qa_menuItem_event).toString(), getResources().getDrawable(R.drawable.app_event_list));
        
        //create quick action instance
        deviceMenu = new QuickActionMenu(this, 0);

        deviceMenu.addAction(menuConfig);
        deviceMenu.addAction(menuDelete);
        deviceMenu.addAction(eventsItem);
        
        //setup the action item click listener
        deviceMenu.setOnActionSelectedListener(new DeviceMenuItemListener(this));
        deviceMenu.setOnMenuDismissListener(new DeviceMenuDismissListener(this));
    }
    
    /** load pin config */
    void loadPinConfig()
    {
		int nNum = 0;
        try{
	        CameraDatabase db = new CameraDatabase(this);	// Get new connection
			nNum = db.getParaCount();        
			System.out.println(" getCountFromTabPara(), nNum="+nNum );
            db.close();
        }
        catch( Exception e)
        {
        	e.printStackTrace();
        }
		
		// When no TabPara row can be counted, including when the count itself fails, an empty
		// pin_code row is inserted so later reads always find one, and m_tabPara_id keeps its row
		// id.
		if( nNum <= 0)
		{
			ContentValues cvInit = new ContentValues();
			cvInit.put("pin_code", "");
            // Add record
        	try{
        		m_tabPara_id = CameraDatabase.insertRow(this, "TabPara", cvInit);        				
        	}catch( Exception e )
        	{
        		e.printStackTrace();
        	}
			System.out.println(" getCountFromTabPara(), m_tabPara_id="+m_tabPara_id );
			
			passcode = "";
		}
		else
        {
			CameraDatabase db = new CameraDatabase(this);	// Get new connection
            Cursor mCursor = null;
            try{
	            mCursor =  db.queryParas();
	            // Only the first TabPara row is read; its column 1 is decoded into
	            // passcode.
	            if( mCursor.moveToNext())
	            {
	            	m_tabPara_id = mCursor.getLong(0);
	            	passcode = CameraDatabase.decodeReversedBase64(mCursor.getString(1));
	            }
            }
	        catch( Exception e)
	        {
	        	e.printStackTrace();
	        }
	        finally{
		        if( mCursor != null )
		        	mCursor.close();
		        if( db != null )
		        	db.close();
	        }
        }
    }
    
    /** show no device screen */
    void showNoDeviceLayout()
    {
        // Apply the Content View
		setContentView(R.layout.main_0dev);
        
        // Add camera layout, here it must be initialized after setContentView()
        layoutAddCameraItem = (LinearLayout)findViewById(R.id.layout_img_add_device);
        // The views from earlier layouts are gone after setContentView, so the add button is
        // looked up and bound again here.
        Bitmap bmp = ViewSplash.loadBitmap(this, R.drawable.cover0_320x480);
        BitmapDrawable bd = new BitmapDrawable(bmp);
        layoutAddCameraItem.setBackgroundDrawable(bd);
        
        addCameraButton = (Button) findViewById(R.id.img_add_device);
        addCameraButton.setOnClickListener(btnAddDeviceClick);
    }
    
    /** show device grid */
    void showDeviceGrid()
    {
        // Apply the Content View
    	setContentView(R.layout.grid_main);

    	// bindViews must run before loadDevices, because it creates gridAdapter, which loadDevices
    	// notifies once the devices are loaded.
    	bindViews();	
    	loadDevices();
    	setButtonsVisibility( View.VISIBLE );
    	
        // The menus are rebuilt each time the grid is shown.
        createMainMenu();
        createDeviceMenu();
    }
    
    
	/**
	 * According ms_verAPI to calculate the version number of string. 
	 * Eg: ms_verAPI = 0x02010100, print: 2.1.1.0
	 */
	void printApiVersion()
	{
		byte[] buff = new byte[4];
			
		StringBuffer sb = new StringBuffer("--API ver: V");
		buff[3] = ((byte) PPPP_APIs.ms_verAPI);
		buff[2] = ((byte) (PPPP_APIs.ms_verAPI >>> 8));
		buff[1] = ((byte) (PPPP_APIs.ms_verAPI >>> 16));
		buff[0] = ((byte) (PPPP_APIs.ms_verAPI >>> 24));
		// Masking with 0xFF undoes the sign extension of byte, so parts from 128 to 255 print as
		// positive numbers.
		sb.append(buff[0]&0xFF).append('.')
			.append(buff[1]&0xFF).append('.')
			.append(buff[2]&0xFF).append('.')
			.append(buff[3]&0xFF).append("\n");
			
		System.out.println( sb.toString() );
	}

	/** Unregisters this activity's listeners from every device and, if asked, closes its session. */
	private void leaveDevices(boolean closeSessions)
	{
		for( WiflyDevice dev : devices )
		{
			dev.removeFrameListener(this);
			dev.removeDataListener(this);
			
			if( closeSessions && dev.hasSession() )
				dev.closeSession();
		}
	}

	protected void onMainFinish()
    {
    	this.clearAllNotifications();
    	
    	leaveDevices(true);
    	
		// release P2P network resources
		WiflyDevice.deinitNetwork();
		
		System.out.println("----ActivityMain::exitApp()----");
		finish();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch( requestCode )
		{
		case 0:		// add camera
			if (resultCode != RESULT_OK) 
				return;
			
            int nIndex = data.getIntExtra("P2PDev_index", -1);
            boolean equalsDefaultPwd = data.getBooleanExtra("EqualsDefaultPWD", false);

			if( nIndex >= 0)
			{
				if( equalsDefaultPwd )
				{
		            DialogUtil.showAlert(this, 
		            		getText(R.string.tips), 
		            		getText(R.string.tips_equal_default_pwd), 
		            		getText(R.string.btn_ok) );
				}
				
				// count camera records in DB
		        int cameraCount = 0;
		        try{
		            CameraDatabase db = new CameraDatabase(this);
		            cameraCount = db.getCameraCount();
		            System.out.println(" loadFromDB(), nRecNum="+cameraCount);
		            db.close();	// Close instead of keep connection
		        } catch(Exception e){
		        	e.printStackTrace();
		        }
		        
		        // A count of one or less means the first camera was just added while the no-device
		        // layout was showing, so the whole grid is built and every device is reloaded from
		        // the database.
		        if( cameraCount <= 1 )
		        	this.showDeviceGrid();
		        else
		        {
		        	// nIndex must already be a valid position in devices; otherwise get()
		        	// throws.
		        	WiflyDevice dev = devices.get(nIndex);

		        	dev.addFrameListener(this);
		        	dev.addDataListener(this);
		        	
					if( dev.hasSession() )
						dev.closeSession();
					
					dev.startLiveViewInvoke(0);
					gridAdapter.notifyDataSetChanged();
		        }
			}
	        
			// Button visibility is reset only when the buttons are currently hidden, matching
			// whether any device exists.
			if( settingButton != null && settingButton.getVisibility() == View.INVISIBLE )
			{
				if( devices.size() <= 0 )
					setButtonsVisibility(View.INVISIBLE);
				else
					setButtonsVisibility(View.VISIBLE);
        	}
			break;
        case 1:		// camera settings changed
			if (resultCode != RESULT_OK) 
				return;
            
            nIndex = data.getIntExtra("P2PDev_index", -1);
			if( nIndex < 0)
				return;
	
			// reconnect now
        	WiflyDevice dev = devices.get(nIndex);
            dev.addFrameListener(this);
            dev.addDataListener(this);
            if( dev.hasSession() )
            {
				dev.closeSession();
                try
                {
                	// Gives the stopped session 600 ms before the restart below; this blocks the
                	// UI thread for that time.
                	Thread.sleep(600);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
		
			dev.startLiveViewInvoke( 0 );
	        gridAdapter.notifyDataSetChanged();
			break;
		case 2: 	// request for live view
			switch( resultCode ) 
			{
			case RESULT_OK: {
				System.out.println("  RESULT_REQ_CAMERA_VIEW, RESULT_OK");

	            nIndex = data.getIntExtra("index", -1);
	        	Bitmap bmp = null;
				if( nIndex >= 0 )
				{	            
		            byte[] snapshotData = data.getByteArrayExtra("snapshot");	// 获取图片byte数组
					if( snapshotData != null && snapshotData.length > 0 )
					{
						bmp = ActivityLiveView.decodeBitmap(snapshotData);	// 将数组转化成图片
					}
				}
				
				// The device is marked 107 (connected) and restarted only when a snapshot came
				// back and decoded; otherwise nothing changes.
				if( bmp != null )
				{
					// update device view now
		        	dev = devices.get(nIndex);
		    		dev.connectState = 107;
		    		dev.snapshot = bmp;	// 更新图片
		    		gridAdapter.notifyDataSetChanged();
		    		
		    		// restart live view
					dev.startLiveViewInvoke(0);
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		
		WiflyDevice.bEnabled = this.isNetworkAvailable(null);
                        	
		//** initialize P2P P2P lib
		WiflyDevice.initNetwork();

        getWindowManager().getDefaultDisplay().getMetrics(m_dmMetrics);	// get screen parameters

		try {
			// If the package lookup fails, appVersion stays empty.
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

    	// Print API version now according ms_verAPI
    	printApiVersion();

        // assign video storage directory
		m_strDirectory = Environment.getExternalStorageDirectory()+"/";
        
        m_nWidthScreen = m_dmMetrics.widthPixels;
        m_nHeightScreen = m_dmMetrics.heightPixels;
        
        // assign video frame
        ms_nWidthVideo = m_dmMetrics.widthPixels;
        // Integer math with a 5:3 frame, e.g. a width of 720 gives a height of 432.
        ms_nHeightVideo = ms_nWidthVideo*3/5;	// 20:12 -> 5:3
        Log.v("actmain","ms_nWidthVideo x ms_nHeightVideo:"+ms_nWidthVideo +" x "+ms_nHeightVideo);
        // calculate size of device view item
        m_nWidthItem = m_dmMetrics.widthPixels - 6;
        // Evaluated left to right in integers, e.g. a 720-pixel screen gives a width of 714 and a
        // height of 714*3=2142, /4=535, /3=178.
        m_nHeightItem = m_nWidthItem*3/4/3;	// 缩小 1/3
        
        if( WiflyDevice.bEnabled == false )
        	DialogUtil.showMessage(this, getText(R.string.tips_no_network).toString() );
        
		System.out.println("----ActivityMain::onCreate()---- ms_bNetworkAvailable="+WiflyDevice.bEnabled);
        
        alertTypeStr = getResources().getStringArray(R.array.alarm_type);
        // Get the count of camera table, decide whether it is the first time to run the application
        try{
	        CameraDatabase db = new CameraDatabase(this);
            // If counting fails, m_nRecNum stays 0 and the no-device layout is shown.
            m_nRecNum = db.getCameraCount();
            System.out.println(" loadFromDB(), nRecNum="+m_nRecNum);
            db.close();	// Close instead of keep connection
        }catch( Exception e )
        {
        	e.printStackTrace();
        }
        
		// Get configuration table
		loadPinConfig();
	    
		// if password if set, check it
	    boolean bLock = false;
	    // The lock is on only when the stored value begins with '1'; an empty value means no lock.
	    if( passcode.length() > 0 )	
	    	bLock= passcode.charAt(0) == '1';
	    
    	if( bLock )
    		showPasscodeDialog();
    	else
    		showInitialScreen();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows the menu even though it is empty here; the items are added in
		// onPrepareOptionsMenu.
		return true;
	}
	


	@Override
	protected void onDestroy()
	{
		// devices outlives this activity, so they stop calling it back; their sessions stay open.
		leaveDevices(false);
		super.onDestroy();
		
		System.out.println("----ActivityMain::onDestroy()----");
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {  
        boolean bBackKey = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
    		// With devices present, Back only sends the task to the background, so their sessions
    		// stay alive; with no devices, it shuts the app down fully.
    		if( devices.size() > 0 )
    		{
	    		moveTaskToBack(true);
	            bBackKey = true;
    		}
    		else
    			onMainFinish();
    		
        }
    	
        // After onMainFinish, Back is still passed on to the default handling.
        if( !bBackKey )
        	bBackKey = super.onKeyDown(keyCode, event);
    	
        return bBackKey;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		Intent it = new Intent();
		switch (item.getItemId()) 
		{
		case 1:	// Show setting screen
			it.setClass(this, ActivitySetting.class);
			// Request code 0 sends the result to the add-camera branch of onActivityResult.
			this.startActivityForResult(it, 0);
			break;
		case 2:	// Manual refresh networks
			refreshCameras();
			break;
		case 3:	
			it.setClass(this, ActivityPasscodeLock.class);
			this.startActivity(it);
			break;
		case 4:	// show about dialog
			String sVer = String.format("%s",	getText(R.string.app_name).toString());
            String sCont = sVer + "\n" +getString(R.string.txt_comp_name);
            AboutDialog dlg = new AboutDialog(this, sCont, appVersion);
			dlg.show();
			break;
		case 5:	// Exit the program now!
			onMainFinish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// onPrepareOptionsMenu runs every time the menu opens, so the items are added only on the
		// first pass; their IDs 1 to 5 are the cases handled in onOptionsItemSelected.
		if( menu.size() == 0 )
		{
			menu.add(Menu.NONE, 1, 1, getText(R.string.opt_menuItem_add).toString()).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
			menu.add(Menu.NONE, 2, 1, getText(R.string.opt_menuItem_refresh).toString()).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
			menu.add(Menu.NONE, 3, 1, getText(R.string.setup_pinlock).toString()).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
			menu.add(Menu.NONE, 4, 1, getText(R.string.optAbout).toString()).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
			menu.add(Menu.NONE, 5, 1, getText(R.string.opt_menuItem_exit).toString()).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		}

		return super.onPrepareOptionsMenu(menu);
	}
	
	/** OnClickListener for add camera button */
	private View.OnClickListener btnAddDeviceClick = new AddDeviceClickListener(this);
	
	/** OnClickListener for setting button */
    private View.OnClickListener btnSettingClick = new EditModeClickListener(this);
	
	/** OnClickListener for reconnect button */
	private View.OnClickListener btnReconnClick = new ReconnectClickListener(this);
	
	/** OnClickListener for info button */
	private View.OnClickListener btnInfoClick = new MainMenuClickListener(this);
}

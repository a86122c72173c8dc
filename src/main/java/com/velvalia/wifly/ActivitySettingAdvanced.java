/*
 * Advanced settings screen for one device taken from ActivityMain.devices at P2PDev_index.
 * onCreate registers the activity as the device's data listener, then binds views, attaches
 * listeners and sends queries for video parameters, defense state, push setting, device info and
 * the Wi-Fi list. Replies arrive through onData and are processed by the message handler. Spinners
 * start disabled and text fields show a retrieving tip until then. onDestroy removes the listener
 * and stops any format wait thread.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.p2p.protocol.CameraInfo;
import com.p2p.protocol.QualityInfo;
import com.velvalia.btsl.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivitySettingAdvanced extends Activity implements DataCallback
{

	private Button backButton;
	Spinner videoQualitySpinner;
	Spinner environmentSpinner;
	Spinner defenseSpinner;
	Spinner pushEventSpinner;
	private Button modifyPasswdButton, formatButton;
	Button wifiButton;
	
	TextView wifiSsidText;
	TextView wifiStatusText;
	TextView deviceModelText;
	TextView deviceVersionText;
	TextView vendorNameText;
	TextView storageTotalText;
	TextView storageFreeText;

	LinearLayout formatPanel;
	
	String pendingPassword="";
	boolean touchedByUser=false;
	
	/**
	 * Static, so the list is shared by every instance of this screen and outlives any one of them.
	 */
	static ArrayList wifiNetworks = new ArrayList();
	/**
	 * Index from the intent. With -1, m_curCamera stays null, no query is sent, and the screen
	 * keeps its placeholder values.
	 */
	private int m_curIndex = -1;
	WiflyDevice m_curCamera = null;

	CameraInfo m_CameraInfo = new CameraInfo();
	QualityInfo formatResult = new QualityInfo();

	FormatWaitThread formatWaitThread = null;
	int m_timeoutConnect = 3;


	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );
		setContentView ( R.layout.setting_advanced );
		
        m_curIndex = getIntent().getIntExtra("P2PDev_index", -1);
        if (m_curIndex >= 0) 
        {
        m_curCamera = (WiflyDevice) ActivityMain.devices.get(m_curIndex);
        	// Registered before initViews sends its queries, so replies to those queries can reach
        	// onData.
        	m_curCamera.addDataListener(this);
        }
		
		System.out.println("ActivitySettingAdvanced, m_curIndex="+m_curIndex+", m_curCamera="+m_curCamera);

		// Views must be bound before setListeners and initViews use them.
		bindViews();

		setListeners();

		initViews();
	}

	private void bindViews ()
	{
		backButton = ( Button ) findViewById ( R.id.btn_back );
		
		videoQualitySpinner = ( Spinner ) findViewById ( R.id.spinVideoQuality );
		environmentSpinner = ( Spinner ) findViewById ( R.id.spinEnvironmentMode );
		defenseSpinner = ( Spinner ) findViewById ( R.id.spinDefense );
		pushEventSpinner = ( Spinner ) findViewById ( R.id.spinPushEvent );
		
		modifyPasswdButton = ( Button ) findViewById ( R.id.btnModifyPasswd );
		wifiButton = ( Button ) findViewById ( R.id.btnManageWiFiNetworks );
		formatButton = ( Button ) findViewById ( R.id.btnFormatSDCard );
		formatPanel = ( LinearLayout ) findViewById ( R.id.panelFormatSDCard );
		
		wifiSsidText = ( TextView ) findViewById ( R.id.txtWiFiSSID );
		wifiStatusText = ( TextView ) findViewById ( R.id.txtWiFiStatus );
		deviceModelText = ( TextView ) findViewById ( R.id.txtDeviceModel );
		deviceVersionText = ( TextView ) findViewById ( R.id.txtDeviceVersion );
		vendorNameText = ( TextView ) findViewById ( R.id.txtVenderName );
		storageTotalText = ( TextView ) findViewById ( R.id.txtStorageTotalSize );
		storageFreeText = ( TextView ) findViewById ( R.id.txtStorageFreeSize );
		
	}

	private void initViews ()
	{
		setupVideoSpinners();
		
		setupDefenseSpinner();
		
		setupPushSpinner();

		queryDeviceInfo();
		
		queryWifi();
		
	}

	private void setListeners ()
	{
		backButton.setOnClickListener ( backListener );
		
		wifiButton.setOnClickListener ( wifiListener );

		modifyPasswdButton.setOnClickListener ( modifyPasswdListener );

		formatButton.setOnClickListener ( formatListener );
	}
	
	/**
	 * A single touch listener and a single selection listener are shared by all four spinners.
	 */
	View.OnTouchListener touchListener = new AdvancedTouchListener(this);

	AdapterView.OnItemSelectedListener itemListener = new AdvancedSpinnerListener(this);

	/**
	 * 设置视频质量选择框（视频质量、环境模式）
	 */
	private void setupVideoSpinners ()
	{

		ArrayAdapter<CharSequence> videoQualityAdapter = ArrayAdapter.createFromResource ( this,
				R.array.video_quality, android.R.layout.simple_spinner_item );
		videoQualityAdapter.setDropDownViewResource ( android.R.layout.simple_spinner_dropdown_item );
		videoQualitySpinner.setAdapter ( videoQualityAdapter );
		// Both video spinners start at position 0 and disabled. They share the one
		// GET_VIDEO_PARAMETER query sent below.
		videoQualitySpinner.setSelection ( 0 );
		videoQualitySpinner.setEnabled( false );
		videoQualitySpinner.setOnItemSelectedListener ( itemListener );

		videoQualitySpinner.setOnTouchListener ( touchListener );
		
		ArrayAdapter<CharSequence> environmentModeAdapter = ArrayAdapter.createFromResource ( this,
				R.array.environment_mode, android.R.layout.simple_spinner_item );
		environmentModeAdapter.setDropDownViewResource ( android.R.layout.simple_spinner_dropdown_item );
		environmentSpinner.setAdapter ( environmentModeAdapter );
		environmentSpinner.setSelection ( 0 );
		environmentSpinner.setEnabled( false );
		environmentSpinner.setOnItemSelectedListener ( itemListener );

		environmentSpinner.setOnTouchListener ( touchListener );
		
		//-------query
		if (m_curCamera!=null) 
		{
			// This query carries an all-zero eight-byte payload; only the command type identifies
			// the request.
			byte abyCmd[] = new byte[8];
			Arrays.fill(abyCmd, (byte) 0x0);
			m_curCamera.sendRawIOCtrl ( AUTH_AV_IO_Proto.IOCTRL_TYPE_GET_VIDEO_PARAMETER_REQ, abyCmd, abyCmd.length );			
		}
	}

	private void setupDefenseSpinner()
	{
		ArrayAdapter<CharSequence> defenseAdapter = ArrayAdapter.createFromResource ( this,
				R.array.stop_start, android.R.layout.simple_spinner_item );
		defenseAdapter.setDropDownViewResource ( android.R.layout.simple_spinner_dropdown_item );
		defenseSpinner.setAdapter ( defenseAdapter );
		defenseSpinner.setEnabled( false );
		defenseSpinner.setOnItemSelectedListener ( itemListener );

		defenseSpinner.setOnTouchListener ( touchListener );
		
		//-------query
		if (m_curCamera!=null) 
		{
			byte abyCmd[] = new byte[8];
			Arrays.fill(abyCmd, (byte) 0x0);
			m_curCamera.sendRawIOCtrl ( 0x0044, abyCmd, abyCmd.length );			
		}		
	}

	private void setupPushSpinner()
	{

		ArrayAdapter<CharSequence> pushEventAdapter = ArrayAdapter.createFromResource ( this,
				R.array.disable_enable, android.R.layout.simple_spinner_item );
		pushEventAdapter.setDropDownViewResource ( android.R.layout.simple_spinner_dropdown_item );
		pushEventSpinner.setAdapter ( pushEventAdapter );
		pushEventSpinner.setEnabled( false );
		pushEventSpinner.setOnItemSelectedListener ( itemListener );

		pushEventSpinner.setOnTouchListener ( touchListener );
		
		//-------query
		if (m_curCamera!=null) 
		{
			// The push setting is queried through sendControlCommand rather than a raw IO control
			// request.
			m_curCamera.sendControlCommand(true, (byte)0x0, (byte) 0x0);			
		}		
	}

	private void queryWifi()
	{
		// The Wi-Fi button stays disabled while the network list is fetched, and the SSID line
		// shows the retrieving tip in italics.
		wifiSsidText.setText(getText(R.string.tips_wifi_retrieving));
		wifiSsidText.setTypeface(null, Typeface.ITALIC);
		wifiButton.setEnabled(false);
		
		if (m_curCamera!=null) 
		{
			byte abyCmd[] = new byte[8];
			Arrays.fill(abyCmd, (byte) 0x0);
			m_curCamera.sendRawIOCtrl ( AUTH_AV_IO_Proto.IOCTRL_TYPE_LISTWIFIAP_REQ, abyCmd, abyCmd.length );			
		}
	}
	
	private void queryDeviceInfo()
	{
		deviceModelText.setText(getText(R.string.tips_wifi_retrieving));
		deviceVersionText.setText(getText(R.string.tips_wifi_retrieving));
		vendorNameText.setText(getText(R.string.tips_wifi_retrieving));
		storageTotalText.setText(getText(R.string.tips_wifi_retrieving));
		storageFreeText.setText(getText(R.string.tips_wifi_retrieving));
		
		if (m_curCamera!=null) 
		{
			// Device info is the only query here sent with a four-byte payload instead of eight.
			byte abyCmd[] = new byte[4];
			Arrays.fill(abyCmd, (byte) 0x0);
			m_curCamera.sendRawIOCtrl ( AUTH_AV_IO_Proto.IOCTRL_TYPE_DEVINFO_REQ, abyCmd, abyCmd.length  );		
		}		
	}

	// ----------Button Click Listeners ----------
	private View.OnClickListener backListener = new CancelClickListener(this);

	private View.OnClickListener moreListener = new AdvancedMoreClickListener(this);
	
	private View.OnClickListener wifiListener = new WifiManageClickListener(this);
	
	private View.OnClickListener modifyPasswdListener = new ChangePasswordClickListener(this);
	
	private View.OnClickListener formatListener = new FormatSdCardClickListener(this);
	
	// ------------------------------------------>------- Hand Message
	Handler handler = new SettingMessageHandler(this);


	/**
	 * Reads a zero-terminated string from index, casting each byte straight to a char and stopping
	 * at the first zero byte or the array end. For example, bytes 'A', 'B', 0, 'C' read from index
	 * 0 give "AB". A negative index gives "", and so does an index past the end, because the loop
	 * never runs.
	 */
	static String bytesToString ( byte[] b, int index )
	{
		String strResult = "";

		if ( index < 0 )
		{
			return strResult;
		}

		StringBuilder sb = new StringBuilder ( "" );

		for ( int i = index; i < b.length; i++ )
		{
			if ( b[i] != 0 )
			{
				sb.append ( ( char ) b[i] );
			}
			else
			{
				break;
			}
		}
		strResult = sb.toString ();

		return strResult;
	}

	
	@Override
	public void onData ( int dataType, Object camera, byte[] data )
	{
		// Only packages the callback into a Message. All handling happens in handler. what carries
		// the reply code and obj the device.
		Message msg = handler.obtainMessage ();
		msg.what = dataType;
		msg.obj = camera;
		// A null payload sends the message without a data bundle, so the handler cannot count on
		// the "data" key being present.
		if ( data != null )
		{
			Bundle bd = new Bundle ();
			bd.putByteArray ( "data", data );
			msg.setData ( bd );
		}
		handler.sendMessage ( msg );
	}

	@Override
	protected void onDestroy ()
	{
		// Unregistering keeps the device from calling onData on this destroyed activity.
		if (m_curCamera != null) {
			m_curCamera.removeDataListener(this);
		}
		
		// stopAndJoin waits for the format wait thread to end before the activity is torn down.
		if (formatWaitThread != null) {
			formatWaitThread.stopAndJoin();
		}
		
		super.onDestroy ();
	}

	@Override
	public boolean onKeyDown ( int keyCode, KeyEvent event )
	{
		return super.onKeyDown ( keyCode, event );
	}


}

/*
 * Runs one room's screen: a camera live view on top, with tabs below whose pages are separate
 * activities for switches, doors, AC, TV, set-top box, DVD, speaker, projector, curtain, ZigBee
 * power and settings. onCreate reads the intent extras, derives the room's hex ID, builds the
 * live-view panel and tabs, and fills a spinner of camera names. Frame and data callbacks from the
 * device are turned into Messages for messageHandler, and a periodic tick computes the FPS text
 * and reports a locked screen. Starting a session registers this activity as listener, calls
 * startAV and schedules the tick; stopping reverses that, and releaseAndFinish also stores the
 * last frame before finishing.
 */
package com.velvalia.wifly;

import android.app.KeyguardManager;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velvalia.btsl.R;
import com.velvalia.liveview.TouchedView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class ActivitySmartHome extends TabActivity implements VideoCallback, DataCallback, TickListener {
  /**
   * Static, so it holds the value from the latest onCreate; it is passed to several tabs, added to
   * the RFID, and sent as the first payload byte by setCameraUid.
   */
  public static int sectionId = 0;
  View camLayout;
  Spinner camListSpinner;
  Spinner camIndexSpinner;
  // Tab
  LocalActivityManager localActivityManager;
  private TabHost tabHost;
  private TabWidget tabWidget;

  private ArrayAdapter spinnerAdapter;
  private LinearLayout liveViewLayout = null;
  private LinearLayout topLayout, collectionLayout;
  TouchedView liveView = null;
  private int liveViewType = -1;

  /**
   * Camera whose stream is shown; it starts null and is set by switchCamera, so most paths check
   * it before use.
   */
  WiflyDevice currentCamera = null;
  private int cameraIndex = -1;
  /**
   * Device chosen by the "index" extra; its rfid gives the room ID, it receives setCameraUid's IO
   * control, and it is a data listener target until release.
   */
  private WiflyDevice intentCamera = null;
  private TextView camNameText = null;
  TextView statusText = null;
  TextView resoText = null;
  TextView sessionInfoText = null;
  Button snapshotButton = null;
  Button soundButton = null;
  Button manuRecButton = null;
  Button intercommButton = null;
  private Button backButton = null;

  /**
   * Gates the sound toggle; while false, clicks are ignored.
   */
  boolean interactive = true;
  boolean paused = false;
  boolean soundOn = true;
  boolean recording = false; // true if manu record
  /**
   * Counts frames since the last updateFps; it is read and written only under this object's lock,
   * by countFrame and updateFps.
   */
  int frameChannel = -1;
  int sessionMode = 0;
  int videoWidth = 0;
  int videoHeight = 0;
  private int frameCount = 0;
  /**
   * Two-decimal frames-per-second text produced by formatFps on each tick.
   */
  String fpsText = "0.00";
  String playbackTimeText = "";
  public String rfidCode = "";
  private String roomName = "";
  /**
   * Calls onTick through TickListener; scheduled with 2000 after each session start and cancelled
   * before every stop, so ticks never outlive a session.
   */
  protected PeriodicTask connectionTimer = new PeriodicTask(this);

  protected HideCameraThread hideThread = null;
  /**
   * Height of the tab host saved when the camera panel is hidden, and restored when it is shown.
   */
  private int savedTabHeight = 0;

  private List itemList = new ArrayList();

  private View.OnClickListener snapshotClickListener = new SnapshotClickListener(this);
  /**
   * Flips soundOn and keeps the camera's audioOn flag, the button image and the audio stream in
   * step; nothing changes while interactive is false or no camera is set.
   */
  private View.OnClickListener soundToggleListener = new View.OnClickListener() {
    public void onClick(View v) {
      if (interactive && currentCamera != null) {
        soundOn = !soundOn;
        if (soundOn) {
          // audioOn is true exactly while audio is on.
          currentCamera.audioOn = true;
          soundButton.setBackgroundDrawable(getResources()
              .getDrawable(R.drawable.btn_selor_sound_on));
          currentCamera.startAudio();

        } else {
          currentCamera.audioOn = false;
          soundButton.setBackgroundDrawable(getResources()
              .getDrawable(R.drawable.btn_selor_sound_off));
          currentCamera.stopAudio();
        }
      }
    }
  };
  private View.OnClickListener manuRecClickListener = new RecordToggleListener(this);

  /**
   * Returning false leaves the touch unconsumed, so the button's normal handling still runs.
   */
  private View.OnTouchListener intercommTouchListener = new View.OnTouchListener() {
    public boolean onTouch(View v, MotionEvent evt) {
      return false;
    }
  };
  private View.OnClickListener backClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      releaseAndFinish();
    }
  };

  /**
   * Created during activity construction, so messages are handled on the main thread: the status
   * codes, the room's camera (4114) and the lock event (5000).
   */
  private Handler messageHandler = new SmartHomeMessageHandler(this);

  /**
   * Inflates the portrait layout, binds every view and button listener, sizes the live view for
   * the current rotation, attaches the stream when a camera is set, and builds the channel
   * spinner. It must run before buildTabPages, applyCameraState or onConfigurationChanged, which
   * use the views bound here.
   */
  private void setupLiveView(int viewType) {

    setContentView(R.layout.smarthome_portrait);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    liveViewLayout = (LinearLayout) findViewById(R.id.view_linear_layout);
    camNameText = (TextView) findViewById(R.id.text_cam_name);
    statusText = (TextView) findViewById(R.id.text_status);
    resoText = (TextView) findViewById(R.id.text_reso);
    sessionInfoText = (TextView) findViewById(R.id.text_session_info);
    soundButton = (Button) findViewById(R.id.img_sound);
    manuRecButton = (Button) findViewById(R.id.img_manu_rec);
    intercommButton = (Button) findViewById(R.id.img_intercomm);
    backButton = (Button) findViewById(R.id.img_back);
    snapshotButton = (Button) findViewById(R.id.img_snapshot);
    camIndexSpinner = (Spinner) findViewById(R.id.spinnerCamIndex);
    topLayout = (LinearLayout) findViewById(R.id.linearLayout_top);
    collectionLayout = (LinearLayout) findViewById(R.id.linear_collection);
    // view type 1: real-time view, 2: playback
    if (viewType == 2) {
      snapshotButton.setBackgroundResource(R.drawable.btn_selor_playback_pause);
    } else {
      snapshotButton.setBackgroundResource(R.drawable.btn_selor_snapshot);
    }
    // Set callback

    soundButton.setOnClickListener(soundToggleListener);
    manuRecButton.setOnClickListener(manuRecClickListener);
    intercommButton.setOnTouchListener(intercommTouchListener);
    backButton.setOnClickListener(backClickListener);
    snapshotButton.setOnClickListener(snapshotClickListener);
    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    int displayOrientation = display.getOrientation();
    // Upright rotations show the top and collection bars and use the video size from ActivityMain;
    // sideways rotations go fullscreen, hide both bars and swap the stored screen dimensions to
    // fill the turned display.
    if (displayOrientation == Surface.ROTATION_0 || displayOrientation == Surface.ROTATION_180) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      topLayout.setVisibility(View.VISIBLE);
      collectionLayout.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams params = liveViewLayout.getLayoutParams();
      params.width = ActivityMain.ms_nWidthVideo;
      params.height = ActivityMain.ms_nHeightVideo;
      liveViewLayout.setLayoutParams(params);
    } else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      topLayout.setVisibility(View.GONE);
      collectionLayout.setVisibility(View.GONE);
      ViewGroup.LayoutParams params = liveViewLayout.getLayoutParams();
      params.width = ActivityMain.m_nHeightScreen;
      params.height = ActivityMain.m_nWidthScreen;
      liveViewLayout.setLayoutParams(params);
    }
    if (viewType == 1) {
      String.format("%s(%s)", getText(R.string.app_name).toString(), getText(R.string.liveview_type_realav).toString());
    } else if (viewType == 2) {
      String.format("%s(%s)", getText(R.string.app_name).toString(), getText(R.string.liveview_type_playback).toString());
    }
    getText(R.string.app_name).toString();
    if (currentCamera != null) {
      camNameText.setText(currentCamera.name);
      // States below 107 show their own connection text; at 107 or above, live view shows the text
      // for 107 and playback shows "playing" with the time.
      if (currentCamera.connectState < 107)
        statusText.setText(ActivityMain.getConnectStatusText(this, currentCamera.connectState));
      else if (viewType == 1)
        statusText.setText(ActivityMain.getConnectStatusText(this, 107));
      else if (viewType == 2) {
        String s1 = String.format("%s, %s", getText(R.string.playback_playing), playbackTimeText);
        statusText.setText(s1);
      }
      resoText.setText("Unknown");
      sessionInfoText.setText("Unknown, N=0, 0.00FPS");
      // The live view is looked up here only when a camera is set; otherwise it stays null until
      // applyCameraState finds it.
      liveView = (TouchedView) findViewById(R.id.view_live);
      currentCamera.addDataListener(this);
      currentCamera.addFrameListener(this);
      liveView.attachStream(currentCamera, 0);
    }
    // Picking a channel stops the session and display, then restarts the session on that channel
    // and attaches the display again; the position is cast to byte. A Spinner also reports its
    // initial selection once laid out, so this can run without user input.
    camIndexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (currentCamera == null)
          return;
        currentCamera.stopAV();
        connectionTimer.cancel();
        if (liveView != null)
          liveView.release();
        if (liveView != null)
          liveView.setImageDrawable(null);

        currentCamera.sendStreamControl(false);
        currentCamera.addFrameListener(ActivitySmartHome.this);
        currentCamera.addDataListener(ActivitySmartHome.this);
        currentCamera.startAV(ActivityMain.connectState, (byte) position, 0);
        if (liveView != null)
          liveView.attachStream(currentCamera, 0);
        connectionTimer.schedule(2000);
      }

      public void onNothingSelected(AdapterView<?> arg0) {
      }

    });

    // Four fixed labels, so the selected position 0 to 3 becomes the channel byte passed to
    // startAV.
    String[] cameraOptions = {"Camera 1","Camera 2","Camera 3","Camera 4"};

    // Created on first use and reused afterwards, so a rebuilt layout keeps the same adapter.
    if (spinnerAdapter== null) {
      spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, cameraOptions);
    }
    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    camIndexSpinner.setAdapter(spinnerAdapter);
  }

  /**
   * Hosts each tab's page as a child activity through a LocalActivityManager; dispatchCreate must
   * get the saved state before tabHost.setup uses the manager. Eleven tabs are added in the order
   * sw, door, AC, TV, STB, DVD, speaker, projector, curtain, ZigBee and settings, and each Intent
   * carries cameraIndex under "index" plus, where a page uses them, section_id or section_rfid.
   * The TabSpec keeps the Intent object, so extras put after setContent still reach the page. The
   * first tab is selected at the end.
   */
  private void buildTabPages(Bundle savedInstanceState) {
    getResources();
    Log.v("buildTabPages", "buildTabPages");
    tabHost = (TabHost) findViewById(android.R.id.tabhost); // The activity
    tabWidget = (TabWidget) findViewById(android.R.id.tabs);

    localActivityManager = new LocalActivityManager(this, false);
    localActivityManager.dispatchCreate(savedInstanceState);
    tabHost.setup(localActivityManager);

    TabHost.TabSpec spec; // Reusable TabSpec for each tab
    Intent intent; // Reusable Intent for each tab

    intent = new Intent(this, ActListSwitch.class);
    intent.putExtra("index", cameraIndex);
    intent.putExtra("section_id",sectionId);
    spec = tabHost.newTabSpec("sw").setContent(intent);
    spec.setIndicator(getString(R.string.func_sw));
    tabHost.addTab(spec);

    intent = new Intent(this, ActListDoor.class);
    intent.putExtra("index", cameraIndex);
    intent.putExtra("section_id",sectionId);
    spec = tabHost.newTabSpec("door").setContent(intent);
    spec.setIndicator(getString(R.string.func_door));
    tabHost.addTab(spec);

    intent = new Intent(this, ActACControl.class);
    intent.putExtra("index", cameraIndex);
    spec = tabHost.newTabSpec("tab4").setContent(intent);
    intent.putExtra("section_rfid", rfidCode);
    spec.setIndicator(getString(R.string.func_ac));
    tabHost.addTab(spec);

    intent = new Intent(this, ActTVControl.class);
    spec = tabHost.newTabSpec("tab3").setContent(intent);
    intent.putExtra("index", cameraIndex);
    intent.putExtra("section_rfid", rfidCode);
    spec.setIndicator(getString(R.string.func_tv));
    tabHost.addTab(spec);
    
    intent = new Intent(this, ActSTBControl.class);
    spec = tabHost.newTabSpec("tabTBS").setContent(intent);
    intent.putExtra("index", cameraIndex);
    intent.putExtra("section_rfid", rfidCode);
    spec.setIndicator(getString(R.string.func_stb));
    tabHost.addTab(spec);
    
    intent = new Intent(this, ActDVDControl.class);
    spec = tabHost.newTabSpec("tab5").setContent(intent);
    intent.putExtra("index", cameraIndex);
    intent.putExtra("section_rfid", rfidCode);
    spec.setIndicator(getString(R.string.func_dvd));
    tabHost.addTab(spec);
    
    intent = new Intent(this, ActSpeakerControl.class);
    spec = tabHost.newTabSpec("tab6").setContent(intent);
    intent.putExtra("index", cameraIndex);
    intent.putExtra("section_rfid", rfidCode);
    spec.setIndicator(getString(R.string.func_speaker));
    tabHost.addTab(spec);
    
    intent = new Intent(this, ActProjectorControl.class);
    spec = tabHost.newTabSpec("tab7").setContent(intent);
    intent.putExtra("index", cameraIndex);
    intent.putExtra("section_rfid", rfidCode);
    spec.setIndicator(getString(R.string.func_projector));
    tabHost.addTab(spec);
    
    intent = new Intent(this, ActCurtainControl.class);
    intent.putExtra("index", cameraIndex);
    intent.putExtra("section_id", sectionId);
    spec = tabHost.newTabSpec("curtain").setContent(intent);
    spec.setIndicator(getString(R.string.func_curtain));
    tabHost.addTab(spec);

    intent = new Intent(this, ActZePwr.class);
    spec = tabHost.newTabSpec("tab2").setContent(intent);
    intent.putExtra("index", cameraIndex);
    spec.setIndicator(getString(R.string.func_zigbee));
    tabHost.addTab(spec);

    intent = new Intent(this, ActSmartHomeSetting.class);
    intent.putExtra("index", cameraIndex);
    intent.putExtra("section_id",sectionId);
    intent.putExtra("section_rfid", rfidCode);
    spec = tabHost.newTabSpec("set").setContent(intent);
    spec.setIndicator(getString(R.string.tab_setting));
    tabHost.addTab(spec);

    tabHost.setCurrentTab(0);
    // Before API 11 every tab indicator is fixed at 142 by 80 pixels.
    if (Build.VERSION.SDK_INT < 11) {
      for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
        tabHost.getTabWidget().getChildAt(i).getLayoutParams().width = 142;
        tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = 80;

      }
    }

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Configuration config = getResources().getConfiguration();
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      topLayout.setVisibility(View.GONE);
      collectionLayout.setVisibility(View.GONE);
      ViewGroup.LayoutParams params = liveViewLayout.getLayoutParams();
      params.width = ActivityMain.m_nHeightScreen;
      params.height = ActivityMain.m_nWidthScreen;
      liveViewLayout.setLayoutParams(params);
    } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      topLayout.setVisibility(View.VISIBLE);
      collectionLayout.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams params = liveViewLayout.getLayoutParams();
      params.width = ActivityMain.ms_nWidthVideo;
      params.height = ActivityMain.ms_nHeightVideo;
      liveViewLayout.setLayoutParams(params);
    }

  }

  /**
   * True while the keyguard restricts input; onTick uses this to post message 5000.
   */
  public static final boolean isKeyguardLocked(Context context) {
    KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    // noinspection deprecation
    return manager.inKeyguardRestrictedInputMode();
  }

  // Save image
  boolean saveBitmap(String filename, Bitmap bitmap) {
    // Writes the bitmap as JPEG at quality 80 and returns true only when the write, flush and
    // close all succeed. A null or empty filename returns false without touching the file system,
    // and on any exception the stream is closed and false is returned.
    boolean result = false;
    if (filename != null && filename.length() > 0) {
      FileOutputStream o = null;
      try {
        o = new FileOutputStream(filename);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, o);
        o.flush();
        o.close();
        result = true;
      } catch (Exception e) {
        if (o != null) {
          try {
            o.close();
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
      }
    }
    return result;
  }

  /**
   * PNG is lossless, so the quality argument 0 has no effect; a null bitmap gives null.
   */
  public static byte[] bitmapToPng(Bitmap bitmap) {
    if (bitmap != null) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
      return baos.toByteArray();
    } else {
      return null;
    }
  }

  /**
   * Releases the view, then, with a camera set, removes both listeners, stops AV and cancels the
   * tick before finishing. Without a camera it only detaches intentCamera. Both the back key and
   * onStop call this, so it can run twice.
   */
  final void releaseAndFinish() {
    if (liveView != null)
      liveView.release();
    if (currentCamera == null) {
      if (intentCamera != null)
        intentCamera.removeDataListener(this);
      finish();
    } else {
      currentCamera.removeDataListener(this);
      currentCamera.removeFrameListener(this);
      currentCamera.stopAV();
      connectionTimer.cancel();
      intentCamera.removeDataListener(this);
      // Only in live view (connectState 1): the last frame is stored as PNG in the TabCameras row
      // keyed by rowId. It is also handed to ActivityMain with the camera's index in the device
      // list, and the snapshot there may be null.
      if (ActivityMain.connectState == 1) {
        byte[] snapshotBuf = null;
        Bitmap snapshotBmp = null;
        if (liveView != null) {
          snapshotBmp = liveView.getLastFrame();

          if (snapshotBmp != null) {
            snapshotBuf = bitmapToPng(snapshotBmp);
          }
        }
        if (snapshotBuf != null) {
          ContentValues values = new ContentValues();
          values.put("snapshot", snapshotBuf);

          try {
            CameraDatabase.updateRow(this, "TabCameras", values, (int) currentCamera.rowId);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        Intent intent = new Intent();
        intent.putExtra("index", ActivityMain.devices.indexOf(currentCamera));
        intent.putExtra("snapshot", snapshotBuf);
        ActivityMain.instance.handleActivityResult(2, RESULT_OK, intent);
      }
      // Clearing both references sends a later call down the first branch, which only finishes
      // again.
      currentCamera = null;
      intentCamera = null;
      finish();
    }
  }

  /**
   * Builds the name as year, two-digit month, two-digit day, "_", two-digit hour, minute and
   * second, "_", milliseconds, ".jpg". Calendar months start at 0, hence the +1. Milliseconds are
   * not padded, so 7 ms appends "7" rather than "007".
   */
  static String buildSnapshotFileName() {
    Calendar now = Calendar.getInstance();
    int y = now.get(Calendar.YEAR);
    int m = now.get(Calendar.MONTH) + 1;
    int d = now.get(Calendar.DAY_OF_MONTH);
    int h = now.get(Calendar.HOUR_OF_DAY);
    int n = now.get(Calendar.MINUTE);
    int s = now.get(Calendar.SECOND);
    int ms = now.get(Calendar.MILLISECOND);
    StringBuffer sb = new StringBuffer();
    sb.append(y);
    if (m < 10)
      sb.append('0');
    sb.append(m);
    if (d < 10)
      sb.append('0');
    sb.append(d);
    sb.append('_');
    if (h < 10)
      sb.append('0');
    sb.append(h);
    if (n < 10)
      sb.append('0');
    sb.append(n);
    if (s < 10)
      sb.append('0');
    sb.append(s);
    sb.append("_");
    sb.append(ms);
    sb.append(".jpg");
    return sb.toString();
  }

  final static boolean isExternalStorageMounted() {
    // Only a read-write mount equals MEDIA_MOUNTED; a read-only or absent card returns false.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  @Override
  public void onTick() {
    updateFps(2);
    if (isKeyguardLocked(this)) {
      Message msg = messageHandler.obtainMessage();
      msg.what = 5000; // screen locked
      msg.obj = currentCamera;
      messageHandler.sendMessage(msg);
    }
  }

  @Override
  public void onFrame(int avChannel, Object object, int flag_Resolution, int flag_Timestamp) {
    Message msg = messageHandler.obtainMessage();
    msg.what = avChannel;
    msg.arg1 = flag_Resolution;
    msg.arg2 = flag_Timestamp;
    msg.obj = object;
    messageHandler.sendMessage(msg);
  }

  @Override
  public void onData(int avChannel, Object obj, byte[] data) {
    Message msg = messageHandler.obtainMessage();
    msg.what = avChannel;
    msg.obj = obj;
    if (data != null) {
      Bundle bundle = new Bundle();
      bundle.putByteArray("data", data);
      msg.setData(bundle);
    }
    messageHandler.sendMessage(msg);
  }

  /**
   * Builds the payload for IO control 4370: one byte of section ID, 128 zero bytes, the UID bytes
   * zero-padded to 32, and 8 zero bytes, giving 1 + 128 + 32 + 8 = 169. The section ID keeps only
   * its low 8 bits, so 256 becomes 0. A UID longer than 32 bytes gets no padding and the buffer
   * grows past 169. The UID is encoded with the platform default charset.
   */
  public void setCameraUid(int sectionId, String uid) {
    Log.v("setCamUid", "Set Section:" + sectionId + ", DID:" + uid);

    ByteArrayBuffer payload = new ByteArrayBuffer(169);
    payload.append(new byte[]{(byte) sectionId}, 0, 1);
    byte[] zero = new byte[1];

    // two 64-byte blocks of zeros
    for (int i = 0; i < 64; i++) {
      payload.append(zero, 0, 1);
    }

    for (int i = 0; i < 64; i++) {
      payload.append(zero, 0, 1);
    }

    // DID, zero-padded to 32 bytes
    payload.append(uid.getBytes(), 0, uid.getBytes().length);
    for (int i = 0; i < 32 - uid.getBytes().length; i++) {
      payload.append(zero, 0, 1);
    }

    // 8 trailing zero bytes
    for (int i = 0; i < 8; i++) {
      payload.append(zero, 0, 1);
    }
    intentCamera.sendRawIOCtrl(4370, payload.toByteArray(), payload.toByteArray().length);
  }

  public void updateFps(long i) {
    if (i > 0) {
      long fps100 = 0;
      synchronized (this) {
        // Integer arithmetic keeps two decimals: 25 frames over 2 gives 2500 / 2 = 1250, which
        // formatFps shows as "12.50". Reading and resetting under the lock means a frame counted
        // by countFrame lands in this period or the next, never neither.
        fps100 = (frameCount * 100) / i;
        frameCount = 0;
      }
      fpsText = formatFps(fps100);
    }
  }

  @Override
  public void onSnapshot(Bitmap bitmap) {
    countFrame();
  }

  /**
   * Stops the current session and clears the view, then looks up the camera whose name equals the
   * argument. The argument holds a camera name despite its name. currentCamera must be set on
   * entry because it is used before the search. A match restarts the session on channel 0 through
   * applyCameraState(true) and moves the name spinner, and the UID is then sent with the static
   * section ID.
   */
  public void switchCamera(String pwd) {
    Log.v("changeCamera", "change to " + pwd);

    if (liveView != null)
      liveView.release();
    currentCamera.removeDataListener(this);
    currentCamera.removeFrameListener(this);
    currentCamera.stopAV();
    connectionTimer.cancel();
    if (liveView != null)
      liveView.setImageDrawable(null);
    int devIdx = 0;
    int chIdx = 0;
    // chIdx counts only devices with deviceType "c", the same filter and order used to fill
    // camListSpinner in onCreate, so it is the match's spinner position. devIdx counts every
    // device and indexes ActivityMain.devices.
    for (WiflyDevice cam : ActivityMain.devices) {
      // Every match is applied, so if several cameras share the name the last one wins. With
      // no match, currentCamera stays the previous camera and its UID is sent below.
      if (cam.deviceType.equalsIgnoreCase("c") && cam.name.equals(pwd)) {
        currentCamera = ActivityMain.devices.get(devIdx);
        applyCameraState(true);
        Log.v("cam_list.setSelection", chIdx + "");
        camListSpinner.setSelection(chIdx);
      }
      if (cam.deviceType.equalsIgnoreCase("c")) {
        chIdx++;
      }
      devIdx++;
    }
    setCameraUid(this.sectionId, currentCamera.savedUid);
  }

  /**
   * Refreshes the controls and status for currentCamera. States 103, 104 and 105 disable every
   * control and start nothing. Other states re-register the listeners, call startAV on channel 0
   * only when startSession is true, and schedule the tick in either case. In playback mode
   * (connectState 2) the channel spinner is disabled and sound, recording and intercom are hidden.
   * The lines after the null check use currentCamera directly, so a camera must be set.
   */
  public void applyCameraState(boolean startSession) {

    if (liveView != null)
      liveView.setImageDrawable(null);
    if (currentCamera != null) {
      // no session is started in these states
      if ((currentCamera.connectState == 105) || (currentCamera.connectState == 103) || (currentCamera.connectState == 104)) {
        snapshotButton.setEnabled(false);
        soundButton.setEnabled(false);
        manuRecButton.setEnabled(false);
        intercommButton.setEnabled(false);
        this.camIndexSpinner.setEnabled(false);

        if (liveView != null)
          liveView.setImageDrawable(null);
      } else {
        if (ActivityMain.connectState == 2) {
          this.camIndexSpinner.setEnabled(false);
          soundButton.setVisibility(View.INVISIBLE);
          manuRecButton.setVisibility(View.INVISIBLE);
          intercommButton.setVisibility(View.INVISIBLE);
        } else {
          this.camIndexSpinner.setEnabled(true);
        }
        snapshotButton.setEnabled(true);
        soundButton.setEnabled(true);
        manuRecButton.setEnabled(true);

        currentCamera.sendStreamControl(false);
        currentCamera.addFrameListener(this);
        currentCamera.addDataListener(this);
        if (startSession) {
          currentCamera.startAV(ActivityMain.connectState, (byte) 0, 0);
        }

        connectionTimer.schedule(2000);
      }
      intercommButton.setVisibility(View.INVISIBLE);

    }
    // If this changes the selection, the channel listener restarts the session on channel 0.
    this.camIndexSpinner.setSelection(0);

    camNameText.setText(currentCamera.name);
    // Connection states and live view are shown in green; playback is shown in red with its time.
    if (currentCamera.connectState < 107) {
      statusText.setText(ActivityMain.getConnectStatusText(this, currentCamera.connectState));
      statusText.setTextColor(Color.GREEN);
    } else if (ActivityMain.connectState == 1) {
      statusText.setText(ActivityMain.getConnectStatusText(this, 107));
      statusText.setTextColor(Color.GREEN);
    } else if (ActivityMain.connectState == 2) {
      String s1 = String.format("%s, %s", getText(R.string.playback_playing), playbackTimeText);
      statusText.setText(s1);
      statusText.setTextColor(Color.RED);
    }
    resoText.setText("Unknown");
    sessionInfoText.setText("Unknown, N=0, 0.00FPS");
    liveView = (TouchedView) findViewById(R.id.view_live);
    if (liveView != null)
      liveView.setImageDrawable(null);
    currentCamera.addDataListener(this);
    currentCamera.addFrameListener(this);
    liveView.attachStream(currentCamera, 0);
  }

  /**
   * Puts a decimal point two digits from the right of a value in hundredths: 1250 gives "12.50",
   * 50 gives "0.50", 5 gives "0.05", and 0 gives "0.00".
   */
  protected String formatFps(long i) {
    StringBuffer sb = new StringBuffer(Long.toString(i));
    int len = sb.length();
    if (len > 2) {
      sb.insert(len - 2, '.');
    } else if (len == 2) {
      sb.insert(0, "0.");
    } else {
      sb.insert(0, "0.0");
    }
    return sb.toString();
  }

  /**
   * Shares this object's lock with updateFps, so increments and resets never interleave.
   */
  public synchronized void countFrame() {
    ++frameCount;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // View.KEEP_SCREEN_ON
    getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    Intent intent = getIntent();
    // Get index of current camera
    cameraIndex = intent.getIntExtra("index", -1);
    sectionId = intent.getIntExtra("section_id", 0);
    roomName = intent.getStringExtra("roomName");
    int liveViewType = intent.getIntExtra("LiveViewType", 1);
    int camIndex = intent.getIntExtra("CamIndex", 0);
    long playbackTime = intent.getLongExtra("PlaybackTime", 0);
    ActivityMain.fromEventNotify = intent.getBooleanExtra("FromEventNotify", false);
    // Formatted once here; the playback status lines reuse this text.
    playbackTimeText = ActivityEventList.formatTimestamp(playbackTime);

    // A missing "index" extra gives -1, which skips the device lookup; the title and rfidCode then
    // stay unset.
    if (cameraIndex >= 0) {
      intentCamera = ActivityMain.devices.get(cameraIndex);
      intentCamera.addDataListener(this);
      // Parses the device rfid as hex, adds the section ID, and writes it back as lowercase hex
      // left-padded to four digits. For example, rfid "1a00" with section 3 gives 0x1a03 and
      // "1a03", while "a" with section 0 gives "000a". Longer results are not cut, and a non-hex
      // rfid throws NumberFormatException.
      rfidCode = Integer.toString(Integer.parseInt(intentCamera.rfid, 16) + sectionId, 16);
      int r = rfidCode.length();
      for (int i = 0; i < 4 - r; i++) {
        rfidCode = "0" + rfidCode;
      }
      this.setTitle(roomName + " (ID:" + rfidCode + ")");
    }
    setupLiveView(liveViewType);
    // Build tab pages
    buildTabPages(savedInstanceState);

    camLayout = findViewById(R.id.camLayout);

    camListSpinner = (Spinner) findViewById(R.id.cam_list);

    // Collects names of devices whose type is "c" in list order; switchCamera counts positions
    // with the same filter.
    ArrayList values = new ArrayList();
    for (WiflyDevice cam : ActivityMain.devices) {
      if (cam.deviceType.equalsIgnoreCase("c")) {
        values.add(cam.name);
        Log.v("add cam to list", cam.name);
      }
    }

    // Lists only devices with deviceType "c", by name. switchCamera depends on this order.
    ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_gallery_item, values);
    camListSpinner.setAdapter(adapter);

    camListSpinner.setOnItemSelectedListener(new CameraSelectListener(this));

    if (currentCamera != null) {
      // A running playback session is stopped before the mode is overwritten.
      if (ActivityMain.connectState == 2) {
        currentCamera.stopAV();
        System.out.println("====LiveView, onCreate] AV_TYPE_PLAYBACK");
      }

      // Stores the requested view type as the global mode that later startAV calls and status
      // checks read: 1 is live, 2 is playback.
      ActivityMain.connectState = liveViewType;

      if ((currentCamera.connectState == 105) || (currentCamera.connectState == 103) || (currentCamera.connectState == 104)) {
        snapshotButton.setEnabled(false);
        soundButton.setEnabled(false);
        manuRecButton.setEnabled(false);
        intercommButton.setEnabled(false);
        this.camIndexSpinner.setEnabled(false);

      } else {
        if (ActivityMain.connectState == 2) {
          this.camIndexSpinner.setEnabled(false);
          soundButton.setVisibility(View.INVISIBLE);
          manuRecButton.setVisibility(View.INVISIBLE);
          intercommButton.setVisibility(View.INVISIBLE);
        } else {
          this.camIndexSpinner.setEnabled(true);
        }
        currentCamera.sendStreamControl(false);
        currentCamera.addFrameListener(this);
        currentCamera.addDataListener(this);
        currentCamera.startAV(ActivityMain.connectState, (byte) camIndex, playbackTime);

        connectionTimer.schedule(2000);
      }
      intercommButton.setVisibility(View.INVISIBLE);

    }
    // Preselects the requested channel; once laid out, the spinner listener restarts the session
    // on it when a camera is set.
    this.camIndexSpinner.setSelection(camIndex);
    // The camera panel starts hidden, and the options menu toggles it.
    camLayout.setVisibility(View.GONE);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.action_bar_main_camera, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    ActivityMain.fromEventNotify = false;
    System.out.println(" ActivityLiveView::onDestroy(),m_bFromEventNotify=" + ActivityMain.fromEventNotify);
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode,
                           KeyEvent event) {

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        releaseAndFinish();
        break;
    }
    return super.onKeyDown(keyCode, event);// 覆写掉了这个方法，记得调用
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (camLayout.getVisibility() == View.VISIBLE) {
      savedTabHeight = tabHost.getLayoutParams().height;
      TranslateAnimation go = new TranslateAnimation(0, 0, 0,
          (camLayout.getHeight() - 1));
      go.setDuration(1000);
      go.setFillAfter(true);
      if (currentCamera != null) {
        hideThread = new HideCameraThread(this);
        hideThread.start();
      }
      go.setAnimationListener(new HideAnimationListener(this));

      camLayout.startAnimation(go);
      tabHost.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    } else {
      tabHost.getLayoutParams().height = savedTabHeight;
      TranslateAnimation go = new TranslateAnimation(0, 0,
          camLayout.getHeight(), 0);
      go.setDuration(500);
      go.setFillAfter(true);
      camLayout.startAnimation(go);
      camLayout.setVisibility(View.VISIBLE);
      if (currentCamera != null) {
        currentCamera.startAV(ActivityMain.connectState, 0, 0);
        if (soundOn) {
          currentCamera.audioOn = true;
          soundButton.setBackgroundDrawable(getResources()
              .getDrawable(R.drawable.btn_selor_sound_on));
          currentCamera.startAudio();

        } else {
          currentCamera.audioOn = false;
          soundButton.setBackgroundDrawable(getResources()
              .getDrawable(R.drawable.btn_selor_sound_off));
          currentCamera.stopAudio();
        }
      }

    }
    return true;
  }

  @Override
  protected void onStop() {
    if (!ActivityMain.fromEventNotify) {
      releaseAndFinish();
    }
    System.out.println(" ActivityLiveView::onStop(),m_bFromEventNotify=" + ActivityMain.fromEventNotify);
    super.onStop();
  }
}

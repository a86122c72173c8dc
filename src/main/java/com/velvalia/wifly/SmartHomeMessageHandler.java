/*
 * Dispatches posted messages onto the ActivitySmartHome given at construction, choosing by
 * message.what. Playback replies update the status line, and connection outcomes set the status
 * text and, for the failure codes, disable the controls. Stream statistics fill the session and
 * resolution texts, and a hub section reply picks the current camera. Payload bytes come from the
 * Bundle key "data"; other values travel in arg1, arg2 and obj. The two statistics cases share
 * sessionMode, frameChannel and the video size through activity fields, so each display combines
 * the latest values of both, and every message then goes on to Handler.handleMessage.
 */
package com.velvalia.wifly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.p2p.pppp_api.Ex_IOCTRLPlayRecordResp;
import com.velvalia.btsl.R;

/**
 * Routes connection, playback and stream-statistics messages to the smart-home screen. View fields
 * are null-checked before use in most cases.
 */
class SmartHomeMessageHandler extends Handler {
	final ActivitySmartHome activity;

	SmartHomeMessageHandler(ActivitySmartHome activitysmarthome) {
		activity = activitysmarthome;
	}

	@Override
	public void handleMessage(Message message) {
		byte data[] = null;
		Ex_IOCTRLPlayRecordResp ex_ioctrlplayrecordresp;
		Bundle bundle = message.getData();
		if (bundle != null) {
			// data stays null when no Bundle is attached or it holds no "data" entry; case 8 tests
			// for this before reading it.
			data = bundle.getByteArray("data");
		}
		switch (message.what) {
		default:
			break;

		case 8:
			// Ignored while connectState is 1, and for replies shorter than 12 bytes.
			if (ActivityMain.connectState != 1 && data != null) {
				// Ex_IOCTRLPlayRecordResp is read from offset 0. Replies under 12 bytes skip both
				// the status update and the log line below.
				if (data.length >= 12) {
					ex_ioctrlplayrecordresp = new Ex_IOCTRLPlayRecordResp(
							data, 0);
					// Commands 1 and 2 show paused or playing. Command 0 shows a failure only for
					// a negative result. Command 4 ends playback and resets the play button. Other
					// commands are only logged.
					if (ex_ioctrlplayrecordresp.getCmd() == 1) {
						String s2 = String.format("%s, %s", new Object[] {
								activity.getText(R.string.playback_paused),
								activity.playbackTimeText });
						activity.statusText.setText(s2);
					} else if (ex_ioctrlplayrecordresp.getCmd() == 2) {
						String s1 = String.format("%s, %s", new Object[] {
								activity.getText(R.string.playback_playing),
								activity.playbackTimeText });
						activity.statusText.setText(s1);
					} else if (ex_ioctrlplayrecordresp.getCmd() == 0) {
						if (ex_ioctrlplayrecordresp.getResult() < 0) {
							String s = String.format("%s, %s", new Object[] {
									activity.getText(R.string.playback_fail),
									activity.playbackTimeText });
							activity.statusText.setText(s);
						}
					} else if (ex_ioctrlplayrecordresp.getCmd() == 4) {
						String s3 = String.format("%s, %s", new Object[] {
								activity.getText(R.string.playback_play_end),
								activity.playbackTimeText });
						activity.statusText.setText(s3);
						// Clearing interactive keeps the snapshot toggle in step with the play
						// icon set next.
						activity.interactive = false;
						activity.snapshotButton
								.setBackgroundResource(R.drawable.btn_selor_playback_play);
						Toast.makeText(activity,
								activity.getText(R.string.playback_play_end),
								Toast.LENGTH_SHORT).show();
					}
					// This log runs for every reply that reached the parse, whatever its command,
					// including commands that change no text.
					System.out
							.println((new StringBuilder(
									" IOCTRL_TYPE_RECORD_PLAYCONTROL_RESP, cmd="))
									.append(ex_ioctrlplayrecordresp.getCmd())
									.append(", result=")
									.append(ex_ioctrlplayrecordresp.getResult())
									.toString());
				}
			}
			break;

		// Cases 105, 103 and 104 disable the same five controls and differ only in the status
		// text. Each view is null-checked on its own, so one missing view does not stop the others
		// from being disabled.
		case 105:
			if (activity.snapshotButton != null)
				activity.snapshotButton.setEnabled(false);
			if (activity.soundButton != null)
				activity.soundButton.setEnabled(false);
			if (activity.manuRecButton != null)
				activity.manuRecButton.setEnabled(false);
			if (activity.intercommButton != null)
				activity.intercommButton.setEnabled(false);
			if (activity.camIndexSpinner != null)
				activity.camIndexSpinner.setEnabled(false);
			if (activity.statusText != null)
				activity.statusText
						.setText(activity.getText(R.string.info_connect_fail));
			break;

		case 103:
			if (activity.snapshotButton != null)
				activity.snapshotButton.setEnabled(false);
			if (activity.soundButton != null)
				activity.soundButton.setEnabled(false);
			if (activity.manuRecButton != null)
				activity.manuRecButton.setEnabled(false);
			if (activity.intercommButton != null)
				activity.intercommButton.setEnabled(false);
			if (activity.camIndexSpinner != null)
				activity.camIndexSpinner.setEnabled(false);
			if (activity.statusText != null)
				activity.statusText.setText(activity
						.getText(R.string.info_connect_wrong_did));
			break;

		case 104:
			if (activity.snapshotButton != null)
				activity.snapshotButton.setEnabled(false);
			if (activity.soundButton != null)
				activity.soundButton.setEnabled(false);
			if (activity.manuRecButton != null)
				activity.manuRecButton.setEnabled(false);
			if (activity.intercommButton != null)
				activity.intercommButton.setEnabled(false);
			if (activity.camIndexSpinner != null)
				activity.camIndexSpinner.setEnabled(false);
			if (activity.statusText != null)
				activity.statusText.setText(activity
						.getText(R.string.info_connect_wrong_pwd));
			break;

		// No network changes only the status text and leaves the controls as they are.
		case 102:
			if (activity.statusText != null)
				activity.statusText
						.setText(activity.getText(R.string.tips_no_network));
			break;

		case 106:
		{
			// The device to stop arrives in message.obj and may be null.
			WiflyDevice wiflydevice = (WiflyDevice) message.obj;
			if (wiflydevice != null) {
				wiflydevice.stopSession();
			}
			// The session-closed text is shown even when no device came with the message.
			if (activity.statusText != null)
				activity.statusText
						.setText(activity.getText(R.string.info_session_closed));
			break;
		}

		// Connected sets only the text. Controls disabled by the failure cases above are not
		// turned back on here.
		case 107:
			if (activity.statusText != null)
				activity.statusText
						.setText(activity.getText(R.string.info_connected));
			break;

		case 111:
		{
			// arg1 is shown as N, and arg2 picks the mode label: 0 is P2P, 1 is RLY, anything else
			// is blank.
			activity.frameChannel = message.arg1;
			activity.sessionMode = message.arg2;
			String mode = "";
			if (activity.sessionMode == 0)
				mode = "P2P";
			else if (activity.sessionMode == 1)
				mode = "RLY";
			// The size text changes only when both values are non-zero; 640 and 480 give
			// "640X480".
			if (activity.videoWidth != 0 && activity.videoHeight != 0) {
				String wh = String.format("%dX%d", new Object[] {
						Integer.valueOf(activity.videoWidth),
						Integer.valueOf(activity.videoHeight) });
				if (activity.resoText != null)
					activity.resoText.setText(wh);
			}
			// With sessionMode 0, arg1 2 and fpsText "25", the text reads "P2P, N=2, 25FPS".
			// fpsText is shown exactly as held, with no formatting of its own.
			String info = String.format("%s, N=%d, %sFPS", new Object[] {
					mode, Integer.valueOf(activity.frameChannel),
					activity.fpsText });
			if (activity.sessionInfoText != null)
				activity.sessionInfoText.setText(info);
			break;
		}

		case 112:
		{
			// Same display as the previous case, but here arg1 and arg2 set the two size values.
			activity.videoWidth = message.arg1;
			activity.videoHeight = message.arg2;
			String mode = "";
			// sessionMode and frameChannel are whatever the last case 111 message stored, so this
			// case repaints them unchanged beside the new size.
			if (activity.sessionMode == 0)
				mode = "P2P";
			else if (activity.sessionMode == 1)
				mode = "RLY";
			if (activity.videoWidth != 0 && activity.videoHeight != 0) {
				String wh = String.format("%dX%d", new Object[] {
						Integer.valueOf(activity.videoWidth),
						Integer.valueOf(activity.videoHeight) });
				if (activity.resoText != null)
					activity.resoText.setText(wh);
			}
			String info = String.format("%s, N=%d, %sFPS", new Object[] {
					mode, Integer.valueOf(activity.frameChannel),
					activity.fpsText });
			if (activity.sessionInfoText != null)
				activity.sessionInfoText.setText(info);
			break;
		}

		case 113:
			// The spinner is moved only when the index actually changes.
			if (activity.currentCamera.camera != message.arg2) {
				activity.currentCamera.camera = message.arg2;
				// The index is stored before setSelection, so currentCamera.camera already matches
				// the new position if the spinner's selection listener runs.
				activity.camIndexSpinner.setSelection(message.arg2);
			}
			break;

		case 4114: {
			// The payload is text split on "&&". The second field is matched, ignoring case,
			// against savedUid of devices whose deviceType is "c".
			String camera_info = new String(data);
			Log.v("RF_GET_SECTION", camera_info.trim());
			// The text is trimmed before splitting, so trailing spaces or NUL bytes do not stick
			// to the last field. For example, "2&&VTST-1" splits into "2" and "VTST-1", while a
			// payload without "&&" gives one field and is ignored.
			String[] arr = camera_info.trim().split("&&");
			int idx = 0;
			int sp_idx = 0;

			if (arr.length > 1) {
				Log.v("ActivitySmartHome get camera did:", arr[1]);
				// The loop has no break. If two "c" devices match, both are applied in turn and
				// the later one stays current.
				for (WiflyDevice wiflydevice : ActivityMain.devices) {

					// idx counts every device, while sp_idx counts only "c" devices, so the
					// spinner position skips other types.
					if (wiflydevice.deviceType.equalsIgnoreCase("c")&&wiflydevice.savedUid.equalsIgnoreCase(arr[1])) {
							Log.v("handler", "got camera did, start camera now!!!!!!");
							// idx is the loop position, so this fetches the same object as
							// wiflydevice.
							activity.currentCamera = ActivityMain.devices
									.get(idx);
							activity.applyCameraState(false);
							Log.v("cam_list.setSelection",
									"" + sp_idx);
							activity.camListSpinner.setSelection(sp_idx);
					}
					// Worked example: the list holds a hub, then camera A, then camera B, and
					// arr[1] names B. The match comes at idx 2 with sp_idx 1, since only A was
					// counted before it.
					sp_idx = wiflydevice.deviceType.equalsIgnoreCase("c") ? sp_idx + 1: sp_idx;
					idx++;
				}
				// Only when no camera is set at all: the first "c" device is used and applied as
				// above (spinner position 0), and a toast names both the requested and the
				// substituted id.
				if (activity.currentCamera == null) {
					for (WiflyDevice wiflydevice2 : ActivityMain.devices) {
						if (wiflydevice2.deviceType.equalsIgnoreCase("c")) {
							activity.currentCamera = wiflydevice2;
							break;
						}
					}

					// With no "c" device in the list, currentCamera stays null and neither the
					// spinner nor a toast is touched.
					if (activity.currentCamera != null) {
						activity.applyCameraState(false);
						activity.camListSpinner.setSelection(0);
						Toast.makeText(activity,
								(new StringBuilder("您设置的")).append(arr[1])
										.append("不存在，改用")
										.append(activity.currentCamera.savedUid)
										.toString(), Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		}

		// The screen-lock code closes the screen the same way the back control does.
		case 5000:
			System.out.println("INFO_CODE_ANDROID_SCREEN_LOCK");
			activity.releaseAndFinish();
			break;
		}
		// Every message, handled or not, is also passed to the base class.
		super.handleMessage(message);
		return;
	}
}

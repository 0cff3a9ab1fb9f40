/*
 * Runs a preview-and-decode loop between the capture activity and a background DecodeThread. It
 * asks the camera for one preview frame at a time, addressed to the decode thread, and handles the
 * result messages that come back. A failed decode at once requests the next frame. A success
 * passes the result to the activity and then waits for a restart_preview message.
 * quitSynchronously stops the camera and the thread.
 */
package com.fenlazo.market.appbase.util.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.CaptureActivity;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public class CaptureActivityHandler extends Handler {

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private final CameraManager cameraManager;
	private State state;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	public CaptureActivityHandler(CaptureActivity _activity,
			CameraManager _cameraManager, int decodeMode) {
		this.activity = _activity;
		decodeThread = new DecodeThread(_activity, decodeMode);
		decodeThread.start();
		// Starting in SUCCESS lets the restart call below pass its guard and request the first
		// frame.
		state = State.SUCCESS;
		cameraManager = _cameraManager;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.restart_preview:
			restartPreviewAndDecode();
			break;
		case R.id.decode_succeeded:
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			activity.handleDecode((com.google.zxing.Result) message.obj, bundle);
			break;
		// Keeps the loop going by asking for another frame for the decode thread.
		case R.id.decode_failed:
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(),
					R.id.decode);
			break;
		case R.id.return_scan_result:
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
		default:
		}
	}

	public void quitSynchronously() {
		// DONE makes restartPreviewAndDecode do nothing from here on.
		state = State.DONE;
		cameraManager.stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// Wait at most half a second
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	public void restartPreviewAndDecode() {
		// Only the SUCCESS state requests a frame, so a restart while a frame is already pending
		// is ignored.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(),
					R.id.decode);
		}
	}

}

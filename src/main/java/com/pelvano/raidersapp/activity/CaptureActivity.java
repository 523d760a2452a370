/*
 * Scans a barcode with the camera. Once the preview surface exists, it opens the default camera
 * and registers itself for preview frames. Each frame goes through handleFrame, and the first
 * successful decode returns RESULT_OK with the text under "result" and finishes the screen. When
 * the surface is destroyed, the frame callback is removed and the camera released; a camera that
 * fails to open only shows a toast.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

/**
 * 扫描快递单号：the camera preview feeds its frames to handleFrame, which reads a barcode with
 * zxing and answers RESULT_OK with the extra "result".
 */
@ContentView(R.layout.ac_capture)
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	@ViewInject(R.id.header_title)
	TextView title;
	@ViewInject(R.id.capture_preview)
	SurfaceView preview;

	private Camera camera;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		title.setText("扫描快递单号");
		// The camera is opened only in surfaceCreated, so nothing starts until this callback
		// fires.
		preview.getHolder().addCallback(this);
	}

	@OnClick(R.id.header_back)
	void back(View v) {
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns null when there is no back-facing camera; the next call then
			// throws, and the catch shows the toast.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			SCToastUtil.showToast(this, "无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before stopping so that no frame is delivered after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The preview size is asked for on each frame so the data is read with the camera's real
		// width and height.
		Camera.Size size = camera.getParameters().getPreviewSize();
		handleFrame(data, size.width, size.height);
	}

	/**
	 * Decodes one frame in the camera's preview format (YUV, the luminance plane first). A frame
	 * without a readable code is skipped.
	 */
	public void handleFrame(byte[] data, int width, int height) {
		// Frames can still arrive after a decode has called finish; this check prevents a second
		// result.
		if (isFinishing()) {
			return;
		}
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
		} finally {
			// Runs after both success and ReaderException, so state from one frame does not carry
			// into the next.
			reader.reset();
		}
	}
}

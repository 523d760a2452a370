/*
 * Collects shipping details for one record and sends them to the server. The user either picks a
 * courier from a server-supplied list or types a courier name, and gives a tracking number in both
 * cases. onCreate reads recordId, selects courier mode through btnClick and requests the courier
 * list, which fills the spinner and sets code and express to the first entry. The tracking number
 * can be typed or filled from a scan. complete validates by the mode in action, recomputes the
 * values to send and, on success, returns result code 3 and closes.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.DeliveryCorp;
import com.pelvano.raidersapp.response.DeliveryCorpListResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_expressage)
public class ExpressageActivity extends BaseActivity {

	@ViewInject(R.id.header_title)
	TextView title;
	@ViewInject(R.id.header_right)
	TextView right;
	@ViewInject(R.id.spinner_express)
	Spinner spinnerExpress;
	@ViewInject(R.id.send_by_express_relative)
	RelativeLayout sendByExpress;
	@ViewInject(R.id.send_by_other_relative)
	RelativeLayout sendByOther;
	@ViewInject(R.id.express_linear)
	LinearLayout expressLinear;
	@ViewInject(R.id.edit_express)
	EditText editExpress;
	@ViewInject(R.id.edit_logistics)
	EditText editLogistics;

	/**
	 * Filled once from the courier list response. Spinner positions index into it, so its order
	 * must match the names array.
	 */
	private List<DeliveryCorp> deliveryCorps = new ArrayList<DeliveryCorp>();
	/**
	 * Holds the view id of the last chosen mode button; it drives both validation and what
	 * complete sends.
	 */
	private int action;
	/**
	 * Defaults to 0 when the intent carries no recordId.
	 */
	private long recordId;
	private String code = "";
	private String express = "";
	private String logisticsNo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		title.setText("配送方式");
		right.setText("完成");
		recordId = getIntent().getLongExtra("recordId", 0);
		// Selects courier mode at start, so action holds a valid mode before any click.
		btnClick(sendByExpress);
		
		deliveryCorp(); 
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	} 

	@OnClick(R.id.back) void back(View v){
		finish();
	}
	@OnClick(R.id.express_code) void expressageCode(View v){
		Intent	intent = new Intent(this, CaptureActivity.class);
		// Request code 0 is never checked: onActivityResult accepts any OK result.
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			// The scan result arrives under the "result" key and overwrites the tracking number.
			editLogistics.setText(data.getExtras().getString("result"));
		}
	}
	
	private void deliveryCorp(){
		// The callback dismisses this progress indicator whatever the outcome.
		startProgress(this);
		CollectionHelper.getInstance().getShopToolDao().deliveryCorpList(new CallBackHandler(this){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				cancleProgress();
				switch (msg.what) {
				case CallBackHandler.OK:
					DeliveryCorpListResponse response = (DeliveryCorpListResponse) msg.obj;
					deliveryCorps.addAll(response.result);
					
					// Names are copied in list order, so spinner position i maps to deliveryCorps
					// entry i.
					String[] names = new String[deliveryCorps.size()];
					for (int i = 0; i < deliveryCorps.size(); i++) {
						names[i] = deliveryCorps.get(i).name;
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_left_text_b3, names);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerExpress.setAdapter(adapter);
					// The selection is made before the listener is attached, so the first entry is
					// copied by hand below.
					spinnerExpress.setSelection(0);
					// the list may come back empty
					if (!deliveryCorps.isEmpty()) {
						code = deliveryCorps.get(0).code;
						express = deliveryCorps.get(0).name;
					}
					spinnerExpress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// Keeps code and express in step with each spinner pick.
							code = deliveryCorps.get(position).code;
							express = deliveryCorps.get(position).name;
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
						break;
				default:
					break;
				}
			}
		});
	}
	
	@OnClick({R.id.send_by_express_relative, R.id.send_by_other_relative}) void btnClick(View v){
		// Stored before the switch. An id other than the two buttons leaves both deselected and
		// the fields as they were.
		action = v.getId();
		
		sendByExpress.setSelected(false);
		sendByOther.setSelected(false);
		
		closeImplicit(editExpress);
		closeImplicit(editLogistics);
		
		switch (v.getId()) {
		case R.id.send_by_express_relative:
			sendByExpress.setSelected(true);
			expressLinear.setVisibility(View.VISIBLE);
			spinnerExpress.setVisibility(View.VISIBLE);
			// In courier mode the spinner replaces the typed courier field. The tracking field
			// inside expressLinear stays visible in both modes.
			editExpress.setVisibility(View.GONE);
			break;
		case R.id.send_by_other_relative:
			sendByOther.setSelected(true);
			expressLinear.setVisibility(View.VISIBLE);
			spinnerExpress.setVisibility(View.GONE);
			editExpress.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 校验输入数据
	 */
	private boolean validateInput() {
		// Courier mode needs only a tracking number, while the other mode also needs a courier
		// name. An action matching neither passes.
		if (action == R.id.send_by_express_relative) {
			if (editLogistics.getText().toString().length() == 0) {
				SCToastUtil.showToast(context, "请输入快递单号 ！");
				return false;
			}
		} else if (action == R.id.send_by_other_relative) {
			if (editExpress.getText().toString().length() == 0) {
				SCToastUtil.showToast(context, "请输入快递公司！");
				return false;
			}
			if (editLogistics.getText().toString().length() == 0) {
				SCToastUtil.showToast(context, "请输入快递单号 ！");
				return false;
			}
		}
		return true;
	}
	
	@OnClick(R.id.complete) void complete(View v){
		if (validateInput()) {
			if (action == R.id.send_by_express_relative) {
				// The spinner's entry again, as a failed send in other mode has replaced code and express.
				int position = spinnerExpress.getSelectedItemPosition();
				// The position is -1 when the spinner has no entries, and then an empty code and
				// name are sent.
				code = position < 0 ? "" : deliveryCorps.get(position).code;
				express = position < 0 ? "" : deliveryCorps.get(position).name;
				logisticsNo = editLogistics.getText().toString();
			}else if (action == R.id.send_by_other_relative){
				// A typed courier has no code, so an empty code goes with the typed name.
				code = "";
				express = editExpress.getText().toString();
				logisticsNo = editLogistics.getText().toString();
			}
			startProgress(this);
			CollectionHelper.getInstance().getShopGoDao().sendGoRecord(recordId, code, express, logisticsNo, new CallBackHandler(this){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					cancleProgress();
					switch (msg.what) {
					case CallBackHandler.OK:
						SCToastUtil.showToast(context, "发货成功 !");
						// Result code 3 reports a successful shipment. On failure the screen stays
						// open with its fields intact.
						setResult(3);
						finish();
						break;

					default:
						break;
					}
				}
			});
		}
	}
	

}

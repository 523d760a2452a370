/*
 * Widens a win order row with the rest of the order: money, purchase data, the winner, the buyer's
 * delivery details and shipping. initFromJson runs WinOrder's reading first on the same JSON
 * object and then fills the fields declared here, building a nested WinnerInfo only when the
 * object carries one. Every getter returns a field as read, without conversion.
 */
package com.pelvano.raidersapp.model;

import com.pelvano.raidersapp.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖订单详情: the order row's fields and the rest of the order. Strings missing from the JSON read as "", numbers as 0.
 */
public class WinOrderDetails extends WinOrder {

	/**
	 * Both money amounts are doubles read straight from the JSON, so any rounding for display is
	 * left to the caller.
	 */
	private double gainMoney;// 订单金额
	private double cardMoney;
	private int orderCategory;// 1 云购购买, 其他 全额购买
	private int quantity;// 购买数量
	private String huode;// 幸运码
	/**
	 * Stays null when the JSON has no winnerInfo object, so callers of getWinnerInfo must allow
	 * for null.
	 */
	private WinnerInfo winnerInfo;
	private String customerName;
	private String customerPhone;
	private String customerAddrss;
	private String remark;// 客户备注
	private String payTime;
	private String sendTime;
	private String receiveTime;
	/**
	 * Read as a plain int flag, with no checking of which values occur.
	 */
	private int isGoodsRisk;
	/**
	 * The delay in days and its explanation text are read as two separate keys, so neither depends
	 * on the other being present.
	 */
	private int deliveryDelayDay;
	private String deliveryDelayExplain;
	private String deliveryName;// 快递公司
	private String deliveryCode;// 快递公司编码
	private String deliveryNum;// 快递单号

	@Override
	public void initFromJson(JSONObject json) throws JSONException {
		// Fills the inherited row fields (number, goods, status and the others) from the same
		// object before the detail fields below.
		super.initFromJson(json);
		gainMoney = ParseUtils.getJsonDouble(json, "gainMoney");
		cardMoney = ParseUtils.getJsonDouble(json, "cardMoney");
		orderCategory = ParseUtils.getJsonInt(json, "orderCategory");
		quantity = ParseUtils.getJsonInt(json, "quantity");
		huode = ParseUtils.getJsonString(json, "huode");
		// The nested object gets its own WinnerInfo, which reads itself through its own
		// initFromJson.
		JSONObject winner = ParseUtils.getJsonObject(json, "winnerInfo");
		if (winner != null) {
			winnerInfo = new WinnerInfo();
			winnerInfo.initFromJson(winner);
		}
		customerName = ParseUtils.getJsonString(json, "customerName");
		customerPhone = ParseUtils.getJsonString(json, "customerPhone");
		customerAddrss = ParseUtils.getJsonString(json, "customerAddrss");
		remark = ParseUtils.getJsonString(json, "remark");
		payTime = ParseUtils.getJsonString(json, "payTime");
		sendTime = ParseUtils.getJsonString(json, "sendTime");
		receiveTime = ParseUtils.getJsonString(json, "receiveTime");
		isGoodsRisk = ParseUtils.getJsonInt(json, "isGoodsRisk");
		deliveryDelayDay = ParseUtils.getJsonInt(json, "deliveryDelayDay");
		deliveryDelayExplain = ParseUtils.getJsonString(json, "deliveryDelayExplain");
		deliveryName = ParseUtils.getJsonString(json, "deliveryName");
		deliveryCode = ParseUtils.getJsonString(json, "deliveryCode");
		deliveryNum = ParseUtils.getJsonString(json, "deliveryNum");
	}

	public double getGainMoney() {
		return gainMoney;
	}

	public double getCardMoney() {
		return cardMoney;
	}

	public int getOrderCategory() {
		return orderCategory;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getHuode() {
		return huode;
	}

	/**
	 * May be null; see the field.
	 */
	public WinnerInfo getWinnerInfo() {
		return winnerInfo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public String getCustomerAddrss() {
		return customerAddrss;
	}

	public String getRemark() {
		return remark;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public int getIsGoodsRisk() {
		return isGoodsRisk;
	}

	public int getDeliveryDelayDay() {
		return deliveryDelayDay;
	}

	public String getDeliveryDelayExplain() {
		return deliveryDelayExplain;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public String getDeliveryCode() {
		return deliveryCode;
	}

	public String getDeliveryNum() {
		return deliveryNum;
	}
}

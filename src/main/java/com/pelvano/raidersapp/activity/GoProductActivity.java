/*
 * Manages a shop's goods for sale: it lists them by review status with page-by-page loading, gates
 * adding goods on the shop's paid service, and offers per-item actions. Each server call goes
 * through the shop DAO and is answered in a CallBackHandler subclass, whose msg.what selects the
 * branch. onCreate opens a tab, which loads page 1, and in parallel chains the market-type request
 * into the shop request, filling marketTypes and goShop. goodsBtnClick and the scroll listener
 * both feed goGoodsList, which appends pages to goGoodses. Item actions (gotoGoodsDetail,
 * shareInfo, goodsCode, goodsMore) open popup windows or child activities, whose results trigger
 * reloads in onActivityResult.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.pelvano.raidersapp.adapter.GoGoodsAdapter;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.model.GoGoods;
import com.pelvano.raidersapp.model.GoShop;
import com.pelvano.raidersapp.model.MarketType;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.response.GoGoodsListResponse;
import com.pelvano.raidersapp.response.GoShopResponse;
import com.pelvano.raidersapp.response.MarketTypeResponse;
import com.pelvano.raidersapp.response.ShareInfoResponse;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.response.UnReadResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.windows.EditTextPW;
import com.pelvano.raidersapp.windows.GoShopPW;
import com.pelvano.raidersapp.windows.GoodsMorePW;
import com.pelvano.raidersapp.windows.QRCodePW;
import com.pelvano.raidersapp.windows.SharePW;
import com.pelvano.raidersapp.windows.StringListPW;
import com.pelvano.raidersapp.windows.TextViewPW;
import com.lorrivo.shop.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 商品管理
 */
@ContentView(R.layout.ac_go_product)
public class GoProductActivity extends BaseActivity {
	/**
	 * Reaching the bottom of this list while idle requests the next page of the current tab.
	 */
	@ViewInject(R.id.go_goods_list)
	ListView goGoodsList;
	@ViewInject(R.id.header_title)
	TextView title;
	/**
	 * The three tab views; setSelected marks only the active one.
	 */
	@ViewInject(R.id.success_goods)
	TextView successGoods;
	@ViewInject(R.id.apply_goods)
	TextView applyGoods;
	@ViewInject(R.id.back_goods)
	TextView backGoods;
	private GoGoodsAdapter goGoodsAdapter;
	/**
	 * 1-based page sent to the server; goodsBtnClick resets it to 1 and the scroll listener raises
	 * it.
	 */
	private int goodsPageNo = 1;
	/**
	 * Review status sent with each page request: 1 for the success tab, 0 for the apply tab, 2 for
	 * the back tab, -1 before any tab is chosen.
	 */
	private int status = -1;
	/**
	 * All rows loaded so far for the current tab; each new page is appended and the whole list is
	 * handed to the adapter again.
	 */
	private List<GoGoods> goGoodses = new ArrayList<GoGoods>();
	/**
	 * Set false when the server answers NODATA so scrolling stops sending requests; only a tab
	 * change sets it back to true.
	 */
	private boolean canUpdate = true;
	/**
	 * Service plans from getGoshopTypeList; while empty, buyRaiderService shows nothing.
	 */
	private List<MarketType> marketTypes = new ArrayList<MarketType>();
	/**
	 * Stays null until getGoshop succeeds; null is treated as "service not yet opened" by addGoods
	 * and applyGoShop.
	 */
	private GoShop goShop;
	/**
	 * From the launching intent: 0 opens the success tab, 1 the back tab, and any other value
	 * opens no tab, so no goods load.
	 */
	private int isBack = 0;
	private boolean isSelectMode = false;

	private ShopInfo shopInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// In select mode, tapping a goods returns it to the caller instead of opening the editor.
		isSelectMode = getIntent().getBooleanExtra("isSelectMode", false);
		if (isSelectMode) {
			title.setText("选择商品");
		} else {
			title.setText("商品管理");
		}
		// Shop id and name used to fill the placeholders in shareInfo.
		shopInfo = ShopDbManager.getInstance(context).getShopInfo(userId);
		isBack = getIntent().getIntExtra("isBack", 0);
		goGoodsAdapter = new GoGoodsAdapter(this);
		goGoodsList.setAdapter(goGoodsAdapter);

		goGoodsList.setOnScrollListener(new OnScrollListener() {
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// lastItem equals the row count only when the last row is visible, e.g. first
				// visible 8 plus 5 visible equals a count of 13.
				if (lastItem == goGoodsAdapter.getCount()
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// The page number grows even when canUpdate is false and no request follows;
					// the next tab change resets it.
					goodsPageNo++;
					goGoodsList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});

		if (isBack == 0) {
			goodsBtnClick(successGoods);
		} else if (isBack == 1) {
			goodsBtnClick(backGoods);
		}
		// Runs alongside the first page load; getGoshop is only requested after the market types
		// arrive.
		getGoshopTypeList();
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

	@OnClick(R.id.right_btn)
	void back(View view) {
		finish();
	}

	@OnClick({ R.id.success_goods, R.id.apply_goods, R.id.back_goods })
	void goodsBtnClick(View view) {

		successGoods.setSelected(false);
		applyGoods.setSelected(false);
		backGoods.setSelected(false);

		// Restarts paging and empties the rows at once, so the previous tab's goods vanish before
		// the new response arrives.
		goodsPageNo = 1;
		goGoodses.clear();
		goGoodsAdapter.setListData(null);

		switch (view.getId()) {
		case R.id.success_goods:
			successGoods.setSelected(true);
			status = 1;
			break;
		case R.id.apply_goods:
			applyGoods.setSelected(true);
			status = 0;
			break;

		case R.id.back_goods:
			backGoods.setSelected(true);
			status = 2;
			break;
		}
		// A new tab may have more pages even if the previous one ran out.
		canUpdate = true;

		goGoodsList();
	}

	private void goGoodsList() {
		if (!canUpdate) {
			return;
		}
		// The progress shown here is cancelled in the handler for every message, including
		// failures.
		startProgress(this);
		CollectionHelper.getInstance().getShopGoDao()
				.goGoodsList(status, goodsPageNo, new CallBackHandler(this) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						cancleProgress();
						switch (msg.what) {
						case CallBackHandler.OK:
							GoGoodsListResponse response = (GoGoodsListResponse) msg.obj;
							// Pages accumulate in order, e.g. the rows of page 2 follow those of
							// page 1.
							goGoodses.addAll(response.result);
							goGoodsAdapter.setListData(goGoodses);
							break;
						case CallBackHandler.NODATA:
							canUpdate = false;
							break;
						}
					}
				});
	}

	/** 添加商品 */
	@OnClick(R.id.top_right)
	void addGoods(View view) {

		// goShop is also null while getGoshop is still pending, so an early tap is treated like
		// "not opened"; isDue 1 means expired.
		if (goShop == null) {
			SCToastUtil.showToast(context, "请先开通云购服务");
			buyRaiderService();
		} else if (goShop != null && goShop.isDue == 1) {
			SCToastUtil.showToast(context, "您的云购服务已过期，将无法发布新商品");
			buyRaiderService();
		} else {
			// Request code 1; a result of 1 switches to the apply tab in onActivityResult.
			startActivityForResult(new Intent(context,
					GoGoodsCreateActivity.class), 1);
		}
	}

	/** 云购类型，获得商店和继续购买云购的信息 */
	private void getGoshopTypeList() {
		startProgress(this);
		CollectionHelper.getInstance().getShopGoDao()
				.getGoshopTypeList(new CallBackHandler(this) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						cancleProgress();
						switch (msg.what) {
						// Only the literal value 1 is handled; on any other message marketTypes
						// stays as before and getGoshop is not requested.
						case 1:
							MarketTypeResponse response = (MarketTypeResponse) msg.obj;
							marketTypes = response.result;
							getGoshop();
							break;
						}
					}
				});
	}

	/** 获得商店 */
	private void getGoshop() {
		startProgress(this);
		CollectionHelper.getInstance().getShopGoDao()
				.getGoshop(new CallBackHandler(this) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						cancleProgress();
						switch (msg.what) {
						case 1:
							GoShopResponse response = (GoShopResponse) msg.obj;
							goShop = response.result;
							break;
						}
					}
				});
	}

	private void buyRaiderService() {
		// With no plans loaded, the toast from addGoods is the only feedback.
		if (marketTypes.size() == 0)
			return;
		// "Buy" when no shop exists, "Renew" plus the remaining days otherwise.
		String btnName = "购买";
		int surplusDays = 0;
		if (goShop != null) {
			btnName = "续费";
			// Takes the first 10 characters of dueDate, a yyyy-MM-dd prefix, and drops the
			// hyphens, leaving eight digits for getTimeInMillis.
			long dueTime = getTimeInMillis(goShop.dueDate.substring(0, 10)
					.replace("-", ""));
			long todayTime = getTimeInMillis(getTodayTime());
			// Integer division by 86,400,000 ms truncates, e.g. a difference of 129,600,000 ms
			// gives 1 day; an expired date gives zero or less.
			surplusDays = (int) ((dueTime - todayTime) / (1000 * 60 * 60 * 24));
		}
		new GoShopPW(this, title, btnName, surplusDays, marketTypes,
				new GoShopPW.CallBack() {
					@Override
					public void back(int position) {
						// position indexes marketTypes, so the chosen plan's id is what gets
						// ordered.
						applyGoShop(marketTypes.get(position).id);
					}
				});
	}

	/**
	 * Creates a payment order for the plan and opens its details with request code 100.
	 */
	private void applyGoShop(long goShopTypeId) {
		CollectionHelper.getInstance()
				.getShopGoDao()
				.applyGoShop(goShopTypeId,
						new CallBackHandler(GoProductActivity.this) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 1:
									TranOrderResponse response = (TranOrderResponse) msg.obj;
									Intent intent = new Intent(
											GoProductActivity.this,
											TranDetailsActivity.class);
									intent.putExtra("tranId",
											response.result.tranOrderId);
									// The label depends on whether a shop already exists: open
									// versus renew.
									if (goShop == null) {
										intent.putExtra("text", "开通云购功能");
									} else {
										intent.putExtra("text", "续费云购功能");
									}
									startActivityForResult(intent, 100);
									break;
								}
							}
						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A created or edited goods shows the apply tab from page 1; a finished payment (request
		// 100) refreshes goShop.
		if (requestCode == 1 && resultCode == 1) {
			goodsBtnClick(applyGoods);
		} else if (requestCode == 100 && resultCode == 1) {
			getGoshop();
		}
	}

	/**
	 * Select mode returns the goods on the launching intent with RESULT_OK; otherwise goods with
	 * status 1 are refused and any other status opens the editor with request code 1.
	 */
	public void gotoGoodsDetail(GoGoods goGoods) {
		if (isSelectMode) {
			Intent intent = getIntent();
			intent.putExtra("goGoods", goGoods);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			if (goGoods.status == 1) {
				SCToastUtil.showToast(context, "已经审核通过的产品不能修改！");
				return;
			}
			Intent intent = new Intent(context, GoGoodsCreateActivity.class);
			intent.putExtra("goGoods", goGoods);
			startActivityForResult(intent, 1);
		}
	}

	// 分享
	public void shareInfo(final GoGoods goGoods) {
		// Fetches the share template for type 2 and fills it with this goods and the shop before
		// showing the share popup.
		CollectionHelper.getInstance()
				.getShopToolDao()
				.shareInfo(2, new CallBackHandler(GoProductActivity.this) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case CallBackHandler.OK:
							ShareInfoResponse shareInfoResponse = (ShareInfoResponse) msg.obj;
							// The "YM0000" token in the image URL is replaced by the "430X430"
							// size token.
							UMImage umImage = new UMImage(context,
									goGoods.image.replace("YM0000", "430X430"));

							// Each placeholder is replaced literally, e.g.
							// "{shopName}:{productName}" becomes the shop name, a colon and the
							// goods name; this needs shopInfo loaded in onCreate.
							String sharedName = shareInfoResponse.result.title
									.replace("{shopId}", "" + shopInfo.shopId)
									.replace("{shopName}", shopInfo.name)
									.replace("{productId}", "" + goGoods.id)
									.replace("{productName}", goGoods.name);

							// Link form: shareHost + "/duobao/" + goods id + ".html?sharetextId="
							// + template id.
							String sharedUrl = shareInfoResponse.result.shareHost
									+ "/duobao/"
									+ goGoods.id
									+ ".html?sharetextId="
									+ shareInfoResponse.result.sharetextId;
							String content = shareInfoResponse.result.text
									.replace("{shopId}", "" + shopInfo.shopId)
									.replace("{shopName}", shopInfo.name)
									.replace("{productId}", "" + goGoods.id)
									.replace("{productName}", goGoods.name);
							new SharePW(GoProductActivity.this, title, umImage,
									sharedName, content, sharedUrl);
							break;
						}
					}
				});

	}

	public void goodsCode(final GoGoods goGoods) {
		saveCode(goGoods);
	}

	/**
	 * Goods with status 1 first ask the server via canXiajia; other goods open the menu with 0 and
	 * an empty xiaJiaBack.
	 */
	public void goodsMore(final int position, final GoGoods goGoods) {
		if (goGoods.status == 1) {
			canXiajia(position, goGoods);
		} else {
			new GoodsMorePW(this, title, goGoods, 0, new GoodsMorePW.CallBack() {
				@Override
				public void modifyBack() {
					modifyGoods(position, goGoods);
				}

				@Override
				public void deleteBack() {
					deleteGoods(goGoods.id);
				}

				@Override
				public void xiaJiaBack() {

				}
			});
		}

	}

	/** 判断是否可以下架商品 */
	private void canXiajia(final int position, final GoGoods goGoods) {
		// The server's result value is passed to GoodsMorePW in place of the 0 used for other
		// statuses.
		CollectionHelper.getInstance()
				.getShopGoDao()
				.canXiajia(goGoods.id, new CallBackHandler(this) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case CallBackHandler.OK:
							UnReadResponse unReadResponse = (UnReadResponse) msg.obj;
							new GoodsMorePW(GoProductActivity.this, title,
									goGoods, unReadResponse.result,
									new GoodsMorePW.CallBack() {
										@Override
										public void modifyBack() {
											modifyGoods(position, goGoods);
										}

										@Override
										public void deleteBack() {
											deleteGoods(goGoods.id);
										}

										@Override
										public void xiaJiaBack() {
											// Asks for confirmation before xiajiaGoGoods is
											// called.
											new TextViewPW(
													GoProductActivity.this,
													title,
													"下架商品",
													"商品下架后将自动删除，是否继续操作？",
													new TextViewPW.CallBack() {
														@Override
														public void back() {
															xiajiaGoGoods(goGoods.id);
														}
													});
										}
									});
							break;
						}
					}
				});
	}

	/** 下架商品 */
	private void xiajiaGoGoods(final long goodsId) {
		// On success the goods is removed locally rather than by reloading the page.
		startProgress(this);
		CollectionHelper.getInstance().getShopGoDao()
				.xiajiaGoGoods(goodsId, new CallBackHandler(this) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						cancleProgress();
						switch (msg.what) {
						case CallBackHandler.OK:
							SCToastUtil.showToast(context, "下架成功");
							// Removing through the iterator avoids a
							// ConcurrentModificationException; the loop stops at the first
							// matching id.
							for (Iterator<GoGoods> iterator = goGoodses
									.iterator(); iterator.hasNext();) {
								GoGoods goGoods = iterator.next();
								if (goGoods.id == goodsId) {
									iterator.remove();
									break;
								}
							}
							goGoodsAdapter.notifyDataSetChanged();
							break;
						}
					}
				});
	}

	/**
	 * Shared between modifyGoods and the callback in updateGoGoodsQishu; a second edit before the
	 * first response overwrites both.
	 */
	private GoGoods goGoods;
	private int _position;

	private void modifyGoods(final int position, final GoGoods goods) {
		this.goGoods = goods;
		this._position = position;
		// The dialog is prefilled with nowqishu; numBack hands back the entered number.
		new EditTextPW(this, title, "修改期数", "" + goGoods.nowqishu,
				new EditTextPW.CallBackEdit() {
					@Override
					public void back() {
					}

					public void numBack(int qishu) {
						updateGoGoodsQishu(goGoods.id, qishu);
					};
				});
	}
	/**
	 * On OK, sets qishu on the stored goGoods and writes it back at _position before refreshing
	 * the list.
	 */
	private void updateGoGoodsQishu(long goodsId, final int qishu) {
		CollectionHelper.getInstance()
				.getShopGoDao()
				.updateGoGoodsQishu(goodsId, qishu,
						new CallBackHandler(GoProductActivity.this) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case CallBackHandler.OK:
									goGoods.qishu = qishu;
									goGoodses.set(_position, goGoods);
									goGoodsAdapter.notifyDataSetChanged();
									SCToastUtil.showToast(context, "修改成功");
									break;
								}
							}
						});
	}

	/**
	 * Overwritten with logoSizes[position] on each choice.
	 */
	private int IMAGE_HALFWIDTH = 88;
	/**
	 * sizes and logoSizes are parallel: 300X300 uses 44, 512X512 uses 75, 1024X1024 uses 150.
	 */
	private String[] sizes = new String[] { "300X300", "512X512", "1024X1024" };

	private Integer[] logoSizes = new Integer[] { 44, 75, 150 };

	/**
	 * Loads the goods image as a bitmap to use as the QR logo; the size picker appears only once
	 * Glide delivers the bitmap, not when loading fails.
	 */
	private void saveCode(final GoGoods goGoods) {
		Glide.with(this).load(goGoods.image).asBitmap()
				.placeholder(R.drawable.ic_empty)
				.error(R.drawable.ic_empty)
				.into(new SimpleTarget<Bitmap>(W, W){
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						final Bitmap logoBitmap = bitmap;
						new StringListPW(GoProductActivity.this, title, sizes,
								0, new StringListPW.CallBack() {
									public void back(int position, String text) {
										IMAGE_HALFWIDTH = logoSizes[position];
										String content = GlobalConfig.SERVER_URL
												+ "mobile/GoGoodsMobile_goGoodsDetail"
												+ "?goodsId=" + goGoods.id;
										// The width is the part before "X", e.g. "512X512" gives
										// 512.
										int size = Integer
												.valueOf(sizes[position].split("X")[0]);
										try {
											// Encodes the goods detail URL at the chosen size with
											// the image as logo, then offers it under a name like
											// "(512X512)name.png".
											Bitmap qrBitmap = cretaeBitmap(
													new String(content
															.getBytes(),
															"UTF-8"), logoBitmap,
													size, IMAGE_HALFWIDTH);
											new QRCodePW(
													GoProductActivity.this,
													title,
													"(" + sizes[position]
															+ ")"
															+ goGoods.name
															+ ".png", "",
													qrBitmap);
										} catch (WriterException e) {
										} catch (IOException e) {
											e.printStackTrace();
										}
									};
								});
					}
				});
		
	}

	/**
	 * On success removes the first goods with this id from the loaded rows, as xiajiaGoGoods does.
	 */
	private void deleteGoods(final long id) {
		startProgress(this);
		CollectionHelper.getInstance()
				.getShopGoDao()
				.dateleGoGoods(id, new CallBackHandler(this) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						cancleProgress();
						switch (msg.what) {
						case CallBackHandler.OK:
							SCToastUtil.showToast(context, "删除成功");
							for (Iterator<GoGoods> iterator = goGoodses
									.iterator(); iterator.hasNext();) {
								GoGoods goGoods = iterator.next();
								if (goGoods.id == id) {
									iterator.remove();
									break;
								}
							}
							goGoodsAdapter.notifyDataSetChanged();
							break;
						}
					}
				});
	}
}

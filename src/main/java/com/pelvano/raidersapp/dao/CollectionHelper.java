/*
 * Hands out one shared instance of each DAO implementation through a single process-wide holder.
 * getInstance creates the holder on its first call, and each getter builds its implementation the
 * first time it is asked for and returns that same object on later calls. Callers reach every
 * request interface through CollectionHelper.getInstance().getXxxDao(), so none of them construct
 * an implementation directly.
 */
package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.impl.AppDaoImpl;
import com.pelvano.raidersapp.dao.impl.ShopCouponImpl;
import com.pelvano.raidersapp.dao.impl.ShopDaoImpl;
import com.pelvano.raidersapp.dao.impl.ShopGoDaoImpl;
import com.pelvano.raidersapp.dao.impl.ShopLoginDaoImpl;
import com.pelvano.raidersapp.dao.impl.ShopRecommendDaoImpl;
import com.pelvano.raidersapp.dao.impl.ShopReportDaoImpl;
import com.pelvano.raidersapp.dao.impl.ShopToolDaoImpl;
import com.pelvano.raidersapp.dao.impl.ShopTranDaoImpl;
import com.pelvano.raidersapp.dao.impl.TranDaoImpl;

public class CollectionHelper {

	/**
	 * Created by getInstance on first use; every DAO field below belongs to this one object.
	 */
	private static CollectionHelper instance ;
	private ShopDao shopDao;
	private ShopGoDao shopGoDao;
	private AppDao appDao;
	private ShopLoginDao shopLoginDao;
	private ShopTranDao shopTranDao;
	private ShopToolDao shopToolDao;
	private ShopCouponDao mShopCouponDao;
	private ShopRecommendDao mShopRecommendDao;
	private TranDao mTranDao;
	private ShopReportDao mShopReportDao;

	/**
	 * Uses a plain null check, so the holder exists only once something first asks for it.
	 */
	public static CollectionHelper getInstance()
	{
		if (instance == null) {
			instance = new CollectionHelper();
		}
		
		return instance;
	}
	/**
	 * Each getter follows the same lazy pattern: build the implementation when the field is still
	 * null, then keep returning the cached object.
	 */
	public ShopDao getShopDao() {
		if (shopDao == null) {
			shopDao =  new ShopDaoImpl();
		}
		return shopDao;
	}
	
	public ShopGoDao getShopGoDao() {
		if (shopGoDao == null) {
			shopGoDao = new ShopGoDaoImpl();
		}
		return shopGoDao;
	}
	
	public AppDao getAppDao() {
		if (appDao == null) {
			appDao = new AppDaoImpl();
		}
		return appDao;
	}

	public ShopLoginDao getShopLoginDao() {
		if (shopLoginDao == null) {
			shopLoginDao = new ShopLoginDaoImpl();
		}
		return shopLoginDao;
	}

	public ShopTranDao getShopTranDao() {
		if (shopTranDao == null) {
			shopTranDao = new ShopTranDaoImpl();
		}
		return shopTranDao;
	}

	public ShopToolDao getShopToolDao() {
		if (shopToolDao == null) {
			shopToolDao = new ShopToolDaoImpl();
		}
		return shopToolDao;
	}

	/**
	 * The implementation class here is ShopCouponImpl, without the DaoImpl suffix the other
	 * implementations use.
	 */
	public ShopCouponDao getShopCouponDao() {
		if (mShopCouponDao == null) {
			mShopCouponDao = new ShopCouponImpl();
		}
		return mShopCouponDao;
	}

	public TranDao getTranDao() {
		if (mTranDao == null) {
			mTranDao = new TranDaoImpl();
		}
		return mTranDao;
	}

	public ShopRecommendDao getShopRecommendDao() {
		if (mShopRecommendDao == null){
			mShopRecommendDao = new ShopRecommendDaoImpl();
		}
		return mShopRecommendDao;
	}

	public ShopReportDao getShopReportDao() {
		if (mShopReportDao == null) {
			mShopReportDao = new ShopReportDaoImpl();
		}
		return mShopReportDao;
	}
}

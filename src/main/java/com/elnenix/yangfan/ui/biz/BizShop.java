/*
 * Keeps the shop screen's list model: a flat list of typed rows that a fragment renders, filled
 * first from cached JSON and then from network responses. displayLocalData loads the cache on a
 * background task, rebuilds the rows and posts MSG_SHOP_SHOW_LOCAL_DATA before requestData queues
 * the life-service, nine-grid and first goods-page requests. Every response goes to one shared
 * listener, which switches on the request code, writes raw JSON back to CacheDao, replaces the
 * matching list field, rebuilds rows and posts a FAIL or SUCC message through the base handler. A
 * column response leads to a focus-image request for its first column. Paging state (startPage,
 * hasMore) is shared between that listener and getMoreLifeColumnList, and appended pages go to a
 * separate row list.
 */
package com.elnenix.yangfan.ui.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.PageColumnListBean;
import com.elnenix.yangfan.http.bean.ShopCategoryBean;
import com.elnenix.yangfan.http.bean.ShopGridBean;
import com.elnenix.yangfan.http.bean.ShopProductBean;

import java.util.ArrayList;
import java.util.List;

public class BizShop extends BaseFragmentBiz {
	public static final String MORE_URL = "http://portal.example/livelist/livelist.html?YFResponse=11111111";
	/**
	 * Handler message codes. Each of the six FAIL/SUCC pairs matches one request code below; the
	 * last three announce a rebuild from cache, a full list change and an appended page.
	 */
	public static final int MSG_SHOP_BASE                    = 2000;	  

	public static final int MSG_SHOP_GET_COLUMN_FAIL         = 2001;
	public static final int MSG_SHOP_GET_COLUMN_SUCC         = 2002;	
	public static final int MSG_SHOP_GET_FOCUS_FAIL          = 2003;
	public static final int MSG_SHOP_GET_FOCUS_SUCC          = 2004;
	public static final int MSG_SHOP_GET_LIFE_FAIL           = 2005;
	public static final int MSG_SHOP_GET_LIFE_SUCC           = 2006;
	public static final int MSG_SHOP_GET_GRID_FAIL           = 2007;
	public static final int MSG_SHOP_GET_GRID_SUCC           = 2008;
	public static final int MSG_SHOP_GET_GOODS_FAIL          = 2009;
	public static final int MSG_SHOP_GET_GOODS_SUCC          = 2010;	
	public static final int MSG_SHOP_GET_MORE_GOODS_FAIL     = 2011;
	public static final int MSG_SHOP_GET_MORE_GOODS_SUCC     = 2012;   
	public static final int MSG_SHOP_SHOW_LOCAL_DATA         = 2013;
	public static final int MSG_SHOP_DATA_CHANGED            = 2014;
	public static final int MSG_SHOP_DATA_APPEND             = 2015;
	   
	   /* data structure*/
	public static final int SHOP_UI_BASE                     = 1000; 
	/**
	 * Row types stored in ShopRawBean.type, which fix what data holds: a List for ad image,
	 * category and recommend rows, a String image URL for a product line, one ShopProductBean for
	 * a product, a ModuleEntity for a module, and null for search.
	 */
	public static final int SHOP_UI_AD_IMAGE                 = 1001;	
	public static final int SHOP_UI_AD_LINE                  = 1002;
	public static final int SHOP_UI_CATEGORY                 = 1003;
	public static final int SHOP_UI_SEARCH                   = 1004;
	public static final int SHOP_UI_RECOMMEND                = 1005;
	public static final int SHOP_UI_PRODUCT_LINE             = 1006;
	public static final int SHOP_UI_PRODUCT                  = 1007; 
	public static final int SHOP_UI_MODULE                   = 1008; 
	

    /**
     * One row of the display list; readers must cast data according to type.
     */
    public static class ShopRawBean{
    	private int type = 0;
    	private Object data = null;
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public Object getData() {
			return data;
		}
		public void setData(Object data) {
			this.data = data;
		}   	
    	
    }

    /**
     * Sample image URLs read only by the sample-data builders at the end of the class.
     */
    private static  String adv1 = "http://media.example/7292bb143d8344f29619a8083ed2ba9e.jpg";
    private static  String adv2 = "http://media.example/685b0e75c93446ae92db3a480e7b90f7.jpg";
    private static  String adv3 = "http://media.example/2b5522356d3644a29e7b5a736a72ca35.jpg";
    private static  String adv4 = "http://media.example/5af8d43d0aa248fcb2e7115936ffa6e6.jpg";
    private static  String category1 = "http://images.example/upload/201704/a90c2903a87b14fbd2c2afb249acebac.png";
    private static  String category2 = "http://images.example/upload/201703/fb8f12e9d85632207cd5952ae5b54ca.jpg";
    private static  String category3 = "http://images.example/upload/201705/d5cdabfa4e73ed80bcb0060759175d8e.png";
    private static  String category4 = "http://images.example/upload/201611/2cbc9887b32e736f6afb115a07e09bf0.jpg";
    /**
     * Holds 16 entries because getCategoryData indexes it from 0 to 15; a shorter array would
     * throw there.
     */
    private static String[] categorylist = {category1,category2,category3,category4,
    	category2,category3,category4,
    	category1,category3,category4,
    	category1,category2,category4,
    	category1,category2,category3};
    
    private String TAG = BizShop.class.getSimpleName();
	/**
	 * Id of the first row of the last column response; it is also the second key part under which
	 * the focus-image list is cached.
	 */
	private String firstColumnId = "";
    private String columnName = "";
    private String columnImg = "";
    private String moduleId = "";
    /**
     * Last parsed data from cache or network. null means never loaded, which displayLocalData uses
     * to tell a first start from a cached one.
     */
    private List<AdBeanNewItem> focusList = null; 
    private List<ShopCategoryBean> lifeServiceList = null; 
    private List<ShopGridBean> gridList = null; 
    private List<ShopProductBean> goodsList = null;
    /**
     * displayData is the full row list, rebuilt in place; appedDisplayData holds only the rows of
     * the most recent extra page.
     */
    private List<ShopRawBean> displayData = new ArrayList<BizShop.ShopRawBean>();
    List<ShopRawBean> appedDisplayData= new ArrayList<BizShop.ShopRawBean>();
    /**
     * Page number the next getMoreLifeColumnList asks for. It becomes 2 after the first page
     * loads, grows by one per extra page, and returns to 1 on refresh or when the first page
     * fails; pages hold CountOfPage items.
     */
    private int startPage = 1;
    private int CountOfPage = 16;
    /**
     * Turns false once a page comes back with no rows, so callers can stop asking for more.
     */
    private boolean hasMore = true;  
    /**
     * Set by comparing each new raw JSON string with the cached one, so the UI can skip redrawing
     * unchanged sections.
     */
    private boolean lifeDataChanged = true;
    private boolean gridDataChanged = true;
    
    /**
     * moduleId selects the sub-modules shown as the first rows; an empty id gives no module rows.
     */
    public BizShop(BaseHandler handler, String moduleId) {
    	super(handler);
    	this.moduleId = moduleId;
    }
    
	/**
	 * Request codes passed as `what` when queuing and handed back to the listener to route each
	 * response.
	 */
	private static final int REQUEST_CODE_GET_COLUMN  = 3001; 
	private static final int REQUEST_CODE_GET_FOCUS_IMG =3002;
	private static final int REQUEST_CODE_GET_LIFE_SERVICE =3003;
	private static final int REQUEST_CODE_GET_GRID_DATA    =3004;
	private static final int REQUEST_CODE_GET_GOODS_DATA   =3005;
	private static final int REQUEST_CODE_GET_MORE_GOODS_DATA =3006;	
	
    /**
     * One listener for every request in this class; each callback dispatches on the request code.
     */
    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        // Start request.
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        // Parse response
        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
        	KLog.d("http request succeed:what=" + what);
            KLog.d("response=" + response);
        	
            // A null response returns with no message, so the UI gets neither SUCC nor FAIL for
            // that request.
            if(response == null) { // 数据类错误统一处理
                KLog.d("response == null");
                return;
            } 
            
            BaseRespBean respBean = response.get();
            // A server-level failure, or an unparsable body, posts the same FAIL message as a
            // transport failure in onFailed.
            if(respBean == null || !respBean.isSuccess()) {
                if(respBean == null) {
                    KLog.d("respBean == null");
                }
                if(respBean != null && !respBean.isSuccess()) {
                    KLog.d("state：" + respBean.getState() + "|message：" + respBean.getMessage());
                }
                switch (what) {
					case REQUEST_CODE_GET_COLUMN: 
					{
						sendMessage(MSG_SHOP_GET_COLUMN_FAIL);
					}
					break;
					case REQUEST_CODE_GET_FOCUS_IMG: 
					{
					    sendMessage(MSG_SHOP_GET_FOCUS_FAIL);
					}
					break;	
					case REQUEST_CODE_GET_LIFE_SERVICE: 
					{
					    sendMessage(MSG_SHOP_GET_LIFE_FAIL);
					}
					break;	
					case REQUEST_CODE_GET_GRID_DATA: 
					{
						sendMessage(MSG_SHOP_GET_GRID_FAIL);
					}
					break;	
					case REQUEST_CODE_GET_GOODS_DATA: 
					{
						// A failed first page drops paging back to page 1, so a later load-more
						// asks for page 1 again.
						startPage = 1;
						sendMessage(MSG_SHOP_GET_GOODS_FAIL);
					}
					break;	
					case REQUEST_CODE_GET_MORE_GOODS_DATA: 
					{	
						sendMessage(MSG_SHOP_GET_MORE_GOODS_FAIL);
					}
					break;							
				}
                return;
            } 
            switch (what) {
				case REQUEST_CODE_GET_COLUMN: 
				{
					// getFirstColumnId only overwrites the id when rows exist, so an empty
					// response keeps the previous (possibly cached) id. No message is posted for
					// the column itself; its result shows through the focus-image request.
					PageColumnListBean columnListBean = respBean.parseData(PageColumnListBean.class);
					getFirstColumnId(columnListBean);
					if (!TextUtils.isEmpty(firstColumnId)) {
						CacheDao.getDao().setCache("key_get_shop_first_column_id", firstColumnId);
						getFocusImage(firstColumnId);
					}
				}
				break;
				case REQUEST_CODE_GET_FOCUS_IMG: 
				{
					// Cached under the column id, so loadCacheData finds it only while the same
					// first column id is cached.
					CacheDao.getDao().setCache("key_get_focus_channel_list", firstColumnId, respBean.getData());
					focusList = respBean.parseDataList(AdBeanNewItem.class);
					// Rebuilds the rows and schedules MSG_SHOP_DATA_CHANGED; the SUCC/FAIL below
					// is posted in addition.
					updateImageListData(focusList);
					if (focusList == null ||focusList.size()<=0) {
						sendMessage(MSG_SHOP_GET_FOCUS_FAIL);
					}else{
						sendMessage(MSG_SHOP_GET_FOCUS_SUCC); 
					}
				}
				break;	
				case REQUEST_CODE_GET_LIFE_SERVICE: 
				{
					// Reads the previous JSON before it is overwritten, so the comparison is
					// against the last stored response.
					String tempJson = CacheDao.getDao().getCache("key_get_shop_life_service", "");
					if (respBean.getData().equals(tempJson)) {
						lifeDataChanged = false;
					}else{
						lifeDataChanged = true;
					}
					CacheDao.getDao().setCache("key_get_shop_life_service", respBean.getData());
					LifeServiceListBean lifeServiceListBean = respBean.parseData(LifeServiceListBean.class);					
					// If parsing yields null, lifeServiceList keeps its earlier value, and the
					// message below reflects that older list.
					if(lifeServiceListBean != null){
						lifeServiceList = lifeServiceListBean.getRows();
						updateLifeServiceListData(lifeServiceList);
					}
					if (lifeServiceList == null ||lifeServiceList.size()<=0) {
						sendMessage(MSG_SHOP_GET_LIFE_FAIL);
					}else{
						sendMessage(MSG_SHOP_GET_LIFE_SUCC); 
					}
				}
				break;	
				case REQUEST_CODE_GET_GRID_DATA: 
				{
					// Same compare-then-store pattern as the life-service branch, applied to the
					// grid data.
					String tempJson = CacheDao.getDao().getCache("key_get_shop_grid_data_list", "");
					if (respBean.getData().equals(tempJson)) {
						gridDataChanged = false;
					}else{
						gridDataChanged = true;
					}
					CacheDao.getDao().setCache("key_get_shop_grid_data_list", respBean.getData());					
					GridListBean gridListBean = respBean.parseData(GridListBean.class);	
					if(gridListBean != null){
						gridList = gridListBean.getRows();
						updateGridListData(gridList);
					}
					if (gridList == null ||gridList.size()<=0) {
						sendMessage(MSG_SHOP_GET_GRID_FAIL);
					}else{
						sendMessage(MSG_SHOP_GET_GRID_SUCC); 
					}
				}
				break;	
				case REQUEST_CODE_GET_GOODS_DATA: 
				{
					// Page 1 has just loaded, so the next load-more request asks for page 2.
					startPage = 2;
					// Only this first page is cached; loadCacheData can restore page 1 but no
					// appended pages.
					CacheDao.getDao().setCache("key_get_shop_recommend_goods_list", respBean.getData());										
					GoodsListBean goodsListBean =respBean.parseData(GoodsListBean.class);
					if (goodsListBean != null) {
						columnImg = goodsListBean.getColumnImg();
						columnName = goodsListBean.getColumnName();
						goodsList = goodsListBean.getRows();
						// An empty or missing row list ends paging right after the first page.
						hasMore = goodsList == null || goodsList.size()<=0?false:true;
						// Replaces the product rows directly instead of rebuilding the whole list.
						updateGoodsListData(goodsList);
					}
					if (goodsList == null ||goodsList.size()<=0) {
						sendMessage(MSG_SHOP_GET_GOODS_FAIL);
					}else{
						sendMessage(MSG_SHOP_GET_GOODS_SUCC); 
					}	
				}
				break;	
				case REQUEST_CODE_GET_MORE_GOODS_DATA: 
				{
					// Counted before parsing, so every successful extra page moves on one page
					// even if empty: after page 2 succeeds startPage is 3.
					startPage = startPage + 1;
					GoodsListBean goodsListBean =respBean.parseData(GoodsListBean.class);
					if (goodsListBean != null) {
						// Only non-empty values overwrite, so a later page without column image or
						// name keeps the first page's.
						if (!TextUtils.isEmpty(goodsListBean.getColumnImg())) {
							columnImg = goodsListBean.getColumnImg();
						}
						
						if (!TextUtils.isEmpty(goodsListBean.getColumnName())) {
							columnName = goodsListBean.getColumnName();
						}
						
						List<ShopProductBean>  list = goodsListBean.getRows();
						hasMore = list == null || list.size()<=0?false:true;
						// Fills appedDisplayData with this page alone; neither displayData nor
						// goodsList grows here, so consumers must read getAppedGoods on
						// MSG_SHOP_DATA_APPEND.
						addGoodsListData(list);
					}								
					
					// SUCC is posted even for an empty page; isLoadMore tells whether more pages
					// exist.
					sendMessage(MSG_SHOP_GET_MORE_GOODS_SUCC); 
				}
				break;							
			}
        }       

        // Transport-level failure: maps each request code to its FAIL message, mirroring the error
        // branch of onSucceed.
        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("http request failed:what=" + what);
            Exception e = response.getException();
            e.getMessage();
            KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
            switch (what) {
				case REQUEST_CODE_GET_COLUMN: 
				{
					sendMessage(MSG_SHOP_GET_COLUMN_FAIL);
				}
				break;
				case REQUEST_CODE_GET_FOCUS_IMG: 
				{
				    sendMessage(MSG_SHOP_GET_FOCUS_FAIL);
				}
				break;	
				case REQUEST_CODE_GET_LIFE_SERVICE: 
				{
				    sendMessage(MSG_SHOP_GET_LIFE_FAIL);
				}
				break;	
				case REQUEST_CODE_GET_GRID_DATA: 
				{
					sendMessage(MSG_SHOP_GET_GRID_FAIL);
				}
				break;	
				case REQUEST_CODE_GET_GOODS_DATA: 
				{
					// Same reset as in the error branch above, so a failed first page leaves
					// paging at page 1.
					startPage = 1;
					sendMessage(MSG_SHOP_GET_GOODS_FAIL);
				}
				break;				
				case REQUEST_CODE_GET_MORE_GOODS_DATA: 
				{	
					sendMessage(MSG_SHOP_GET_MORE_GOODS_FAIL);
				}
				break;								
			}
        }

        // finish request.
        @Override
        public void onFinish(int what) {
        	KLog.d("finish http request:" + what);
        }
    };
	
	/**
	 * Resets paging, then queues three independent requests. Their responses may come back in any
	 * order, and each one rebuilds the rows on its own.
	 */
	public void requestData(boolean refresh) {	
		startPage = 1;
		hasMore = true;
		
		getLifeServiceList();
		getNineGridSet();
		getLifeColumnList();
	}
	
	/**
	 * Returns the live list. Rebuilds clear and refill this same object, so holders see later
	 * changes.
	 */
	public List<ShopRawBean> getDisplayData() {
		return displayData;
	}
	
	/**
	 * The search row is added on every rebuild, so one row alone, with no modules, means nothing
	 * was loaded: a size of 1 gives false, and 2 or more gives true.
	 */
	public boolean hasData() {
		return displayData != null && displayData.size() >1;
	}
	
	/**
	 * Rebuild order: modules, ad images, categories, search, recommend grid, product line, then
	 * one row per product. Clearing in place rather than replacing keeps references from
	 * getDisplayData valid.
	 */
	public void covertLocaltoDisplayData() {
		if(displayData != null){
			displayData.clear();
		} else {
			displayData = new ArrayList<BizShop.ShopRawBean>();
		}
		
		if (!TextUtils.isEmpty(moduleId)) {
			List<ModuleEntity>moduleList = ModuleDao.getDao().getDirectSubModuleEntities(moduleId);
			if (moduleList != null && moduleList.size() > 0) {
				int len = moduleList.size();
				for (int i = 0; i < len; i++) {
					ModuleEntity moduleEntity = moduleList.get(i);
					
					// Sub-modules of type 4 are left out of the list.
					if (moduleEntity != null && moduleEntity.getType() != 4) {
						ShopRawBean bean = new ShopRawBean();
						bean.setType(SHOP_UI_MODULE);
						bean.setData(moduleEntity);					
						displayData.add(bean);
					}						
				}
			}
		}
		
		List<AdBeanNewItem> ads = focusList;
		if (ads!= null && ads.size() > 0) {
			ShopRawBean bean = new ShopRawBean();
			bean.setType(SHOP_UI_AD_IMAGE);
			bean.setData(focusList);				
			displayData.add(bean);
		}
		
		// Unlike ads and grid, only null is checked, so an empty category list still gets a row.
		if (lifeServiceList != null) {
			ShopRawBean bean = new ShopRawBean();
			bean.setType(SHOP_UI_CATEGORY);
			bean.setData(lifeServiceList);				
			displayData.add(bean);
		}
		
		ShopRawBean bean = new ShopRawBean();
		bean.setType(SHOP_UI_SEARCH);
		bean.setData(null);				
		displayData.add(bean);
		
		if (gridList != null && gridList.size() > 0) {
			ShopRawBean goodsBean = new ShopRawBean();
			goodsBean.setType(SHOP_UI_RECOMMEND);
			goodsBean.setData(gridList);
			
			displayData.add(goodsBean);
		}
		
		if (!TextUtils.isEmpty(columnImg)) {
			ShopRawBean goodsBean = new ShopRawBean();
			goodsBean.setType(SHOP_UI_PRODUCT_LINE);
			goodsBean.setData(columnImg);
			
			displayData.add(goodsBean);
		}
		
		// Last step of the rebuild, so returning early here skips only the product rows.
		if (goodsList == null) return;
		for (int i = 0; i < goodsList.size(); i++) {
			ShopRawBean goodsBean = new ShopRawBean();
			goodsBean.setType(SHOP_UI_PRODUCT);
			goodsBean.setData(goodsList.get(i));
			
			displayData.add(goodsBean);
		}		
	}
	
	/**
	 * Runs on an InstantTaskManager task, so cache reads and parsing stay off the calling thread.
	 * Both branches refresh from the network; with cached data the local rows are built and
	 * announced first.
	 */
	public void displayLocalData() {
		InstantTaskManager.getInstance().execute(new Runnable() {			
			@Override
			public void run() {
				loadCacheData();
				if (focusList == null && lifeServiceList == null && gridList == null && goodsList == null) {
					// first loading
					requestData(true);					
				}else {
					covertLocaltoDisplayData();
					sendMessage(MSG_SHOP_SHOW_LOCAL_DATA);					
					requestData(true);
				}
			}
		});
	}
		
	/**
	 * Each field is overwritten only when its cache entry is non-empty, so earlier values survive
	 * missing entries. The focus list is read only when a first column id was cached.
	 */
	public void loadCacheData() {
		// get first column id
		firstColumnId = CacheDao.getDao().getCache("key_get_shop_first_column_id");
		if (!TextUtils.isEmpty(firstColumnId)) {
			// get focus image list
			String jsonData = CacheDao.getDao().getCache("key_get_focus_channel_list", firstColumnId);
			if (!TextUtils.isEmpty(jsonData)) {
				focusList = JSON.parseArray(jsonData, AdBeanNewItem.class);
			}
		}
		// get lifeservice
		String jsonData = CacheDao.getDao().getCache("key_get_shop_life_service");
		if (!TextUtils.isEmpty(jsonData)) {
			LifeServiceListBean lifeServiceListBean = JSON.parseObject(jsonData, LifeServiceListBean.class);
			lifeServiceList = lifeServiceListBean.getRows();
		}
				
		// get grid data
		jsonData = CacheDao.getDao().getCache("key_get_shop_grid_data_list");
		if (!TextUtils.isEmpty(jsonData)) {
			GridListBean gridLlistBean = JSON.parseObject(jsonData, GridListBean.class);
			gridList = gridLlistBean.getRows();
		}	
		
		// get goods list
		jsonData = CacheDao.getDao().getCache("key_get_shop_recommend_goods_list");
		if (!TextUtils.isEmpty(jsonData)) {
			GoodsListBean goodsListBean = JSON.parseObject(jsonData, GoodsListBean.class);
			columnImg = goodsListBean.getColumnImg();
			columnName = goodsListBean.getColumnName();
			goodsList = goodsListBean.getRows();
		}		
	}
	
	public boolean isLoadMore() {
		return hasMore;
	}

	/**
	 * Takes the id of the first row only; a null bean or empty rows leave firstColumnId unchanged.
	 */
	private void getFirstColumnId(PageColumnListBean pageColumnListBean) {
		if (pageColumnListBean == null) {
			return;
		}
		
		List<ColumnBean> columnList = pageColumnListBean.getRows();
		if(columnList != null && columnList.size() > 0) {
			ColumnBean columnBean = columnList.get(0);
			firstColumnId = columnBean.getId();
		}

	}

	/**
	 * An empty or null list returns without rebuilding or notifying. Removing any pending
	 * MSG_SHOP_DATA_CHANGED before posting a new one with 300 makes several responses arriving
	 * close together end in a single change notice.
	 */
	private void updateImageListData(List<AdBeanNewItem> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		// updateDisplayData rebuilds the whole list from every current field, not only this
		// section.
		updateDisplayData(0, SHOP_UI_AD_IMAGE, list);
		removeMessage(MSG_SHOP_DATA_CHANGED);
		sendMessage(MSG_SHOP_DATA_CHANGED, 300);
	}
	
	private void updateLifeServiceListData(List<ShopCategoryBean> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		// Same skip-if-empty and single-notice pattern as updateImageListData, for the category
		// section.
		updateDisplayData(1, SHOP_UI_CATEGORY, list);
		removeMessage(MSG_SHOP_DATA_CHANGED);
		sendMessage(MSG_SHOP_DATA_CHANGED, 300);
	}	
		
	private void updateGridListData(List<ShopGridBean> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		// Same pattern again, for the recommend grid.
		updateDisplayData(3, SHOP_UI_RECOMMEND, list);
		removeMessage(MSG_SHOP_DATA_CHANGED);
		sendMessage(MSG_SHOP_DATA_CHANGED, 300);
	}
	
	/**
	 * Works on the existing list rather than a full rebuild. Old product and product-line rows are
	 * removed, then a new line and the products are appended at the end; an empty list leaves only
	 * the header sections.
	 */
	private void updateGoodsListData(List<ShopProductBean> list) {
		if (displayData == null) {
			displayData = new ArrayList<BizShop.ShopRawBean>();
		}
		
		// remove product
		for (int i = displayData.size() - 1; i >= 0; i--) {
			if (displayData.get(i).getType() == SHOP_UI_PRODUCT ||
					(displayData.get(i).getType() == SHOP_UI_PRODUCT_LINE)) {
				displayData.remove(i);
			}
		}
		
		if (!TextUtils.isEmpty(columnImg)) {
			ShopRawBean goodsBean = new ShopRawBean();
			goodsBean.setType(SHOP_UI_PRODUCT_LINE);
			goodsBean.setData(columnImg);
			
			displayData.add(goodsBean);
		}
		
		if (list != null && list.size() > 0) {
			// add product
			for (int i = 0; i < list.size(); i++) {
				ShopRawBean goodsBean = new ShopRawBean();
				goodsBean.setType(SHOP_UI_PRODUCT);
				goodsBean.setData(list.get(i));
				
				displayData.add(goodsBean);
			}	
		}		

		removeMessage(MSG_SHOP_DATA_CHANGED);
		sendMessage(MSG_SHOP_DATA_CHANGED, 300);
	}
		
	/**
	 * Rebuilds the whole list from the current fields. It is synchronized on this instance, so
	 * rebuilds entering through here run one at a time.
	 */
	private synchronized void updateDisplayData(int pos, int type, Object obj) {		
		covertLocaltoDisplayData();
	}
	
	/**
	 * Rows of the latest extra page only, replaced on each MSG_SHOP_DATA_APPEND.
	 */
	public List<ShopRawBean> getAppedGoods() {
		return appedDisplayData;
	}
	/**
	 * Clears and refills the append list, cancels any pending change notice, and posts
	 * MSG_SHOP_DATA_APPEND with no delay.
	 */
	private void addGoodsListData(List<ShopProductBean> list) {
		if (appedDisplayData == null) {
			appedDisplayData=new ArrayList<BizShop.ShopRawBean>();
		} else {
			appedDisplayData.clear();
		}
		
		if (list != null && list.size() > 0) {
			// add product
			for (int i = 0; i < list.size(); i++) {
				ShopRawBean goodsBean = new ShopRawBean();
				goodsBean.setType(SHOP_UI_PRODUCT);
				goodsBean.setData(list.get(i));
				
				appedDisplayData.add(goodsBean);
			}	
		}
			
		// A pending full-change notice is dropped, so the append message is the only notice for
		// this page.
		removeMessage(MSG_SHOP_DATA_CHANGED);
		sendMessage(MSG_SHOP_DATA_APPEND);
	}
	
	/**
	 * The cancel sign groups this request under one tag so it can be cancelled by that tag; the
	 * column id selects which focus images come back.
	 */
	private void getFocusImage(String columnId) {
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();
		request.setCancelSign("focusRequstSign");
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("columnId", columnId)); 

    	HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_FOCUS_IMG, request, listener);
	}
	
	/**
	 * Asks for the life-service list starting at idx 0; the response is handled under
	 * REQUEST_CODE_GET_LIFE_SERVICE.
	 */
	public void getLifeServiceList() {
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetLifeServiceList();
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("idx", 0)); 
        
    	HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_LIFE_SERVICE, request, listener);
	}
	
	/**
	 * Takes no parameters, but an empty list is still passed through addRequestParams like the
	 * other requests.
	 */
	public void getNineGridSet(){
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetNineGridSet();
        
    	HttpRequestManager.addRequestParams(request, new ArrayList<NameValuePair>());
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_GRID_DATA, request, listener);
	}
	
	/**
	 * Always asks for page 1 with CountOfPage items. It uses the goods request code, so success
	 * sets startPage to 2 and replaces the product rows.
	 */
	public void getLifeColumnList() {
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetLifeColumnList();
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("page", 1)); 
        params.add(new NameValuePair("size", CountOfPage)); 
        
    	HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_GOODS_DATA, request, listener);
	}
	
	/**
	 * Asks for page startPage: with the default size of 16 and startPage 3, it requests items 33
	 * to 48. The response only appends rows.
	 */
	public void getMoreLifeColumnList() {
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetLifeColumnList();
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("page", startPage)); 
        params.add(new NameValuePair("size", CountOfPage));
        
    	HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_MORE_GOODS_DATA, request, listener);		
	}
	
	/**
	 * Reflects the last life-service response only; it stays true until a response matches the
	 * cache.
	 */
	public boolean isLifeDataChanged(){
		return lifeDataChanged;
	}

	public boolean isGridDataChanged(){
		return gridDataChanged;
	}
	
	/**
	 * fastjson target for the life-service response; JSONField maps the JSON keys. Only rows is
	 * read in this class.
	 */
	public static class LifeServiceListBean {
		@JSONField(name = "totalCount")
    	private int totalCount;
    	@JSONField(name = "rows")
    	private List<ShopCategoryBean> rows;
		public int getTotalCount() {
			return totalCount;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		public List<ShopCategoryBean> getRows() {
			return rows;
		}
		public void setRows(List<ShopCategoryBean> rows) {
			this.rows = rows;
		} 
		
	}
	
	/**
	 * fastjson target for the nine-grid response; only rows is read in this class.
	 */
	public static class GridListBean {
		@JSONField(name = "totalCount")
    	private int totalCount;
    	@JSONField(name = "rows")
    	private List<ShopGridBean> rows;
		public int getTotalCount() {
			return totalCount;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		public List<ShopGridBean> getRows() {
			return rows;
		}
		public void setRows(List<ShopGridBean> rows) {
			this.rows = rows;
		} 
		
	}	
	
    /**
     * fastjson target for a goods page. Besides rows, columnImg drives the product-line row and
     * columnName is stored alongside.
     */
    public static class GoodsListBean {
    	@JSONField(name = "totalCount")
    	private int totalCount;
    	@JSONField(name = "rows")
    	private List<ShopProductBean> rows;
    	@JSONField(name = "columnName")
    	private String columnName;
    	@JSONField(name = "columnImg")
    	private String columnImg;
		public int getTotalCount() {
			return totalCount;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		public List<ShopProductBean> getRows() {
			return rows;
		}
		public void setRows(List<ShopProductBean> rows) {
			this.rows = rows;
		}
		public String getColumnName() {
			return columnName;
		}
		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}
		public String getColumnImg() {
			return columnImg;
		}
		public void setColumnImg(String columnImg) {
			this.columnImg = columnImg;
		}
    	
    }
    
    /**
     * Builds a fixed sample list in the same section order as a rebuild, without modules: 4 ads,
     * 16 categories, search, 7 grid cells, one product line and 4 products.
     */
    public List<ShopRawBean> getTestData() {
    	List<ShopRawBean> list = new ArrayList<BizShop.ShopRawBean>();
    	
    	ShopRawBean bean = new ShopRawBean();
    	bean.setType(SHOP_UI_AD_IMAGE);
    	bean.setData(getADImageData());
    	
    	list.add(bean);
    	
    	bean = new ShopRawBean();
    	bean.setType(SHOP_UI_CATEGORY);
    	bean.setData(getCategoryData());
    	
    	list.add(bean);
    	
    	bean = new ShopRawBean();
    	bean.setType(SHOP_UI_SEARCH);
    	bean.setData(null);
    	
    	list.add(bean);
    	
    	bean = new ShopRawBean();
    	bean.setType(SHOP_UI_RECOMMEND);
    	bean.setData(getRecommendData());
    	
    	list.add(bean);
    	
    	bean = new ShopRawBean();
    	bean.setType(SHOP_UI_PRODUCT_LINE);
    	bean.setData(adv1);	
    	
    	list.add(bean);
    	
    	List<ShopProductBean> goodsList = getProductData();
    	for(int i = 0; i < goodsList.size(); i++) {
        	bean = new ShopRawBean();
        	bean.setType(SHOP_UI_PRODUCT);
        	bean.setData(goodsList.get(i));
        	
        	list.add(bean);
    	}
    	
    	return list;
    }
    
    /**
     * Four sample products that share id "1" and differ in name, image and shop name.
     */
    private List<ShopProductBean> getProductData() {
    	List<ShopProductBean> goodsList = new ArrayList<ShopProductBean>();
    	
    	ShopProductBean goods = new ShopProductBean();
    	goods.setId("1");
    	goods.setName("product 1我问问发发发是是是三生三世三生三世三生三世三生三世三生三世三生三世");
    	goods.setImage(adv1);
    	goods.setThirdShopName("商铺1");
    	goods.setPreferPrice("2.99");
    	goods.setOldPrice(3);
    	goods.setSaleCount("999");
    	
    	goodsList.add(goods);
    	
    	goods = new ShopProductBean();
    	goods.setId("1");
    	goods.setName("product 2wwwwwwwwwww");
    	goods.setImage(adv2);
    	goods.setThirdShopName("商铺2");
    	goods.setPreferPrice("2.99");
    	goods.setOldPrice(3);
    	goods.setSaleCount("999");
    	
    	goodsList.add(goods);
    	
    	goods = new ShopProductBean();
    	goods.setId("1");
    	goods.setName("product 3");
    	goods.setImage(adv3);
    	goods.setThirdShopName("商铺134566788888888888888");
    	goods.setPreferPrice("2.99");
    	goods.setOldPrice(3);
    	goods.setSaleCount("999");
    	
    	goodsList.add(goods);
    	
    	goods = new ShopProductBean();
    	goods.setId("1");
    	goods.setName("product 4");
    	goods.setImage(adv4);
    	goods.setThirdShopName("商铺4");
    	goods.setPreferPrice("2.99");
    	goods.setOldPrice(3);
    	goods.setSaleCount("999");
    	
    	goodsList.add(goods);
    	
    	return goodsList;
    }
    
    
    /**
     * Four sample ads, each pointing to the same link with link type 4.
     */
    public List<AdBeanNewItem> getADImageData() {
    	List<AdBeanNewItem> adList = new ArrayList<AdBeanNewItem>();
    	
    	AdBeanNewItem ad = new AdBeanNewItem();
    	ad.setPicUrl(adv1);
    	ad.setTitle("aaaaaaa");
    	ad.setLinkType(4);
    	ad.setLinkContent("http://www.baidu.com");
    	
    	adList.add(ad);
    	
    	ad = new AdBeanNewItem();
    	ad.setPicUrl(adv2);
    	ad.setTitle("bbbbbb");
    	ad.setLinkType(4);
    	ad.setLinkContent("http://www.baidu.com");
    	
    	adList.add(ad);
    	
    	ad = new AdBeanNewItem();
    	ad.setPicUrl(adv3);
    	ad.setTitle("ccccccc");
    	ad.setLinkType(4);
    	ad.setLinkContent("http://www.baidu.com");
    	
    	adList.add(ad);
    	
    	ad = new AdBeanNewItem();
    	ad.setPicUrl(adv4);
    	ad.setTitle("ddddddd");
    	ad.setLinkType(4);
    	ad.setLinkContent("http://www.baidu.com");
    	
    	adList.add(ad); 
    	
    	return adList;
    	
    }
    
    /**
     * Sixteen sample categories; the id is "17" followed by the index, so i = 3 gives "173", and
     * the image comes from categorylist[i].
     */
    public List<ShopCategoryBean> getCategoryData() {
    	List<ShopCategoryBean> categoryList = new ArrayList<ShopCategoryBean>();
    	
    	for (int i = 0; i < 16; i++) {
    		ShopCategoryBean bean = new ShopCategoryBean();
        	bean.setImg(categorylist[i]);
        	bean.setName("test_"+i);
        	bean.setId("17"+i);
        	bean.setActionType(4);
        	bean.setActionUrl("http://www.baidu.com");
        	
        	categoryList.add(bean);
    	}
    	
    	
    	return categoryList;
    }
    /**
     * Seven sample cells placed by x/y coordinates from 0 to 2: row 0 holds a11 at x 0 and a12 at
     * x 2, row 1 holds b11 at x 0 and b12 at x 1, and row 2 holds c11 to c13 at x 0 to 2.
     */
    public List<ShopGridBean> getRecommendData() {
    	List<ShopGridBean> gridList = new ArrayList<ShopGridBean>();
    	
    	ShopGridBean bean = new ShopGridBean();
    	bean.setxAxis(0);
    	bean.setyAxis(0);
    	bean.setWidth(2);
    	bean.setWidth(1);
    	bean.setImg(adv1);
    	bean.setName("a11");
    	bean.setActionType(4);
    	bean.setActionUrl("http://www.baidu.com");
    	
    	gridList.add(bean);
    	
    	bean = new ShopGridBean();
    	bean.setxAxis(2);
    	bean.setyAxis(0);
    	bean.setWidth(1);
    	bean.setWidth(1);
    	bean.setImg(category1);
    	bean.setName("a12");
    	bean.setActionType(4);
    	bean.setActionUrl("http://www.baidu.com");
    	
    	gridList.add(bean);
    	
    	bean = new ShopGridBean();
    	bean.setxAxis(0);
    	bean.setyAxis(1);
    	bean.setWidth(1);
    	bean.setWidth(1);
    	bean.setImg(category2);
    	bean.setName("b11");
    	bean.setActionType(4);
    	bean.setActionUrl("http://www.baidu.com");
    	
    	gridList.add(bean);
    	
    	bean = new ShopGridBean();
    	bean.setxAxis(1);
    	bean.setyAxis(1);
    	bean.setWidth(2);
    	bean.setWidth(1);
    	bean.setImg(adv2);
    	bean.setName("b12");
    	bean.setActionType(4);
    	bean.setActionUrl("http://www.baidu.com");
    	
    	gridList.add(bean);
    	
    	bean = new ShopGridBean();
    	bean.setxAxis(0);
    	bean.setyAxis(2);
    	bean.setWidth(1);
    	bean.setWidth(1);
    	bean.setImg(category1);
    	bean.setName("c11");
    	bean.setActionType(4);
    	bean.setActionUrl("http://www.baidu.com");
    	
    	gridList.add(bean);
    	
    	bean = new ShopGridBean();
    	bean.setxAxis(1);
    	bean.setyAxis(2);
    	bean.setWidth(1);
    	bean.setWidth(1);
    	bean.setImg(category3);
    	bean.setName("c12");
    	bean.setActionType(4);
    	bean.setActionUrl("http://www.baidu.com");
    	
    	gridList.add(bean);
    	
    	bean = new ShopGridBean();
    	bean.setxAxis(2);
    	bean.setyAxis(2);
    	bean.setWidth(1);
    	bean.setWidth(1);
    	bean.setImg(category4);
    	bean.setName("c13");
    	bean.setActionType(4);
    	bean.setActionUrl("http://www.baidu.com");
    	
    	gridList.add(bean);
    	
    	return gridList;
    }
    
    
}

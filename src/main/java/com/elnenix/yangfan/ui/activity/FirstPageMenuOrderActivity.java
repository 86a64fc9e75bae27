/*
 * Lets the user reorder the home-page columns in a five-column grid by dragging, and keeps that
 * order. onCreate builds the column list from the "menuOrder" JSON in the "data"
 * SharedPreferences, or, when nothing is stored, from the modules two levels below the first main
 * section; for guests a stored order is also reconciled with the current modules and written back.
 * When a drag completes, save either posts the comma-joined ids to the server (logged in) or
 * writes the JSON straight to preferences (guest). onDestroy compares the final id order with
 * originList and posts a "common.menu_order" event only if it differs.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.callback.ItemDragCallback;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnOrderBean;
import com.elnenix.yangfan.http.bean.navigationmap.NavigationMapBean;
import com.elnenix.yangfan.ui.adapter.ChannelAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

public class FirstPageMenuOrderActivity extends BaseActivity {

    RecyclerView rv;
    ChannelAdapter mAdapter;

    /**
     * Working column order: handed to the adapter, serialized by save and saveUserMenuConfig, and
     * compared against originList in onDestroy.
     */
    List<ColumnOrderBean> list = new ArrayList<>();
    /**
     * Order as it stood when the screen opened, kept apart from list so onDestroy can tell whether
     * anything moved.
     */
    List<ColumnOrderBean> originList = new ArrayList<>();

    /**
     * Id of the first main section, filled by initSectionId and carried into navigation when a
     * column is clicked.
     */
    private String sectionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first_page_menu_order);

        // Closing here runs onDestroy, which is where the change event is decided.
        findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Uses get(0), so at least one main section must exist before this screen opens.
        initSectionId();

        // For logged-in users a stored order is used as-is, without checking it against the
        // modules that exist now.
        if (BizLogin.isLogin()){
            SharedPreferences sharedPreferences  = this.getSharedPreferences("data", Context.MODE_PRIVATE);
            String menuOrderStr = sharedPreferences.getString("menuOrder", "");
            if (!TextUtils.isEmpty(menuOrderStr)){
                JSONArray jsonArray = JSONArray.parseArray(menuOrderStr);

                // If parsing yields null, this branch adds nothing and the grid starts empty.
                if (jsonArray != null){
                    for(int i = 0; i < jsonArray.size(); ++i){
                        JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
                        // Each stored element supplies a "name" and an "id"; both lists get their
                        // own bean copies.
                        String title = jsonObject.getString("name");
                        String id = jsonObject.getString("id");
                        list.add(new ColumnOrderBean(title, id));
                        originList.add(new ColumnOrderBean(title, id));
                    }
                }
            }else {
                //如果没有本地存储，取接口返回index下栏目的数据
                SectionEntity mainParts = SectionDao.getDao().getMainPartsEntities().get(0);
                List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(mainParts.getId());
                if (moduleEntities != null && moduleEntities.size() > 0){

                    for (int i = 0; i < moduleEntities.size(); ++i){
                        List<ModuleEntity> subModuleEntities = ModuleDao.getDao().getDirectSubModuleEntities(moduleEntities.get(i).getId());
                        for (int j = 0; j < subModuleEntities.size(); ++j){
                            String title = subModuleEntities.get(j).getName();
                            String id = subModuleEntities.get(j).getId();
                            list.add(new ColumnOrderBean(title, id));
                            originList.add(new ColumnOrderBean(title, id));
                        }
                    }
                }
            }


        }else {
            SharedPreferences sharedPreferences  = this.getSharedPreferences("data", Context.MODE_PRIVATE);
            String menuOrderStr = sharedPreferences.getString("menuOrder", "");
            // Guest path: with no stored order, fall back to the module tree exactly as the
            // logged-in path does.
            if (TextUtils.isEmpty(menuOrderStr)){
                //如果没有本地存储，取接口返回index下栏目的数据
                SectionEntity mainParts = SectionDao.getDao().getMainPartsEntities().get(0);
                List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(mainParts.getId());
                for (int i = 0; i < moduleEntities.size(); ++i){
                    List<ModuleEntity> subModuleEntities = ModuleDao.getDao().getDirectSubModuleEntities(moduleEntities.get(i).getId());
                    for (int j = 0; j < subModuleEntities.size(); ++j){
                        String title = subModuleEntities.get(j).getName();
                        String id = subModuleEntities.get(j).getId();
                        list.add(new ColumnOrderBean(title, id));
                        originList.add(new ColumnOrderBean(title, id));
                    }
                }
            }else {
                // Guest with a stored order: parse it, then reconcile it with the current modules.
                JSONArray jsonArray = JSONArray.parseArray(menuOrderStr);

                if (jsonArray != null){
                    //解析存储的顺序栏目
                    for(int i = 0; i < jsonArray.size(); ++i){
                        JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
                        String title = jsonObject.getString("name");
                        String id = jsonObject.getString("id");
                        // Only list is filled here; originList is filled after entries for removed
                        // modules have been filtered out.
                        list.add(new ColumnOrderBean(title, id));
                    }

                    //按顺序排列现有栏目
                    List<ColumnOrderBean> currentList = new ArrayList<>();

                    //查出所有栏目
                    SectionEntity mainParts = SectionDao.getDao().getMainPartsEntities().get(0);
                    // Flattens every grandchild module into moduleEntityList, the set of columns
                    // that currently exist.
                    List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(mainParts.getId());
                    List<ModuleEntity> moduleEntityList = new ArrayList<>();
                    for (int i = 0; i < moduleEntities.size(); ++i){
                        moduleEntityList.addAll(ModuleDao.getDao().getDirectSubModuleEntities(moduleEntities.get(i).getId()));
                    }

                    // Keeps stored entries whose id still matches a current module, in stored
                    // order, so modules that were removed drop out. These beans are shared with
                    // originList rather than copied.
                    for (int i = 0; i < list.size(); ++i){
                        String id = list.get(i).getId();
                        for (int j = 0; j < moduleEntityList.size(); ++j){
                            String moduleId = moduleEntityList.get(j).getId();
                            if (TextUtils.equals(id, moduleId)){
                                currentList.add(list.get(i));
                                originList.add(list.get(i));
                            }
                        }
                    }

                    // Appends current modules missing from the stored order, in tree order.
                    // Example: stored [x, y] and current [y, z, x] give [x, y] plus z, so [x, y,
                    // z]. When the counts are equal the scan is skipped.
                    if (currentList.size() < moduleEntityList.size()){
                        //如果存储的栏目小于现有栏目，就拼上
                        List<ColumnOrderBean> lastList = new ArrayList<>();
                        for (int i = 0; i < moduleEntityList.size(); ++i){
                            String moduleId = moduleEntityList.get(i).getId();
                            boolean isExist = false;

                            for (int j = 0; j < currentList.size(); ++j){
                                String baseModuleId = currentList.get(j).getId();
                                if (TextUtils.equals(moduleId, baseModuleId)){
                                    isExist = true;
                                }
                            }

                            if (!isExist){
                                String title = moduleEntityList.get(i).getName();
                                lastList.add(new ColumnOrderBean(title, moduleId));
                            }
                        }
                        currentList.addAll(lastList);
                        originList.addAll(lastList);
                    }

                    // The reconciled list replaces list before the adapter is built at the end of
                    // onCreate.
                    list = currentList;

                    //将补全后的数据存储到sp中
                    sharedPreferences = this.getSharedPreferences("data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    String jsonStr = new Gson().toJson(list); //序列化
                    editor.putString("menuOrder", jsonStr);
                    editor.apply();
                }else {
                    //解析失败时，取接口返回index下栏目的数据
                    SectionEntity mainParts = SectionDao.getDao().getMainPartsEntities().get(0);
                    List<ModuleEntity> moduleEntities = ModuleDao.getDao().getDirectSubModuleEntities(mainParts.getId());
                    for (int i = 0; i < moduleEntities.size(); ++i){
                        List<ModuleEntity> subModuleEntities = ModuleDao.getDao().getDirectSubModuleEntities(moduleEntities.get(i).getId());
                        for (int j = 0; j < subModuleEntities.size(); ++j){
                            String title = subModuleEntities.get(j).getName();
                            String id = subModuleEntities.get(j).getId();
                            list.add(new ColumnOrderBean(title, id));
                            originList.add(new ColumnOrderBean(title, id));
                        }
                    }
                }

            }

        }


        rv = findViewById(R.id.rv);
        // The adapter receives whichever list instance is current at this point, including the
        // reconciled one.
        mAdapter = new ChannelAdapter(this, list);
        mAdapter.setOnClickListener(new ChannelAdapter.OnClickListener() {
            @Override
            public void onClick(String name, int id) {
                NavigationMapBean naviBean = new NavigationMapBean();
                naviBean.setSectionId(sectionId);
                GotoActivityHelper.goToMainFragmentActivityFromGuide(FirstPageMenuOrderActivity.this, naviBean, id, name);
            }
        });
        rv.setAdapter(mAdapter);
        // Five columns per row.
        rv.setLayoutManager(new GridLayoutManager(this, 5));
        // The completion callback passed here calls save, so the order is saved each time a drag
        // completes.
        ItemDragCallback callback = new ItemDragCallback(this, mAdapter, new ItemDragCallback.OnCompleteClickListener() {
            @Override
            public void onCompleteClick() {
                save();
            }
        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rv);
    }

    /**
     * get(0) throws if there are no main sections.
     */
    private void initSectionId(){
        SectionEntity mainPartsEntity = SectionDao.getDao().getMainPartsEntities().get(0);
        sectionId =  mainPartsEntity.getId();
    }

    /**
     * Logged-in users save through the server and update local storage only on success; guests
     * write local storage immediately.
     */
    private void save(){
        if (BizLogin.isLogin()){
            saveUserMenuConfig();
        }else {
            SharedPreferences sharedPreferences  = this.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String json = new Gson().toJson(list);
            editor.putString("menuOrder",json);
            editor.apply();

        }
    }

    /**
     * Joins the ids as "id1,id2,id3" with no trailing comma; an empty list gives an empty string.
     */
    private void saveUserMenuConfig(){
        StringBuilder orderIds = new StringBuilder();
        for (int i = 0; i < list.size(); ++i){
            if (i == list.size()-1){
                orderIds.append(list.get(i).getId());
            }else {
                orderIds.append(list.get(i).getId()).append(",");
            }
        }

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createUpdateUserModuleOrder();
        List<NameValuePair> pairs = new ArrayList<>();

        // Token and uid come from SettingDao and default to empty strings when they are not set.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        pairs.add(new NameValuePair("oauth_token",token));
        pairs.add(new NameValuePair("uid", uid));
        pairs.add(new NameValuePair("moduleOrder", orderIds.toString()));

        HttpRequestManager.addUserRequestParams(request, pairs);
        HttpRequestManager.getInstance().addToRequestQueue(0,request,new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean baseRespBean = response.get();
                // The local copy is overwritten only for state 1000, so a rejected request leaves
                // the previous stored order in place. It serializes list as it stands when the
                // response arrives.
                if (baseRespBean != null && 1000 == baseRespBean.getState()){
                    Log.e("TAG","排序成功");
                    //覆盖本地存储
                    SharedPreferences sharedPreferences  = FirstPageMenuOrderActivity.this.getSharedPreferences("data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    String jsonStr = new Gson().toJson(list); //序列化
                    editor.putString("menuOrder", jsonStr);
                    editor.apply();
                }

            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Failure is only logged; neither the local order nor the list is changed.
                Log.e("TAG",response.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    /**
     * Compares the two id sequences through List.toString, so only order or membership matters,
     * not bean identity. Example: [a, b] against [b, a] differs, and the event is posted before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        List<String> originIds = new ArrayList<>();
        List<String> currentIds = new ArrayList<>();
        for (int i = 0; i < originList.size(); ++i){
            originIds.add(originList.get(i).getId());
        }

        for (int i = 0; i < list.size(); ++i){
            currentIds.add(list.get(i).getId());
        }

        if (!TextUtils.equals(originIds.toString(), currentIds.toString())){
            //发送顺序改变事件
            EventBusHelper.postEvent(new ComMsgEvent("common.menu_order",null));
        }

        super.onDestroy();
    }
}

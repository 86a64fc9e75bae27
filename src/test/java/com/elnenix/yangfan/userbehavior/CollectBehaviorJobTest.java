/*
 * Follows a click action through CollectBehaviorManager. collectClickAction stores it in
 * ActionDao, an upload posts it to the behaviour URL kept in SettingDao, and the stored record is
 * removed once sent. The server logs each posted body in behaviourLogs, which reported searches by
 * actiontype. Tests cover a send that succeeds, one that fails and is retried with
 * notifyCollectBehaviors, and an offline device where nothing is kept.
 */
package com.elnenix.yangfan.userbehavior;

import static com.elnenix.yangfan.SignedInApp.await;
import static com.elnenix.yangfan.ServicesJobSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.db.dao.ActionDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A user action is stored, sent to the behaviour service and removed once sent. */
@RunWith(RobolectricTestRunner.class)
public class CollectBehaviorJobTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /** The behaviour of this type the service got, if any. */
    private JSONObject reported(String actionType) {
        // Parses each logged body and scans its behaviours array. It returns the first behaviour
        // across all logs whose actiontype matches, or null.
        for (JSONObject log : server.store().table("behaviourLogs")) {
            JSONArray behaviours = JSON.parseObject(log.getString("body")).getJSONArray("behaviours");
            for (int i = 0; i < behaviours.size(); i++) {
                if (actionType.equals(behaviours.getJSONObject(i).getString("actiontype"))) {
                    return behaviours.getJSONObject(i);
                }
            }
        }
        return null;
    }

    @Test
    public void clickIsReportedToTheBehaviourServiceAndLeavesNoRecord() throws Exception {
        CollectBehaviorManager.getInstance().collectClickAction(new CollectClickBean("a1", "news", "article", "t1", "c_tv", "e1"));

        // Both conditions are awaited: the service has the click and the local record is gone.
        await(() -> reported("click") != null && ActionDao.getDao().getAllUpLoadRecord().isEmpty());
        JSONObject data = reported("click").getJSONObject("actioncontext").getJSONObject("data");
        assertEquals("a1", data.getString("contentid"));
        // The bean's "news" type must be reported as contenttype "information", and uid must be
        // the signed-in 10002.
        assertEquals("information", data.getString("contenttype"));
        assertEquals("10002", data.getString("uid"));
    }

    @Test
    public void anUploadThatCannotReachTheServiceKeepsTheActionForTheNextSend() throws Exception {
        // The real URL is saved so it can be restored for the retry.
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ACTION_URL, "");
        // Port 1 on loopback makes the post fail, so the action must stay stored as one record.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_ACTION_URL, "http://127.0.0.1:1/getUserActionUrl");
        CollectBehaviorManager.getInstance().collectClickAction(new CollectClickBean("a3", "news", "article", "t1", "c_tv", "e1"));
        settle();
        assertNull(reported("click"));
        assertEquals(1, ActionDao.getDao().getAllUpLoadRecord().size());

        SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_ACTION_URL, url);
        // With the URL restored, notifyCollectBehaviors sends the kept action a3 and then deletes
        // its record.
        CollectBehaviorManager.getInstance().notifyCollectBehaviors();
        await(() -> reported("click") != null && ActionDao.getDao().getAllUpLoadRecord().isEmpty());
        assertEquals("a3", reported("click").getJSONObject("actioncontext").getJSONObject("data").getString("contentid"));
    }

    @Test
    public void offlineActionsAreNeitherKeptNorSent() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline; the click is then neither stored nor
        // sent.
        shadowOf(network).setActiveNetworkInfo(null);
        CollectBehaviorManager.getInstance().collectClickAction(new CollectClickBean("a2", "news", "article", "t1", "c_tv", "e1"));
        settle();
        assertNull(reported("click"));
        assertTrue(ActionDao.getDao().getAllUpLoadRecord().isEmpty());
    }
}

/*
 * Feeds raw answer bytes to BeanJsonRequest.parseResponse, without any network, and checks the
 * beans it builds. BaseRespBean holds a state, a message and a data string that parseData and
 * parseDataList turn into objects. BaseRespPhpBean holds a code and a typed data list. Broken
 * input gives beans with state or code -1 instead of exceptions. State 4008 makes parsing send a
 * broadcast configured through HttpBaseConfig.init, which tearDown resets.
 */
package com.galnefen.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.entity.ShortVideoBean;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Answers of the app's servers as BeanJsonRequest, BaseRespBean and BaseRespPhpBean read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class RespParsingTest {

    /**
     * Target type for parseData and parseDataList. Fields absent from the JSON keep their
     * defaults, so the list items parsed below have a null-free name but count 0.
     */
    public static class Item {
        public String name;
        public int count;
    }

    private static BaseRespBean parse(String json) {
        // The parameters and the UTF-8 JSON content-type header mimic a real POST; the answer
        // bytes are handed straight to parseResponse.
        BeanJsonRequest<BaseRespBean> request = new BeanJsonRequest<>("http://localhost/api", RequestMethod.POST, BaseRespBean.class);
        request.add("galnefenSign", "secret");
        request.add("page", 1);
        Headers headers = new Headers(200, Collections.singletonMap("Content-Type",
                Collections.singletonList("application/json; charset=utf-8")));
        return request.parseResponse(headers, json.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // Clears the broadcast settings so that the 4008 test's configuration does not carry into
        // other tests.
        HttpBaseConfig.init(null, null, null);
    }

    @Test
    public void goodAnswerIsParsedWithItsDataObjectAndList() {
        // data is itself a JSON string, escaped inside the outer JSON, and parseData decodes it
        // into an Item only when called.
        BaseRespBean bean = parse("{\"state\":1000,\"message\":\"成功\",\"currTime\":\"20240101120000\","
                + "\"data\":\"{\\\"name\\\":\\\"新闻\\\",\\\"count\\\":3}\"}");
        assertTrue(bean.isSuccess());
        assertEquals("成功", bean.getMessage());
        Item item = bean.parseData(Item.class);
        assertEquals("新闻", item.name);
        assertEquals(3, item.count);

        // parseDataList is static and takes the array text directly, not a bean.
        List<Item> items = BaseRespBean.parseDataList(Item.class, "[{\"name\":\"a\"},{\"name\":\"b\"}]");
        assertEquals(2, items.size());
        assertEquals("b", items.get(1).name);
    }

    @Test
    public void badAnswersGiveAnUnsuccessfulDefaultBean() {
        // A non-JSON body such as an HTML gateway page still returns a bean, with state -1 and
        // both success checks false.
        BaseRespBean notJson = parse("<html>502 Bad Gateway</html>");
        assertNotNull(notJson);
        assertEquals(-1, notJson.getState());
        assertFalse(notJson.isSuccess());
        assertFalse(notJson.isPhpSuccess());

        // Valid JSON with a state other than 1000 is not a success.
        BaseRespBean failed = parse("{\"state\":3001,\"message\":\"参数错误\"}");
        assertFalse(failed.isSuccess());
        // broken data falls back to an empty object, broken lists to an empty list
        failed.setData("{broken");
        assertNull(failed.parseData(Item.class).name);
        assertTrue(BaseRespBean.parseDataList(Item.class, "{broken").isEmpty());
    }

    @Test
    public void state4008BroadcastsTheIncompatibleApiMessage() {
        GalnefenApplication app = (GalnefenApplication) RuntimeEnvironment.getApplication();
        // Supplies the context, the broadcast action and the extra key that parsing uses when the
        // server reports state 4008.
        HttpBaseConfig.init(app, "com.elnenix.yangfan.api.incompatible", "content");
        BaseRespBean bean = parse("{\"state\":4008,\"message\":\"请升级到最新版本\"}");

        assertFalse(bean.isSuccess());
        // Exactly one broadcast is sent, carrying the server's message under the configured extra
        // key.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.elnenix.yangfan.api.incompatible", sent.get(0).getAction());
        assertEquals("请升级到最新版本", sent.get(0).getStringExtra("content"));
    }

    @Test
    public void phpAnswersUseCodeZeroAndCarryVideos() {
        // These answers report success as code 0 instead of state 1000, so the same answer passes
        // isPhpSuccess and fails isSuccess.
        BaseRespBean php = parse("{\"code\":0,\"data\":\"[]\"}");
        assertTrue(php.isPhpSuccess());
        assertFalse(php.isSuccess());

        BeanJsonRequest<BaseRespPhpBean> request = new BeanJsonRequest<>("http://localhost/wxapp.php", BaseRespPhpBean.class);
        // For BaseRespPhpBean, the data array is mapped directly into ShortVideoBean items, with
        // no inner JSON string.
        BaseRespPhpBean videos = request.parseResponse(new Headers(),
                "{\"code\":0,\"data\":[{\"contentId\":\"v1\",\"title\":\"短视频\"}]}".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, videos.getCode());
        ShortVideoBean video = videos.getData().get(0);
        assertEquals("v1", video.getContentId());
        assertEquals("短视频", video.getTitle());

        // Broken JSON gives code -1, and a broken list gives an empty list.
        BaseRespPhpBean broken = request.parseResponse(new Headers(), "{oops".getBytes(StandardCharsets.UTF_8));
        assertEquals(-1, broken.getCode());
        assertTrue(BaseRespPhpBean.parseDataList(ShortVideoBean.class, "[oops").isEmpty());
    }
}

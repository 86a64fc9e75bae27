/*
 * Business object for the welcome screen: on creation it prints device information through
 * ToolPhoneInfo and calls CollectBehaviorManager.collectContractsAction(); its resume, pause and
 * destroy hooks do nothing.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

public class BizWelcome extends BaseActivityBiz {
    public static final String TAG = "WelcomeActivity";

    public BizWelcome(BaseHandler baseHandler) {
        super(baseHandler);
    }


    @Override
    public void onActivityCreate() {
        ToolPhoneInfo.printPhoneInfo();
        CollectBehaviorManager.getInstance().collectContractsAction();
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

}

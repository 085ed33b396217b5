/*
 * Receives callbacks from the WeChat SDK, turns a pay response into a local broadcast and then
 * closes itself. Subclasses supply the IWXAPI. onCreate and onNewIntent both hand the current
 * intent to that API, which calls back onResp. The broadcast sent there is what
 * WxPayResultReceiver listens for.
 */
package com.alteto.android.mobilepay.wxpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alteto.android.mobilepay.core.Constants
import com.alteto.android.mobilepay.core.PayPlatform
import com.alteto.android.mobilepay.core.PayResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

abstract class AbsWXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    abstract fun createWxAPI(): IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = createWxAPI()
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest launch. api was already set in
        // onCreate, so the reused activity can handle the intent straight away.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // A null response, or a response that is not a pay response, sends no broadcast, but the
        // activity still finishes below.
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {

            val intent = Intent(Constants.ACTION_WECHAT_PAY_RESP)
            intent.setPackage(packageName)
            intent.putExtra(Constants.EXTRA_MOBILE_PAY_PLATFORM, PayPlatform.WxPay)

            // The result is stored with the action string as its extra key, and the receiver reads
            // it back with that same key. Every error code other than cancel and OK maps to FAIL.
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> intent.putExtra(Constants.ACTION_WECHAT_PAY_RESP, PayResult.CANCEL)
                BaseResp.ErrCode.ERR_OK -> intent.putExtra(Constants.ACTION_WECHAT_PAY_RESP, PayResult.SUCCESS)
                else -> intent.putExtra(Constants.ACTION_WECHAT_PAY_RESP, PayResult.FAIL)
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        }
        finish()
    }
}

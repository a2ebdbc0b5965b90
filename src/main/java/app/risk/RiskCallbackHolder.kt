/*
 * Holds a mutable TDRiskCallback and partner code, both null until assigned.
 */
package app.risk

import cn.tongdun.mobrisk.TDRiskCallback

class RiskCallbackHolder {
    var callback: TDRiskCallback? = null
    var partnerCode: String? = null
}

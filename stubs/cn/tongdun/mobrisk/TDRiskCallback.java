// Stand-in for TongDun's TDRiskCallback (SDK not served): receives the device blackbox when it is ready.
package cn.tongdun.mobrisk;

import org.json.JSONObject;

public interface TDRiskCallback {
    void onEvent(JSONObject blackbox);
}

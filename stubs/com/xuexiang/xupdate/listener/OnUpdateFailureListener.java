// Stand-in for XUpdate's OnUpdateFailureListener (library not served): told why an update check or download ended without updating.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}

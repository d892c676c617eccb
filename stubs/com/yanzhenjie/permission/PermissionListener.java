package com.yanzhenjie.permission;

import java.util.List;

/**
 * Stands in for PermissionListener of the AndPermission library: the result of one request.
 */
public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}

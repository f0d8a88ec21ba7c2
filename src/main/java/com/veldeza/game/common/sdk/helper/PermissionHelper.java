/*
 * The manifest-driven overload keeps only the SDK permissions the app declares and passes them on;
 * the array overload drops those already granted and calls onGranted at once when none are
 * missing, on Android below M, or when the context is not an Activity. Otherwise it adds a
 * RequestFragment that asks with request code 1. onGranted fires only once every requested
 * permission is granted, and the fragment stays attached until then.
 */
package com.veldeza.game.common.sdk.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.veldeza.game.common.sdk.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and reports when all are granted. A refusal shows the caller's
 * title and message, and its button asks again.
 */
public class PermissionHelper {

    private static final String[] SDK_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /** Asks for the SDK's permissions that the app's manifest declares. */
    public static void requestPermissions(Context context, String title, String message, PermissionCallback callback)
            throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        // A manifest with no permissions yields a null array; it becomes an empty list, so nothing
        // is wanted and the callback fires at once.
        List<String> declared = info.requestedPermissions == null
                ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        List<String> wanted = new ArrayList<>();
        for (String permission : SDK_PERMISSIONS) {
            if (declared.contains(permission)) {
                wanted.add(permission);
            }
        }
        requestPermissions(context, wanted.toArray(new String[0]), title, message, callback);
    }

    public static void requestPermissions(Context context, String[] permissions, String title, String message,
                                          PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Any of the three cases reports success without a request: for example, a Service context
        // with READ_PHONE_STATE missing still gets onGranted.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // The fragment's fields are set directly instead of through an arguments Bundle, so a
        // fragment the system recreates arrives with them null; onCreate relies on that.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.title = title;
        fragment.message = message;
        fragment.callback = callback;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "permission_request")
                .commitAllowingStateLoss();
    }

    /** A view-less fragment that receives the permission result itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        String title;
        String message;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has no permissions, so it removes itself and the callback is
            // never called from this instance.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            // An empty grantResults skips the loop and counts as all granted.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setCancelable(false)
                            .setPositiveButton("重新申请", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks again for the whole original list, not only the refused
                                    // ones; the dialog cannot be cancelled, so this repeats until
                                    // all are granted.
                                    requestPermissions(permissions, 1);
                                }
                            }).show();
                    return;
                }
            }
            // Removed first so the fragment does not stay attached once the callback runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onGranted();
        }
    }
}

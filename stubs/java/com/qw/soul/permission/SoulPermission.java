// Stand-in for SoulPermission: checks permissions against the current activity and asks it for the missing ones through a headless fragment; init(Application) tracks the current activity.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    private static final SoulPermission INSTANCE = new SoulPermission();
    private static Application application;
    private static Activity topActivity;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        String[] names = permissions.getPermissionsString();
        Context context = topActivity != null ? topActivity : application;
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(permissions(names.length));
            return;
        }
        // For any other current activity, this stub reports the missing permissions as denied
        // without asking; SoulPermission also asks from plain activities.
        if (!(topActivity instanceof FragmentActivity)) {
            listener.onPermissionDenied(permissions(missing.size()));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = names;
        fragment.listener = listener;
        ((FragmentActivity) topActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "soul_permission_request").commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), RequestFragment.REQUEST_CODE);
    }

    /**
     * Each Permission here is empty; SoulPermission's carries the permission's name and its grant
     * result.
     */
    private static Permission[] permissions(int count) {
        Permission[] all = new Permission[count];
        for (int i = 0; i < count; i++) {
            all[i] = new Permission();
        }
        return all;
    }

    /** Headless fragment that receives the activity's answer to the permission request. */
    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 0x51;
        String[] names;
        CheckRequestPermissionsListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            CheckRequestPermissionsListener l = listener;
            listener = null;
            if (denied.isEmpty()) {
                l.onAllPermissionOk(permissions(names.length));
            } else {
                l.onPermissionDenied(permissions(denied.size()));
            }
        }
    }
}

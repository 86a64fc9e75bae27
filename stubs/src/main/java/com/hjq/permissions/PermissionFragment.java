// Stand-in for XXPermissions (com.hjq.permissions): a headless fragment added to the Activity that
// opens the settings page of each special permission, then asks the system for the runtime ones,
// and hands the outcome to the interceptor (granted, denied, finish) before removing itself.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A retained headless fragment that, on its first resume, opens the settings page of each
 * ungranted special permission in turn. It then requests the runtime ones still missing, sorts
 * every permission into granted or denied for the interceptor's hooks, and removes itself.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final String KEY_PERMISSIONS = "permissions";
    private static int sNextCode = 1;

    private IPermissionInterceptor mInterceptor;
    private OnPermissionCallback mCallback;
    private ArrayList<String> mPermissions;
    private final List<String> mSpecialPending = new ArrayList<>();
    private int mRequestCode;
    private boolean mStarted;

    public static void launch(Activity activity, ArrayList<String> permissions, IPermissionInterceptor interceptor,
                              OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        fragment.mInterceptor = interceptor;
        fragment.mCallback = callback;
        synchronized (PermissionFragment.class) {
            fragment.mRequestCode = sNextCode++ & 0xff;
        }
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStarted) return;
        mStarted = true;
        mPermissions = getArguments().getStringArrayList(KEY_PERMISSIONS);
        for (String permission : mPermissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getActivity(), permission)) {
                mSpecialPending.add(permission);
            }
        }
        nextStep();
    }

    private void nextStep() {
        if (!mSpecialPending.isEmpty()) {
            String permission = mSpecialPending.remove(0);
            try {
                startActivityForResult(XXPermissions.getSettingIntent(getActivity(), permission), mRequestCode);
                return;
            } catch (Exception e) {
                nextStep();
                return;
            }
        }
        List<String> runtime = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getActivity(), permission)) {
                runtime.add(permission);
            }
        }
        if (runtime.isEmpty()) {
            deliver();
        } else {
            requestPermissions(runtime.toArray(new String[0]), mRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mRequestCode) nextStep();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == mRequestCode) deliver();
    }

    private void deliver() {
        Activity activity = getActivity();
        if (activity == null) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (XXPermissions.isGranted(activity, permission)) granted.add(permission);
            else denied.add(permission);
        }
        if (denied.isEmpty()) {
            mInterceptor.grantedPermissionRequest(activity, mPermissions, granted, true, mCallback);
        } else {
            boolean never = false;
            for (String permission : denied) {
                if (XXPermissions.isSpecial(permission) || !activity.shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
            if (!granted.isEmpty()) {
                mInterceptor.grantedPermissionRequest(activity, mPermissions, granted, false, mCallback);
            }
            mInterceptor.deniedPermissionRequest(activity, mPermissions, denied, never, mCallback);
        }
        mInterceptor.finishPermissionRequest(activity, mPermissions, false, mCallback);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}

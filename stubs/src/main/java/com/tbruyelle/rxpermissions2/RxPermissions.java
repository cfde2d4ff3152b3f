package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions. b(String...) is request: an Observable that emits once, true when
 * every permission is granted. Permissions not yet granted are asked for through a headless
 * fragment of the activity, and the answer comes from its onRequestPermissionsResult. The
 * returned Observable's a(Consumer) is subscribe, the name the caller uses.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Request b(String... permissions) {
        return new Request(permissions);
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public class Request extends Observable<Boolean> {
        private final String[] mPermissions;

        Request(String[] permissions) {
            mPermissions = permissions;
        }

        public Disposable a(Consumer<? super Boolean> onNext) {
            return subscribe(onNext);
        }

        @Override
        protected void subscribeActual(Observer<? super Boolean> observer) {
            if (isGranted(mPermissions)) {
                Observable.just(true).subscribe(observer);
                return;
            }
            PermissionsFragment fragment = new PermissionsFragment();
            fragment.mSubject.subscribe(observer);
            FragmentManager fragmentManager = mActivity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            fragment.requestPermissions(mPermissions, REQUEST_CODE);
        }
    }

    /**
     * Asks for the permissions and passes the answer on, then takes itself away.
     */
    public static class PermissionsFragment extends Fragment {
        final PublishSubject<Boolean> mSubject = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            mSubject.onNext(granted);
            mSubject.onComplete();
        }
    }
}
